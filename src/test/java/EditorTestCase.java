import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * Runs each test on the event thread against a new editor window, and finds the window's
 * buttons, menu items and text windows as a user would.
 */
public abstract class EditorTestCase {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	@Rule public TestRule onEventThread = new TestRule() {
		public Statement apply(final Statement base, Description description) {
			return new Statement() {
				public void evaluate() throws Throwable {
					final Throwable[] thrown = new Throwable[1];
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try { base.evaluate(); } catch (Throwable t) { thrown[0] = t; }
						}
					});
					if (thrown[0] != null) throw thrown[0];
				}
			};
		}
	};

	protected EditorController editor;

	@Before public void start() {
		editor = new EditorController();
	}

	@After public void stop() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) frames[i].dispose();
	}

	protected String file(String name, String content) throws Exception {
		File file = new File(folder.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("ISO-8859-1"));
		out.close();
		return file.getPath();
	}

	/** Types each character as a key press would, letting queued work run after it. */
	protected void type(String text) {
		for (int i = 0; i < text.length(); i++) {
			editor.getTextPane().replaceSelection(text.substring(i, i+1));
			flush();
		}
	}

	protected String text() throws Exception {
		return editor.getStyledDocument().getText(0, editor.getStyledDocument().getLength());
	}

	/** Runs what is queued on the event thread so far. */
	protected static void flush() {
		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { loop.exit(); }
		});
		loop.enter();
	}

	/** A toolbar button by tooltip or label, or a menu item by label. */
	protected AbstractButton button(String name) {
		AbstractButton b = find(editor.frame.getContentPane(), name);
		for (int i = 0; b == null && i < editor.frame.getJMenuBar().getMenuCount(); i++)
			b = find(editor.frame.getJMenuBar().getMenu(i).getPopupMenu(), name);
		return b;
	}

	private static AbstractButton find(Container c, String name) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton && !(children[i] instanceof JMenu)) {
				AbstractButton b = (AbstractButton)children[i];
				if (name.equals(b.getToolTipText()) || name.equals(b.getText())) return b;
			}
			if (children[i] instanceof Container) {
				AbstractButton b = find((Container)children[i], name);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** The text of the window with that title, waiting up to ten seconds for it. */
	protected static String shownText(String title) throws Exception {
		for (int wait = 0; wait < 100; wait++) {
			flush();
			Frame[] frames = Frame.getFrames();
			for (int i = 0; i < frames.length; i++)
				if (frames[i].isVisible() && title.equals(frames[i].getTitle()))
					return ((JTextArea)((JScrollPane)((JFrame)frames[i]).getContentPane().getComponent(0)).getViewport().getView()).getText();
			Thread.sleep(100);
		}
		return null;
	}
}
