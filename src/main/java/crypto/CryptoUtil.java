/*
 * Keeps two pools of AES ciphers, one for encryption and one for decryption, built when the class
 * loads, and encrypts strings with a cipher the caller picks from a pool. createCipher builds and
 * initializes each cipher with the same Base64-decoded key and IV. encrypt locks that cipher,
 * encrypts the UTF-8 bytes and returns Base64 text. Every crypto failure is rethrown as
 * SymmetricCryptographyException, which needs no throws clause, so it is unchecked.
 */
package crypto;

import android.util.Base64;

import com.vallevel.rbtsdkui.http.Crypto.SymmetricCryptographyException;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

  /**
   * With CBC and PKCS5 padding, output is the input length rounded up to the next multiple of 16,
   * always adding at least one byte.
   */
  private static final String cipherInstance = "AES/CBC/PKCS5Padding";

  /**
   * Both pools are filled to this size in the static block, so 2000 Cipher objects are created and
   * initialized eagerly.
   */
  private static final int poolSize = 1000;

  public static final Charset CHARSET = Charset.forName("UTF-8");

  public static final List<Cipher> encryptCiphers = new ArrayList<>(poolSize);

  public static final List<Cipher> decryptCiphers = new ArrayList<>(poolSize);

  public static AtomicLong counter;

  static {
    // Each pass adds one cipher to each list. If any createCipher call throws, class loading fails
    // with ExceptionInInitializerError.
    for (int iter = 0; iter < poolSize; iter++) {
      encryptCiphers.add(createCipher(Cipher.ENCRYPT_MODE));
      decryptCiphers.add(createCipher(Cipher.DECRYPT_MODE));
    }
    counter = new AtomicLong(0);
    new AtomicLong(0);
  }

  public static String encrypt(String clearText, Cipher cipher) {
    byte[] encrypted;
    try {
      // A Cipher is not safe for use by several threads at once, so the lock lets pooled instances
      // be shared across threads.
      synchronized (cipher) {
        // doFinal returns the cipher to its state after init, so the next call reuses the same key
        // and IV. For example, "abc" is 3 bytes, is padded to 16, and becomes 24 Base64
        // characters. An empty string still yields one 16-byte block, and a null clearText throws
        // NullPointerException here.
        encrypted = cipher.doFinal(clearText.getBytes(CHARSET));
      }
    } catch (IllegalBlockSizeException ex) {
      throw new SymmetricCryptographyException(
          "IllegalBlockSizeException while encrypting, due to invalid block size.", ex);
    } catch (BadPaddingException ex) {
      throw new SymmetricCryptographyException(
          "BadPaddingException while encrypting, due to invalid padding scheme.", ex);
    }
    // NO_WRAP keeps the result on a single line with no inserted newlines.
    return Base64.encodeToString(encrypted, Base64.NO_WRAP);
  }

  /**
   * Returns a cipher already initialized in the given mode, Cipher.ENCRYPT_MODE or
   * Cipher.DECRYPT_MODE, so callers never call init themselves.
   */
  public static Cipher createCipher(int mode) {
    Cipher cipher;
    try {
      cipher = Cipher.getInstance(cipherInstance);
    } catch (NoSuchAlgorithmException ex) {
      throw new SymmetricCryptographyException(
          "NoSuchAlgorithmException while encrypting. Algorithm being requested is not available in this environment.", ex);
    } catch (NoSuchPaddingException ex) {
      throw new SymmetricCryptographyException(
          "NoSuchPaddingException while encrypting. Padding Scheme being requested is not available this environment.", ex);
    }
    try {
      // AES accepts only 16-, 24- or 32-byte keys. Any other decoded length surfaces as
      // InvalidKeyException at init.
      SecretKey key = new SecretKeySpec(Base64.decode("YOUR_AES_KEY_BASE64", Base64.NO_WRAP), "AES");
      // CBC requires a 16-byte IV. Another length raises InvalidAlgorithmParameterException.
      IvParameterSpec iv = new IvParameterSpec(Base64.decode("gulssQ8DlJtpgNBju4z7Uw==", Base64.NO_WRAP));
      cipher.init(mode, key, iv);
    } catch (InvalidKeyException ex) {
      throw new SymmetricCryptographyException(
          "InvalidKeyException while encrypting. Key being used is not valid. " +
              "It could be due to invalid encoding, wrong length or uninitialized.", ex);
    } catch (InvalidAlgorithmParameterException ex) {
      throw new SymmetricCryptographyException(
          "InvalidAlgorithmParameterException while encrypting. Parameters passed to algorithm"
              + " initialization are invalid.", ex);
    }
    return cipher;
  }

}
