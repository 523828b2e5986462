/*
 * Lists 26 modes with distinct integer codes 0 to 25; getValue returns a constant's code and
 * fromValue maps a code back to its constant.
 */
package view.layout;

public enum ScaleType {
    NONE(0),

    FIT_XY(1),

    FIT_START(2),

    FIT_CENTER(3),

    FIT_END(4),

    /**
     * Codes 5 to 13 name the nine anchor positions in Alignment's order but four higher, so
     * LEFT_TOP is 5 here and 1 there, and the two codes can't be swapped.
     */
    LEFT_TOP(5),

    LEFT_CENTER(6),

    LEFT_BOTTOM(7),

    CENTER_TOP(8),

    CENTER(9),

    CENTER_BOTTOM(10),

    RIGHT_TOP(11),

    RIGHT_CENTER(12),

    RIGHT_BOTTOM(13),

    /**
     * The crop variants 14 to 22 repeat that order with 9 added, so CENTER_CROP is 18 against
     * CENTER at 9.
     */
    LEFT_TOP_CROP(14),

    LEFT_CENTER_CROP(15),

    LEFT_BOTTOM_CROP(16),

    CENTER_TOP_CROP(17),

    CENTER_CROP(18),

    CENTER_BOTTOM_CROP(19),

    RIGHT_TOP_CROP(20),

    RIGHT_CENTER_CROP(21),

    RIGHT_BOTTOM_CROP(22),


    START_INSIDE(23),

    CENTER_INSIDE(24),

    END_INSIDE(25);

    public int value;

    ScaleType(int value) {
        this.value = value;
    }

    /**
     * Compares the argument with each constant's code in turn; since all codes differ, the order
     * of the checks doesn't change the result. NONE is never tested but is the fallback, so 0 and
     * any unknown code such as 26 or -1 give NONE, while 18 gives CENTER_CROP.
     */
    public static ScaleType fromValue(int value) {
        if (CENTER_BOTTOM.getValue() == value) return CENTER_BOTTOM;
        if (CENTER.getValue() == value) return CENTER;
        if (CENTER_BOTTOM_CROP.getValue() == value) return CENTER_BOTTOM_CROP;
        if (CENTER_CROP.getValue() == value) return CENTER_CROP;
        if (CENTER_INSIDE.getValue() == value) return CENTER_INSIDE;
        if (CENTER_TOP.getValue() == value) return CENTER_TOP;
        if (CENTER_TOP_CROP.getValue() == value) return CENTER_TOP_CROP;
        if (FIT_CENTER.getValue() == value) return FIT_CENTER;
        if (END_INSIDE.getValue() == value) return END_INSIDE;
        if (FIT_END.getValue() == value) return FIT_END;
        if (FIT_START.getValue() == value) return FIT_START;
        if (FIT_XY.getValue() == value) return FIT_XY;
        if (LEFT_BOTTOM.getValue() == value) return LEFT_BOTTOM;
        if (LEFT_BOTTOM_CROP.getValue() == value) return LEFT_BOTTOM_CROP;
        if (LEFT_CENTER.getValue() == value) return LEFT_CENTER;

        if (LEFT_CENTER_CROP.getValue() == value) return LEFT_CENTER_CROP;
        if (LEFT_TOP.getValue() == value) return LEFT_TOP;
        if (LEFT_TOP_CROP.getValue() == value) return LEFT_TOP_CROP;
        if (RIGHT_BOTTOM.getValue() == value) return RIGHT_BOTTOM;
        if (RIGHT_BOTTOM_CROP.getValue() == value) return RIGHT_BOTTOM_CROP;
        if (RIGHT_CENTER.getValue() == value) return RIGHT_CENTER;
        if (RIGHT_CENTER_CROP.getValue() == value) return RIGHT_CENTER_CROP;
        if (RIGHT_TOP.getValue() == value) return RIGHT_TOP;
        if (RIGHT_TOP_CROP.getValue() == value) return RIGHT_TOP_CROP;
        if (START_INSIDE.getValue() == value) return START_INSIDE;


        return NONE;
    }

    public int getValue() {
        return value;
    }
}
