/*
 * Toolbar of font-family buttons that applies a family to the editor's text and highlights the
 * family in use. addButtons must run before refreshSelection or actionPerformed, because both look
 * buttons up by index in the shared buttons vector, whose order matches buttonSpecs. A click maps
 * its button's index to a family name, merges that family into the character attributes, then
 * re-highlights the matching button.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class FontChooserBar implements ActionListener {
	private EditorController editor;
	private Vector buttons;

    // Font family names
    private String[] buttonSpecs = {
            "SansSerif",
            "Monospaced",
            "Serif"
    };
	private Insets buttonMargin = new Insets(0,0,0,0);

    Color selectedColor = new Color(255,220,220);

    public FontChooserBar(EditorController controller){
            editor = controller;
            buttons = new Vector();
    }
  //addButtons populates the toolbar
	public void addButtons(Container toolbar){
		for(int i = 0; i < buttonSpecs.length; i++){
		    JButton b = new JButton(buttonSpecs[i]);
			// Each button's label is drawn in the family it selects.
			b.setFont(new Font(buttonSpecs[i], Font.BOLD, 12));
		    b.setToolTipText("Font");
		    b.addActionListener(this);
		    b.setMargin(buttonMargin);
		        // Add the button to the toolbar
		    toolbar.add(b);
		    buttons.add(b);
		}
		((JButton)buttons.elementAt(1)).setBackground(selectedColor);
		((JButton)buttons.elementAt(0)).setBackground(null);
	}

    //Action to take when button is pressed.
    public void actionPerformed(ActionEvent evt){
    	editor.prepareEdit();
        Object s = evt.getSource();
        if (s instanceof JButton) {
			JButton b = (JButton)s;
			int i = buttons.indexOf(b);
			if (i == -1) JOptionPane.showMessageDialog(null, "Error: actionPerformed (-1)");
			SimpleAttributeSet as = new SimpleAttributeSet();
			StyleConstants.setFontFamily(as,buttonSpecs[i]);
			// Passing false merges the family into the existing attributes, keeping bold, italic
			// and the rest.
			editor.setCharacterAttributes(as, false);
		} else JOptionPane.showMessageDialog(null, "Error: actionPerformed (no JButton)");

		refreshSelection();
	}

    public void refreshSelection(){
        AttributeSet att = editor.getCharacterAttributes();

		// A button is highlighted only when the current family equals its spec, so a family such
		// as "Dialog" clears all three.
		String familyName = StyleConstants.getFontFamily(att);
        for(int i = 0; i < buttonSpecs.length; i++){
			JButton b = (JButton)buttons.elementAt(i);
			if(!buttonSpecs[i].equals(familyName))
				b.setBackground(null);
			else
				b.setBackground(selectedColor);
		}
	}
		public void setButtonsEnabled(){
		// Buttons are usable only while a document is open (a non-negative index) and that
		// document is rich text.
		if ((editor.currentDocument >= 0) && editor.isRichTextDocument()){
			for(Enumeration e = buttons.elements(); e.hasMoreElements();){
				((JButton)e.nextElement()).setEnabled(true);
			}
		} else {
		for(Enumeration e = buttons.elements(); e.hasMoreElements();){
				((JButton)e.nextElement()).setEnabled(false);
			}
		}
	}

}
