/*
 * Shows an exit screen that either confirms leaving or returns to KeyStartActivity, and lists more
 * apps. The Yes button and the back dialog's YES both broadcast an "ACTION_CLOSE" intent and
 * finish. No and NO both reopen KeyStartActivity with FLAG_ACTIVITY_CLEAR_TOP and finish. Three
 * "more" links open KeyHelper.account_string with ACTION_VIEW, and three horizontal lists show
 * items from KeyHelper through KeyMoreAppViewAdapter.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

public class KeyExitActivity extends AppCompatActivity {
    LinearLayout Btn_No;
    LinearLayout Btn_Yes;
    KeyMetaFont EditPhotoMore;
    KeyMetaFont EnterainmentMore;
    KeyMetaFont VideoMore;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboardexitactivity);
        this.Btn_Yes = (LinearLayout) findViewById(R.id.btn_yes);
        this.Btn_Yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The implicit broadcast with action "ACTION_CLOSE" is sent before this activity
                // finishes; what it does depends on the receivers registered for that action.
                KeyExitActivity.this.sendBroadcast(new Intent("ACTION_CLOSE"));
                KeyExitActivity.this.finish();
            }
        });
        this.Btn_No = (LinearLayout) findViewById(R.id.btn_no);
        this.Btn_No.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(KeyExitActivity.this, KeyStartActivity.class);
                // Any activities above an existing KeyStartActivity are cleared instead of
                // stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                KeyExitActivity.this.startActivity(intent);
                KeyExitActivity.this.finish();
            }
        });
        this.EditPhotoMore = (KeyMetaFont) findViewById(R.id.EditPhotoMore);
        this.VideoMore = (KeyMetaFont) findViewById(R.id.VideoMore);
        this.EnterainmentMore = (KeyMetaFont) findViewById(R.id.EnterainmentMore);
        // All three links open the same KeyHelper.account_string URI; if no app can handle the
        // view intent, a toast appears instead of an uncaught ActivityNotFoundException.
        this.EditPhotoMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    KeyExitActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KeyHelper.account_string)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(KeyExitActivity.this.getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.VideoMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    KeyExitActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KeyHelper.account_string)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(KeyExitActivity.this.getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.EnterainmentMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    KeyExitActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KeyHelper.account_string)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(KeyExitActivity.this.getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Each list uses LinearLayoutManager(this, 0, true), where orientation 0 is horizontal and
        // true reverses the layout, so the first item sits at the end edge; setHasFixedSize lets
        // RecyclerView skip re-measuring itself when the adapter contents change.
        List<KeyMoreAppItemObject> PhotoItems = KeyHelper.GetPhotoItemList();
        RecyclerView photoRecyclerView = (RecyclerView) findViewById(R.id.EditPhotorecycler_view);
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, true));
        photoRecyclerView.setAdapter(new KeyMoreAppViewAdapter(this, PhotoItems));
        List<KeyMoreAppItemObject> VideoItems = KeyHelper.GetVideoItemList();
        RecyclerView videoRecyclerView = (RecyclerView) findViewById(R.id.Videorecycler_view);
        videoRecyclerView.setHasFixedSize(true);
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, true));
        videoRecyclerView.setAdapter(new KeyMoreAppViewAdapter(this, VideoItems));
        List<KeyMoreAppItemObject> EntertainmentItems = KeyHelper.GetEntertainmentItemList();
        RecyclerView entertainmentRecyclerView = (RecyclerView) findViewById(R.id.Enterainmentrecycler_view);
        entertainmentRecyclerView.setHasFixedSize(true);
        entertainmentRecyclerView.setLayoutManager(new LinearLayoutManager(this, 0, true));
        entertainmentRecyclerView.setAdapter(new KeyMoreAppViewAdapter(this, EntertainmentItems));
    }

    /**
     * Back asks for confirmation instead of leaving directly, and the two answers repeat the Yes
     * and No button actions.
     */
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do You Want to Exit ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                KeyExitActivity.this.sendBroadcast(new Intent("ACTION_CLOSE"));
                KeyExitActivity.this.finish();
                dialog.cancel();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(KeyExitActivity.this, KeyStartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                KeyExitActivity.this.startActivity(intent);
                KeyExitActivity.this.finish();
                dialog.cancel();
            }
        });
        builder.show();
    }
}
