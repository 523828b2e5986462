package app.swipe;

/** What a swipe or a tap on a campaign alert's image does. */
public interface SwipeListener {
    void onSwipeRight();

    void onSwipeLeft();

    void onSwipeTop();

    void onSwipeBottom();

    void onSingleTap();
}
