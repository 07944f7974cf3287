/*
 * Runs real programs through the editor and reads the output windows by their titles, so these
 * tests need pwd, echo and ls on the system.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RunningTest extends EditorTestCase {

	@Test public void runProgramRunsInTheDocumentsDirectoryAndShowsItsOutput() throws Exception {
		editor.openFile(file("notes.txt", ""));
		editor.runProgram("pwd");
		// pwd prints the temporary folder because it holds the open document.
		assertEquals("Input-Stream of Process: pwd\n\n" + folder.getRoot().getCanonicalPath() + "\n", shownText("Process-Input"));
	}

	@Test public void runCommandShowsOutputAndErrors() throws Exception {
		ProcessRunner.runCommand(editor, "echo hello");
		assertTrue(shownText("Process-Input").endsWith("\n\nhello\n"));
		ProcessRunner.runCommand(editor, "ls /nonexistent");
		assertTrue(shownText("Process-Error").contains("nonexistent"));
	}
}
