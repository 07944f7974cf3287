import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * One document's text pane in a scroll pane.
 */
public class StyledJTextPanel extends JPanel {
	private RTFEditorKit kit;
	private DrawJTextPane textPane = new DrawJTextPane();

	public StyledJTextPanel(RTFEditorKit kit) {
		super(new BorderLayout());
		this.kit = kit;
		add(new JScrollPane(textPane), BorderLayout.CENTER);
	}

	/**
	 * A rich text pane uses the RTF kit, which gives it a new document.
	 */
	public void setRichText(boolean richText) {
		if (richText) textPane.setEditorKit(kit);
	}

	public DrawJTextPane getTextPane() {
		return textPane;
	}

	public StyledDocument getStyledDocument() {
		return textPane.getStyledDocument();
	}
}
