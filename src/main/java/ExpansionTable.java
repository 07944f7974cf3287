import java.util.Vector;

/**
 * One expansion table: parallel vectors of minimum lengths, abbreviations and full texts, in
 * file order.
 */
public class ExpansionTable {
	private Vector lengths;
	private Vector abbreviations;
	private Vector fullTexts;

	public void setLengths(Vector v) {
		lengths = v;
	}
	public void setAbbreviations(Vector v) {
		abbreviations = v;
	}
	public void setFullTexts(Vector v) {
		fullTexts = v;
	}

	/**
	 * The table is complete once the three setters have run, so its vectors are trimmed to size.
	 */
	public void initialize() {
		lengths.trimToSize();
		abbreviations.trimToSize();
		fullTexts.trimToSize();
	}

	public Vector getLengths() {
		return lengths;
	}
	public Vector getAbbreviations() {
		return abbreviations;
	}
	public Vector getFullTexts() {
		return fullTexts;
	}
}
