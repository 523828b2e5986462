package app.encoding;

/**
 * Encoding levels, from markup-significant characters only up to all characters.
 */
public enum EncodingLevel {

    LEVEL_0_ONLY_MARKUP_SIGNIFICANT_EXCEPT_APOS(0),

    LEVEL_1_ONLY_MARKUP_SIGNIFICANT(1),

    LEVEL_2_ALL_NON_ASCII_PLUS_MARKUP_SIGNIFICANT(2),

    LEVEL_3_ALL_NON_ALPHANUMERIC(3),

    LEVEL_4_ALL_CHARACTERS(4);

    /**
     * Numeric level equal to the constant's declaration position (0 to 4); a higher value means
     * more characters get encoded.
     */
    public final int value;

    EncodingLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
