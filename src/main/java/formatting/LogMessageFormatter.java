/*
 * Each overload packs its arguments into an array for arrayFormat, which scans the pattern once
 * from left to right. The one-argument overload takes the argument before the pattern.
 */
package formatting;

/**
 * Fills each "{}" of a message pattern, in order, with the next argument. A "{}" left without an
 * argument stays as written.
 */
public final class LogMessageFormatter {

    public static FormattedMessage format(Object arg, String messagePattern) {
        return arrayFormat(messagePattern, new Object[]{arg});
    }

    public static FormattedMessage format(String messagePattern, Object arg1, Object arg2) {
        return arrayFormat(messagePattern, new Object[]{arg1, arg2});
    }

    public static FormattedMessage arrayFormat(String messagePattern, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int next;
        // Arguments beyond the last "{}" are dropped, and a null array leaves the pattern
        // unchanged.
        for (int i = 0; args != null && i < args.length; i++) {
            next = messagePattern.indexOf("{}", from);
            if (next == -1) {
                break;
            }
            // "{} and {}" with the one argument "only" gives "only and {}". A null argument prints
            // as "null".
            sb.append(messagePattern, from, next).append(String.valueOf(args[i]));
            from = next + 2;
        }
        sb.append(messagePattern.substring(from));
        return new FormattedMessage(sb.toString());
    }

    public static final class FormattedMessage {
        public final String message;

        FormattedMessage(String message) {
            this.message = message;
        }
    }
}
