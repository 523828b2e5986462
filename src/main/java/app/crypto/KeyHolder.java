/*
 * Exposes a static key: the bytes of a fixed string in the platform charset.
 */
package app.crypto;

public class KeyHolder
{
    public static byte[] key = "YOUR_16_BYTE_KEY".getBytes();

    public KeyHolder()
    {
    }
}
