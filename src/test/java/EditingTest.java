/*
 * Exercises cut, copy, paste, styles, fonts and undo on a rich text document that starts every
 * test as "ab cd" with only "b" bold.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Before;
import org.junit.Test;

public class EditingTest extends EditorTestCase {

	@Before public void richDocument() {
		editor.addDocument(new DocumentWrapper(editor, new File(folder.getRoot(), "doc.rtf").getPath()));
		type("ab cd");
		editor.getTextPane().select(1, 2);
		button("Bold").doClick();
	}

	private AttributeSet at(int offset) {
		return editor.getStyledDocument().getCharacterElement(offset).getAttributes();
	}

	@Test public void pasteRestoresStylesOnlyWhenStyledPasteIsOn() throws Exception {
		editor.getTextPane().select(0, 2);
		button("Cut").doClick();
		editor.getTextPane().setCaretPosition(3);
		button("Paste").doClick();
		// Cutting "ab" leaves " cd", and pasting at its end gives " cdab", where styled paste
		// brings back the bold on "b" only.
		assertEquals(" cdab", text());
		assertFalse(StyleConstants.isBold(at(3)));
		assertTrue(StyleConstants.isBold(at(4)));

		// This click turns styled paste off, so "ab" pasted at 0 comes back unstyled.
		button("Styled Paste").doClick();
		editor.getTextPane().setCaretPosition(0);
		button("Paste").doClick();
		assertEquals("ab cdab", text());
		assertFalse(StyleConstants.isBold(at(1)));
	}

	@Test public void styleAndFontButtonsToggleAndFollowTheDocument() throws Exception {
		editor.getTextPane().select(3, 5);
		button("Underline").doClick();
		button("Serif").doClick();
		assertTrue(StyleConstants.isUnderline(at(4)));
		assertEquals("Serif", StyleConstants.getFontFamily(at(4)));
		button("Underline").doClick();
		assertFalse(StyleConstants.isUnderline(at(4)));
		// The second Underline click removes underline from "cd", and the space at offset 2 was
		// never touched.
		assertFalse(StyleConstants.isUnderline(at(2)));

		editor.openFile(file("plain.txt", "x"));
		// A plain text tab disables the style and font buttons, and going back to the rich tab
		// enables them again.
		assertFalse(button("Bold").isEnabled());
		assertFalse(button("Serif").isEnabled());
		editor.tabs.setSelectedIndex(0);
		assertTrue(button("Bold").isEnabled());
	}

	@Test public void undoTakesBackAStyledPasteWholeAndRedoRepeatsIt() throws Exception {
		editor.getTextPane().select(0, 2);
		button("Copy").doClick();
		editor.getTextPane().select(3, 5);
		button("Paste").doClick();
		assertEquals("ab ab", text());

		// One Undo takes back the whole paste together with its restyling, so the paste counts as
		// a single step.
		button("Undo").doClick();
		assertEquals("ab cd", text());
		button("Redo").doClick();
		assertEquals("ab ab", text());
		assertTrue(StyleConstants.isBold(at(4)));
	}

	@Test public void anEmptyCopyLeavesNoStylesToPaste() throws Exception {
		StyledClipboard clipboard = new StyledClipboard();
		// The clipboard is used before any copy; afterwards the empty range 3 to 3 replaces the
		// earlier copy, so pasting at 3 adds no bold to "d".
		clipboard.pasteRange(editor.getStyledDocument(), 0);
		clipboard.copyRange(editor.getStyledDocument(), 0, 2);
		clipboard.copyRange(editor.getStyledDocument(), 3, 3);
		clipboard.pasteRange(editor.getStyledDocument(), 3);
		assertEquals("ab cd", text());
		assertFalse(StyleConstants.isBold(at(4)));
	}
}
