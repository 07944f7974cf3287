import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * Narrow bar in the row header of a text pane's scroll pane; shows each paragraph's number
 * beside its first line.
 */
public class ParagraphBar extends JComponent implements DocumentListener {
	private JTextPane textPane;

	public ParagraphBar(EditorController controller) {
	}

	/**
	 * The pane must already sit in the viewport of its scroll pane.
	 */
	public void attach(JTextPane pane) {
		textPane = pane;
		pane.getDocument().addDocumentListener(this);
		((JScrollPane)pane.getParent().getParent()).setRowHeaderView(this);
	}

	public Dimension getPreferredSize() {
		return new Dimension(32, textPane.getPreferredSize().height);
	}

	protected void paintComponent(Graphics g) {
		Element root = textPane.getDocument().getDefaultRootElement();
		int ascent = g.getFontMetrics().getAscent();
		for (int i = 0; i < root.getElementCount(); i++) {
			try {
				Rectangle r = textPane.modelToView(root.getElement(i).getStartOffset());
				if (r != null) g.drawString(String.valueOf(i+1), 2, r.y + ascent);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
	public void changedUpdate(DocumentEvent e) {
		revalidate();
		repaint();
	}
}
