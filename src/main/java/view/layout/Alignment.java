/*
 * Nine anchor positions numbered 1 to 9: top, center and bottom of the left column, then center,
 * then right.
 */
package view.layout;

public enum Alignment {
    LEFT_TOP(1),
    LEFT_CENTER(2),
    LEFT_BOTTOM(3),
    CENTER_TOP(4),
    CENTER(5),
    CENTER_BOTTOM(6),
    RIGHT_TOP(7),
    RIGHT_CENTER(8),
    RIGHT_BOTTOM(9);

    public int value;

    Alignment(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
