/*
 * Bundles one open editor document: its path-derived names (extension, file name, directory),
 * flags such as dirty, rich text and read-only, and the Swing pieces that show it. The constructor
 * builds the text panel first and takes its pane and styled document. Only then does it call
 * setPath, because setPath sets the pane's foreground colour. The paragraph bar and status bar are
 * attached to that same pane afterwards.
 */
import java.awt.Color;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

public class DocumentWrapper {
		public String path;
		public String extension;
		public String lineEnding;
		public String fileName;
		public String title;
		public boolean dirty=false;
		public boolean richText=false;
		public boolean autoWrap=false;
		public boolean wrapEnabled=false;
		public boolean readOnly=false;
		public StyledJTextPanel textPanel;
		public DrawJTextPane textPane;
		public StyledDocument document;
		public ParagraphBar paragraphBar;
		public StatusBar statusBar;
		public RTFEditorKit kit;
		public UndoHistory undoHistory;


		public DocumentWrapper(EditorController controller, String path) {
			kit = new RTFEditorKit();
			// Rich-text mode depends only on a case-insensitive .rtf suffix, so "Notes.RTF" is
			// rich text.
			if (path.toLowerCase().endsWith(".rtf")) {
				richText = true;
			} else {
				richText = false;
			}

			undoHistory = new UndoHistory(controller);

			textPanel = new StyledJTextPanel(kit);
			textPanel.setRichText(richText);
			textPane = textPanel.getTextPane();
			document = textPanel.getStyledDocument();

			setPath(path);
			// New documents start with the Unix line ending until setLineEnding changes it.
			setLineEnding("Unix");

			paragraphBar = new ParagraphBar(controller);
			paragraphBar.attach(textPane);

			statusBar = new StatusBar(controller);
			statusBar.attach(textPane);
		}
		public void updateStatus(JLabel label) {
			statusBar.updateLabel(label);
		}
		public void setPath(String p) {
			path = p;

			// With no dot, lastIndexOf gives -1 and the whole path, upper-cased, becomes the
			// extension. For example, "src/main.cpp" gives CPP, which the next check folds into C.
			extension = path.substring(path.lastIndexOf(".")+1).toUpperCase();
			if (extension.equals("CPP") || extension.equals("CC") ||
			extension.equals("H")) {
				extension = "C";
			}
			if (extension.equals("HTM")) {
				extension = "HTML";
			}

			int lastSlash = path.lastIndexOf("/");
			int lastBackslash = path.lastIndexOf("\\");
			if (lastBackslash > lastSlash) lastSlash = lastBackslash;
			fileName = path.substring(lastSlash+1);

			if (extension != null && extension.equals("RTF")) {
				textPane.setForeground(new Color(0,0,0));
			} else {
				textPane.setForeground(new Color(1,0,0));
			}

			File file = new File(p);
			// Only an existing file that cannot be written is read-only; a path not yet on disk
			// stays editable.
			this.readOnly = !file.canWrite() && file.exists();
		}
		public void setLineEnding(String le) {
			lineEnding = le;
		}

		public String getDirectory() {
			int lastSlash = path.lastIndexOf("/");
			int lastBackslash = path.lastIndexOf("\\");
			if (lastBackslash > lastSlash) lastSlash = lastBackslash;
			if (lastSlash == -1) return "";
			return path.substring(0,lastSlash);

		}



}
