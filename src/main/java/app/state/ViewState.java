/*
 * Holds two boolean flags and an integer mode, starting at false, 0 and false.
 */
package app.state;

public class ViewState {

    public boolean enabled = false;

    public int mode = 0;

    public boolean ready = false;
}
