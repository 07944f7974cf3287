import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Element;

/**
 * Follows one text pane's caret; every move brings the editor's window up to date.
 */
public class StatusBar implements CaretListener {
	private EditorController editor;
	private JTextPane textPane;

	public StatusBar(EditorController controller) {
		editor = controller;
	}

	public void attach(JTextPane pane) {
		textPane = pane;
		pane.addCaretListener(this);
	}

	public void caretUpdate(CaretEvent e) {
		editor.updateActions();
	}

	/**
	 * Line and column count from 1.
	 */
	public void updateLabel(JLabel label) {
		int pos = textPane.getCaretPosition();
		Element root = textPane.getDocument().getDefaultRootElement();
		int line = root.getElementIndex(pos);
		int column = pos - root.getElement(line).getStartOffset();
		label.setText("Line " + (line+1) + ", Column " + (column+1));
	}
}
