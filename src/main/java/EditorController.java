/*
 * Builds the editor window and sends every menu command through actionPerformed, which opens,
 * saves, closes and runs programs against the active document. documents and tabs hold each open
 * DocumentWrapper at the same index. The tabs' change listener keeps currentDocument on the
 * selected tab and calls updateActions, which refreshes the toolbars, the status label and the tab
 * title. openFile and save use TextConverter to convert plain text between the file's line break
 * and the documents' "\n", while rich text goes through the wrapper's editor kit. The shared
 * EditListener records undo steps and marks documents modified once addDocument registers it.
 */
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyledDocument;

/**
 * The editor window: File, Edit and Tools menus, the toolbar, one tab per open document and a
 * status label. currentDocument is the index of the active document and its tab, -1 when none.
 */
public class EditorController implements ActionListener {

	public JFrame frame;
	public int currentDocument = -1;
	public TextConverter converter = new TextConverter();
	/**
	 * Package visible so that EditListener can ask it for expansions.
	 */
	SpeechExpander expander = new SpeechExpander();

	/**
	 * Holds DocumentWrapper objects in tab order; each add and remove also changes tabs, so index
	 * i names the same document in both.
	 */
	Vector documents = new Vector();
	JTabbedPane tabs = new JTabbedPane();
	JLabel statusLabel = new JLabel(" ");
	JCheckBoxMenuItem styledPasteItem = new JCheckBoxMenuItem("Styled Paste", true);
	/**
	 * Starts in the working directory and serves New, Open and Save As alike, so each dialog opens
	 * in the folder the last one used.
	 */
	JFileChooser chooser = new JFileChooser(".");

	/**
	 * One listener serves all documents; it always acts on whichever document is active when an
	 * event arrives.
	 */
	private EditListener editListener = new EditListener(this);
	private EditToolbar editToolbar;
	private StyleToolbar styleToolbar;
	private FontChooserBar fontChooserBar;

