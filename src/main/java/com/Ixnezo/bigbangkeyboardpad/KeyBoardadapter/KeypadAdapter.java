/*
 * Shows the chosen keyboard languages as tabs and switches the language when one is tapped. Each
 * entry is a name, then a dot, then a number. The tab text is the part before the last dot. A tap
 * parses the number into KeyUtils.CurrentLang, stores the row in KeyUtils.selectedLang, updates
 * KeyUtils.selectLangName and calls SetSelectKeyBoard on the static KeySimpleIME.ims. It then
 * saves both numbers in the default shared preferences and refreshes the tabs.
 */
package com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Ixnezo.bigbangkeyboardpad.KeySimpleIME;
import com.Ixnezo.bigbangkeyboardpad.KeyUtils;
import com.Ixnezo.bigbangkeyboardpad.R;
import com.rey.material.widget.TextView;

import java.util.ArrayList;

/*
* this adapter show the layout keyboard with language layout has
* */

public class KeypadAdapter extends BaseAdapter {

	ArrayList<String> LangName ;
	Context cxt=null;
	private LayoutInflater infalter;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	@SuppressLint("WrongConstant")
	public KeypadAdapter(Context cxt, ArrayList<String> name) {
		LangName = name;
		this.cxt = cxt;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.cxt);
		edit = prefs.edit();
		infalter = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.keypad_lang_item, null);
			holder = new ViewHolder();
			holder.Mediumtext = (TextView) convertView.findViewById(R.id.tvLangForKeypadLangItem);
			convertView.setTag(holder);
		}
		ViewHolder finalViewHolder = (ViewHolder) convertView.getTag();

		// Each entry has to contain a dot, or substring throws. For example, English.0 shows as
		// English.
		finalViewHolder.Mediumtext.setText(LangName.get(position).substring(0, LangName.get(position).lastIndexOf(".")));
		// The highlighted tab is the row whose position equals KeyUtils.selectedLang; all other
		// rows get the unselected background.
		if (KeyUtils.selectedLang == position) {
			convertView.setBackgroundResource(R.drawable.patti_bg_selected);
		} else {
			convertView.setBackgroundResource(R.drawable.patti_bg_unselected);
		}
		finalViewHolder.Mediumtext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				KeyUtils.selectedLang = position;
				// The number after the last dot, not the row position, is the language code. For
				// English.0 at row 2, CurrentLang becomes 0 and selectedLang becomes 2. A suffix
				// that is not a number throws NumberFormatException.
				KeyUtils.CurrentLang = Integer.parseInt(LangName.get(position).substring(LangName.get(position).lastIndexOf(".") + 1, LangName.get(position).length()));
				setSelectLangName(LangName.get(position).toString());
				((KeySimpleIME) KeySimpleIME.ims).SetSelectKeyBoard();
				edit.putInt("CurrLang", KeyUtils.CurrentLang);
				edit.putInt("SelectLang", KeyUtils.selectedLang);
				edit.commit();
				// The refresh moves the selected background onto the tapped row.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Cuts the display name at the first parenthesis if there is one, otherwise at the first dot.
	 * Hindi (India).3 gives Hindi with a trailing space; English.0 gives English.
	 */
	private void setSelectLangName(String Lang_nm) {
		if (Lang_nm.contains("(")) {
			KeyUtils.selectLangName = Lang_nm.substring(0, Lang_nm.indexOf("(", 0));
		} else {
			KeyUtils.selectLangName = Lang_nm.substring(0, Lang_nm.indexOf(".", 0));
		}
	}

	static class ViewHolder {
		protected android.widget.TextView Mediumtext;
	}
}
