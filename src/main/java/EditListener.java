import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;

/**
 * Registered on every open document. While active it records each undoable edit in the active
 * document's UndoHistory, marks the document modified, and expands after each typed character.
 */
public class EditListener implements UndoableEditListener, DocumentListener {
	private EditorController editor;
	private boolean active = true;
	// set while an expansion replaces text, so the replacement starts no further expansion
	private boolean expanding = false;

	public EditListener(EditorController editor) {
		this.editor = editor;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void undoableEditHappened(UndoableEditEvent e) {
		if (!active) return;
		editor.getUndoHistory().undoableEditHappened(e);
		editor.setModified(true);
	}

	public void insertUpdate(DocumentEvent e) {
		if (!active || expanding || e.getLength() != 1) return;
		final int offset = e.getOffset();
		// The document can't be changed while it notifies its listeners.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				expand(offset);
			}
		});
	}

	public void removeUpdate(DocumentEvent e) {}
	public void changedUpdate(DocumentEvent e) {}

	/**
	 * Replaces what SpeechExpander finds for the character at offset, as one undo step.
	 */
	private void expand(int offset) {
		DocumentWrapper dw = editor.getDocumentWrapper();
		try {
			if (offset >= dw.document.getLength()) return;
			Vector result = editor.expander.findExpansion(dw.extension, dw.document, offset);
			if (result == null) return;
			int start = ((Integer)result.elementAt(0)).intValue();
			int length = ((Integer)result.elementAt(1)).intValue();
			String text = (String)result.elementAt(2);
			int cursor = ((Integer)result.elementAt(3)).intValue();

			expanding = true;
			dw.undoHistory.beginCompound();
			dw.textPane.select(start, start+length);
			dw.textPane.replaceSelection(text);
			dw.undoHistory.endCompound();
			expanding = false;
			dw.textPane.setCaretPosition(cursor < 0 ? start + text.length() : cursor);
		} catch (BadLocationException e) {
			editor.showException(e);
		}
	}
}
