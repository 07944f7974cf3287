/*
 * Swaps in a DefaultCaret whose selection painter is the one static SelectionHighlightPainter, and
 * copies the old caret's blink rate so the caret blinks as before.
 */
import javax.swing.JTextPane;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Highlighter;

/**
 * A text pane whose caret paints the selection with SelectionHighlightPainter.
 */
public class DrawJTextPane extends JTextPane {
	private static final Highlighter.HighlightPainter painter = new SelectionHighlightPainter();

	public DrawJTextPane() {
		DefaultCaret caret = new DefaultCaret() {
			protected Highlighter.HighlightPainter getSelectionPainter() {
				return painter;
			}
		};
		caret.setBlinkRate(getCaret().getBlinkRate());
		setCaret(caret);
	}
}
