package com.vallevel.rbtsdkui.http;

/** The failures of the store's cryptography: the symmetric cipher and the message code. */
public final class Crypto {

    private Crypto() {
    }

    /** An AES key, cipher or block could not be made or used. */
    public static class SymmetricCryptographyException extends RuntimeException {
        public SymmetricCryptographyException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** An HMAC key or code could not be made. */
    public static class MACException extends RuntimeException {
        public MACException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
