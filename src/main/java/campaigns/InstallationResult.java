package campaigns;

/** This install's id and its auth token, as the campaign fetch sends them. */
public class InstallationResult {

    /** An auth token. */
    public static class Token {
        public final String value;

        public Token(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public final String id;
    public final Token token;

    public InstallationResult(String id, Token token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public Token getToken() {
        return token;
    }
}
