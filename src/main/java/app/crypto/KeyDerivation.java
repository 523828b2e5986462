/*
 * Derives an AES key from a PIN and a salt with PBKDF2 over HMAC-SHA1, so the same PIN and salt
 * give the same key again. The salt must therefore be kept to re-derive it.
 */
package app.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyDerivation {
    public static final SecureRandom secureRandom = new SecureRandom();

    public static SecretKey deriveKey(String pin, byte[] salt) {
        try {
            // With 1000 iterations and a 256-bit length, the encoded secret is 32 bytes, which is
            // wrapped as an AES-256 key.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(pin.toCharArray(), salt, 1000, 256);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] keyBytes = keyFactory.generateSecret(pbeKeySpec).getEncoded();
            return new SecretKeySpec(keyBytes, "AES");
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
