/*
 * Holds copied text together with its styling, kept as parallel vectors of attribute sets and run
 * lengths. copyRange replaces all three fields. pasteRange inserts the text and then restyles it
 * run by run, reproducing the last copy.
 */
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

class StyledClipboard {
    private Vector attributeSets = new Vector();
    private String text = "";
    private Vector runLengths = new Vector();

    public StyledClipboard() {
    }

    public void copyRange(StyledDocument doc, int start, int end) {
    	try {
    		text = doc.getText(start, end-start);
    	} catch(BadLocationException e) {
    		e.printStackTrace();
    		text = "";
    	}

	    // An empty or unreadable range also clears the runs, so a later paste inserts nothing.
	    if(text==null || text.equals("")) {
    	        text = "";
    	        attributeSets = new Vector();
    	        runLengths = new Vector();
    	        return;
    	} else {
    	        if(start > end) {
    	                int t = start;
    	                start = end;
    	                end = t;
    	        }
    	}

        int length = end-start;
        int position = 0;

        attributeSets = new Vector();
        runLengths = new Vector();
    // Record each run of equal character attributes in the selection
        while(position < length) {
                Element el = doc.getCharacterElement(position+start);
            // Copying the element's attributes into a new set keeps the record from following
            // later changes to the document.
            SimpleAttributeSet valueSet =
                    new SimpleAttributeSet(el.getAttributes());
            
            int runStart = position;

            do {
                    ++position;
                    
                    SimpleAttributeSet next =
                            new SimpleAttributeSet(doc.getCharacterElement(position+start).getAttributes());

                        if(position>=length || !next.isEqual(valueSet))
                                break;
            } while(true);

            attributeSets.add(valueSet);
            runLengths.add(new Integer(position-runStart));
        }
    }


	public void pasteRange(StyledDocument doc, int offset) {
		try {
			doc.insertString(offset, text, null);
		} catch(BadLocationException e) {
			e.printStackTrace();
			return;
		}

		int pasteLength = 0;
		int n = attributeSets.size();
		for(int i=0; i<n; i++) {
			SimpleAttributeSet attributes = (SimpleAttributeSet)attributeSets.elementAt(i);
			int runLength = ((Integer)runLengths.elementAt(i)).intValue();
			// The text was inserted unstyled; replace mode true now overwrites each run's
			// attributes completely, and offset then advances by that run's length.
			doc.setCharacterAttributes(offset, runLength, attributes, true);
			offset += runLength;
		}
	}


    public String getText() {
    	return text;
    }


}