	public static void main(final String[] args) throws Exception {
		SplashScreen splash = new SplashScreen("images/splash.gif");
		// The window is built on the event thread, while this thread keeps the splash up.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				EditorController editor = new EditorController();
				// Each command line argument opens in its own tab, in argument order.
				for (int i = 0; i < args.length; i++) editor.openFile(args[i]);
			}
		});
		// Runs only after invokeAndWait returns, so the splash stays up until the window and files
		// are ready.
		splash.closeAfterDelay();
	}

	public EditorController() {
		frame = new JFrame("Editor");
		chooser.addChoosableFileFilter(new WindowsBatFileFilter());
		chooser.addChoosableFileFilter(new WindowsIniFileFilter());

		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("File");
		// A key of 0 means no shortcut; each item's label is also its action command, so
		// actionPerformed must match these strings exactly.
		addItem(menu, "New...", 0);
		addItem(menu, "Open...", 0);
		addItem(menu, "Save", 0);
		addItem(menu, "Save As...", 0);
		addItem(menu, "Close", 0);
		addItem(menu, "Exit", 0);
		menuBar.add(menu);
		menu = new JMenu("Edit");
		addItem(menu, "Undo", KeyEvent.VK_Z);
		addItem(menu, "Redo", KeyEvent.VK_Y);
		menu.add(styledPasteItem);
		menuBar.add(menu);
		menu = new JMenu("Tools");
		addItem(menu, "Run Program...", 0);
		addItem(menu, "Run Command...", 0);
		menuBar.add(menu);
		frame.setJMenuBar(menuBar);

		JToolBar toolbar = new JToolBar();
		editToolbar = new EditToolbar(this, Toolkit.getDefaultToolkit().getSystemClipboard());
		editToolbar.addButtons(toolbar);
		styleToolbar = new StyleToolbar(this);
		styleToolbar.addButtons(toolbar);
		fontChooserBar = new FontChooserBar(this);
		fontChooserBar.addButtons(toolbar);

		tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Adding, selecting and removing tabs all pass through here, which keeps
				// currentDocument equal to the selected index, or -1 once no tab remains.
				currentDocument = tabs.getSelectedIndex();
				updateActions();
			}
		});

		frame.getContentPane().add(toolbar, BorderLayout.NORTH);
		frame.getContentPane().add(tabs, BorderLayout.CENTER);
		frame.getContentPane().add(statusLabel, BorderLayout.SOUTH);
		// Closing the window does nothing by itself and exit decides instead, so cancelling a save
		// prompt keeps the window open.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		// Sets the toolbar states for the case with no document before the window shows.
		updateActions();
		frame.setSize(800, 600);
		frame.setVisible(true);
	}

	private void addItem(JMenu menu, String text, int ctrlKey) {
		JMenuItem item = new JMenuItem(text);
		if (ctrlKey != 0) item.setAccelerator(KeyStroke.getKeyStroke(ctrlKey, KeyEvent.CTRL_DOWN_MASK));
		item.addActionListener(this);
		menu.add(item);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("New...")) {
			// New reads nothing from the chosen path, unlike Open; the path goes straight into a
			// new wrapper.
			if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION)
				addDocument(new DocumentWrapper(this, chooser.getSelectedFile().getPath()));
		} else if (command.equals("Open...")) {
			if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
				openFile(chooser.getSelectedFile().getPath());
		} else if (command.equals("Exit")) {
			exit();
		} else if (command.startsWith("Run ")) {
			String line = JOptionPane.showInputDialog(frame, "Command line:", command, JOptionPane.QUESTION_MESSAGE);
			if (line == null || line.trim().equals("")) return;
			// Run Program splits the line itself, while the other Run item hands the whole line to
			// ProcessRunner.runCommand.
			if (command.equals("Run Program...")) runProgram(line);
			else ProcessRunner.runCommand(this, line);
		} else if (currentDocument < 0) {
			return;
		} else if (command.equals("Save")) {
			save();
		} else if (command.equals("Save As...")) {
			if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
				// The path changes before saving, so save writes to the newly chosen file.
				getDocumentWrapper().setPath(chooser.getSelectedFile().getPath());
				save();
			}
		} else if (command.equals("Close")) {
			close();
		} else if (command.equals("Undo")) {
			getUndoHistory().undo();
			setModified(true);
		} else if (command.equals("Redo")) {
			getUndoHistory().redo();
			setModified(true);
		}
	}

	/**
	 * Opens a file in a new tab, as File > Open does. A file that can't be read is reported and
	 * not opened.
	 */
	public void openFile(String path) {
		// The wrapper is built before reading, since its richText flag chooses between the editor
		// kit and plain text reading.
		DocumentWrapper dw = new DocumentWrapper(this, path);
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				if (dw.richText) {
					dw.kit.read(in, dw.document, 0);
				} else {
					// ISO-8859-1 maps each byte to one char, so any file loads without decoding
					// errors, and save's matching encoding writes the same bytes back.
					String text = new String(in.readAllBytes(), "ISO-8859-1");
					// One "\r\n" anywhere makes the mode Windows, even if lone "\r" also occur,
					// and with neither the wrapper keeps its own default; for "a\r\nb" the mode is
					// Windows and the document gets "a\nb".
					if (text.indexOf("\r\n") >= 0) dw.setLineEnding("Windows");
					else if (text.indexOf('\r') >= 0) dw.setLineEnding("Mac");
					dw.document.insertString(0, converter.convertForPaste(text, dw.lineEnding), null);
				}
			} finally {
				// The stream is closed in finally, so the file is released even when reading
				// fails.
				in.close();
			}
		} catch (Exception e) {
			// On failure the wrapper is dropped and no tab is added.
			showException(e);
			return;
		}
		// Puts the caret at the start, whatever loading did to it.
		dw.textPane.setCaretPosition(0);
		addDocument(dw);
	}

	/**
	 * Listeners are registered after loading, so loading records no undo step.
	 */
	void addDocument(DocumentWrapper dw) {
		// A readOnly wrapper gets a pane that refuses typing.
		dw.textPane.setEditable(!dw.readOnly);
		dw.document.addUndoableEditListener(editListener);
		dw.document.addDocumentListener(editListener);
		documents.add(dw);
		tabs.addTab(dw.fileName, dw.textPanel);
		// Selecting the new last tab makes it current through the tab listener before focusEditor
		// runs.
		tabs.setSelectedIndex(documents.size()-1);
		focusEditor();
	}

	/**
	 * Writes the active document to its path; false when that fails.
	 */
	public boolean save() {
		DocumentWrapper dw = getDocumentWrapper();
		try {
			FileOutputStream out = new FileOutputStream(dw.path);
			try {
				if (dw.richText) {
					dw.kit.write(out, dw.document, 0, dw.document.getLength());
				} else {
					// The document's "\n" breaks become the wrapper's line ending; in Windows mode
					// "one!\ngrün\n" is written as "one!\r\ngrün\r\n".
					String text = dw.document.getText(0, dw.document.getLength());
					out.write(converter.convertForCopy(text, dw.lineEnding).getBytes("ISO-8859-1"));
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			showException(e);
			return false;
		}
		// Only a completed write clears the modified mark and the "*" in the tab title.
		setModified(false);
		return true;
	}

	/**
	 * Closes the active document, first asking whether to save it when it is modified; false
	 * when it stays open.
	 */
	public boolean close() {
		DocumentWrapper dw = getDocumentWrapper();
		if (dw.dirty) {
			int answer = JOptionPane.showConfirmDialog(frame, "Save changes to " + dw.fileName + "?", "Close", JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel, or dismissing the dialog, keeps the document open; No closes it without
			// saving.
			if (answer != JOptionPane.YES_OPTION && answer != JOptionPane.NO_OPTION) return false;
			// A failed save also keeps the document open.
			if (answer == JOptionPane.YES_OPTION && !save()) return false;
		}
		// The wrapper leaves documents before its tab goes, because removing the tab fires the
		// change listener, which reads documents at the newly selected index.
		documents.remove(currentDocument);
		tabs.remove(currentDocument);
		// Read again because the removed tab may have been the last one, which leaves -1.
		currentDocument = tabs.getSelectedIndex();
		updateActions();
		return true;
	}

	private void exit() {
		while (documents.size() > 0) {
			// Always closes the first tab, so each prompt names the document being closed; one
			// refusal stops the exit and leaves the remaining documents open.
			tabs.setSelectedIndex(0);
			if (!close()) return;
		}
		System.exit(0);
	}

	/**
	 * Runs a command line in the active document's directory, or the working directory.
	 */
	public void runProgram(String line) {
		// With no active document, dir is "", which becomes a null directory below.
		String dir = currentDocument < 0 ? "" : getDocumentWrapper().getDirectory();
		// Splitting on runs of whitespace turns "  ls  -l " into the two words ls and -l.
		new ProcessRunner(this, line.trim().split("\\s+"), null, dir.equals("") ? null : new File(dir)).start();
	}

	/**
	 * Enabled states are refreshed even with no document, but selection state and status only when
	 * a document is active.
	 */
	public void updateActions() {
		editToolbar.updateButtonStates();
		styleToolbar.setButtonsEnabled();
		fontChooserBar.setButtonsEnabled();
		if (currentDocument < 0) {
			statusLabel.setText(" ");
			return;
		}
		styleToolbar.refreshSelection();
		fontChooserBar.refreshSelection();
		DocumentWrapper dw = getDocumentWrapper();
		dw.updateStatus(statusLabel);
		// A modified document shows "*" after its name, for example notes.txt*.
		tabs.setTitleAt(currentDocument, dw.fileName + (dw.dirty ? "*" : ""));
	}

	public void focusEditor() {
		if (currentDocument >= 0) getTextPane().requestFocusInWindow();
	}

	public void prepareEdit() {
		focusEditor();
	}

	DocumentWrapper getDocumentWrapper() {
		// Gives null when no document is active; the getters below use the result unchecked, so
		// they need an active document.
		return currentDocument < 0 ? null : (DocumentWrapper)documents.elementAt(currentDocument);
	}

	public JTextPane getTextPane() {
		return getDocumentWrapper().textPane;
	}

	public StyledDocument getStyledDocument() {
		return getDocumentWrapper().document;
	}

	public String getTextMode() {
		return getDocumentWrapper().lineEnding;
	}

	public UndoHistory getUndoHistory() {
		return getDocumentWrapper().undoHistory;
	}

	public EditListener getEditListener() {
		return editListener;
	}

	public boolean isStyledPaste() {
		return styledPasteItem.isSelected();
	}

	public boolean isRichTextDocument() {
		return getDocumentWrapper().richText;
	}

	public void setModified(boolean modified) {
		getDocumentWrapper().dirty = modified;
		// Goes through updateActions, so the "*" in the tab title follows at once.
		updateActions();
	}

	/**
	 * Applies to the selection, or to what is typed next when nothing is selected.
	 */
	public void setCharacterAttributes(AttributeSet attributes, boolean replace) {
		getTextPane().setCharacterAttributes(attributes, replace);
	}

	/**
	 * The attributes of the first selected character, or the input attributes when nothing is
	 * selected.
	 */
	public AttributeSet getCharacterAttributes() {
		JTextPane pane = getTextPane();
		if (pane.getSelectionStart() == pane.getSelectionEnd()) return pane.getInputAttributes();
		// For a selection from 6 to 10 this returns the attributes of the character at offset 6.
		return getStyledDocument().getCharacterElement(pane.getSelectionStart()).getAttributes();
	}

	public void showException(Exception e) {
		// String.valueOf shows "null" for an exception with no message instead of failing.
		JOptionPane.showMessageDialog(frame, String.valueOf(e.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Opens a read-only window with the text; callable from any thread.
	 */
	public void showText(final String title, final String text) {
		// Queued onto the event thread, since Swing components are meant to be built only there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JTextArea area = new JTextArea(text);
				area.setEditable(false);
				JFrame window = new JFrame(title);
				// The text area sits directly in a scroll pane as the window's first component;
				// EditorTestCase.shownText reads the text back through exactly this structure.
				window.getContentPane().add(new JScrollPane(area));
				// Closing disposes only this window, and the editor keeps running.
				window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				window.setSize(500, 350);
				window.setLocationRelativeTo(frame);
				window.setVisible(true);
			}
		});
	}
}
