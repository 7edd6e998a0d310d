/*
 * Shows a list of font names through FontsAdapter, under a toolbar with a banner ad and a share,
 * more-apps and rate menu. onCreate first reads the launch extra and finds the ListView, then
 * builds the name list, then attaches the adapter. The adapter step needs both the view and the
 * list, so this order must stay. The boolean read from the launch extra later decides whether
 * leaving the screen also starts KeyStartActivity.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter.FontsAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class KeyFontActivity extends AppCompatActivity {
    private AdView mBannerAd;
    ListView fontlist;
    /**
     * Copied from the "fontflg" extra in bindView. When true, going back also launches
     * KeyStartActivity.
     */
    boolean flg = false;
    /**
     * Stays null until addFontItems runs, so addListner must not be called before it.
     */
    ArrayList<String> fontitems = null;

    /**
     * Replaces any earlier list with a new one of 33 names, with "Default" at index 0. Calling it
     * again rebuilds the list rather than appending duplicates.
     */
    private void addFontItems(){
        fontitems = new ArrayList<>();
        fontitems.add("Default");
        fontitems.add("Serif-Regular");
        fontitems.add("Serif-Bold");
        fontitems.add("Serif-Italic");
        fontitems.add("Serif-Bolditalic");
        fontitems.add("Pinyon Font");
        fontitems.add("Riesling Font");
        fontitems.add("Charming Font");
        fontitems.add("Gentle Touch Font");
        fontitems.add("Typewritter Font");
        fontitems.add("AYearWithoutRain Font");
        fontitems.add("AA TypeWritter Font");
        fontitems.add("Abricos Font");
        fontitems.add("Caesar Font");
        fontitems.add("King Richard Font");
        fontitems.add("Alienoid Flux Font");
        fontitems.add("Concrete Shoes Font");
        fontitems.add("Maiden Orange Font");
        fontitems.add("Marketing Script Font");
        fontitems.add("Rechtman Script Font");
        fontitems.add("Podkova Font");
        fontitems.add("Play Font");
        fontitems.add("KG Only Font");
        fontitems.add("Monitorica-Rg Font");
        fontitems.add("Johanna Italic Font");
        fontitems.add("London Font");
        fontitems.add("Calligraphia Font");
        fontitems.add("SloppyJoes Font");
        fontitems.add("MyHandwriting Font");
        fontitems.add("rousseau Font");
        fontitems.add("Twilight Font");
        fontitems.add("Kenny Font");
        fontitems.add("Redressed Font");


    }

    @Override
    public void onBackPressed() {

        // The start of KeyStartActivity is wrapped so that a failed launch is only logged.
        // super.onBackPressed still runs after it, so this screen closes whether flg is true or
        // false.
        if(flg){
            try {
                Intent i = new Intent(getApplicationContext(), KeyStartActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    private void bindView(){
        // The activity must be started with an extras bundle, because getExtras() returns null
        // when there is none. A bundle without the "fontflg" key yields false.
        flg = getIntent().getExtras().getBoolean("fontflg");
        fontlist = (ListView)findViewById(R.id.lvFontForActivityFont);
    }

    private void addListner() {
        FontsAdapter lla = new FontsAdapter(this, fontitems);
        fontlist.setAdapter(lla);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_font);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Font Style");
        // KeyHelper.txtface is a shared static field. If nothing has assigned it yet it is null,
        // and setTypeface(null) leaves the default typeface.
        mTitle.setTypeface(KeyHelper.txtface);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow comes back as android.R.id.home, which onOptionsItemSelected sends to
        // onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);


        bindView();
        addFontItems();
        addListner();

		/*
		 * create object for AdView and load add request
		 */
        mBannerAd = (AdView) findViewById(R.id.banner_AdView);
        // The ad request is sent in every case. Connectivity, checked once here at creation, only
        // decides whether the banner takes up space.
        mBannerAd.loadAd(new AdRequest.Builder().build());
        if (isOnline()) {
            mBannerAd.setVisibility(View.VISIBLE);
        } else {
            mBannerAd.setVisibility(View.GONE);
        }

    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then gives null.
     * It also returns false when that network is neither connected nor connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }



    /**
     * These lifecycle overrides only pass through to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returns true here so the home item is not also handled by the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.shareapp) {

            // The share text and the store URL are joined with no separator between them.
            String sharebody = KeyHelper.share_string + KeyHelper.package_name;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sharebody);
            startActivity(sharingIntent);

        } else if (id == R.id.moreapp) {
            // If no installed app can open the developer page URL, the resulting
            // ActivityNotFoundException is turned into a long toast.
            try {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(KeyHelper.account_string));
                startActivity(browse);
            } catch (android.content.ActivityNotFoundException ani) {
                Toast.makeText(getApplicationContext(),
                        " unable to find market app", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.rateus) {
            try {
                // For "rate us" the app's own store details URL is opened, the same URL that is
                // appended to the share text.
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(KeyHelper.package_name));
                startActivity(browse);
            } catch (android.content.ActivityNotFoundException ani) {
                Toast.makeText(getApplicationContext(),
                        " unable to find market app", Toast.LENGTH_LONG).show();
            }

        }

        // Share, more-apps and rate items are handled above and then still passed to the
        // superclass; this return value is what the menu receives.
        return super.onOptionsItemSelected(item);
    }
}
