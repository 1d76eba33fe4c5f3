package app.search.model;

/**
 * String joins used by the binding mapper and the callbacks.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * The prefix followed by the value, e.g. a message followed by the tag it is about.
     */
    public static String concat(Object value, String prefix) {
        return prefix + value;
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
