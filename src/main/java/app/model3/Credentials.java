/*
 * Holds a user name and a secret as two public strings.
 */
package app.model3;

public class Credentials {
    public String user;
    public String secret;

    public Credentials(String user, String secret) {
        this.user = user;
        this.secret = secret;
    }
}
