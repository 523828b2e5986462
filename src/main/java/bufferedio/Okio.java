package bufferedio;

import java.util.logging.Logger;

/**
 * Holds the logger of the buffered I/O classes.
 */

public final class Okio {

    /**
     * The logger is named "okio.Okio", not after this package, so logging configuration must use
     * that name.
     */
    public static final Logger logger = Logger.getLogger("okio.Okio");
}
