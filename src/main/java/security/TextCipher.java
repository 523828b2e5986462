package security;

/** The stored-data cipher as the campaign start and messaging service name it. */
public interface TextCipher extends crypto.StringCipher {
}
