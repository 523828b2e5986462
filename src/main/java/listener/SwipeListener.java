package listener;

/** What a campaign does when its view is swiped or tapped; each does nothing unless given. */
public interface SwipeListener {
    default void onSwipeTop() {
    }

    default void onSwipeBottom() {
    }

    default void onSwipeLeft() {
    }

    default void onSwipeRight() {
    }

    default void onSingleTap() {
    }
}
