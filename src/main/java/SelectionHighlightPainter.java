/*
 * Paints a highlight behind each character of a range separately instead of as one block.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

class SelectionHighlightPainter implements Highlighter.HighlightPainter {
  public void paint(
    Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
    g.setColor(new Color(255, 140, 140));
    int i;

	for (i=p0; i < p1; i++) {
	  try {
	    // Newlines are skipped. A character is filled only when the next position lies to its
	    // right, and the fill stops one pixel before that next character.
	    if (!c.getText(i, 1).equals("\n")) {
	      Rectangle currRect = c.modelToView(i);
	      Rectangle nextRect = c.modelToView(i+1);
	      if (currRect.x < nextRect.x -1)
	        g.fillRect(currRect.x, currRect.y, nextRect.x -1 - currRect.x, currRect.height);
	    }
	  } catch (BadLocationException e) {
        System.out.println("MyHighlightPainter.paint: BadLocationException: POSITION=" + i);
      }
	}
  }
}
