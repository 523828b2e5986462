/*
 * Groups MeasuredView items with a count that starts at zero.
 */
package app.measure;

import java.util.ArrayList;
import java.util.List;

public class ViewGroupBucket {

	public List<MeasuredView> items;
	public int count;

	public ViewGroupBucket() {
		items = new ArrayList<MeasuredView>();
		count = 0;
	}
}
