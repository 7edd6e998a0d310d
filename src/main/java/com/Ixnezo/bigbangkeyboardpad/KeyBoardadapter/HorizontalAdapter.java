/*
 * Shows a row of layout buttons, one for each entry in the name list, and reports which one the
 * user tapped. Each button gets a fixed drawable chosen by its position, not by its name. Its
 * click calls gridLayoutClick with that position on the static KeySimpleIME.ims.
 */
package com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.Ixnezo.bigbangkeyboardpad.KeySimpleIME;
import com.Ixnezo.bigbangkeyboardpad.R;

import java.util.ArrayList;

/*
  this adapter use for change the main keyboard view
 */


public class HorizontalAdapter extends BaseAdapter {

    ArrayList<String> ButtonName ;
    Context mContext=null;
    private LayoutInflater infalter;

    @SuppressLint("WrongConstant")
    public HorizontalAdapter(Context mContext, ArrayList<String> name) {
        ButtonName = name;
        this.mContext = mContext;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return ButtonName.size();
    }

    @Override
    public String getItem(int position) {
        return ButtonName.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view creates its holder once and stores it as the tag; a recycled view reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.cutom_grid_item, null);
            holder = new ViewHolder();
            holder.btn = (Button) convertView.findViewById(R.id.btnItemForCustomGrid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions 0 to 4 map to lay1 to lay5. A sixth or later entry gets no background here, so
        // it keeps whatever the inflated or recycled button already had.
        switch (position) {
            case 0:
                holder.btn.setBackgroundResource(R.drawable.lay1);
                break;
            case 1:
                holder.btn.setBackgroundResource(R.drawable.lay2);
                break;
            case 2:
                holder.btn.setBackgroundResource(R.drawable.lay3);
                break;
            case 3:
                holder.btn.setBackgroundResource(R.drawable.lay4);
                break;
            case 4:
                holder.btn.setBackgroundResource(R.drawable.lay5);
                break;
        }

        // Set on every bind, so a recycled button sends the position it now shows.
        holder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((KeySimpleIME) KeySimpleIME.ims).gridLayoutClick(position);
            }
        });

        return convertView;
    }


    static class ViewHolder {
        protected Button btn;



    }

}
