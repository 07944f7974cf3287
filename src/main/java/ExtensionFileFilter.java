import java.io.File;

import javax.swing.filechooser.FileFilter;

public abstract class ExtensionFileFilter extends FileFilter {
	public String getExtension(File f) {
    	  String s = f.getName();
    	  String ext = null;
    	  int i = s.lastIndexOf('.');

    	  // A dot at the name's start or end yields null. For example, "a." has no extension.
    	  if (i > 0 &&  i < s.length() - 1) {
    	      ext = s.substring(i+1).toLowerCase();
    	  }
    	  return ext;
  	 }
	/**
	 * The base filter accepts only directories, and subclasses add their extension.
	 */
	public boolean accept(File f) {
		return f.isDirectory();
	}
}
