// Stands in for the support library's RecyclerView: a scrolling LinearLayout with one bound holder per item.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {
	private LinearLayoutManager layout;
	private Adapter adapter;

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHasFixedSize(boolean fixed) {
	}

	public void setLayoutManager(LinearLayoutManager layout) {
		this.layout = layout;
		fill();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		fill();
	}

	@SuppressWarnings("unchecked")
	private void fill() {
		removeAllViews();
		if (layout == null || adapter == null) return;
		boolean horizontal = layout.orientation == LinearLayout.HORIZONTAL;
		final FrameLayout scroll = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
		LinearLayout list = new LinearLayout(getContext());
		list.setOrientation(layout.orientation);
		scroll.addView(list);
		addView(scroll);
		// Every item gets its own holder, created and bound once whenever adapter or layout
		// manager is set, unlike the library's RecyclerView, which binds only visible items and
		// recycles holders.
		for (int i = 0; i < adapter.getItemCount(); i++) {
			ViewHolder holder = adapter.onCreateViewHolder(list, 0);
			holder.position = i;
			adapter.onBindViewHolder(holder, i);
			list.addView(holder.itemView, layout.reverse ? 0 : i);
		}
		if (layout.reverse) scroll.post(() -> scroll.scrollTo(1 << 20, 1 << 20));
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();
	}

	public abstract static class ViewHolder {
		public final View itemView;
		int position;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getPosition() {
			return position;
		}
	}
}
