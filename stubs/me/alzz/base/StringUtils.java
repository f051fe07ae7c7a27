// Stand-in for me.alzz.base, which no registry serves: what the app calls.
package me.alzz.base;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
    private static final Pattern KEYWORD = Pattern.compile("【(.+?)】");
    private static final Pattern URL = Pattern.compile("https?://[^\\s，。【】]+");

    private StringUtils() {}

    /** Money without trailing zeros: 5.0 gives "5", 2.5 gives "2.5". */
    public static String formatMoney(double money) {
        return new BigDecimal(String.valueOf(money)).stripTrailingZeros().toPlainString();
    }

    /** The text inside 【】, or null. */
    public static String extractKeyword(CharSequence text) {
        Matcher matcher = KEYWORD.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The first http or https URL, or null. */
    public static String extractShortUrl(CharSequence text) {
        Matcher matcher = URL.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
