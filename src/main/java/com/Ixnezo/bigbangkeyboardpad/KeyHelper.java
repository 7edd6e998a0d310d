/*
 * Static settings shared by the activities: app name, store URLs, share text, a font file name and
 * a shared title typeface. The three list methods each return a new, empty, modifiable list of
 * KeyMoreAppItemObject.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class KeyHelper {

    public static String app_name = "Own Keypad Keyboard";

    public static String account_string = "https://play.google.com/store/apps/developer?id=Example+Developer";

    public static String package_name = "https://play.google.com/store/apps/details?id=com.Ixnezo.bigbangkeyboardpad";

    /**
     * Null until some other code assigns it. The toolbar titles in the font and language screens
     * read it.
     */
    public static Typeface txtface;

    public static String FontStylsh = "Dosis-Bold.ttf";

    public static String share_string = "Hey! Check Out My Photo Keyboard is tool to customize your android keyboard with beautiful themes...!!!";


    /**
     * Each call returns a new empty list, so callers never share an instance.
     */
    public static List<KeyMoreAppItemObject> GetPhotoItemList() {
        final List<KeyMoreAppItemObject> PhotoList = new ArrayList<KeyMoreAppItemObject>();
        return PhotoList;
    }


    public static List<KeyMoreAppItemObject> GetVideoItemList() {
        final List<KeyMoreAppItemObject> VideoList = new ArrayList<KeyMoreAppItemObject>();
        return VideoList;
    }


    public static List<KeyMoreAppItemObject> GetEntertainmentItemList() {
        final List<KeyMoreAppItemObject> EntertainmentList = new ArrayList<KeyMoreAppItemObject>();
        return EntertainmentList;
    }


}
