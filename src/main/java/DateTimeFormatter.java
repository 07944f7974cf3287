import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Formats the date and time placeholders of the expansion tables.
 */
public class DateTimeFormatter {

	public static String formatDate(Calendar calendar) {
		return new SimpleDateFormat("dd.MM.yyyy").format(calendar.getTime());
	}

	public static String formatTime(Calendar calendar) {
		return new SimpleDateFormat("HH:mm").format(calendar.getTime());
	}
}
