/*
 * A RecyclerView row for one KeyMoreAppItemObject. A tap anywhere on the row opens that item's
 * link with ACTION_VIEW. The activity is started through a static context that every new holder
 * overwrites. The click handler uses the holder's current position to index the list shared with
 * the adapter.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class KeyMoreAppViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static String StatusCategoryVideo = "tamil_category.php";
    public TextView countryName;
    public ImageView countryPhoto;
    /**
     * Static and overwritten by each new holder, so every row's click uses the context of the most
     * recently created holder.
     */
    public static Context ctx;
    List<KeyMoreAppItemObject> itemList;
    public Button button1;




    public KeyMoreAppViewHolders(View itemView, List<KeyMoreAppItemObject> itemList ) {
        super(itemView);
        // The listener is set on the whole row, so a tap anywhere in it triggers onClick.
        itemView.setOnClickListener(this);
        KeyMoreAppViewHolders.ctx = itemView.getContext();
        this.itemList = itemList;

        countryName = (TextView) itemView.findViewById(R.id.country_name);
        countryPhoto = (ImageView) itemView.findViewById(R.id.imageView1);
        // The button is only looked up; no listener is attached to it here.
        button1 = (Button) itemView.findViewById(R.id.button1);

    }

    @Override
    public void onClick(View view) {

        // The holder's current position picks the item, and its link is parsed into a URI for
        // ACTION_VIEW. When no app can handle the URI, a long toast is shown instead.
        try
        {
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(this.itemList.get(getPosition()).getLink()));
            ctx.startActivity(browse);
        }
        catch (android.content.ActivityNotFoundException ani)
        {
            Toast.makeText(ctx,
                    " unable to find market app", Toast.LENGTH_LONG).show();
        }


    }


}
