/*
 * Checks that files survive a round trip through the editor: plain text files are written back
 * with the line break they were read with, and a rich text document keeps its bold run through
 * save, close and reopen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.text.StyleConstants;

import org.junit.Test;

public class DocumentsTest extends EditorTestCase {

	@Test public void plainTextIsSavedWithItsOwnLineEnding() throws Exception {
		String[] endings = { "\r\n", "\r", "\n" };
		String[] modes = { "Windows", "Mac", "Unix" };
		for (int i = 0; i < endings.length; i++) {
			// Each file pairs a line break with the mode it should be detected as; the document
			// always holds "\n", and the non-ASCII character checks the byte-for-byte round trip.
			String path = file("f" + i + ".ini", "one" + endings[i] + "gr\u00fcn" + endings[i]);
			editor.openFile(path);
			assertEquals(modes[i], editor.getTextMode());
			assertEquals("one\ngr\u00fcn\n", text());

			editor.getTextPane().setCaretPosition(3);
			editor.getTextPane().replaceSelection("!");
			// Earlier files stay open, so file i sits in tab i, and typing has added "*" to its
			// title.
			assertEquals("f" + i + ".ini*", editor.tabs.getTitleAt(i));
			assertTrue(editor.save());
			assertEquals("f" + i + ".ini", editor.tabs.getTitleAt(i));
			assertEquals("one!" + endings[i] + "gr\u00fcn" + endings[i],
				new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1"));
		}
	}

	@Test public void richTextKeepsBoldThroughSaveAndReopen() throws Exception {
		String path = new File(folder.getRoot(), "doc.rtf").getPath();
		editor.addDocument(new DocumentWrapper(editor, path));
		type("plain bold");
		// Offsets 6 to 10 cover "bold" in "plain bold".
		editor.getTextPane().select(6, 10);
		button("Bold").doClick();
		assertTrue(editor.save());
		assertTrue(editor.close());
		assertEquals(-1, editor.currentDocument);

		editor.openFile(path);
		assertEquals("plain bold", text().trim());
		assertFalse(editor.getDocumentWrapper().dirty);
		// Offset 2 lies in "plain" and offset 8 in "bold".
		assertFalse(StyleConstants.isBold(editor.getStyledDocument().getCharacterElement(2).getAttributes()));
		assertTrue(StyleConstants.isBold(editor.getStyledDocument().getCharacterElement(8).getAttributes()));
	}
}
