package subtitle;

/** One cue of a timeline: the text that shows from its time on. */
public class CueItem {
    public CharSequence text;
}
