/*
 * Opens a named file, then checks its tab, its text, that it is not marked modified, and the
 * status label after a caret move.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest extends EditorTestCase {

	@Test public void opensNamedFileInItsOwnTab() throws Exception {
		editor.openFile(file("notes.txt", "first\nsecond\n"));

		assertEquals(1, editor.tabs.getTabCount());
		assertEquals("notes.txt", editor.tabs.getTitleAt(0));
		assertEquals("first\nsecond\n", text());
		assertFalse(editor.getDocumentWrapper().dirty);
		editor.getTextPane().setCaretPosition(8);
		assertEquals("Line 2, Column 3", editor.statusLabel.getText());
	}
}
