package app.syrenia.model;

/**
 * One slot of a puzzle: the picture of its piece and whether the user has collected it.
 */
public class Puzzle {
    public final String imageUrl;
    public final boolean collected;

    public Puzzle(String imageUrl, boolean collected) {
        this.imageUrl = imageUrl;
        this.collected = collected;
    }
}
