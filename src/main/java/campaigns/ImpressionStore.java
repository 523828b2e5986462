package campaigns;

/** Counts the campaign fetches of this install. */
public class ImpressionStore {

    public int fetchCount;
}
