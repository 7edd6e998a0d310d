/*
 * Shows a grid of heart emoji images, named by drawable resource, and passes taps to the input
 * method. Rows are built the same way as in the general emoji grid: each name is resolved to a
 * drawable in the app package and set as the image background. On finger-up, the tapped position
 * goes to clickeventHeartEmoji on the static KeySimpleIME.ims.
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

/**
 * this adapter use for show the heart emoji image
 */

public class EmojiHeartAdapter extends BaseAdapter {

	ArrayList<String> iconarr = null;
	Context mContext = null;
	private LayoutInflater infalter;
	ImageView icon;
	/**
	 * Only the value 0 enables taps; for any other value the listener ignores the up event and
	 * nothing is sent.
	 */
	int items =0;

	@SuppressLint("WrongConstant")
	public EmojiHeartAdapter(Context mContext, ArrayList<String> iconarr, int item) {
		this.iconarr = iconarr;
		this.mContext = mContext;
		this.items = item;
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
	 * Resolves a drawable by name in this app's package. getIdentifier gives 0 when the name is
	 * not found.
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
		icon = (ImageView) convertView.findViewById(R.id.ivItemForEmoji);
		holder.bg = (RelativeLayout) convertView.findViewById(R.id.rlBgForEmoji);
		// The background is reset to transparent on every bind, so recycled rows start from the
		// same transparent state.
		holder.bg.setBackgroundColor(Color.TRANSPARENT);
		Log.d("position", position+"");
		icon.setBackgroundResource(getResId(iconarr.get(position),
				Drawable.class));

		// The listener is replaced on each bind, so a recycled row sends the position it currently
		// displays.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if(items == 0)
						((KeySimpleIME) KeySimpleIME.ims).clickeventHeartEmoji(position);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
		}
				// Taking every action, the down included, is what lets this row receive the later
				// up event that triggers the click.
				return true;
			}
		});

		return convertView;
	}

	class ViewHolder {
		RelativeLayout bg;

	}

}
