package app.logging;

/** The request log under the name this package's callers use. */
public class Logger2 extends logging.Logger2 {

    public Logger2(String tag) {
        super(tag);
    }
}
