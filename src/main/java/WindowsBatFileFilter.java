/*
 * File-chooser filter that shows directories and files whose lower-cased extension is bat, so
 * "RUN.BAT" matches.
 */
import java.io.File;

public class WindowsBatFileFilter extends ExtensionFileFilter {
	public boolean accept(File f) {
		boolean approve = super.accept(f);
		if(approve)
			return approve;

		String ext = getExtension(f);
		if(ext != null) {
			approve = super.accept(f);
			approve |= ext.equals("bat");
		}
		return approve;
	}
	public String getDescription() {
		return "Windows-Bat-Files (*.bat)";
	}
}
