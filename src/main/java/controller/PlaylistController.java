package controller;

/**
 * Listener that a Chip hands the id of the tapped chip view.
 */
public interface PlaylistController {
    void onChipClick(int viewId);
}
