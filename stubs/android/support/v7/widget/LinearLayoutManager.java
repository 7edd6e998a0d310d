// Stands in for the support library's LinearLayoutManager: the orientation and order RecyclerView lays rows in.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
	final int orientation;
	final boolean reverse;

	public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		this.orientation = orientation;
		this.reverse = reverseLayout;
	}
}
