/*
 * Lists font names, each with a checkbox, and lets the user pick one font style. The choice is
 * kept both in KeyUtils.CurrentFontStyle and in the default shared preferences under
 * CurrFontStyle. Each row previews its name in its own typeface. Touches on the checkbox are
 * passed on to the name's text view. Either click path stores the row position and refreshes the
 * list, so only the chosen row shows as checked.
 */
package com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Ixnezo.bigbangkeyboardpad.KeyUtils;
import com.Ixnezo.bigbangkeyboardpad.R;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

/*
this adapter use for the show all select Font
*/


public class FontsAdapter extends BaseAdapter {

	ArrayList<String> fontsName;
	Context mContext = null;
	private LayoutInflater infalter;
	Typeface typeface;

	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	@SuppressLint("WrongConstant")
	public FontsAdapter(Context mContext, ArrayList<String> fontsName) {
		this.fontsName = fontsName;
		this.mContext = mContext;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);
		edit = prefs.edit();
		infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return fontsName.size();
	}

	@Override
	public String getItem(int position) {
		return fontsName.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.lang_inflater, null);
			holder = new ViewHolder();
			holder.Mediumtext = (TextView) convertView.findViewById(R.id.tvNameForLangItem);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.cbSelLangForLanInflater);
			convertView.setTag(holder);
		}
		final ViewHolder finalViewHolder = (ViewHolder) convertView.getTag();

		if(position == 0)
			finalViewHolder.Mediumtext.setTypeface(Typeface.DEFAULT);
		else {
			// Row 0 is drawn in the default typeface. Any other row loads the asset path at the
			// same index of KeyUtils.fontFromAsset, so that array needs an entry for every
			// position in fontsName.
			typeface = Typeface.createFromAsset(mContext.getAssets(), KeyUtils.fontFromAsset[position]);
			((ViewHolder) finalViewHolder).Mediumtext.setTypeface(typeface);
		}

		finalViewHolder.Mediumtext.setText(fontsName.get(position));

		finalViewHolder.Mediumtext.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));

		// The check state is rebuilt from CurrentFontStyle on every bind, which makes the list
		// behave as a single choice.
		if (KeyUtils.CurrentFontStyle == position) {
			finalViewHolder.checkbox.setChecked(true);
		} else {
			finalViewHolder.checkbox.setChecked(false);

		}

		finalViewHolder.checkbox.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Forwarding the event and returning true means a tap on the checkbox runs the
				// text view's click listener instead of the checkbox's own handling.
				finalViewHolder.Mediumtext.onTouchEvent(event);
				return true;
			}
		});

		finalViewHolder.Mediumtext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This toggle is only momentary, because notifyDataSetChanged below redraws every
				// row from CurrentFontStyle. For example, with row 0 selected, tapping row 2
				// stores 2; the redraw then checks row 2 and unchecks row 0.
				if (finalViewHolder.checkbox.isChecked()) {
					finalViewHolder.checkbox.setChecked(false);
				} else {
					finalViewHolder.checkbox.setChecked(true);
				}

				KeyUtils.flg_lang_change=0;
				// The preference is committed before the shared field changes and the list
				// refreshes, so the stored value and the displayed selection match.
				edit.putInt("CurrFontStyle", position);
				edit.commit();
				KeyUtils.CurrentFontStyle = position;
				notifyDataSetChanged();
			}
		});

		// checkbox click listener
		finalViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				KeyUtils.flg_lang_change=0;
				edit.putInt("CurrFontStyle", position);
				edit.commit();
				KeyUtils.CurrentFontStyle = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}



	static class ViewHolder {

		protected TextView Mediumtext;
		protected CheckBox checkbox;
	}
}
