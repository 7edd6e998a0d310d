/*
 * Shows a list of text templates and narrows it by prefix as the user types. The constructor
 * points the full and shown lists at one object, and ItemFilter builds a fresh matching list,
 * which publishResults then swaps in before refreshing the rows. ItemFilter also saves the cleaned
 * query in KeyUtils.tempTemplateItem. Tapping a row's text passes that string to the input method
 * service held in KeySimpleIME.ims. When nothing matches, the adapter asks that service to offer
 * adding a template.
 */
package com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.Ixnezo.bigbangkeyboardpad.KeySimpleIME;
import com.Ixnezo.bigbangkeyboardpad.KeyUtils;
import com.Ixnezo.bigbangkeyboardpad.R;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class TemplateAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater infalter;
    ArrayList<String> labels = new ArrayList<String>();
    Context mContext = null;
    private ArrayList<String> filteredData = new ArrayList<String>();
    public ItemFilter mItemFilter;

    public TemplateAdapter(Context context, ArrayList<String> apps) {
        this.mContext = context;
        this.labels = apps;
        // Both fields start as the same list object; filtering later gives filteredData a new
        // list, so labels stays the unfiltered source.
        this.filteredData = apps;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemFilter = new ItemFilter();
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public Filter getFilter() {
        return mItemFilter;
    }

    @Override
    public String getItem(int i) {
        return filteredData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids shift whenever filtering changes the shown
        // list.
        return i;
    }

    class ViewHolder {
        android.widget.TextView tv;
        LinearLayout llItem;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder holder;
        View retView = null;

        // A recycled row reuses the ViewHolder stored in its tag, which skips the inflate and the
        // findViewById lookups.
        if (arg1 == null) {
            holder = new ViewHolder();
            retView = infalter.inflate(R.layout.template_item, null);
            holder.tv = (TextView) retView
                    .findViewById(R.id.textView1);
            holder.llItem = (LinearLayout) retView
                    .findViewById(R.id.llItem);
            retView.setTag(holder);

        } else {
            holder = (ViewHolder) arg1.getTag();
            retView = arg1;
        }
        holder.tv.setText(filteredData.get(arg0));

        // Alternate row backgrounds
        if (arg0 % 2 == 0) {
            holder.llItem.setBackgroundResource(R.drawable.template_patti);
        } else {
            holder.llItem.setBackgroundColor(Color.WHITE);
        }
        // A new listener is set on every bind so it holds this row's position; on tap it reads the
        // string at that position in filteredData.
        holder.tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((KeySimpleIME) KeySimpleIME.ims)
                        .onTemplateItemClick(getItem(arg0));
            }
        });
        return retView;
    }

    private class ItemFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            // Matching ignores case under Locale.US, for example " He" becomes "he", which matches
            // "Hello" but not "Oh hello"; only one leading space is dropped.
            String filterString = constraint.toString().toLowerCase(Locale.US);
            if (filterString.startsWith(" ")) {
                filterString = filterString.substring(1, filterString.length());
            }
            // Keeps the cleaned query in KeyUtils so the typed text stays available after
            // filtering.
            KeyUtils.tempTemplateItem = filterString;
            FilterResults results = new FilterResults();

            final ArrayList<String> list = labels;

            int count = list.size();
            // Capacity is the label count because at most every label can match.
            final ArrayList<String> nlist = new ArrayList<String>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // An empty query matches every label, since every string starts with "".
                if (filterableString.toLowerCase(Locale.US).startsWith(filterString)) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            // Only the shown list is replaced, so a later, shorter query still filters against the
            // full labels.
            filteredData = (ArrayList<String>) results.values;

            // No template matches: offer to add the typed text as a new one
            if (filteredData.size() == 0) {
                ((KeySimpleIME) KeySimpleIME.ims).templateAddFunction();
            }

            // Refreshes the rows from the new filteredData, including when it is empty.
            notifyDataSetChanged();
        }
    }
}
