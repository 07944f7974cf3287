/**
 * Converts between the documents' "\n" and the line break of a text mode: "Unix" ("\n"),
 * "Windows" ("\r\n") or "Mac" ("\r").
 */
public class TextConverter {

	public String convertForCopy(String text, String mode) {
		if (mode.equals("Windows")) return text.replace("\n", "\r\n");
		if (mode.equals("Mac")) return text.replace('\n', '\r');
		return text;
	}

	/**
	 * Any "\r\n" or lone "\r" becomes "\n", whatever the mode.
	 */
	public String convertForPaste(String text, String mode) {
		return text.replace("\r\n", "\n").replace('\r', '\n');
	}
}
