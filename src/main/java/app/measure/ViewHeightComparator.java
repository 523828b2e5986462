/*
 * Orders MeasuredView items by content height, tallest first.
 */
package app.measure;

import java.util.Comparator;

public class ViewHeightComparator implements Comparator<MeasuredView> {

	public ViewHeightComparator(ViewGroupBucket bucket) {}
	
	@Override
	public int compare(MeasuredView mv1, MeasuredView mv2) {
		// For heights 100 and 300 this returns 1, placing the 300 view first; equal heights give
		// 0.
		return (mv1.getContentHeight() > mv2.getContentHeight() ? -1 : (mv1.getContentHeight() < mv2.getContentHeight() ? 1 : 0));
	}
	
}
