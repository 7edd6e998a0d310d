/*
 * Binds a list of KeyMoreAppItemObject to RecyclerView rows that show a name and an image. Each
 * holder gets the same list, so a row click can look up its own item. The list is read at each
 * bind and for the item count, so changes to it appear after the adapter is notified.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class KeyMoreAppViewAdapter extends RecyclerView.Adapter<KeyMoreAppViewHolders> {

    /**
     * The caller's list is stored by reference and shared with every holder this adapter creates.
     */
    private List<KeyMoreAppItemObject> itemList;
    private Context context;

    public KeyMoreAppViewAdapter(Context context, List<KeyMoreAppItemObject> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public KeyMoreAppViewHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with a null parent, so layout_ attributes on the layout's root are
        // not applied.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.icon_moreapp, null);
        KeyMoreAppViewHolders rcv = new KeyMoreAppViewHolders(layoutView, itemList);
        return rcv;
    }

    @Override
    public void onBindViewHolder(KeyMoreAppViewHolders holder, int position) {
        // The position indexes itemList directly, so it must be below getItemCount().
        holder.countryName.setText(itemList.get(position).getName());
        holder.countryPhoto.setImageResource(itemList.get(position).getPhoto());

    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Uses the context stored at construction. It returns true only when an active network exists
     * and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
