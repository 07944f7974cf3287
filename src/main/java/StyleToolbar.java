/*
 * Toolbar of italic, bold and underline toggles for the editor's text. buttonSpecs holds icon-file
 * and command pairs, so button k matches entries 2k and 2k+1. addButtons must run first, because
 * clicks and refreshSelection index the buttons vector. A click flips one style relative to the
 * current character attributes, merges the change in, then refreshes every button's highlight.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class StyleToolbar implements ActionListener {
	private EditorController editor;
	private Vector buttons;

	// Icon file and tooltip/command pairs
	private String[] buttonSpecs = {
		"italic.gif", "Italic",
		"bold.gif", "Bold",
		"underline.gif", "Underline"
	};
	private Insets buttonMargin = new Insets(0,0,0,0);

	Color selectedColor = new Color(255,220,220);

	public StyleToolbar(EditorController controller){
		editor = controller;
		buttons = new Vector();
	}
  //addButtons populates the toolbar
	public void addButtons(Container toolbar){
		for(int i = 0; i < buttonSpecs.length; i++){
			JButton b = new JButton(
				new ImageIcon("images/" + buttonSpecs[i])
			);
			b.addActionListener(this);
			// The pre-increment reads the tooltip and also moves i past it. Together with the
			// loop's own increment, i steps by two: 0, 2, 4.
			b.setToolTipText(buttonSpecs[++i]);
			b.setMargin(buttonMargin);
			// Add the button to the toolbar
			toolbar.add(b);
			buttons.add(b);
		}
	}
  //Action to take when button is pressed.
	public void actionPerformed(ActionEvent evt){
		editor.prepareEdit();
		AttributeSet att;
		Object s = evt.getSource();
		if (s instanceof JButton) {
			JButton b = (JButton)s;
			int i = buttons.indexOf(b);
			if (i == -1) JOptionPane.showMessageDialog(null, "Error: actionPerformed (-1)");
			// Doubling turns a button index into the start of its pair; for example, the Bold
			// button at index 1 reads its command from buttonSpecs[3].
			i *= 2;
			att = editor.getCharacterAttributes();
			SimpleAttributeSet as = new SimpleAttributeSet();
			String command = buttonSpecs[i+1];
			if(command.equals("Italic")) {
				// Each toggle sets the opposite of the current state, so clicking Italic on italic
				// text turns italic off.
				StyleConstants.setItalic(as,!StyleConstants.isItalic(att));
			}
			else if(command.equals("Bold")) {
				StyleConstants.setBold(as,!StyleConstants.isBold(att));
			}
			else if(command.equals("Underline")) {
				StyleConstants.setUnderline(as,!StyleConstants.isUnderline(att));
			}

			editor.setCharacterAttributes(as, false);
		} else JOptionPane.showMessageDialog(null, "Error: actionPerformed (no JButton)");

		refreshSelection();
	}

	public void refreshSelection(){
		AttributeSet att = editor.getCharacterAttributes();
		// The fixed indices 0, 1 and 2 rely on buttonSpecs listing italic, bold and underline in
		// that order.
		if(!StyleConstants.isItalic(att))
			((JButton)buttons.elementAt(0)).setBackground(null);
		else
			((JButton)buttons.elementAt(0)).setBackground(selectedColor);
		if(!StyleConstants.isBold(att))
			((JButton)buttons.elementAt(1)).setBackground(null);
		else
			((JButton)buttons.elementAt(1)).setBackground(selectedColor);
		if(!StyleConstants.isUnderline(att))
			((JButton)buttons.elementAt(2)).setBackground(null);
		else
			((JButton)buttons.elementAt(2)).setBackground(selectedColor);
	}
		public void setButtonsEnabled(){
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
