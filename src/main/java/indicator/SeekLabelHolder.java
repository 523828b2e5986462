/*
 * Holds a label string; the constructor ignores its IndicatorSeekBar argument.
 */
package indicator;

import com.warkiz.widget.IndicatorSeekBar;

public class SeekLabelHolder {
    public String label;

    public SeekLabelHolder(IndicatorSeekBar thisView) {
    }
}
