// Stand-in for a merged runnable of a library (not served) that the app's merged callbacks start:
// hands a rollouts state to one subscriber.
package c1;

public final class t_2 implements Runnable {
    public final wc.f_2 subscriber;
    public final wc.e_2 state;
    public final int kind;

    public t_2(wc.f_2 subscriber, wc.e_2 state, int kind) {
        this.subscriber = subscriber;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        subscriber.a(state);
    }
}
