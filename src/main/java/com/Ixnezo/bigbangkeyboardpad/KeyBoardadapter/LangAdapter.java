/*
 * Lists every available language with a checkbox and keeps the chosen set in KeyUtils.langueges.
 * Each entry there is the language name, a dot and the row position. Checking a box adds an entry
 * and unchecking removes one, but the last entry is never removed. After each change,
 * KeyUtils.setLangAdapter runs and the last entry in the list becomes the current language. The
 * list, the current language and the selected index are then written to the default shared
 * preferences. Taps on a checkbox are forwarded to the name's text view, which toggles the box and
 * applies the change.
 */
package com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Ixnezo.bigbangkeyboardpad.KeyHelper;
import com.Ixnezo.bigbangkeyboardpad.KeyUtils;
import com.Ixnezo.bigbangkeyboardpad.R;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

import org.json.JSONArray;

/*
 * this adapter show the list of all lang
 *  with check box so user can select and can
 *  apply in keyboard
 * */

public class LangAdapter extends BaseAdapter {
	ArrayList<String> LangName;
	Context mContext = null;
	private LayoutInflater infalter;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	@SuppressLint("WrongConstant")
	public LangAdapter(Context mContext, ArrayList<String> name) {
		LangName = name;
		this.mContext = mContext;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);
		edit = prefs.edit();
		infalter = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return LangName.size();
	}

	@Override
	public String getItem(int position) {
		return LangName.get(position);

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

		// The holder keeps the position it was bound to; here it always equals position.
		finalViewHolder.position = position;
		finalViewHolder.Mediumtext.setText(LangName.get(finalViewHolder.position));
		finalViewHolder.Mediumtext.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
			finalViewHolder.Mediumtext.setTypeface(KeyHelper.txtface);

		// A row shows as checked only if its exact key is in the list. For example, Hindi at row 3
		// has to appear as Hindi.3; the same name stored with a different number does not match.
		if (KeyUtils.langueges.contains(LangName.get(position) + "." + finalViewHolder.position)) {
			finalViewHolder.checkbox.setChecked(true);
		} else {
			finalViewHolder.checkbox.setChecked(false);
		}


		finalViewHolder.checkbox.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true after forwarding means a touch on the checkbox runs the text
				// view's click listener, not the checkbox's own.
				finalViewHolder.Mediumtext.onTouchEvent(event);
				return true;
			}
		});
		finalViewHolder.Mediumtext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This listener flips the box itself, then applies the change based on the new
				// state, following the same steps as the checkbox listener below.
				if (finalViewHolder.checkbox.isChecked()) {
					finalViewHolder.checkbox.setChecked(false);
				} else {
					finalViewHolder.checkbox.setChecked(true);


				}
				Log.d("tag", "Call : " + finalViewHolder.checkbox.isChecked());

				KeyUtils.flg_lang_change=0;
				if (finalViewHolder.checkbox.isChecked()) {
					KeyUtils.langueges.add(LangName.get(position) + "." + position);

				} else if (!finalViewHolder.checkbox.isChecked()) {
					// Removal is allowed only while more than one language is selected; otherwise
					// the box is checked again. So this handler never empties a list that had
					// entries, and the last-entry lookup below always has an entry to read.
					if (KeyUtils.langueges.size() > 1) {
						KeyUtils.langueges.remove(LangName.get(position) + "." + position);
					} else {
						finalViewHolder.checkbox.setChecked(true);
					}
				}

				KeyUtils.setLangAdapter(mContext);
				if (KeyUtils.langueges.size() == 1) {
					KeyUtils.flg_lang_change = 0;
				}
				// The most recently added entry becomes the current language. With langueges
				// holding English.0 and Hindi.3, l is 3, CurrentLang is 3, selectedLang is 1 and
				// selectLangName is Hindi.
				String l = KeyUtils.langueges.get(KeyUtils.langueges.size() - 1).substring(KeyUtils.langueges.get(KeyUtils.langueges.size() - 1).lastIndexOf(".") + 1, KeyUtils.langueges.get(KeyUtils.langueges.size() - 1).length());
				KeyUtils.CurrentLang = Integer.parseInt(l);
				KeyUtils.selectedLang = KeyUtils.langueges.size() - 1;
				setSelectLangName(KeyUtils.langueges.get(KeyUtils.langueges.size() - 1));
				// flg_lang_change ends at 0 on every path, and that 0 is the value saved under the
				// layout key.
				KeyUtils.flg_lang_change = 0;

				edit.putInt("layout", KeyUtils.flg_lang_change);
				// The whole selection is stored as a JSON array string of the entry keys, in the
				// order the entries were added.
				edit.putString("SelectedLanguages", new JSONArray(KeyUtils.langueges).toString());
				edit.putInt("CurrLang", Integer.parseInt(l));
				edit.putInt("SelectLang", KeyUtils.selectedLang);
				edit.commit();
			}
		});

		finalViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// This handler reads the checkbox state as it is and does not toggle it, unlike
				// the text listener.
				Log.d("tag", "Call : " + finalViewHolder.checkbox.isChecked());

				KeyUtils.flg_lang_change=0;
				if (finalViewHolder.checkbox.isChecked()) {
					KeyUtils.langueges.add(LangName.get(position) + "." + position);

				} else if (!finalViewHolder.checkbox.isChecked()) {
					// Uses the same guard as in the text listener: the only remaining language
					// cannot be unchecked, and its box is checked again.
					if (KeyUtils.langueges.size() > 1) {
						KeyUtils.langueges.remove(LangName.get(position) + "." + position);
					} else {
						finalViewHolder.checkbox.setChecked(true);
					}
				}
				KeyUtils.setLangAdapter(mContext);
				if (KeyUtils.langueges.size() == 1) {
					KeyUtils.flg_lang_change = 0;
				}
				String l = KeyUtils.langueges.get(KeyUtils.langueges.size() - 1).substring(KeyUtils.langueges.get(KeyUtils.langueges.size() - 1).lastIndexOf(".") + 1, KeyUtils.langueges.get(KeyUtils.langueges.size() - 1).length());
				KeyUtils.CurrentLang = Integer.parseInt(l);
				KeyUtils.selectedLang = KeyUtils.langueges.size() - 1;
				setSelectLangName(KeyUtils.langueges.get(KeyUtils.langueges.size() - 1));

				KeyUtils.flg_lang_change = 0;
				edit.putInt("layout", KeyUtils.flg_lang_change);
				edit.putString("SelectedLanguages", new JSONArray(KeyUtils.langueges).toString());
				edit.putInt("CurrLang", Integer.parseInt(l));
				edit.putInt("SelectLang", KeyUtils.selectedLang);
				edit.commit();
			}
		});
		return convertView;
	}
	static class ViewHolder {
		protected TextView Mediumtext;
		protected CheckBox checkbox;
		/**
		 * The row index stored at bind time. This row's key in KeyUtils.langueges is the name, a
		 * dot and this number.
		 */
		int position;
	}
	/**
	 * Makes the same cut as the keypad tabs: up to the first parenthesis if there is one,
	 * otherwise up to the first dot. Hindi.3 gives Hindi, and Hindi (India).3 gives Hindi with a
	 * trailing space.
	 */
	private void setSelectLangName(String Lang_nm) {
		if (Lang_nm.contains("(")) {
			KeyUtils.selectLangName = Lang_nm.substring(0, Lang_nm.indexOf("(", 0));
		} else {
			KeyUtils.selectLangName = Lang_nm.substring(0, Lang_nm.indexOf(".", 0));
		}
	}
}
