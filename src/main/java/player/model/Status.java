/*
 * Three statuses, START, FAIL and SUCCESS, carrying codes 1, 2 and 3, which getCode returns.
 */
package player.model;

public enum Status {
    START(1),
    FAIL(2),
    SUCCESS(3);

    public int code;

    Status(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
