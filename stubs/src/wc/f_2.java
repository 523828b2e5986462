// Stand-in for a Firebase Remote Config internal (not served): a subscriber to rollouts states.
package wc;

public interface f_2 {
    void a(e_2 state);
}
