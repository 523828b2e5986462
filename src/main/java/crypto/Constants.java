/*
 * Holds one shared UTF-8 Charset, looked up once when the class loads.
 */
package crypto;

import java.nio.charset.Charset;

public final class Constants {

  public static final Charset UTF8;

  static {

    UTF8 = Charset.forName("UTF-8");
  }
}
