/*
 * Shows the selectable keyboard languages in a ListView through LangAdapter. It also makes sure
 * the shared KeyUtils.langueges list holds at least three English layouts. Back and the toolbar up
 * arrow both return to KeyStartActivity instead of popping the stack. The menu offers the same
 * share, more-apps and rate actions as the font screen.
 */
package com.Ixnezo.bigbangkeyboardpad;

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

import com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter.LangAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class KeyLangActivity extends AppCompatActivity {
    private AdView mBannerAd;
    ListView langlist;
    /**
     * Filled only by addLanguages. Because the field starts with a new list, one call per activity
     * instance gives each name once.
     */
    ArrayList<String> langs = new ArrayList<String>();

    /**
     * The trailing numbers record each name's position in the list, 0 to 45. That position is the
     * same number used in the "name.index" strings seeded in onCreate.
     */
    public void addLanguages(){
        langs.add("English"); //0
        langs.add("English(AZERTY)"); //1
        langs.add("English(QWERTZ)"); //2
        langs.add("Arabic"); //3
        langs.add("Bulgarian"); //4
        langs.add("Catalan"); //5
        langs.add("Croatian"); //6
        langs.add("Czech"); //7
        langs.add("Danish"); //8
        langs.add("Dutch"); //9
        langs.add("Dutch(Belgi\u00eb)"); //10
        langs.add("French"); //11
        langs.add("Finnish"); //12
        langs.add("Georgian"); //13
        langs.add("German"); //14
        langs.add("Greek"); //15
        langs.add("Hebrew"); //16
        langs.add("Hindi"); //17
        langs.add("Hungarian"); //18
        langs.add("Indonesian"); //19
        langs.add("Italian"); //20
        langs.add("Japanese"); //21
        langs.add("Korean"); //22
        langs.add("Korean(\ud55c\uad6d\uc5b4)"); //23
        langs.add("Lithuanian"); //24
        langs.add("Malay"); //25
        langs.add("Norwegian"); //26
        langs.add("Persian"); //27
        langs.add("Polish"); //28
        langs.add("Portuguese"); //29
        langs.add("Romanian"); //30
        langs.add("Russian"); //31
        langs.add("Serbian"); //32
        langs.add("Spanish"); //33
        langs.add("Slovak"); //34
        langs.add("Swedish"); //35
        langs.add("Tagalog"); //36
        langs.add("Thai"); //37
        langs.add("Turkish"); //38
        langs.add("Turkish(F key)"); //39
        langs.add("Ukrainian"); //40
        langs.add("Urdu"); //41
        langs.add("Vietnamese"); //42
        langs.add("\u5009\u9821"); //43
        langs.add("\u6ce8\u97f3"); //44
        langs.add("\u901f\u9821"); //45
    }

    private void bindView(){
        langlist = (ListView)findViewById(R.id.lvLangForActivityLang);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_lang);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Change Language");
        mTitle.setTypeface(KeyHelper.txtface);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);



        bindView();
        // KeyUtils.langueges is shared static state. It is seeded only when empty, so entries a
        // user already has are kept. Each entry is "name.index", for example "English(AZERTY).1"
        // pairs with position 1 in langs. setLangAdapter is called only on this first seeding.
        if (KeyUtils.langueges.size() <= 0) {
            KeyUtils.langueges.add("English.0");
            KeyUtils.langueges.add("English(AZERTY).1");
            KeyUtils.langueges.add("English(QWERTZ).2");
            KeyUtils.setLangAdapter(this);
        }
        addLanguages();
        // The adapter gets this activity and the full list of 46 names.
        LangAdapter lla = new LangAdapter(this, langs);
        langlist.setAdapter(lla);
        mBannerAd = (AdView) findViewById(R.id.banner_AdView);
        mBannerAd.loadAd(new AdRequest.Builder().build());
        // The banner is shown or hidden once, at creation, depending on connectivity. The ad
        // request itself is sent either way.
        if (isOnline()) {
            mBannerAd.setVisibility(View.VISIBLE);
        } else {
            mBannerAd.setVisibility(View.GONE);
        }

    }



    /**
     * Returns true only when an active network exists and is connected or connecting. A null
     * NetworkInfo counts as offline.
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
    public void onBackPressed() {
        Intent I_Catd = new Intent(getApplicationContext(), KeyStartActivity.class);
        I_Catd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(I_Catd);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow takes the same route to KeyStartActivity as the back button.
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
            // When no app can handle the URL, the ActivityNotFoundException becomes a long toast
            // instead of a crash.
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
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(KeyHelper.package_name));
                startActivity(browse);
            } catch (android.content.ActivityNotFoundException ani) {
                Toast.makeText(getApplicationContext(),
                        " unable to find market app", Toast.LENGTH_LONG).show();
            }

        }

        // Every item except home also falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
