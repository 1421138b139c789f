package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses server time strings such as "2017-05-20 12:30:00" with a caller-given pattern.
 */
public class DateUtils {

    /**
     * Returns null for a null or empty text; throws ParseException when the text does not match
     * the pattern.
     */
    public static Date parseDate(String text, String pattern) throws ParseException {
        if (text == null || text.length() == 0) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /**
     * Same as parseDate.
     */
    public static Date parse(String text, String pattern) throws ParseException {
        return parseDate(text, pattern);
    }
}
