/*
 * Fills a grid of emoji images from a list of drawable resource names and passes taps to the input
 * method. getView resolves each name to a drawable in the app package and sets it as the image
 * background. On finger-up, the touch listener calls one of five click methods on the static
 * KeySimpleIME.ims, chosen by the items number given to the constructor, and passes the tapped
 * position.
 */
package com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Ixnezo.bigbangkeyboardpad.KeySimpleIME;
import com.Ixnezo.bigbangkeyboardpad.R;

import java.util.ArrayList;

/*
* this adapter show the emoji images; a touch is passed to the keyboard by emoji category
* */


public class EmojiAdapter extends BaseAdapter {

	ArrayList<String> iconarr = null;
	Context mContext = null;
	private LayoutInflater infalter;
	ImageView icon;
	/**
	 * Category selector read on every tap. The values 0 to 4 pick clickevent, clickeventfl,
	 * clickeventfg, clickeventcar and clickeventsymbol in that order; any other value makes taps
	 * do nothing.
	 */
	int items = 0;

	@SuppressLint("WrongConstant")
	public EmojiAdapter(Context mContext, ArrayList<String> iconarr,int items) {
		this.iconarr = iconarr;
		this.mContext = mContext;
		this.items = items;
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return iconarr.size();
	}

	@Override
	public String getItem(int position) {
		return iconarr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Looks the name up as a drawable in this app's own package. Resources.getIdentifier returns 0
	 * when no drawable of that name exists.
	 */
	public int getResId(String resName, Class<?> c) {

		int id = mContext.getResources().getIdentifier(resName, "drawable",
				mContext.getPackageName());

		return id;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = infalter.inflate(R.layout.emoji_item, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image view is looked up again on every call, so the icon field only holds the view
		// from the most recent row.
		icon = (ImageView) convertView.findViewById(R.id.ivItemForEmoji);
		holder.bg = (RelativeLayout) convertView.findViewById(R.id.rlBgForEmoji);
		// Clearing to transparent on every bind means a recycled row starts from a transparent
		// background.
		holder.bg.setBackgroundColor(Color.TRANSPARENT);
		Log.d("position", position+"");
		icon.setBackgroundResource(getResId(iconarr.get(position),
				Drawable.class));

		// The listener is set anew on every bind, so a recycled row reports the position it now
		// shows rather than the one it was created for.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if(items == 0)
						((KeySimpleIME) KeySimpleIME.ims).clickevent(position);
					else if(items == 1)
						((KeySimpleIME) KeySimpleIME.ims).clickeventfl(position);
					else if(items == 2)
						((KeySimpleIME) KeySimpleIME.ims).clickeventfg(position);
					else if(items == 3)
						((KeySimpleIME) KeySimpleIME.ims).clickeventcar(position);
					else if(items == 4)
						((KeySimpleIME) KeySimpleIME.ims).clickeventsymbol(position);


				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				}
				// Returning true for every action, the down event included, makes the row take the
				// whole gesture, which is what lets it receive the matching up event.
				return true;
			}
		});

		return convertView;
	}

	class ViewHolder {
		RelativeLayout bg;

	}

}
