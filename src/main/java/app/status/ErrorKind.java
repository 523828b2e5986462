/*
 * Lists error categories, each bound to a fixed numeric code that getCode returns; for example,
 * NO_NETWORK gives 112.
 */
package app.status;

public enum ErrorKind {
    NOT_REGISTERED(105),
    NO_NETWORK(112),
    TECHNIQUE_ISSUE(111),
    SUBSCRIBE_ISSUE(103),
    LESS_TIME_ISSUE(101),
    NOT_UPDATED_UNIQUE_INFO(113);

    public int code = 0;

    ErrorKind(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
