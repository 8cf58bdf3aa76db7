package g.q.a.g;

import java.util.regex.Pattern;

/**
 * Form checks: a mainland mobile number (11 digits starting with 1) and a password of 6 to 16
 * visible ASCII characters (no spaces).
 */
public class ValidatorUtils {

    public static boolean isMobile(CharSequence mobile) {
        return mobile != null && Pattern.matches("1\\d{10}", mobile);
    }

    public static boolean isValidPassword(CharSequence password) {
        return password != null && Pattern.matches("[\\x21-\\x7e]{6,16}", password);
    }
}
