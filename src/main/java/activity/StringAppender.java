/*
 * Appends three strings to the given builder and returns its whole contents, including earlier
 * text.
 */
package activity;

public final class StringAppender {
    public static String concat3(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }
}
