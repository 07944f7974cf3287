/*
 * Types into a plain document and checks the expansions from the shipped table: "dear " becomes a
 * salutation with the caret placed inside it and is undone in one step, "dd " becomes a date, a
 * newline keeps the indent, and the typed umlaut spelling becomes "ü". The second test puts a
 * folder without a dot among the tables and expects the same expansion.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Uses the shipped table expand/TXT.txt. */
public class TypingTest extends EditorTestCase {

	@Test public void typingExpandsIndentsAndSpellsUmlauts() throws Exception {
		editor.addDocument(new DocumentWrapper(editor, new File(folder.getRoot(), "notes.txt").getPath()));

		type("dear ");
		assertEquals("Dear ,\n\n", text());
		assertEquals(5, editor.getTextPane().getCaretPosition());
		button("Undo").doClick();
		assertEquals("dear ", text());

		editor.getTextPane().setCaretPosition(5);
		type("edit dd \n   gr_ue_n\n");
		assertTrue(text(), text().matches("dear edit \\d\\d\\.\\d\\d\\.\\d{4} \n   gr\u00fcn\n   "));
	}

	@Test public void aTableFolderEntryWithoutADotIsSkipped() throws Exception {
		File dir = new File("expand", "old");
		dir.mkdir();
		try { editor = new EditorController(); } finally { dir.delete(); }
		editor.addDocument(new DocumentWrapper(editor, new File(folder.getRoot(), "notes.txt").getPath()));

		type("dear ");
		assertEquals("Dear ,\n\n", text());
	}
}
