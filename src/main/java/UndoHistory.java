/*
 * Records document edits in a list of at most 100 entries with a cursor, where currentIndex is the
 * last applied entry and -1 means none. A new edit drops every entry after the cursor, so the redo
 * path is lost. Between beginCompound and endCompound, incoming edits are gathered into one Vector
 * stored as a single entry; it is undone in reverse order and redone in forward order. The
 * editor's edit listener is set inactive while undo or redo replays edits.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

public class UndoHistory implements UndoableEditListener {  
  final EditorController  editor;
  private int maxEdits = 100;
  Vector edits;                      
  int currentIndex;                  

  /**
   * Nesting counter; only the outermost beginCompound creates a fresh group.
   */
  int compoundDepth = 0;
  Vector compoundEdit;
  
  
  public UndoHistory(EditorController editor){
    super();
    this.editor = editor;
    edits = new Vector();
    clear();
  }
   
  
  public void undoableEditHappened(UndoableEditEvent evt){
    UndoableEdit edit = evt.getEdit();
   
    if (compoundDepth>0) {
			compoundEdit.add(edit);
			return;
		}
		
    int size = edits.size();
    // Drops the redo tail, e.g. size 5 with currentIndex 2 removes two entries at index 3.
    if (currentIndex +1 < size) {
      for (int i=0; i <size-currentIndex-1;i++) {
				edits.remove(currentIndex+1);
			}
    }
    
    edits.add(edit);
    currentIndex++;
    
    int editsSize = edits.size();
    // The new entry is always last, so the else branch runs: the oldest entry goes and the cursor
    // shifts, e.g. 101 entries at index 100 become 100 at index 99.
    if (editsSize >maxEdits) {
      if (editsSize -1 > currentIndex) {
				edits.remove(editsSize-1);
			}
      else {
				edits.remove(0); 
    		currentIndex--;
      }
    }
  }
    
  
  public void undo(){
    if (currentIndex <0) return; 
    
		editor.getEditListener().setActive(false);
		Object obj = edits.elementAt(currentIndex);
		
    // An entry is either a single edit or a Vector of edits stored by endCompound.
    if (!(obj instanceof UndoableEdit)) {
      Vector vedit = (Vector)obj;
      
      for (int i= vedit.size()-1; i>=0; i--) {
				UndoableEdit edit = (UndoableEdit)vedit.elementAt(i);
      	if (edit.canUndo()) 
					edit.undo();
    	}
      
    } else {
			UndoableEdit edit = (UndoableEdit)obj;
      if (edit.canUndo())	
				edit.undo();
    }
    
    currentIndex--;
		editor.getEditListener().setActive(true);
  }
  
 
  public void redo() {
	  if (currentIndex < -1) return;

  	// Steps onto the next entry and steps back when none exists.
  	currentIndex++;      
    if (currentIndex>= edits.size()) {
      currentIndex--;
      return;  
    }

		editor.getEditListener().setActive(false);
    Object obj = edits.elementAt(currentIndex);
    
    if (!(obj instanceof UndoableEdit)) {

    	Enumeration enumer = ((Vector)obj).elements();
      while (enumer.hasMoreElements()) {
				UndoableEdit edit = (UndoableEdit)enumer.nextElement();
	    	if (edit.canRedo()) edit.redo();
      }
      
    } else {
			UndoableEdit edit = (UndoableEdit)obj;
      if (edit.canRedo())	edit.redo();
    }
    
    editor.getEditListener().setActive(true);  
  }


  
  public void clear(){
    edits.removeAllElements();
    currentIndex = -1;
    
  }
  
 
  public void beginCompound() {
		compoundDepth++; 
		if (compoundDepth == 1) compoundEdit = new Vector();
	}

	/**
	 * Only the outermost endCompound stores the group; a group with no edits is still stored as an
	 * entry, and undoing it changes nothing.
	 */
	public void endCompound() {
		compoundDepth--;
		if (compoundDepth > 0) return;
		if (compoundDepth < 0) 
			JOptionPane.showMessageDialog(null, "UndoRedo.java: Falsch verschachtelte Serien-Edits");
    
    int size = edits.size();
    if (currentIndex +1 < size) {
      for (int i=0; i <size-currentIndex-1;i++) {
				edits.remove(currentIndex+1);
			}
    }
    
    edits.add(compoundEdit);
    currentIndex++;
    
    int editsSize = edits.size();
    if (editsSize >maxEdits) {
      if (editsSize -1 > currentIndex) {
				edits.remove(editsSize-1);
			}
      else {
				edits.remove(0); 
    		currentIndex--;
      }
    }
 
 	}
		
}
