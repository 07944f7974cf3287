/*
 * Puts three icon buttons (cut, copy, paste) into a container and routes their clicks through one
 * listener to the editor's current text pane. Cut and copy keep a styled copy of the selected
 * range in a StyledClipboard and put its converted plain text on the given clipboard. Paste
 * compares the clipboard text with the text of that internal copy to choose between reinserting
 * the styled range and inserting plain text. After each click the editor refreshes its actions and
 * takes focus back. addButtons has to run before actionPerformed or updateButtonStates, because
 * the button fields stay null until then.
 */
import java.awt.Container;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

public class EditToolbar implements ActionListener,ClipboardOwner {
 
 private Hashtable cache = new Hashtable();
 
 private EditorController  editor;
 private Clipboard clipboard;
 
 /**
  * Styled copy of the most recently cut or copied range; paste uses its text to tell whether the
  * clipboard still holds that copy.
  */
 private StyledClipboard selection;
 
 private JButton cutButton;
 private JButton copyButton;
 private JButton pasteButton;
  
 /**
  * One zero-inset object shared by all three buttons, so the icons sit without padding.
  */
 private Insets buttonMargin = new Insets(0,0,0,0);
 
 public EditToolbar(EditorController editor, Clipboard clipboard) {				
	 
	 this.editor = editor;
   this.clipboard = clipboard; 
	 this.selection = new StyledClipboard();   
   
 }
    
  /**
   * The icons load from relative file paths, so they resolve against the working directory; the
   * mnemonics give Alt+X, Alt+C and Alt+V.
   */
  public void addButtons(Container contentPane) {  
    
  cutButton = new JButton(new ImageIcon("images/cut.gif"));
  cutButton.setToolTipText("Cut");
  cutButton.addActionListener(this);
  
  cutButton.setMargin(buttonMargin);
  cutButton.setMnemonic(KeyEvent.VK_X);
  
  contentPane.add(cutButton);
  
	copyButton = new JButton(new ImageIcon("images/copy.gif"));
  copyButton.setToolTipText("Copy");
  copyButton.addActionListener(this);
  copyButton.setMargin(buttonMargin);
  copyButton.setMnemonic(KeyEvent.VK_C);
  contentPane.add(copyButton);
	         
	pasteButton = new JButton(new ImageIcon("images/paste.gif"));
  pasteButton.setToolTipText("Paste");
  pasteButton.addActionListener(this);
	pasteButton.setMargin(buttonMargin);
	pasteButton.setMnemonic(KeyEvent.VK_V);
	contentPane.add(pasteButton);

	}  
   

  	  
 /**
  * Buttons are matched by identity against the three fields; whichever branch runs, the editor
  * refresh and refocus at the end run too.
  */
 public void actionPerformed(ActionEvent e) { 
    
  Object obj = e.getSource();
	if (obj instanceof JButton) {
		JButton button = (JButton) obj;
		if (button == cutButton)		{
			cutOrCopy(true);
		}	else 
		if (button == copyButton)	{
			cutOrCopy(false);
		}	else 
		if (button == pasteButton) {
			paste();
		}
	}  else {
	   JOptionPane.showMessageDialog (null, "Error: actionPerformed");    
	}
  editor.updateActions();
	editor.focusEditor();
 }
  
 
 private void cutOrCopy(boolean isCut) {
  
	JTextPane jTP = editor.getTextPane();    
  StyledDocument doc = editor.getStyledDocument();
  
  int startSelection = jTP.getSelectionStart();
  int endSelection   = jTP.getSelectionEnd();
  // The range must be captured before a cut removes the selection; reversing these steps would
  // store an empty range.
  selection.copyRange(doc, startSelection, endSelection);
  if (isCut) jTP.replaceSelection("");
  
  String text = selection.getText();
  // Only the clipboard copy is converted, so a later styled paste works only when convertForPaste
  // undoes convertForCopy for the current text mode.
  text = editor.converter.convertForCopy(text,editor.getTextMode());
    
  // No owner is passed, so lostOwnership is not called for this copy.
  clipboard.setContents(new StringSelection(text),null);
  
 }
    
    
 private void paste() {
       
  JTextPane jTP = editor.getTextPane(); 
  String text = "";
  // Any failure while reading the clipboard, such as content without a string flavor, is reported
  // and leaves the document untouched.
  try {
    Transferable clipData = clipboard.getContents(null);
    if (clipData != null) {
			text = (String) clipData.getTransferData(DataFlavor.stringFlavor);
			text = editor.converter.convertForPaste(text,editor.getTextMode());
    }
  }
  catch (Exception e) {
		editor.showException(e);
		return;
  }
    
   
  // styled paste only when the clipboard still holds the internally copied text
  String internalText = selection.getText();
  // Text copied in another program differs from the internal copy, so it is inserted plain.
  if (!internalText.equals(text)) {
	  jTP.replaceSelection(text);
	  return;
	}
    
  // When both texts are empty, the paste only deletes the current selection.
  if (internalText.equals("")) {
	  jTP.replaceSelection("");
	  return;
	}

  if (!editor.isStyledPaste()) {
    jTP.replaceSelection(selection.getText());
    return;
	} 

  StyledDocument doc = editor.getStyledDocument();
  UndoHistory  undoHistory = editor.getUndoHistory();
	// The removal and the styled insert are grouped into one undo step; every path below has to
	// reach endCompound.
	undoHistory.beginCompound();
	
	int startSelection = jTP.getSelectionStart();
  int endSelection   = jTP.getSelectionEnd();
  
	// Orders the bounds so the length passed to remove is never negative.
	if (startSelection > endSelection) {
		int tempPosition = startSelection;
		startSelection   = endSelection;
		endSelection     = tempPosition;
	} 
	
	try	{
		doc.remove(startSelection, endSelection-startSelection);
	} 
	catch (BadLocationException e) {
	 // A failed removal is only printed, and the styled range is still inserted at startSelection.
	 e.printStackTrace();
	} 
  selection.pasteRange(doc, startSelection);
  	
	editor.setModified(true);
	undoHistory.endCompound();
    	
 }
    
 /**
  * Nothing needs releasing when another owner takes the clipboard.
  */
 public void lostOwnership(Clipboard cb, Transferable t){}

 
 /**
  * A negative currentDocument means no document is open, so all three buttons are switched
  * together.
  */
 public void updateButtonStates() {
   
   if (editor.currentDocument < 0) {
   	cutButton.setEnabled(false);
		copyButton.setEnabled(false);
		pasteButton.setEnabled(false);
   } else {
   	cutButton.setEnabled(true);
		copyButton.setEnabled(true);
		pasteButton.setEnabled(true);
	}
   
  }

}
