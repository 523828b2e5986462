package crypto;

import java.nio.charset.Charset;

/** The charset that the fields of a message code are read in. */
public final class HmacUtil {

    public static final Charset CHARSET = Charset.forName("UTF-8");

    private HmacUtil() {
    }
}
