/*
 * Loads abbreviation tables from files in the "expand/" directory and computes text replacements
 * from the character just typed at the cursor. After a newline it repeats the leading spaces of
 * the finished line. After a space it expands the preceding word from the named table. After an
 * underscore it turns a four-character sequence such as "_ae_" into an umlaut or "ß".
 * findExpansion returns null or a four-element Vector: start offset, length to replace,
 * replacement text, and a cursor offset that is -1 unless the expansion set one.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

public class SpeechExpander
 {

  /**
   * Charset used to decode the expand files.
   */
  private String 		encoding	 	= "ISO-8859-1";
 	/**
 	 * Maps upper-cased table names to parsed ExpansionTable objects.
 	 */
 	Hashtable				expansions		= new Hashtable();

 	public SpeechExpander()
    {
  	 loadExpansions();
  	}

 	/**
 	 * Each file becomes one table named by the part before the last dot, upper-cased, so
 	 * "mail.txt" is stored as "MAIL" and a later file with the same stem replaces it. Entries
 	 * whose names contain no dot are skipped.
 	 */
 	public void loadExpansions()
   {
		File dir = new File("expand/");
		// A missing directory or an unreadable listing leaves the map as it was.
		if (!dir.exists()) return;
		File[] files = dir.listFiles();
		if (files==null) return;

		for (int i = 0; i < files.length; i++)
			{
			String strFilename 	= files[i].getName();
			if (strFilename.lastIndexOf(".") < 0) continue;
			String tableName   	= strFilename.substring(0,strFilename.lastIndexOf(".")).toUpperCase();

			ExpansionTable table = null;
			// A file that fails to parse is reported and leaves no table under its name.
			try{ table = parseExpandFile(files[i]); }
			catch(Exception e){ JOptionPane.showMessageDialog(null, "Error occured during parsing of Expand-File:\n\n" + strFilename);}

			if (table!=null)
				expansions.put(tableName,table);
			}
 		}



 	/**
 	 * Reads the whole file, then splits it at whitespace into entries.
 	 */
 	private ExpansionTable parseExpandFile(File file)  throws Exception
   {
		String strFilename = file.getAbsolutePath();
		if (strFilename ==null) return null;

  	ExpansionTable table = new ExpansionTable();


  	String strContent = "";
  	FileInputStream 	fis = null;
  	try
      {
   		fis = new FileInputStream(strFilename);
   		InputStreamReader isr = new InputStreamReader(fis, encoding);
			BufferedReader 		in = new BufferedReader(isr);

			// The char buffer is sized from the stream's available byte count and filled by one
			// read; with a single-byte charset each byte yields one char.
			int 	 				len = fis.available();
			char[] 				bytes = new char[len];
			in.read(bytes, 0, bytes.length);

			in.close();
			isr.close();
			fis.close();

			strContent = new String(bytes);
  		}
 		catch (Exception e)
  		{
    	// On a read failure the content stays empty, which produces an empty table.
    	JOptionPane.showMessageDialog(null,"cant read Expand-TXT file!");
    	e.printStackTrace();
  		}
  	finally { if (fis!=null) fis.close(); }

  	// Position within the current triple, from 0 to 2.
  	int 			zaehler	 		= 0;
  	Vector 		vlen  			= new Vector();
  	Vector 		vabbrev 		= new Vector();
  	Vector 		vfulltext 	= new Vector();
		Pattern  	pattern     = Pattern.compile("\\S+");
 		Matcher  	matcher 		= pattern.matcher(strContent);
 		int 			glen 				= 0;
 		String 		gabbrev 		= "";
 		String		gfulltext 	= "";
  	// entries are triples: minimum length, abbreviation, full text ("%" repeats the abbreviation)
  	while (matcher.find())
    {
 			String strItem = matcher.group();
 			// A first token that is not an integer throws NumberFormatException, which
 			// loadExpansions reports for the whole file.
 			if (zaehler==0) glen = Integer.parseInt(strItem);
 			if (zaehler==1) gabbrev = strItem;
 			// E.g. "3 mfg %" gives minimum length 3, abbreviation "mfg" and full text "mfg".
 			if (zaehler==2) if (strItem.equals("%"))
 				gfulltext = gabbrev; else gfulltext = strItem;

  		zaehler++;
  		// A trailing incomplete triple is never stored.
  		if (zaehler>2)
     		{
       	vlen.add(new Integer(glen));
       	vabbrev.add(gabbrev);
       	// Tokens cannot contain whitespace, so !SPACE! and !LF! stand for it and are resolved once
       	// at load time.
       	vfulltext.add(replaceSpecialWords(gfulltext));
       	zaehler = 0;
     		}
    }

  	table.setLengths(vlen);
  	table.setAbbreviations(vabbrev);
  	table.setFullTexts(vfulltext);
  	table.initialize();
   return table;
	}



 /**
  * replace holds search and replacement strings in alternating order. The scan resumes after each
  * inserted replacement, so a replacement that contains its own search text is not expanded again;
  * e.g. "a!LF!b" becomes "a\nb".
  */
 private String applyReplacements(String text, Vector replace)
  {
  for (int i = 0; i < replace.size()/2; i++)
    {
		String search = (String)replace.elementAt(i*2);
		String rep    = (String)replace.elementAt(i*2+1);

		int ofs = 0;
		while (true)
			{
		  ofs = text.indexOf(search, ofs);
	  	if (ofs<0) break;

    	text = text.substring(0,ofs) + rep + text.substring(ofs + search.length());

  		ofs += rep.length();
  		}
  	}
  return text;
  }


 private String replaceSpecialWords(String text)
  {
  Vector replace = new Vector();
  replace.add("!SPACE!");
  replace.add(" ");
  replace.add("!LF!");
  replace.add("\n");

  return applyReplacements(text, replace);
  }


 /**
  * Resolved at expansion time rather than load time, so the inserted date and time are current.
  */
 private String replaceDateTime(String text)
  {
  Calendar calendar = Calendar.getInstance();

  Vector replace = new Vector();

  replace.add("!ACTUALDATE!");
	replace.add(DateTimeFormatter.formatDate(calendar));

  replace.add("!ACTUALTIME!");
	replace.add(DateTimeFormatter.formatTime(calendar));

  return applyReplacements(text, replace);
  }


  /**
   * csor is the offset of the character just typed, which decides the branch below.
   */
  public Vector findExpansion(String detectedTable, Document doc, int csor) throws BadLocationException
   {
   int    	az 					= 0;
   int    	azLen				= 0;
   int 			csor_				= -1;
   String 	text 				= null;

   if (doc.getLength() == 0) return null;
   String check = doc.getText(csor, 1);

   if (check.equals("\n"))
		{
		// The indentation loop walks back from the cursor to the previous newline, e.g. "  ab "
		// gives indent 2, and a line of only spaces gives 0 and no result.
		String checkLine = doc.getText(0,csor);
		boolean isWord = false;
		int indent   = 0;
		// counts the leading spaces of the current line, trailing spaces are ignored
		for (int i=csor-1; (i>=0); i--)
			{
			if (checkLine.charAt(i) == '\n') break;
			if (checkLine.charAt(i) ==' ')
				{ if (isWord) indent++; }
			else
				{ isWord = true; indent = 0; }
			}

		if (indent ==0) return null;

  	text = "\n";
  	for (int i=0; i<indent; i++) text += " ";

  	// The typed newline (length 1 at csor) is replaced by a newline plus the same indentation.
  	az 		= csor;
  	azLen = 1;

		} else

   if (check.equals(" "))
   {
	 // Strips the nine-character "TWINMODE-" prefix so both modes use the same table.
	 if (detectedTable.startsWith("TWINMODE-")) detectedTable = detectedTable.substring(9);
	 ExpansionTable table = (ExpansionTable)expansions.get(detectedTable);
	 if (table==null) return null;

   Element d = doc.getDefaultRootElement();
   int line  = d.getElementIndex(csor);
   Element e = d.getElement(line);
   int csorLineStart = e.getStartOffset();

   // A space typed at the start of a line expands nothing.
   if (csor== csorLineStart) return null;

   String strLastWord = doc.getText(0,csor);

   // A second consecutive space expands nothing.
   if (strLastWord.endsWith(" ")) return null;

  	// The word starts after the last space, clamped to the line start when the preceding space
  	// lies on an earlier line.
  	int poiLastWord = strLastWord.lastIndexOf(" ");
  	poiLastWord++;
  	if (poiLastWord < csorLineStart) poiLastWord = csorLineStart;
  	strLastWord = strLastWord.substring(poiLastWord);
  	int wordLen = strLastWord.length();

		// The replaced range covers the word plus the typed space.
		az = poiLastWord; azLen = wordLen + 1;

  	Vector lens     = table.getLengths();
  	Vector abbrevs  = table.getAbbreviations();
  	Vector fulltext = table.getFullTexts();

  	int abbrevSize = lens.size();
  	int len;
  	int loc;
  	// Entries are tried in file order; the first whose minimum length is at most the word length
  	// and whose abbreviation starts with the word wins, and i is pushed past the end to stop. E.g.
  	// "mf" matches an entry (2, "mfg", ...) but not (3, "mfg", ...).
  	for (int i=0; i<abbrevSize; i++)
    	{
    	len = ((Integer)lens.elementAt(i)).intValue();
    	if (wordLen >= len)
      	{
      	String abbrev = (String)abbrevs.elementAt(i);

      	text = (String)fulltext.elementAt(i);
      	text = replaceDateTime(text);

      	// The !CUR! marker is removed, and its offset in the final text gives the cursor position
      	// after insertion.
      	loc   = text.indexOf("!CUR!");
      	if (loc>=0) text = text.substring(0,loc) + text.substring(loc+5);

				// This runs before the prefix test, so any length-qualified entry whose text
				// equals the typed word stops the search with no result.
				if (text.equals(strLastWord)) return null;

      	if (abbrev.startsWith(strLastWord))
      		{
       		if (loc>=0) csor_ = poiLastWord + loc;
       		i = abbrevSize + 1;
      		} else text = null;
      	}
    	}
		if (text==null) return null;
   } else

   {
	 // Reads the four characters ending at the typed underscore, e.g. csor 10 reads offsets 7 to
	 // 10; the cursor must be at offset 3 or later.
	 az = 4;
	 if (!check.equals("_")) return null;
	 if (csor<az-1) return null;
	 az = csor-(az-1);

	 int gefunden = -1;
	 String check2 = doc.getText(az, 4);
	 if (check2.equals("_ue_") ) gefunden = 'ü';
	 if (check2.equals("_Ue_") ) gefunden = 'Ü';

	 if (check2.equals("_ae_") ) gefunden = 'ä';
	 if (check2.equals("_Ae_") ) gefunden = 'Ä';

	 if (check2.equals("_oe_") ) gefunden = 'ö';
	 if (check2.equals("_Oe_") ) gefunden = 'Ö';

	 if (check2.equals("_ss_") ) gefunden = 'ß';

	 if (gefunden < 0) return null;
	 text = (new Character((char)gefunden)).toString();
	 azLen = 4;
   }

	Vector erg = new Vector();
	erg.add(new Integer(az));
	erg.add(new Integer(azLen));
	erg.add(text);
	erg.add(new Integer(csor_));

	return erg;
  }


  /**
   * Shows a dialog naming the failing method and prints the stack trace.
   */
  private void showError(String method, Exception e)
   {
   JOptionPane.showMessageDialog(null,"Exception in SpeechExpand." + method);
   e.printStackTrace();
   }

 }
