/*
 * Runs a themed soft keyboard as an input method service. Each onStartInputView rebuilds the whole
 * view through onCreateInputView, which picks a themed layout and builds a KeyMyKeyBoard. Key XML
 * comes from parallel resource arrays indexed by KeyUtils.CurrentLang, and the array is chosen by
 * the layout mode in KeyUtils.flg_lang_change (0 to 4) and by shift state. onKey is the hub for
 * soft keys: it swaps key pages, drives the text-editing pad through the InputConnection, opens
 * the emoji grid, or commits a character while keeping caps, template-filter and shake-undo state
 * in step. The same instance also handles voice results from SpeechRecognizer, shake events from
 * KeyBoardAccelerometerManager and hardware keys through onKeyDown, onKeyUp and translateKeyDown.
 * Most of this state lives in plain fields and a few statics shared with the adapters and
 * KeyUtils, so the order of flag updates around each layout rebuild matters.
 */
package com.Ixnezo.bigbangkeyboardpad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.text.method.MetaKeyKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter.EmojiAdapter;
import com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter.EmojiHeartAdapter;
import com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter.HorizontalAdapter;
import com.Ixnezo.bigbangkeyboardpad.KeyBoardadapter.TemplateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * A single object serves as keyboard listener, speech RecognitionListener and shake listener, so
 * every callback reads and writes the same fields. Each keyboard change builds a fresh
 * KeyMyKeyBoard, so any per-key change such as a themed icon must be applied again after every
 * rebuild.
 */
@SuppressLint({"NewApi", "WrongConstant"})
public class KeySimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, RecognitionListener,
        KeyBoardAccelerometerListener {
    static final boolean PROCESS_HARD_KEYS = true;
    // Set in the constructor so static callers can reach the live service. onTemplateItemClick
    // writes through it instead of through this. A newer instance replaces the reference.
    public static InputMethodService ims;
    // Becomes true when search_templates shows the template panel, and false whenever that panel
    // is hidden: by the emoji key, the search button, adding a template or picking one.
    public static boolean isTempleteVisible = false;

    ListView SelectedLanglist;
    RelativeLayout Text_options_pad;
    Drawable deleteDrawable;
    Drawable enterDrawable;
    LinearLayout headertext;
    private RelativeLayout HeightLayout;
    // Selection mode for the editing pad. -2254 toggles it and shows a toast. -2257 and -2259 read
    // it to decide between moving the caret and selecting. The clipboard, select-all and close-pad
    // keys clear it.
    boolean Toggle_selection = false;
    // Meta-key state for hardware keys. MetaKeyKeyListener updates it in translateKeyDown and
    // onKeyUp, and onStartInputView resets it to 0 only when the input is not a restart.
    public long mMetaState;
    Drawable shiftOffDrawable;
    Drawable shiftOnDrawable;
    Drawable spaceDrawable;
    View v;
    View view_addText;
    // Flip-flop for the shift key while auto-capitalisation (KeyUtils.isCapsOn) is on. When true,
    // the next -1 turns shift on. SelectQuertyShiftOn forces it to false, so the following -1
    // turns shift off.
    boolean showingFirst = true;
    // The keyboard model currently attached to kv. Every layout switch replaces it, and
    // kv.setKeyboard must follow or the old keys stay on screen. The icon loops (commonkeyTask,
    // CapsOn, SelectQuertyShiftOn) edit whatever this field holds at the time.
    private KeyMyKeyBoard keyboard;
    private KeyMyKeyboardView kv;

    // Root content layout. It takes the user's saved background bitmap in onCreateInputView and
    // onEvaluateInputViewShown.
    private RelativeLayout rl;

    // Container that holds kv. The emoji grid is added to and removed from it while kv is hidden
    // and shown.
    private RelativeLayout keyboardArea;

    // Panel holding the language list. setkeyboardLayoutData shows it, and most other actions hide
    // it.
    LinearLayout keyboardly;

    ListView listview;
    // Speech error messages filled by adderrmsg when the voice panel is built. getErrorText reads
    // it by fixed index, so it is null until addVoiceInput has run.
    public ArrayList<String> errmsg1 = null;
    ArrayList<String> icons = new ArrayList<>();
    // Height in pixels handed to every KeyMyKeyBoard constructor. initilizeHeight sets it at the
    // start of each onCreateInputView, before any keyboard is built.
    int keybpardHeight = 0;
    // 40 dp converted to pixels. It is subtracted from kv's height to size the emoji grids.
    int tmpHieght;
    // Set to true by initilizeHeight. It gates hardware-key translation in onKeyDown, meta
    // handling in onKeyUp, and the full-stop capitalisation in onKey.
    public boolean tmpShowSuggestion = true;
    String word = "";

    // Holds at most one pending dead-key accent from a hardware keyboard between two key presses.
    // translateKeyDown adds to it and clears it, and onKeyDown reads its length to decide whether
    // DEL is handled here.
    private StringBuilder mComposing = new StringBuilder();
    ArrayList<String> result = null;
    ArrayList<Integer> listinputs = new ArrayList<>();
    private RelativeLayout optionMenus;
    private KeyVibratorCompatWrapper mVibrator;
    // A negative value makes vibrate use the view's haptic feedback. Any other value is passed as
    // a duration to mVibrator.
    private long mKeypressVibrationDuration = -1;
    private AudioManager mAudioManager;
    private RelativeLayout templateLayout;
    private ToggleButton toggleButton;
    ListView lvTemplate;
    private Intent recognizerIntent;
    private ProgressBar progressBar;
    private TextView returnedText;
    private SpeechRecognizer speech = null;
    // Replaced with an empty map on every onCreateInputView. The cursor and selection keys of the
    // editing pad clear it.
    private Map<Keyboard.Key, View> mMiniKeyboardCache;
    EmojiHeartAdapter HeartAdapter = null;
    EmojiAdapter adapter = null;
    GridView emojigrid = null;

    ArrayList<ImageButton> btnArray = new ArrayList<>();
    LinearLayout mainMenu;

    LinearLayout hindLayout;
    // True while the text-editing pad keyboard (R.xml.editor) is shown. Panels that close over it
    // check this flag to rebuild the normal alphabet instead of leaving the editor keys.
    boolean editorisOpen = false;
    // True while the emoji grid, the layout chooser or the voice panel is open. The emoji key and
    // the popup buttons use it to decide whether a press opens or closes their panel.
    boolean emojiclick = false;

    private boolean mCompletionOn;

    private CompletionInfo[] mCompletions;
    // onStartInputView rebuilds the whole input view only while this is false.
    boolean isPopup;

    SharedPreferences.Editor edit;
    SharedPreferences prefs;
    boolean isPopupOpen;
    boolean isTemplateOpen;
    // Snapshot of all text before the caret, taken at the first delete of a run. onShake commits
    // it back. It is cleared after a restore, on any hardware key-up, on destroy and by the close
    // button.
    String shakeWord = "";
    // Marks that the current delete run already has a snapshot. Any committed character resets it,
    // so the next delete takes a fresh one.
    boolean shakeventflg = false;
    // Set together with shakeWord in the delete branch. When set, onShake restores the snapshot as
    // a whole instead of splicing it after the last space.
    boolean wordscomesfromdelete = false;
    TemplateAdapter templateAdapter;
    // Static so that onKey and the click listeners can reach the template panel found by
    // initArrayList. It is null until the first input view has been built.
    static FrameLayout flTemplate;
    static ArrayList<String> tempTemplateList;
    // Set after a template is added. The next typed character then clears templateString, so the
    // filter starts afresh.
    static boolean templateAdded = false;
    // Gates the key preview in playKeyClick. The template actions and onCreateInputView set it to
    // true.
    static boolean tempPreviceDontShow = true;


    // When true, the default branch of onKey commits letters in title case.
    private boolean caps = false;
    // False means shift is a one-shot auto-capital that must be released after the next letter.
    // True means it is spent or not armed. The default branch sets it once the capital is typed
    // and schedules the release.
    boolean capsonoffflg = false;
    // True while a symbol, number or similar non-letter page is shown. The delete path checks it
    // before doing any caps work.
    boolean checkflg = false;
    // Caps-lock state set by -978903 and by the manual shift toggle. While true, typing a capital
    // does not release shift, and layout switches restore the locked layout.
    boolean newcapital = false;
    // True while an overlay panel (options popup, emoji, voice, layout chooser) is open. The theme
    // button reads it to decide between closing the overlay and opening the options popup.
    boolean setClick = false;

    int selectedTheme = 0;
    boolean recordflg = false;

    static String templateString = "";

    // Theme button: toggles the options popup. The first press builds it through addoptionLayout;
    // the next press tears down every overlay and shows kv again.
    View.OnClickListener OnClickTheme = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            templateAdded = false;
            emojiclick = false;
            KeyUtils.wordExist = true;
            if (Text_options_pad.getVisibility() == View.VISIBLE) {
                Text_options_pad.setVisibility(View.GONE);
            }
            Text_options_pad.removeAllViews();
            // Closing path. If the editing pad was open, the alphabet keyboard is rebuilt first,
            // so closing the popup never leaves the editor keys on screen.
            if (setClick) {
                if (editorisOpen) {
                    SelectQuery();
                    kv.setKeyboard(keyboard);
                    kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                }
                setClick = false;
                optionMenus.setVisibility(View.GONE);
                optionMenus.removeAllViews();
                keyboardly.setVisibility(View.GONE);
                kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                kv.setVisibility(View.VISIBLE);
                keyboardArea.removeView(emojigrid);
                headertext.setVisibility(View.GONE);
                return;
            }
            // Opening path. setClick is raised after the popup is built, so the next theme press
            // takes the closing branch.
            addoptionLayout();
            setClick = true;
            isPopupOpen = true;
        }
    };

    // One-shot shift pages for layout mode 1, used by SelectQuertyShiftOn. Like every layout array
    // below, it is indexed by KeyUtils.CurrentLang, so all of them must keep the same language
    // order and length; a different order picks another language's keys, and a shorter array
    // throws ArrayIndexOutOfBoundsException.
    int[] caps3key = {R.xml.caps_eng_default_querty3key0, R.xml.caps_eng_default_querty3key1,
            R.xml.caps_eng_default_querty3key2, R.xml.caps_arabic_default_querty3key7,
            R.xml.caps_bulgarian_default_querty3key4, R.xml.caps_catalan_default_querty3key12,
            R.xml.caps_croatian_default_querty3key17, R.xml.caps_czech_default_querty3key41,
            R.xml.caps_danish_default_querty3key13, R.xml.caps_dutch_default_querty3key23,
            R.xml.caps_dutch1_default_querty3key43, R.xml.caps_french_default_querty3key16,
            R.xml.caps_finnish_default_querty3key29, R.xml.caps_german_default_querty3key14,
            R.xml.caps_german_default_querty3key14, R.xml.caps_greek_default_querty3key3,
            R.xml.caps_hebrew_default_querty3key9, R.xml.caps_hindi_default_querty3key8,
            R.xml.caps_hun_default_querty3key21, R.xml.caps_indonesian_default_querty3key18,
            R.xml.caps_italian_default_querty3key19, R.xml.caps_japanese_default_querty3key39,
            R.xml.caps_korean_default_querty3key11, R.xml.caps_korean1_default_querty3key45,
            R.xml.caps_lithu_default_querty3key20, R.xml.caps_malay_default_querty3key22,
            R.xml.caps_norwe_default_querty3key24, R.xml.caps_persian_default_querty3key34,
            R.xml.caps_polish_default_querty3key25, R.xml.caps_portug_default_querty3key26,
            R.xml.caps_roman_default_querty3key27, R.xml.caps_russian_default_querty3key5,
            R.xml.caps_serbian_default_querty3key33, R.xml.caps_spanish_default_querty3key15,
            R.xml.caps_slovak_default_querty3key28, R.xml.caps_swedish_default_querty3key30,
            R.xml.caps_tagalog_default_querty3key31, R.xml.caps_thai_default_querty3key35,
            R.xml.caps_turkish_default_querty3key37, R.xml.caps_turkishfkey_default_querty3key42,
            R.xml.caps_ukrai_default_querty3key32, R.xml.caps_urdu_default_querty3key6,
            R.xml.caps_viet_default_querty3key40, R.xml.caps_chai1_default_querty3key36,
            R.xml.caps_chai2_default_querty3key38, R.xml.caps_chai3_default_querty3key44};
    // Caps-lock pages for layout mode 1, used by CapsOn.
    int[] capsOn3key = {R.xml.capson_eng_default_querty3key0, R.xml.capson_eng_default_querty3key1,
            R.xml.capson_eng_default_querty3key2, R.xml.capson_arabic_default_querty3key7,
            R.xml.capson_bulgarian_default_querty3key4, R.xml.capson_catalan_default_querty3key12,
            R.xml.capson_croatian_default_querty3key17, R.xml.capson_czech_default_querty3key41,
            R.xml.capson_danish_default_querty3key13, R.xml.capson_dutch_default_querty3key23,
            R.xml.capson_dutch1_default_querty3key43, R.xml.capson_french_default_querty3key16,
            R.xml.capson_finnish_default_querty3key29, R.xml.capson_german_default_querty3key14,
            R.xml.capson_german_default_querty3key14, R.xml.capson_greek_default_querty3key3,
            R.xml.capson_hebrew_default_querty3key9, R.xml.capson_hindi_default_querty3key8,
            R.xml.capson_hun_default_querty3key21, R.xml.capson_indonesian_default_querty3key18,
            R.xml.capson_italian_default_querty3key19, R.xml.capson_japanese_default_querty3key39,
            R.xml.capson_korean_default_querty3key11, R.xml.capson_korean1_default_querty3key45,
            R.xml.capson_lithu_default_querty3key20, R.xml.capson_malay_default_querty3key22,
            R.xml.capson_norwe_default_querty3key24, R.xml.capson_persian_default_querty3key34,
            R.xml.capson_polish_default_querty3key25, R.xml.capson_portug_default_querty3key26,
            R.xml.capson_roman_default_querty3key27, R.xml.capson_russian_default_querty3key5,
            R.xml.capson_serbian_default_querty3key33, R.xml.capson_spanish_default_querty3key15,
            R.xml.capson_slovak_default_querty3key28, R.xml.capson_swedish_default_querty3key30,
            R.xml.capson_tagalog_default_querty3key31, R.xml.capson_thai_default_querty3key35,
            R.xml.capson_turkish_default_querty3key37, R.xml.capson_turkishfkey_default_querty3key42,
            R.xml.capson_ukrai_default_querty3key32, R.xml.capson_urdu_default_querty3key6,
            R.xml.capson_viet_default_querty3key40, R.xml.capson_chai1_default_querty3key36,
            R.xml.capson_chai2_default_querty3key38, R.xml.capson_chai3_default_querty3key44};
    // Caps-lock pages for layout mode 0, used by CapsOn.
    int[] capsOnquerty = {R.xml.capson_eng_default_querty0, R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2, R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4, R.xml.capson_catalan_default_querty12,
            R.xml.capson_croatian_default_querty17, R.xml.capson_czech_default_querty41,
            R.xml.capson_danish_default_querty13, R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14, R.xml.capson_greek_default_querty3,
            R.xml.capson_hebrew_default_querty9, R.xml.capson_hindi_default_querty8, R.xml.capson_hun_default_querty21,
            R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19,
            R.xml.capson_japanese_default_querty39, R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45, R.xml.capson_lithu_default_querty20,
            R.xml.capson_malay_default_querty22, R.xml.capson_norwe_default_querty24,
            R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26, R.xml.capson_roman_default_querty27,
            R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15, R.xml.capson_slovak_default_querty28,
            R.xml.capson_swedish_default_querty30, R.xml.capson_tagalog_default_querty31,
            R.xml.capson_thai_default_querty35, R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6, R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38, R.xml.capson_chai3_default_querty44};
    // One-shot shift pages for layout modes 2, 3 and 4 (capslayout3, 4 and 5), used by
    // SelectQuertyShiftOn. Only the first entry differs between the three arrays; the other
    // languages share their layouts.
    int[] capslayout3 = {R.xml.caps_eng_gap_default_querty0, R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2, R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16, R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33, R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44};
    int[] capslayout4 = {R.xml.caps_eng_right_default_querty0, R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2, R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16, R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33, R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44};
    int[] capslayout5 = {R.xml.caps_eng_left_default_querty0, R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2, R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16, R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33, R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44};
    // Caps-lock pages for layout modes 2, 3 and 4 (capsonlayout3, 4 and 5), used by CapsOn. As
    // with the shift arrays, only index 0 has its own variant per mode.
    int[] capsonlayout3 = {R.xml.capson_eng_gap_default_querty0, R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2, R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4, R.xml.capson_catalan_default_querty12,
            R.xml.capson_croatian_default_querty17, R.xml.capson_czech_default_querty41,
            R.xml.capson_danish_default_querty13, R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14, R.xml.capson_greek_default_querty3,
            R.xml.capson_hebrew_default_querty9, R.xml.capson_hindi_default_querty8, R.xml.capson_hun_default_querty21,
            R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19,
            R.xml.capson_japanese_default_querty39, R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45, R.xml.capson_lithu_default_querty20,
            R.xml.capson_malay_default_querty22, R.xml.capson_norwe_default_querty24,
            R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26, R.xml.capson_roman_default_querty27,
            R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15, R.xml.capson_slovak_default_querty28,
            R.xml.capson_swedish_default_querty30, R.xml.capson_tagalog_default_querty31,
            R.xml.capson_thai_default_querty35, R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6, R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38, R.xml.capson_chai3_default_querty44};
    int[] capsonlayout4 = {R.xml.capson_eng_right_default_querty0, R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2, R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4, R.xml.capson_catalan_default_querty12,
            R.xml.capson_croatian_default_querty17, R.xml.capson_czech_default_querty41,
            R.xml.capson_danish_default_querty13, R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14, R.xml.capson_greek_default_querty3,
            R.xml.capson_hebrew_default_querty9, R.xml.capson_hindi_default_querty8, R.xml.capson_hun_default_querty21,
            R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19,
            R.xml.capson_japanese_default_querty39, R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45, R.xml.capson_lithu_default_querty20,
            R.xml.capson_malay_default_querty22, R.xml.capson_norwe_default_querty24,
            R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26, R.xml.capson_roman_default_querty27,
            R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15, R.xml.capson_slovak_default_querty28,
            R.xml.capson_swedish_default_querty30, R.xml.capson_tagalog_default_querty31,
            R.xml.capson_thai_default_querty35, R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6, R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38, R.xml.capson_chai3_default_querty44};
    int[] capsonlayout5 = {R.xml.capson_eng_left_default_querty0, R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2, R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4, R.xml.capson_catalan_default_querty12,
            R.xml.capson_croatian_default_querty17, R.xml.capson_czech_default_querty41,
            R.xml.capson_danish_default_querty13, R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14, R.xml.capson_greek_default_querty3,
            R.xml.capson_hebrew_default_querty9, R.xml.capson_hindi_default_querty8, R.xml.capson_hun_default_querty21,
            R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19,
            R.xml.capson_japanese_default_querty39, R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45, R.xml.capson_lithu_default_querty20,
            R.xml.capson_malay_default_querty22, R.xml.capson_norwe_default_querty24,
            R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26, R.xml.capson_roman_default_querty27,
            R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15, R.xml.capson_slovak_default_querty28,
            R.xml.capson_swedish_default_querty30, R.xml.capson_tagalog_default_querty31,
            R.xml.capson_thai_default_querty35, R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6, R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38, R.xml.capson_chai3_default_querty44};
    // One-shot shift pages for layout mode 0, used by SelectQuertyShiftOn.
    int[] capsquerty = {R.xml.caps_eng_default_querty0, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2,
            R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16, R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33, R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44};
    // Plain pages for layout mode 1, used by SelectQuery, SelectQuertyShiftOff and the
    // return-to-letters keys.
    int[] default3keyquerty = {R.xml.eng_default_querty3key0, R.xml.eng_default_querty3key1,
            R.xml.eng_default_querty3key2, R.xml.arabic_default_querty3key7, R.xml.bulgarian_default_querty3key4,
            R.xml.catalan_default_querty3key12, R.xml.croatian_default_querty3key17, R.xml.czech_default_querty3key41,
            R.xml.danish_default_querty3key13, R.xml.dutch_default_querty3key23, R.xml.dutch1_default_querty3key43,
            R.xml.french_default_querty3key16, R.xml.finnish_default_querty3key29, R.xml.german_default_querty3key14,
            R.xml.german_default_querty3key14, R.xml.greek_default_querty3key3, R.xml.hebrew_default_querty3key9,
            R.xml.hindi_default_querty3key8, R.xml.hun_default_querty3key21, R.xml.indonesian_default_querty3key18,
            R.xml.italian_default_querty3key19, R.xml.japanese_default_querty3key39, R.xml.korean_default_querty3key11,
            R.xml.korean1_default_querty3key45, R.xml.lithu_default_querty3key20, R.xml.malay_default_querty3key22,
            R.xml.norwe_default_querty3key24, R.xml.persian_default_querty3key34, R.xml.polish_default_querty3key25,
            R.xml.portug_default_querty3key26, R.xml.roman_default_querty3key27, R.xml.russian_default_querty3key5,
            R.xml.serbian_default_querty3key33, R.xml.spanish_default_querty3key15, R.xml.slovak_default_querty3key28,
            R.xml.swedish_default_querty3key30, R.xml.tagalog_default_querty3key31, R.xml.thai_default_querty3key35,
            R.xml.turkish_default_querty3key37, R.xml.turkishfkey_default_querty3key42,
            R.xml.ukrai_default_querty3key32, R.xml.urdu_default_querty3key6, R.xml.viet_default_querty3key40,
            R.xml.chai1_default_querty3key36, R.xml.chai2_default_querty3key38, R.xml.chai3_default_querty3key44};
    // Plain pages for layout mode 0. This is the default keyboard built by SelectQuery and by
    // -2831 and -2830.
    int[] defaultquerty = {R.xml.eng_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16,
            R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14,
            R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26,
            R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44};
    // Plain pages for layout modes 2, 3 and 4 (layout3simple, 4simple and 5simple). As in the caps
    // arrays, only index 0 differs between the three modes.
    int[] layout3simple = {R.xml.eng_gap_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16,
            R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14,
            R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26,
            R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44};
    int[] layout4simple = {R.xml.eng_right_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16,
            R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14,
            R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26,
            R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44};
    int[] layout5simple = {R.xml.eng_left_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16,
            R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14,
            R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26,
            R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44};
    // Themed special-key drawables (delete, enter, shift off, shift on, space), indexed by the
    // theme number stored under "theme_no". A stored theme outside 0 to 8 makes onCreateInputView
    // throw here before any view is inflated.
    private int[] deleteKeys = {R.drawable.btn_back, R.drawable.btn_back1, R.drawable.btn_back2, R.drawable.btn_back3,
            R.drawable.btn_back4, R.drawable.btn_back5, R.drawable.btn_back6, R.drawable.btn_back7,
            R.drawable.btn_back8};
    private int[] enterKeys = {R.drawable.btn_enter, R.drawable.btn_enter1, R.drawable.btn_enter2,
            R.drawable.btn_enter3, R.drawable.btn_enter4, R.drawable.btn_enter5, R.drawable.btn_enter6,
            R.drawable.btn_enter7, R.drawable.btn_enter8};
    private int[] shiftOffKeys = {R.drawable.btn_shift_off, R.drawable.btn_shift_off1, R.drawable.btn_shift_off2,
            R.drawable.btn_shift_off3, R.drawable.btn_shift_off4, R.drawable.btn_shift_off5, R.drawable.btn_shift_off6,
            R.drawable.btn_shift_off7, R.drawable.btn_shift_off8};
    private int[] shiftOnKeys = {R.drawable.btn_shift_on, R.drawable.btn_shift_on1, R.drawable.btn_shift_on2,
            R.drawable.btn_shift_on3, R.drawable.btn_shift_on4, R.drawable.btn_shift_on5, R.drawable.btn_shift_on6,
            R.drawable.btn_shift_on7, R.drawable.btn_shift_on8};
    private int[] spaceKeys = {R.drawable.btn_space, R.drawable.btn_space1, R.drawable.btn_space2,
            R.drawable.btn_space3, R.drawable.btn_space4, R.drawable.btn_space5, R.drawable.btn_space6,
            R.drawable.btn_space7, R.drawable.btn_space8};
    // Pressed backgrounds of the emoji tabs for one theme (residN belongs to theme N). Index 0 is
    // people, 1 flower, 2 bell, 3 car and 4 symbol, matching the integer tags that setTabBg parses
    // from the tab buttons.
    private int[] resid = {R.drawable.emoji_presedtheme0, R.drawable.flower_presed0, R.drawable.bell_presed0,
            R.drawable.car_presed0, R.drawable.sign_presed0};
    private int[] resid1 = {R.drawable.emoji_presedtheme1, R.drawable.flower_presed1, R.drawable.bell_presed1,
            R.drawable.car_presed1, R.drawable.sign_presed1};
    private int[] resid2 = {R.drawable.emoji_presedtheme2, R.drawable.flower_presed2, R.drawable.bell_presed2,
            R.drawable.car_presed2, R.drawable.sign_presed2};
    private int[] resid3 = {R.drawable.emoji_presedtheme3, R.drawable.flower_presed3, R.drawable.bell_presed3,
            R.drawable.car_presed3, R.drawable.sign_presed3};
    private int[] resid4 = {R.drawable.emoji_presedtheme4, R.drawable.flower_presed4, R.drawable.bell_presed4,
            R.drawable.car_presed4, R.drawable.sign_presed4};
    private int[] resid5 = {R.drawable.emoji_presedtheme5, R.drawable.flower_presed5, R.drawable.bell_presed5,
            R.drawable.car_presed5, R.drawable.sign_presed5};
    private int[] resid6 = {R.drawable.emoji_presedtheme6, R.drawable.flower_presed6, R.drawable.bell_presed6,
            R.drawable.car_presed6, R.drawable.sign_presed6};
    private int[] resid7 = {R.drawable.emoji_presedtheme7, R.drawable.flower_presed7, R.drawable.bell_presed7,
            R.drawable.car_presed7, R.drawable.sign_presed7};
    private int[] resid8 = {R.drawable.emoji_presedtheme8, R.drawable.flower_presed8, R.drawable.bell_presed8,
            R.drawable.car_presed8, R.drawable.sign_presed8};
    // Unpressed backgrounds of the emoji tabs for each theme, in the same tab order as the pressed
    // arrays.
    private int[] selector = {R.drawable.emoji_unpresedtheme0, R.drawable.flower_unpresed0, R.drawable.bell_unpresed0,
            R.drawable.car_unpresed0, R.drawable.sign_unpresed0};
    private int[] selector1 = {R.drawable.emoji_unpresedtheme1, R.drawable.flower_unpresed1, R.drawable.bell_unpresed1,
            R.drawable.car_unpresed1, R.drawable.sign_unpresed1};
    private int[] selector2 = {R.drawable.emoji_unpresedtheme2, R.drawable.flower_unpresed2, R.drawable.bell_unpresed2,
            R.drawable.car_unpresed2, R.drawable.sign_unpresed2};
    private int[] selector3 = {R.drawable.emoji_unpresedtheme3, R.drawable.flower_unpresed3, R.drawable.bell_unpresed3,
            R.drawable.car_unpresed3, R.drawable.sign_unpresed3};
    private int[] selector4 = {R.drawable.emoji_unpresedtheme4, R.drawable.flower_unpresed4, R.drawable.bell_unpresed4,
            R.drawable.car_unpresed4, R.drawable.sign_unpresed4};
    private int[] selector5 = {R.drawable.emoji_unpresedtheme5, R.drawable.flower_unpresed5, R.drawable.bell_unpresed5,
            R.drawable.car_unpresed5, R.drawable.sign_unpresed5};
    private int[] selector6 = {R.drawable.emoji_unpresedtheme6, R.drawable.flower_unpresed6, R.drawable.bell_unpresed6,
            R.drawable.car_unpresed6, R.drawable.sign_unpresed6};
    private int[] selector7 = {R.drawable.emoji_unpresedtheme7, R.drawable.flower_unpresed7, R.drawable.bell_unpresed7,
            R.drawable.car_unpresed7, R.drawable.sign_unpresed7};
    private int[] selector8 = {R.drawable.emoji_unpresedtheme8, R.drawable.flower_unpresed8, R.drawable.bell_unpresed8,
            R.drawable.car_unpresed8, R.drawable.sign_unpresed8};

    // The framework creates the service. Publishing this into the static ims at construction lets
    // code holding no reference reach the current service.
    public KeySimpleIME() {
        ims = this;
    }

    // Maps a SpeechRecognizer error code to a message in errmsg1. For example, code 7
    // (ERROR_NO_MATCH) reads index 5, "No match", and code 9 reads index 2, "Insufficient
    // permissions". The indices depend on the insertion order in adderrmsg.
    public String getErrorText(int errorCode) {
        switch (errorCode) {
            case 1:
                return this.errmsg1.get(4);
            case 2:
                return this.errmsg1.get(3);
            case 3:
                return this.errmsg1.get(0);
            case 4:
                return this.errmsg1.get(7);
            case 5:
                return this.errmsg1.get(1);
            case 6:
                return this.errmsg1.get(8);
            case 7:
                return this.errmsg1.get(5);
            case 8:
                return this.errmsg1.get(6);
            case 9:
                return this.errmsg1.get(2);
            default:
                // Any code outside 1 to 9 gets the generic retry text at index 9.
                return this.errmsg1.get(9);
        }
    }

    // Grid positions 0 to 4 select layout modes 0 to 4 through SetKeyBoardLayout1 to 5, then empty
    // the chooser panel. Any other position does nothing.
    public void gridLayoutClick(int position) {
        if (position == 0) {
            this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
            SetKeyBoardLayout1();
            this.optionMenus.removeAllViews();
        } else if (position == 1) {
            this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
            SetKeyBoardLayout2();
            this.optionMenus.removeAllViews();
        } else if (position == 2) {
            this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
            SetKeyBoardLayout3();
            this.optionMenus.removeAllViews();
        } else if (position == 3) {
            this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
            SetKeyBoardLayout4();
            this.optionMenus.removeAllViews();
        } else if (position == 4) {
            this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
            SetKeyBoardLayout5();
            this.optionMenus.removeAllViews();
        }
    }

    // Switches the bar to determinate with a maximum of 10, so the values from onRmsChanged show
    // as a level. Readings above 10 fill the bar.
    @Override
    public void onBeginningOfSpeech() {
        this.progressBar.setIndeterminate(false);
        this.progressBar.setMax(10);
    }

    // Rebuilds the entire keyboard view from preferences and static settings each time it is
    // called. Fields are reset first, then the height, the keyboard model and the theme drawables
    // are prepared. The themed layout is inflated and wired, and the keyboard is attached last.
    // The returned view is also stored in KeyUtils.commonView.
    @Override
    public View onCreateInputView() {
        // Template search starts empty for every new view, with the key preview allowed and no
        // pending "template added" state.
        tempTemplateList = null;
        tempTemplateList = new ArrayList<>();
        tempPreviceDontShow = true;
        templateAdded = false;

        KeyUtils.setStaticVariables(getApplicationContext());
        // Must run before SelectQuery, because each keyboard is built with keybpardHeight.
        initilizeHeight();
        this.editorisOpen = false;
        this.isPopupOpen = false;
        this.emojiclick = false;
        this.wordscomesfromdelete = false;
        this.shakeventflg = false;
        this.shakeWord = "";
        KeyUtils.wordExist = true;
        this.setClick = false;
        templateString = "";

        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        // Builds the plain keyboard for the stored layout mode and language. If flg_lang_change is
        // outside 0 to 4, no branch matches and keyboard keeps its previous value.
        SelectQuery();
        // The stored theme number picks both the drawables below and the layout case in the
        // switch. It is copied to KeyUtils.selectedThemeNo for code that reads the theme there,
        // such as the voice panel's text colour.
        int themeNo = this.prefs.getInt("theme_no", 0);
        this.selectedTheme = themeNo;
        KeyUtils.selectedThemeNo = themeNo;
        this.shiftOffDrawable = getResources().getDrawable(this.shiftOffKeys[themeNo]);
        this.shiftOnDrawable = getResources().getDrawable(this.shiftOnKeys[themeNo]);
        this.spaceDrawable = getResources().getDrawable(this.spaceKeys[themeNo]);
        this.enterDrawable = getResources().getDrawable(this.enterKeys[themeNo]);
        this.deleteDrawable = getResources().getDrawable(this.deleteKeys[themeNo]);
        this.mMiniKeyboardCache = new HashMap<>();
        this.Toggle_selection = false;
        KeyUtils.setLangAdapter(this);
        this.checkflg = false;
        // The cases differ only in the inflated layout and the theme index passed on. Each layout
        // must provide the same view ids, because the same fields are looked up in every case.
        // There is no default case, so a theme without a case leaves v from the previous build.
        switch (themeNo) {
            case 0:
                this.caps = false;
                this.v = getLayoutInflater().inflate(R.layout.mykeyboard, null);
                this.headertext = (LinearLayout) this.v.findViewById(R.id.rl_headertext);
                this.rl = (RelativeLayout) this.v.findViewById(R.id.contents);
                this.keyboardArea = (RelativeLayout) this.v.findViewById(R.id.contents1);
                this.kv = (KeyMyKeyboardView) this.v.findViewById(R.id.keyboard);
                this.keyboardly = (LinearLayout) this.v.findViewById(R.id.keyboardly);
                initArrayList(this.v);
                allkeyboardclickEvent(0);
                break;
            case 1:
                this.caps = false;
                this.v = getLayoutInflater().inflate(R.layout.mykeyboard1, null);
                this.headertext = (LinearLayout) this.v.findViewById(R.id.rl_headertext);
                this.rl = (RelativeLayout) this.v.findViewById(R.id.contents);
                this.keyboardArea = (RelativeLayout) this.v.findViewById(R.id.contents1);
                this.kv = (KeyMyKeyboardView) this.v.findViewById(R.id.keyboard);
                this.keyboardly = (LinearLayout) this.v.findViewById(R.id.keyboardly);
                initArrayList(this.v);
                allkeyboardclickEvent(1);
                break;
            case 2:
                this.caps = false;
                this.v = getLayoutInflater().inflate(R.layout.mykeyboard2, null);
                this.headertext = (LinearLayout) this.v.findViewById(R.id.rl_headertext);
                this.rl = (RelativeLayout) this.v.findViewById(R.id.contents);
                this.keyboardArea = (RelativeLayout) this.v.findViewById(R.id.contents1);
                this.keyboardly = (LinearLayout) this.v.findViewById(R.id.keyboardly);
                this.kv = (KeyMyKeyboardView) this.v.findViewById(R.id.keyboard);
                initArrayList(this.v);
                allkeyboardclickEvent(2);
                break;
            case 3:
                this.caps = false;
                this.v = getLayoutInflater().inflate(R.layout.mykeyboard3, null);
                this.headertext = (LinearLayout) this.v.findViewById(R.id.rl_headertext);
                this.rl = (RelativeLayout) this.v.findViewById(R.id.contents);
                this.keyboardArea = (RelativeLayout) this.v.findViewById(R.id.contents1);
                this.keyboardly = (LinearLayout) this.v.findViewById(R.id.keyboardly);
                this.kv = (KeyMyKeyboardView) this.v.findViewById(R.id.keyboard);
                initArrayList(this.v);
                allkeyboardclickEvent(3);
                break;
            case 4:
                this.caps = false;
                this.v = getLayoutInflater().inflate(R.layout.mykeyboard4, null);
                this.headertext = (LinearLayout) this.v.findViewById(R.id.rl_headertext);
                this.rl = (RelativeLayout) this.v.findViewById(R.id.contents);
                this.keyboardArea = (RelativeLayout) this.v.findViewById(R.id.contents1);
                this.keyboardly = (LinearLayout) this.v.findViewById(R.id.keyboardly);
                this.kv = (KeyMyKeyboardView) this.v.findViewById(R.id.keyboard);
                initArrayList(this.v);
                allkeyboardclickEvent(4);
                break;
            case 5:
                this.caps = false;
                this.v = getLayoutInflater().inflate(R.layout.mykeyboard5, null);
                this.headertext = (LinearLayout) this.v.findViewById(R.id.rl_headertext);
                this.rl = (RelativeLayout) this.v.findViewById(R.id.contents);
                this.keyboardArea = (RelativeLayout) this.v.findViewById(R.id.contents1);
                this.keyboardly = (LinearLayout) this.v.findViewById(R.id.keyboardly);
                this.kv = (KeyMyKeyboardView) this.v.findViewById(R.id.keyboard);
                initArrayList(this.v);
                allkeyboardclickEvent(5);
                break;
            case 6:
                this.caps = false;
                this.v = getLayoutInflater().inflate(R.layout.mykeyboard6, null);
                this.headertext = (LinearLayout) this.v.findViewById(R.id.rl_headertext);
                this.rl = (RelativeLayout) this.v.findViewById(R.id.contents);
                this.keyboardArea = (RelativeLayout) this.v.findViewById(R.id.contents1);
                this.keyboardly = (LinearLayout) this.v.findViewById(R.id.keyboardly);
                this.kv = (KeyMyKeyboardView) this.v.findViewById(R.id.keyboard);
                initArrayList(this.v);
                allkeyboardclickEvent(6);
                break;
            case 7:
                this.caps = false;
                this.v = getLayoutInflater().inflate(R.layout.mykeyboard7, null);
                this.headertext = (LinearLayout) this.v.findViewById(R.id.rl_headertext);
                this.rl = (RelativeLayout) this.v.findViewById(R.id.contents);
                this.keyboardArea = (RelativeLayout) this.v.findViewById(R.id.contents1);
                this.kv = (KeyMyKeyboardView) this.v.findViewById(R.id.keyboard);
                this.keyboardly = (LinearLayout) this.v.findViewById(R.id.keyboardly);
                initArrayList(this.v);
                allkeyboardclickEvent(7);
                break;
            case 8:
                this.caps = false;
                this.v = getLayoutInflater().inflate(R.layout.mykeyboard8, null);
                this.headertext = (LinearLayout) this.v.findViewById(R.id.rl_headertext);
                this.rl = (RelativeLayout) this.v.findViewById(R.id.contents);
                this.keyboardArea = (RelativeLayout) this.v.findViewById(R.id.contents1);
                this.kv = (KeyMyKeyboardView) this.v.findViewById(R.id.keyboard);
                this.keyboardly = (LinearLayout) this.v.findViewById(R.id.keyboardly);
                initArrayList(this.v);
                allkeyboardclickEvent(8);
                break;
        }
        // A saved background image per orientation replaces the theme background, and a missing
        // file leaves the theme's own background.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Bitmap myBitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/" + "keyboard_image.png");
            if (myBitmap != null) {
                this.rl.setBackgroundDrawable(new BitmapDrawable(myBitmap));
            }
        } else {
            Bitmap myBitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/" + "keyboard_image_land.png");
            if (myBitmap != null) {
                this.rl.setBackgroundDrawable(new BitmapDrawable(myBitmap));
            }
        }
        // Gives the special keys of the new keyboard their themed icons. Shift keys get the "off"
        // icon, because SelectQuery always builds a non-shift page. Keys with codes -1 or -978903
        // get the shift icon, -5 or -2264 delete, 32 space and -4 enter.
        for (Keyboard.Key key : this.keyboard.getKeys()) {
            try {
                int primaryCode = key.codes[0];
                if (primaryCode == -978903) {
                    key.icon = this.shiftOffDrawable;
                } else if (primaryCode == -2264) {
                    key.icon = this.deleteDrawable;
                } else if (primaryCode == -1) {
                    key.icon = this.shiftOffDrawable;
                } else if (primaryCode == 32) {
                    key.icon = this.spaceDrawable;
                } else if (primaryCode == -5) {
                    key.icon = this.deleteDrawable;
                } else if (primaryCode == -4) {
                    key.icon = this.enterDrawable;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // An empty BitmapDrawable draws nothing, so the keyboard view stays see-through over rl's
        // background.
        this.kv.setBackgroundDrawable(new BitmapDrawable());
        this.kv.setKeyboard(this.keyboard);
        this.kv.setOnKeyboardActionListener(this);
        this.kv.invalidate();
        KeyUtils.commonView = this.v;
        return this.v;
    }

    // Stops the shake listener and releases the speech recognizer so neither calls back into a
    // dead service.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (KeyBoardAccelerometerManager.isListening()) {
            KeyBoardAccelerometerManager.stopListening();
        }
        if (this.speech != null) {
            this.speech.destroy();
        }
        this.shakeWord = "";
    }

    // Unchecking the toggle fires its change listener, which calls stopListening and shows "Please
    // Wait". If the toggle is already unchecked, nothing fires.
    @Override
    public void onEndOfSpeech() {
        this.progressBar.setIndeterminate(true);
        this.toggleButton.setChecked(false);
    }

    // Unchecking first triggers the listener's "Please Wait" text. The error text set next
    // overwrites it, and the background set last replaces the listener's unpressed image.
    @Override
    public void onError(int errorCode) {
        this.toggleButton.setChecked(false);
        this.returnedText.setText(getErrorText(errorCode));
        this.toggleButton.setBackgroundResource(R.drawable.speakpressxml);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }


    // Reapplies the saved background whenever the framework asks whether to show the view, so a
    // new image or an orientation change shows without rebuilding. The v check skips this before
    // the first view exists, when rl is not yet set.
    @Override
    public boolean onEvaluateInputViewShown() {
        if (this.v != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Bitmap myBitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/" + "keyboard_image.png");
                if (myBitmap != null) {
                    this.rl.setBackgroundDrawable(new BitmapDrawable(myBitmap));
                }
            } else {
                Bitmap myBitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/" + "keyboard_image_land.png");
                if (myBitmap != null) {
                    this.rl.setBackgroundDrawable(new BitmapDrawable(myBitmap));
                }
            }
        }
        return super.onEvaluateInputViewShown();
    }

    @Override
    public void onFinishInput() {
        Log.d("main", "finish input");
        super.onFinishInput();
    }

    // The shake listener started in onStartInputView is released while the keyboard is hidden.
    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        KeyBoardAccelerometerManager.stopListening();
    }

    @Override
    @SuppressLint({"ResourceType", "NewApi"})
    public void onKey(int primaryCode, int[] keyCodes) {
        Log.d("tag1", "N : " + primaryCode);
        // ic can be null when no editor is bound. Several branches below use it or
        // getCurrentInputConnection() without a check, and some wrap the call in a catch.
        InputConnection ic = getCurrentInputConnection();
        // Any key press clears the overlay flag, removes the emoji grid and shows kv again. The
        // -5000 branch then reopens the grid on purpose.
        this.setClick = false;
        this.keyboardArea.removeView(this.emojigrid);
        this.kv.setVisibility(View.VISIBLE);
        if (this.headertext.getVisibility() == View.VISIBLE) {
            this.headertext.setVisibility(View.GONE);
        }
        // Set by the delete branch when reading the character before the caret throws, for example
        // with the caret at offset 0 of a non-empty field. The next key press only redraws and is
        // consumed, and the flag is cleared.
        if (KeyUtils.deleteFlg) {
            this.kv.invalidateAllKeys();
            KeyUtils.deleteFlg = false;
            return;
        }
        switch (primaryCode) {
            // Caps lock. CapsOn loads the lock page and resets caps itself, so caps is raised
            // again afterwards. newcapital keeps the lock from being released after the next
            // letter.
            case -978903:
                KeyUtils.wordExist = true;
                CapsOn();
                this.caps = true;
                this.capsonoffflg = true;
                this.newcapital = true;
                return;
            // Symbol and number pages. Each sets checkflg so the delete path skips caps handling,
            // rebuilds the keyboard with the last constructor argument 1, reapplies the themed
            // icons through commonkeyTask and redraws.
            case -978902:
                KeyUtils.wordExist = true;
                this.checkflg = true;
                this.keyboard = new KeyMyKeyBoard(this, R.xml.sym_querty1, this.keybpardHeight, 1);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                return;
            case -978901:
                KeyUtils.wordExist = true;
                this.checkflg = true;
                this.keyboard = new KeyMyKeyBoard(this, R.xml.sym_querty, this.keybpardHeight, 1);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                return;
            case -99255:
                KeyUtils.wordExist = true;
                this.checkflg = true;
                this.keyboard = new KeyMyKeyBoard(this, R.xml.sym_querty, this.keybpardHeight, 1);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                return;
            case -97890:
                KeyUtils.wordExist = true;
                this.checkflg = true;
                this.keyboard = new KeyMyKeyBoard(this, R.xml.sym_querty1, this.keybpardHeight, 1);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                return;
            case -97255:
                KeyUtils.wordExist = true;
                this.checkflg = true;
                this.keyboard = new KeyMyKeyBoard(this, R.xml.sym_querty3, this.keybpardHeight, 1);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                return;
            // Numeric page for the current layout mode. Mode 1 has no branch here, so kv gets the
            // keyboard that is already current.
            case -6003:
                this.checkflg = true;
                KeyUtils.wordExist = true;
                if (KeyUtils.flg_lang_change == 0) {
                    this.keyboard = new KeyMyKeyBoard(this, R.xml.numeric_querty, this.keybpardHeight, 1);
                } else if (KeyUtils.flg_lang_change == 2) {
                    this.keyboard = new KeyMyKeyBoard(this, R.xml.layout3_numeric_querty, this.keybpardHeight, 1);
                } else if (KeyUtils.flg_lang_change == 3) {
                    this.keyboard = new KeyMyKeyBoard(this, R.xml.right_numeric_querty, this.keybpardHeight, 1);
                } else if (KeyUtils.flg_lang_change == 4) {
                    this.keyboard = new KeyMyKeyBoard(this, R.xml.left_numeric_querty, this.keybpardHeight, 1);
                }
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                this.caps = false;
                return;
            case -6002:
                KeyUtils.wordExist = true;
                this.checkflg = true;
                this.keyboard = new KeyMyKeyBoard(this, R.xml.num_querty, this.keybpardHeight, 1);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                this.caps = false;
                return;
            // Emoji toggle. On the emoji button it runs after setTabBg has highlighted tab 0. The
            // template panel is closed first in both directions.
            case -5000:
                tempPreviceDontShow = true;
                flTemplate.setVisibility(View.GONE);
                isTempleteVisible = false;
                templateAdded = false;

                // Second press: closes the emoji state. If the editing pad was the page
                // underneath, the alphabet is rebuilt in its place. The grid itself was already
                // removed at the top of onKey.
                if (this.emojiclick) {
                    if (this.Text_options_pad.getVisibility() == View.VISIBLE) {
                        this.Text_options_pad.removeAllViews();
                        this.Text_options_pad.setVisibility(View.GONE);
                    }

                    this.emojiclick = false;
                    this.setClick = false;
                    this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    if (this.editorisOpen) {
                        SelectQuery();
                        this.kv.setKeyboard(this.keyboard);
                        return;
                    }
                    return;
                }
                // First press: the main menu is shown, the other panels are hidden, the header bar
                // is shown, and a fresh people grid replaces kv in keyboardArea.
                this.emojiclick = true;
                this.setClick = true;
                KeyUtils.wordExist = true;
                if (this.mainMenu.getVisibility() == View.GONE) {
                    this.hindLayout.setVisibility(View.GONE);
                    this.mainMenu.setVisibility(View.VISIBLE);
                }
                if (this.keyboardly.getVisibility() == View.VISIBLE) {
                    this.keyboardly.setVisibility(View.GONE);
                }

                if (this.optionMenus.getVisibility() == View.VISIBLE) {
                    this.optionMenus.setVisibility(View.GONE);
                }
                if (this.Text_options_pad.getVisibility() == View.VISIBLE) {
                    this.Text_options_pad.removeAllViews();
                    this.Text_options_pad.setVisibility(View.GONE);
                }
                this.headertext.setVisibility(View.VISIBLE);
                KeyUtils.tmp_flg = 0;
                initEmojiAdapter();
                this.kv.setVisibility(View.GONE);
                this.keyboardArea.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
                this.keyboardArea.addView(this.emojigrid);
                return;
            // Return to letters from a symbol page. For modes 1 to 4 the plain page is attached
            // and the method returns with no icon pass and no caps adjustment. Only mode 0 goes on
            // to the themed icons and the caps checks below.
            case -2831:
                KeyUtils.wordExist = true;
                this.checkflg = false;
                if (KeyUtils.flg_lang_change != 0) {
                    if (KeyUtils.flg_lang_change == 1) {
                        this.keyboard = new KeyMyKeyBoard(this, this.default3keyquerty[KeyUtils.CurrentLang], this.keybpardHeight, 0);
                        this.kv.setKeyboard(this.keyboard);
                    }
                    if (KeyUtils.flg_lang_change == 2) {
                        this.keyboard = new KeyMyKeyBoard(this, this.layout3simple[KeyUtils.CurrentLang], this.keybpardHeight, 0);
                        this.kv.setKeyboard(this.keyboard);
                    }
                    if (KeyUtils.flg_lang_change == 3) {
                        this.keyboard = new KeyMyKeyBoard(this, this.layout4simple[KeyUtils.CurrentLang], this.keybpardHeight, 0);
                        this.kv.setKeyboard(this.keyboard);
                    }
                    if (KeyUtils.flg_lang_change == 4) {
                        this.keyboard = new KeyMyKeyBoard(this, this.layout5simple[KeyUtils.CurrentLang], this.keybpardHeight, 0);
                        this.kv.setKeyboard(this.keyboard);
                    }
                    return;
                }
                this.keyboard = new KeyMyKeyBoard(this, this.defaultquerty[KeyUtils.CurrentLang], this.keybpardHeight, 0);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                try {
                    // A caps lock survives the page switch: the lock page is loaded again over the
                    // plain one just built.
                    if (this.newcapital) {
                        CapsOn();
                        this.capsonoffflg = true;
                        this.caps = true;
                    }
                    // Reads one character before the caret. If it is an uppercase letter while
                    // auto-capitalisation is on and caps is not locked, a shift press is replayed
                    // through the -1 branch to put the shift layout back in step. With the caret
                    // at offset 0 the read returns an empty string, and charAt throws.
                    char print = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                    if (Character.isLetter(print) && Character.isUpperCase(print) && !this.newcapital && KeyUtils.isCapsOn) {
                        this.capsonoffflg = false;
                        this.caps = false;
                        onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                    }
                    return;
                } catch (Exception e) {
                    if (!this.newcapital) {
                        Log.e("unused2", "" + e.toString());
                        this.caps = false;
                        this.capsonoffflg = false;
                    }
                    return;
                }
            // Same as -2831, except in the fallback below. Used directly by SetKeyBoardLayout2 to
            // 5 to reset to letters under the old mode before the mode changes.
            case -2830:
                KeyUtils.wordExist = true;
                this.checkflg = false;
                if (KeyUtils.flg_lang_change != 0) {
                    if (KeyUtils.flg_lang_change == 1) {
                        this.keyboard = new KeyMyKeyBoard(this, this.default3keyquerty[KeyUtils.CurrentLang], this.keybpardHeight, 0);
                        this.kv.setKeyboard(this.keyboard);
                    }
                    if (KeyUtils.flg_lang_change == 2) {
                        this.keyboard = new KeyMyKeyBoard(this, this.layout3simple[KeyUtils.CurrentLang], this.keybpardHeight, 0);
                        this.kv.setKeyboard(this.keyboard);
                    }
                    if (KeyUtils.flg_lang_change == 3) {
                        this.keyboard = new KeyMyKeyBoard(this, this.layout4simple[KeyUtils.CurrentLang], this.keybpardHeight, 0);
                        this.kv.setKeyboard(this.keyboard);
                    }
                    if (KeyUtils.flg_lang_change == 4) {
                        this.keyboard = new KeyMyKeyBoard(this, this.layout5simple[KeyUtils.CurrentLang], this.keybpardHeight, 0);
                        this.kv.setKeyboard(this.keyboard);
                    }
                    return;
                }
                this.keyboard = new KeyMyKeyBoard(this, this.defaultquerty[KeyUtils.CurrentLang], this.keybpardHeight, 0);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                try {
                    if (this.newcapital) {
                        CapsOn();
                        this.capsonoffflg = true;
                        this.caps = true;
                    }
                    // Same uppercase check and shift replay as in -2831.
                    char print = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                    if (Character.isLetter(print) && Character.isUpperCase(print) && !this.newcapital && KeyUtils.isCapsOn) {
                        this.capsonoffflg = false;
                        this.caps = false;
                        onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                    }
                    return;
                } catch (Exception e) {
                    if (!this.newcapital) {
                        this.caps = true;
                        this.capsonoffflg = false;
                        Log.e("KEYCODE_ALPHABETS1", "" + e.toString());
                        SelectQuertyShiftOn();
                    }
                    return;
                }
            // Editing-pad delete. Only a key-down event is sent. The main menu is shown again if a
            // secondary menu was covering it.
            case -2264:
                if (this.mainMenu.getVisibility() == View.GONE) {
                    this.hindLayout.setVisibility(View.GONE);
                    this.mainMenu.setVisibility(View.VISIBLE);
                }

                this.Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                return;
            // Reads the current selection and calls setSelection(start + 5, 0). With the caret at
            // offset 3, for example, this asks for the range from 8 back to 0.
            case -2263: {
                this.Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                InputConnection inputConnection = getCurrentInputConnection();
                ExtractedText extra = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
                int Start = extra.selectionStart;
                int end = extra.selectionEnd;
                inputConnection.setSelection(Start + 5, 0);
                this.mMiniKeyboardCache.clear();
                return;
            }
            // Clipboard keys (paste, cut, copy). Each clears selection mode and the meta states,
            // then asks the editor to run the standard context-menu action.
            case -2262:
                this.Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
                return;
            case -2261:
                this.Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
                return;
            case -2260:
                this.Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
                return;

            // With selection mode off, moves the caret to the end. With it on, extends the
            // selection to the end of the text.
            case -2259:
                this.mMiniKeyboardCache.clear();

                if (!this.Toggle_selection) {
                    if (getCurrentInputConnection() == null) {
                        return;
                    }
                    CharSequence subData = getCurrentInputConnection().getTextAfterCursor(1024, 0);
                    // The caret goes to the end of the text.
                    if (!TextUtils.isEmpty(subData)) {
                        // End offset = characters after the caret (read up to 1024) + characters
                        // before it. For "ab|cd" this is 2 + 2 = 4. If nothing follows the caret,
                        // nothing is done.
                        int position = subData.length();
                        try {
                            CharSequence str = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                            if (!TextUtils.isEmpty(str)) {
                                position += str.length();
                            }
                            getCurrentInputConnection().setSelection(position, position);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                } else {
                    this.Toggle_selection = true;
                    InputConnection inputConnection = getCurrentInputConnection();
                    ExtractedText extra = inputConnection.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_EXTRACTED_TEXT_MONITOR);
                    // Selects from the selection start to the end of the text. extra is null if
                    // the editor gives no extracted text.
                    inputConnection.setSelection(extra.selectionStart, extra.text.length());
                    return;
                }

            // Editing-pad down arrow: a key-down event only. The catch swallows a missing
            // connection.
            case -2258:
                try {
                    getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                    this.mMiniKeyboardCache.clear();
                } catch (Exception e) {
                }
                return;

            // With selection mode on, selects from the caret back to offset 0. For "hello|" this
            // is setSelection(5, 0). With it off, the caret jumps to the start. An empty field
            // leaves the selection unchanged when the mode is on.
            case -2257:
                if (this.Toggle_selection) {
                    this.Toggle_selection = true;
                    String ff = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                    if (ff.length() > 0) {
                        getCurrentInputConnection().setSelection(ff.length(), 0);
                    }
                } else {
                    getCurrentInputConnection().setSelection(0, 0);
                }
                this.mMiniKeyboardCache.clear();
                return;

            // Closes the editing pad. Selection mode and meta states are cleared, all panels are
            // hidden, and a plain alphabet page is rebuilt and attached. editorisOpen and
            // isPopupOpen are cleared so later closing paths no longer rebuild.
            case -2256:
                this.Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                this.optionMenus.setVisibility(View.GONE);
                this.optionMenus.removeAllViews();

                this.Text_options_pad.setVisibility(View.GONE);
                this.Text_options_pad.removeAllViews();

                this.keyboardly.setVisibility(View.GONE);
                this.kv.setVisibility(View.VISIBLE);
                SelectQuery();
                this.kv.setKeyboard(this.keyboard);
                this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                this.editorisOpen = false;
                this.isPopupOpen = false;
                return;

            // Right arrow only when the caret is not at the end: the text before the caret is
            // compared with the full extracted text. For "ab|c" the lengths are 2 and 3, so the
            // event is sent. At the end they are equal and nothing happens.
            case -2255:
                try {
                    if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length() != ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length()) {
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                        this.mMiniKeyboardCache.clear();
                    }
                } catch (Exception e) {
                }
                return;

            // Toggles selection mode. Turning it on sends a shift-left key-down with no key-up and
            // shows "Shift on". Turning it off clears the meta states and shows "Shift off".
            case -2254:
                if (!this.Toggle_selection) {
                    this.Toggle_selection = true;
                    getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                    Toast.makeText(getApplicationContext(), "Shift on", 100).show();
                } else if (this.Toggle_selection) {
                    this.Toggle_selection = false;
                    this.mMiniKeyboardCache.clear();
                    getCurrentInputConnection().clearMetaKeyStates(5);
                    Toast.makeText(getApplicationContext(), "Shift off", 100).show();
                }
                return;

            // Left arrow only when text exists before the caret, so nothing is sent at offset 0.
            case -2253:
                try {
                    if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length() > 0) {
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                        this.mMiniKeyboardCache.clear();
                    }
                    return;
                } catch (Exception e) {
                    return;
                }

            // Clears the field: select-all, then committing an empty string replaces the whole
            // selection.
            case -2252:
                this.Toggle_selection = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                ic.performContextMenuAction(android.R.id.selectAll);
                ic.commitText("", 1);
                return;

            // Up arrow only when the text before the caret has a newline, so nothing is sent on
            // the first line.
            case -2251:
                if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().contains("\n")) {
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                }
                return;

            // Selects the whole field, from 0 to the length of the extracted text.
            case -2250:
                ic.setSelection(0, ic.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_EXTRACTED_TEXT_MONITOR).text.length());
                return;

            // Shifted numeric page per layout mode. As with -6003, mode 1 has no branch and the
            // current keyboard is attached again.
            case -1763:
                checkflg = true;
                KeyUtils.wordExist = true;
                if (KeyUtils.flg_lang_change == 0) {
                    keyboard = new KeyMyKeyBoard(this, R.xml.numeric_shift_querty, this.keybpardHeight, 1);
                } else if (KeyUtils.flg_lang_change == 2) {
                    keyboard = new KeyMyKeyBoard(this, R.xml.layout3_numeric_shift_querty, this.keybpardHeight, 1);
                } else if (KeyUtils.flg_lang_change == 3) {
                    keyboard = new KeyMyKeyBoard(this, R.xml.right_numeric_shift_querty, this.keybpardHeight, 1);
                } else if (KeyUtils.flg_lang_change == 4) {
                    keyboard = new KeyMyKeyBoard(this, R.xml.left_numeric_shift_querty, this.keybpardHeight, 1);
                }
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                kv.invalidateAllKeys();
                this.caps = false;
                return;
            case -1762:
                KeyUtils.wordExist = true;
                this.checkflg = true;
                this.keyboard = new KeyMyKeyBoard(this, R.xml.sym_querty, this.keybpardHeight, 1);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                this.caps = false;
                return;
            case -9789001:
                KeyUtils.wordExist = true;
                this.checkflg = true;
                this.keyboard = new KeyMyKeyBoard(this, R.xml.sym_querty2, this.keybpardHeight, 1);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                return;
            case -972550:
                KeyUtils.wordExist = true;
                this.checkflg = true;
                this.keyboard = new KeyMyKeyBoard(this, R.xml.sym_querty3, this.keybpardHeight, 1);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                return;
            case -9789020:
                KeyUtils.wordExist = true;
                this.checkflg = true;
                this.keyboard = new KeyMyKeyBoard(this, R.xml.sym_querty2, this.keybpardHeight, 1);
                this.kv.setKeyboard(this.keyboard);
                commonkeyTask();
                this.kv.invalidateAllKeys();
                return;
            // Shift key. There are two regimes. With auto-capitalisation on, showingFirst
            // alternates between the one-shot shift page and the plain page. With it off,
            // shiftonoffbtn alternates between caps lock and plain.
            case -1:
                KeyUtils.wordExist = true;
                // Example with auto-capitalisation on: showingFirst true gives caps true and the
                // shift page, with capsonoffflg false so the shift releases after one letter. The
                // next -1 sees showingFirst false and returns to the plain page with capsonoffflg
                // true.
                if (KeyUtils.isCapsOn) {
                    this.newcapital = false;
                    if (this.showingFirst) {
                        this.caps = true;
                        this.showingFirst = false;
                    } else {
                        this.caps = false;
                        this.showingFirst = true;
                    }
                    if (this.caps) {
                        Log.e("capsss", "" + this.caps);
                        SelectQuertyShiftOn();
                        this.capsonoffflg = false;
                        this.kv.invalidateAllKeys();
                        return;
                    }
                    Log.e("caps off", "" + this.caps);
                    SelectQuertyShiftOff();
                    this.capsonoffflg = true;
                    this.kv.invalidateAllKeys();
                    return;
                }
                // Without auto-capitalisation, the second press of the toggle releases the lock
                // and loads the plain page.
                if (this.shiftonoffbtn) {
                    this.shiftonoffbtn = false;
                    SelectQuertyShiftOff();
                    this.caps = false;
                    this.capsonoffflg = true;
                    this.newcapital = false;
                    this.kv.invalidateAllKeys();
                    return;
                }
                Log.e("shiftonoffbtn", "" + this.caps);
                this.shiftonoffbtn = true;
                CapsOn();
                this.caps = true;
                this.capsonoffflg = true;
                this.newcapital = true;
                return;
            // Enter key. The main menu is shown again first. Then the editor's imeOptions decide
            // between an editor action and a raw newline.
            case -4:
                KeyUtils.wordExist = true;
                if (mainMenu.getVisibility() == View.GONE) {
                    hindLayout.setVisibility(View.GONE);
                    mainMenu.setVisibility(View.VISIBLE);
                }
                // Read from the editor that is currently bound, each time enter is pressed, so
                // switching fields changes the behaviour with no other state.
                int options = getCurrentInputEditorInfo().imeOptions;
                // The action bits plus the no-enter-action flag: when that flag is set, none of
                // the action cases match and enter falls through to a raw KEYCODE_ENTER.
                switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                    case EditorInfo.IME_ACTION_GO:
                        if (KeyUtils.isSearchOpen) {
                            if (KeySearchActivity.SearchAct != null) {
                                KeySearchActivity.SearchAct.finish();
                            }
                            // While the search screen is open, the search activity is finished and
                            // the field's whole text is appended, encoded, to the query URL in a
                            // browser intent, instead of running the editor action.
                            String url = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=" + Uri.encode(getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString());
                            Intent intentcal = new Intent(Intent.ACTION_VIEW);
                            intentcal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentcal.setData(Uri.parse(url));
                            startActivity(intentcal);
                        } else {
                            ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                        }
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                        break;
                    default:
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        // After a raw newline, auto-capitalisation arms the one-shot shift so the
                        // new line starts with a capital, unless caps is locked. word is reset.
                        if (!newcapital && KeyUtils.isCapsOn) {
                            capsonoffflg = false;
                            caps = true;
                            word = "";
                            SelectQuertyShiftOn();
                        }
                        break;
                }
                return;
            // Delete key. It works only when the field is non-empty. It snapshots the text for
            // shake-undo, trims the template filter, then deletes one or two chars depending on
            // the character before the caret.
            case -5:
                KeyUtils.wordExist = true;
                if (mainMenu.getVisibility() == View.GONE) {
                    hindLayout.setVisibility(View.GONE);
                    mainMenu.setVisibility(View.VISIBLE);
                }
                try {
                    // A null extracted text or an empty read before the caret throws here. The
                    // catch below turns that into the deleteFlg state.
                    CharSequence selectedText = ic.getExtractedText(new ExtractedTextRequest(), 0).text;
                    String lens = selectedText.toString();
                    if (lens.length() >= 1) {
                        CharSequence selectedText1 = ic.getTextBeforeCursor(1, 0);

                        char ch = selectedText1.charAt(0);
                        // Only the first delete of a run takes a snapshot. Typing a character
                        // resets shakeventflg, so the next run snapshots again.
                        if (!shakeventflg) {
                            wordscomesfromdelete = true;
                            shakeWord = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                            shakeventflg = true;
                        }
                        if (templateAdapter != null) {
                            if (flTemplate.getVisibility() == View.VISIBLE) {
                                if (templateString.length() > 0) {
                                    lvTemplate.setVisibility(View.VISIBLE);
                                    templateLayout.setVisibility(View.GONE);
                                    // String.replace removes every occurrence of the deleted
                                    // character, not just the last one. A filter of "hello" with
                                    // 'l' deleted becomes "heo".
                                    templateString = templateString.replace(String.valueOf(ch), "");

                                    templateAdapter.getFilter().filter(templateString);
                                }
                            }
                        }
                        // A letter is always a single char, so exactly one is deleted. In editors
                        // with no enter action, the caps helper is then called only when caps is
                        // not locked, a letter page is shown and auto-capitalisation is on.
                        if (Character.isLetter(ch)) {
                            Log.d("main", "isLetter");

                            ic.deleteSurroundingText(1, 0);
                            int options1 = getCurrentInputEditorInfo().imeOptions;
                            switch (options1 & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                                case EditorInfo.IME_ACTION_GO:
                                case EditorInfo.IME_ACTION_SEARCH:
                                case EditorInfo.IME_ACTION_SEND:
                                case EditorInfo.IME_ACTION_NEXT:
                                case EditorInfo.IME_ACTION_DONE:
                                    break;
                                default:
                                    if (!newcapital) {
                                        if (!checkflg) {
                                            if (KeyUtils.isCapsOn) {
                                                String selectedText2 = ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                                                deleteText(selectedText2, ch);
                                            }
                                        }
                                    }
                                    break;
                            }
                        } else {
                            // Non-letter case: reads the char two positions back. If it is a high
                            // surrogate, the pair is one emoji and both chars go. For "a😀|", the
                            // two chars before the caret are the surrogate pair, so 2 are deleted.
                            // For "a1|" the char two back is 'a', so only '1' goes.
                            ch = ic.getTextBeforeCursor(2, 0).charAt(0);
                            if (Character.isHighSurrogate(ch)) {
                                Log.d("main", "isEmoji");

                                ic.deleteSurroundingText(2, 0);
                            } else {

                                ic.deleteSurroundingText(1, 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure above, such as the caret at offset 0 of a non-empty field, marks
                    // deleteFlg. The next key press is then consumed by the check at the top of
                    // onKey.
                    KeyUtils.deleteFlg = true;
                    Log.d("main", "Exception deleting no char " + e);
                }
                return;
            // Every other code is committed as a character. Template filtering and the caps state
            // follow what was typed.
            default:
                // The first key after adding a template starts a new filter string.
                if (templateAdded) {
                    templateString = "";
                    templateAdded = false;
                }

                // The code is cast to a single UTF-16 char before committing.
                char temp = (char) primaryCode;
                // Typing ends the current delete run, so the next delete takes a fresh shake
                // snapshot.
                this.shakeventflg = false;

                // Non-letters, and letters while caps is off, are committed unchanged. Letters
                // with caps on go to the title-case branch below.
                if (!Character.isLetter(temp) || !this.caps) {

                    ic.commitText(String.valueOf(temp), 1);

                    // While the template panel is visible, each typed char extends the filter and
                    // refilters the list. Otherwise the filter is reset.
                    if (templateAdapter != null && flTemplate.getVisibility() == View.VISIBLE) {
                        templateString = templateString + temp;
                        templateAdapter.getFilter().filter(templateString);
                    } else {
                        templateString = "";
                    }

                    int options1 = getCurrentInputEditorInfo().imeOptions;

                    switch (options1 & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                        case EditorInfo.IME_ACTION_GO:
                        case EditorInfo.IME_ACTION_SEARCH:
                        case EditorInfo.IME_ACTION_SEND:
                        case EditorInfo.IME_ACTION_NEXT:
                        case EditorInfo.IME_ACTION_DONE:
                            break;
                        default:
                            // a full stop starts a new sentence
                            if (primaryCode == 46) {
                                if (KeyUtils.isCapsOn) {
                                    if (tmpShowSuggestion) {
                                        this.caps = true;
                                        this.capsonoffflg = false;
                                        SelectQuertyShiftOn();
                                    }
                                }
                            }

                            break;
                    }
                    Log.d("tag", "SuggestionView : " + KeyUtils.SuggestionView);
                    Log.d("tag", "tmpShowSuggestion : " + this.tmpShowSuggestion);
                    // Typing a lowercase ASCII letter (a to z) marks any one-shot shift as spent.
                    if (primaryCode >= 97 && primaryCode <= 122) {
                        this.capsonoffflg = true;
                    }
                } else {
                    // Capital letter: the char is committed in title case. If the shift was
                    // one-shot, it is marked spent and a shift replay is posted to restore lower
                    // case.
                    char temp2 = Character.toTitleCase(temp);

                    ic.commitText(String.valueOf(temp2), 1);

                    if (!capsonoffflg) {

                        int time = 0;
                        // The replay waits 800 ms in layout mode 1 when caps is not locked.
                        // Otherwise it runs with 0 delay, which still waits until the current
                        // onKey call has returned.
                        if (KeyUtils.flg_lang_change == 1 && !newcapital) {
                            time = 800;
                        }

                        capsonoffflg = true;
                        // isCapsOn is read again when the replay runs, so turning
                        // auto-capitalisation off in the meantime cancels the release.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (KeyUtils.isCapsOn) {
                                    onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                }
                            }
                        }, time);

                    }

                    Log.d("tag", "SuggestionView : " + KeyUtils.SuggestionView);
                    Log.d("tag", "tmpShowSuggestion : " + this.tmpShowSuggestion);
                    if (templateAdapter != null && flTemplate.getVisibility() == View.VISIBLE) {
                        templateString = templateString + temp2;
                        templateAdapter.getFilter().filter(templateString);
                    } else {
                        templateString = "";
                    }
                }
                return;
        }
    }



    // Called on key-down before onKey. It plays the click and preview, then vibrates if the
    // setting is on.
    @Override
    public void onPress(int primaryCode) {
        playKeyClick(primaryCode);
        if (KeyUtils.isVibrateOn) {
            vibrate();
        }
    }

    // The preview popup is dismissed 22 ms after release, on the main thread, and the view is
    // redrawn.
    @Override
    public void onRelease(int primaryCode) {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                kv.dismissPreviewPopUp();
                kv.invalidate();
            }
        }, 22);

    }


    // The built-in preview is turned off in both branches. When previews are enabled and
    // tempPreviceDontShow is true, the code is handed to kv.pressEvent instead.
    private void playKeyClick(int primaryCode) {


        if (KeyUtils.isPreviewEnabled && tempPreviceDontShow) {
            kv.setPreviewEnabled(false);
            kv.pressEvent(primaryCode);
        } else {
            kv.setPreviewEnabled(false);
        }

        // Needs mAudioManager from initArrayList. The volume comes from KeyUtils.mFxVolume.
        if (KeyUtils.isSoundOn) {
            mAudioManager.playSoundEffect(6, KeyUtils.mFxVolume);
        }

    }

    // A negative mKeypressVibrationDuration uses haptic feedback on kv if the view exists.
    // Otherwise mVibrator vibrates for that many milliseconds, if it was obtained.
    public void vibrate() {
        if (this.mKeypressVibrationDuration < 0) {
            if (this.kv != null) {
                this.kv.performHapticFeedback(3, 2);
            }
        } else if (this.mVibrator != null) {
            this.mVibrator.vibrate(this.mKeypressVibrationDuration);
        }
    }

    // Commits the first recognised phrase at the caret and resets the prompt and toggle image. An
    // empty result list commits an empty string.
    @Override
    public void onResults(Bundle results) {
        // "results_recognition" is the SpeechRecognizer.RESULTS_RECOGNITION bundle key. The
        // request asks for up to 3 candidates.
        Iterator<String> iterator = results.getStringArrayList("results_recognition").iterator();
        String data = iterator.hasNext() ? iterator.next() : "";
        this.returnedText.setText("Speak Now");
        this.toggleButton.setBackgroundResource(R.drawable.speakpressxml);
        getCurrentInputConnection().commitText(data, 1);
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    // The level is truncated to an int against the maximum of 10 set in onBeginningOfSpeech. For
    // example, 6.8 dB shows as 6.
    @Override
    public void onRmsChanged(float rmsdB) {
        this.progressBar.setProgress((int) rmsdB);
    }

    @Override
    public void onAccelerationChanged(float x, float y, float z) {
    }

    // Shake-to-undo: restores the text snapshot from the last delete run. Nothing happens without
    // a snapshot or when the field has no space.
    @Override
    public void onShake(float force) {
        if (!this.shakeWord.equals("")) {
            try {

                CharSequence selectedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;

                // Example: "hi there" becomes "hi th" after three deletes, and the snapshot is "hi
                // there". The field has a space, so 5 chars (the field length) are deleted before
                // the caret and "hi there" is committed.
                if (selectedText.toString().contains(" ")) {
                    CharSequence previousWord = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);

                    // The field's whole length is deleted before the caret. When the caret is at
                    // the end, this clears everything before committing the replacement.
                    getCurrentInputConnection().deleteSurroundingText(selectedText.toString().length(), 0);

                    String finalword;
                    // When the snapshot came from delete, it already holds the full text before
                    // the caret, so it replaces that text as is. The other path keeps everything
                    // up to the last space and appends the snapshot.
                    if (wordscomesfromdelete) {
                        finalword = shakeWord;
                    } else {
                        if (!previousWord.toString().contains(" ")) {
                            finalword = shakeWord;
                        } else {
                            finalword = previousWord.toString().substring(0, previousWord.toString().lastIndexOf(" ")) + " " + shakeWord;
                        }
                    }
                    getCurrentInputConnection().commitText(finalword, 1);
                    wordscomesfromdelete = false;
                    shakeWord = "";
                    shakeventflg = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Called for each field the keyboard attaches to. It resets meta state on fresh input, starts
    // shake detection and rebuilds the view.
    @Override
    @SuppressLint({"NewApi"})
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        if (!restarting) {
            this.mMetaState = 0L;
        }

        // The listener started here is stopped when the view finishes, on any hardware key-up, by
        // the close button and on destroy.
        if (KeyBoardAccelerometerManager.isSupported(this)) {
            KeyBoardAccelerometerManager.startListening(this);
        }
        Log.d("main", "start inpitview");

        // While isPopup is false, each start inflates a new view through onCreateInputView, so all
        // view state and field references are renewed per field.
        if (!isPopup) {
            Log.d("tag2", "PopupView");
            setInputView(onCreateInputView());
            isPopup = false;
        }
    }

    // Keyboard height: in portrait, a third of the screen height unless
    // KeyUtils.DynamicKeyboardHeight holds a value other than -1. In landscape, half the height
    // unless the landscape value is set. For a 1920 px portrait screen, the default is 640 px.
    private void initilizeHeight() {
        final Display defaultDisplay = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (KeyUtils.DynamicKeyboardHeight==-1) {
                keybpardHeight = metrics.heightPixels / 3;
            }
            else {

                keybpardHeight = KeyUtils.DynamicKeyboardHeight;
            }

        }
        else if (KeyUtils.DynamicKeyboardHeightLandScape==-1) {
            // Example: a landscape height of 1080 px gives 540. The default is also stored in
            // KeyUtils.checkheight.
            keybpardHeight = metrics.heightPixels / 2;
            KeyUtils.checkheight=keybpardHeight;
        }
        else {
            keybpardHeight= KeyUtils.DynamicKeyboardHeightLandScape;
        }

        // 40 dp in pixels; at density 2.0 this is 80 px. The emoji grids subtract it from kv's
        // height.
        this.tmpHieght = KeyUtils.DpToPx(getApplicationContext(), 40);
        this.tmpShowSuggestion = true;
    }

    // Finds the panels of the freshly inflated view v and wires the close, layout, theme, search,
    // add-template and template buttons. It also builds the emoji tab list and obtains the
    // vibrator and audio manager that onPress needs.
    private void initArrayList(View view) {
        flTemplate = (FrameLayout) this.v.findViewById(R.id.fl_template);
        this.templateLayout = (RelativeLayout) this.v.findViewById(R.id.templateLayout);
        this.optionMenus = (RelativeLayout) this.v.findViewById(R.id.customMenulay);
        this.Text_options_pad = (RelativeLayout) this.v.findViewById(R.id.customText_option_pad);
        ((Button) this.v.findViewById(R.id.closeImeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, clears the pending template state, closes the search screen
                // if open, stops shake detection and drops the undo snapshot.
                requestHideSelf(0);
                templateAdded = false;
                kv.closing();
                if (KeySearchActivity.SearchAct != null) {
                    KeySearchActivity.SearchAct.finish();
                }
                if (KeyBoardAccelerometerManager.isListening()) {
                    KeyBoardAccelerometerManager.stopListening();
                }
                shakeWord = "";
            }
        });
        ((Button) this.v.findViewById(R.id.setKeyboardLay1Btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetKeyBoardLayout1();
            }
        });
        ((Button) this.v.findViewById(R.id.setKeyboardLay2Btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetKeyBoardLayout2();
            }
        });
        ((Button) this.v.findViewById(R.id.btnTheme)).setOnClickListener(this.OnClickTheme);
        // The tabs are added in people, flower, bell, car, symbol order. setTabBg parses each tag,
        // so every tag must be a numeric string 0 to 4.
        this.btnArray = null;
        this.btnArray = new ArrayList<>();
        this.btnArray.add((ImageButton) view.findViewById(R.id.emojis_tab_1_people));
        this.btnArray.add((ImageButton) view.findViewById(R.id.emojis_tab_1_flower));
        this.btnArray.add((ImageButton) view.findViewById(R.id.emojis_tab_1_bell));
        this.btnArray.add((ImageButton) view.findViewById(R.id.emojis_tab_1_car));
        this.btnArray.add((ImageButton) view.findViewById(R.id.emojis_tab_1_symbol));
        // Both services are obtained here, so key sound and vibration work only after a view has
        // been built.
        this.mVibrator = KeyVibratorCompatWrapper.getInstance(this);
        this.mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.mainMenu = (LinearLayout) this.v.findViewById(R.id.mainMenuLay);
        ((Button) this.v.findViewById(R.id.btn_Search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempPreviceDontShow = true;
                flTemplate.setVisibility(View.GONE);
                isTempleteVisible = false;
                isPopupOpen = false;
                if (!KeyUtils.isSearchOpen) {
                    Intent intent = new Intent(getApplicationContext(), KeySearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("fontflg", true);
                    startActivity(intent);
                }
            }
        });
        ((Button) this.v.findViewById(R.id.addTemplate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips one leading space from the pending text before saving it as a template.
                if (templateString.startsWith(" ")) {
                    templateString = templateString.substring(1, templateString.length());
                }
                // The list is saved as a string set under "templates". The set drops duplicates
                // and does not keep order, so reloaded templates may come back in a different
                // order than KeyUtils.TemplatsArray.
                edit = prefs.edit();
                HashSet<String> set = new HashSet<>();
                KeyUtils.TemplatsArray.add(templateString);
                templateString = "";
                templateAdded = true;
                tempPreviceDontShow = true;
                templateLayout.setVisibility(View.GONE);
                flTemplate.setVisibility(View.GONE);
                isTempleteVisible = false;
                lvTemplate.setVisibility(View.VISIBLE);
                set.addAll(KeyUtils.TemplatsArray);
                edit.putStringSet("templates", set);
                edit.commit();
                // A new adapter over the updated list replaces the old one, so the new template
                // can be found by the filter.
                templateAdapter = new TemplateAdapter(getApplicationContext(), KeyUtils.TemplatsArray);
                lvTemplate.setAdapter(templateAdapter);
                lvTemplate.setTextFilterEnabled(true);
                // A space is committed after adding, which ends the typed phrase.
                getCurrentInputConnection().commitText(" ", 1);
                Toast.makeText(getApplicationContext(), "Successfully Template Added", Toast.LENGTH_LONG).show();
            }
        });
        ((Button) this.v.findViewById(R.id.btn_template)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the template panel. The template state is reset, every overlay is closed,
                // and search_templates shows the list above the alphabet keyboard.
                tempTemplateList = null;
                tempTemplateList = new ArrayList<>();
                tempPreviceDontShow = true;
                setClick = false;
                isPopupOpen = false;
                templateAdded = false;
                if (keyboardly.getVisibility() == View.VISIBLE) {
                    keyboardly.setVisibility(View.GONE);
                }
                keyboardArea.removeView(emojigrid);
                keyboardArea.removeView(view_addText);
                keyboardArea.removeView(listview);
                headertext.setVisibility(View.GONE);
                optionMenus.setVisibility(View.GONE);
                search_templates();
            }
        });
    }

    // Shows the template list and attaches a plain alphabet page under it. The filter adapter over
    // KeyUtils.TemplatsArray is created here, and the typing and delete branches filter it from
    // then on.
    private void search_templates() {
        flTemplate.setVisibility(View.VISIBLE);
        isTempleteVisible = true;
        this.isTemplateOpen = true;
        SelectQuery();
        this.kv.setKeyboard(this.keyboard);
        this.kv.setVisibility(View.VISIBLE);
        this.lvTemplate = (ListView) this.v.findViewById(R.id.list_view);
        this.templateAdapter = new TemplateAdapter(getApplicationContext(), KeyUtils.TemplatsArray);
        this.lvTemplate.setAdapter(this.templateAdapter);
        this.lvTemplate.setTextFilterEnabled(true);
    }

    // Swaps the template list for the add-template bar, but only while the panel is visible with
    // its list showing. Without an adapter, nothing happens.
    public void templateAddFunction() {
        if (this.templateAdapter != null && flTemplate.getVisibility() == View.VISIBLE && this.templateLayout.getVisibility() == View.GONE) {
            this.templateLayout.setVisibility(View.VISIBLE);
            this.lvTemplate.setVisibility(View.GONE);
        }
    }

    // Wires the emoji button, the emoji delete key and the five category tabs. themeIndex is
    // captured so each click highlights its tab with that theme's drawables.
    private void allkeyboardclickEvent(final int themeIndex) {
        this.v.findViewById(R.id.btn_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabBg(0, themeIndex);
                // The tab is highlighted before the toggle. caps is cleared after it, so a capital
                // state is not carried into emoji input.
                onKey(-5000, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                caps = false;
            }
        });
        this.v.findViewById(R.id.emojis_tab_1_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteemoji();
            }
        });
        this.v.findViewById(R.id.emojis_tab_1_flower).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFlower();
                // Each category tab rebuilds its grid first, then highlights itself using the
                // number in its tag.
                setTabBg(Integer.parseInt((String) v.getTag()), themeIndex);
            }
        });
        this.v.findViewById(R.id.emojis_tab_1_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getcar();
                setTabBg(Integer.parseInt((String) v.getTag()), themeIndex);
            }
        });
        this.v.findViewById(R.id.emojis_tab_1_symbol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSymbols();
                setTabBg(Integer.parseInt((String) v.getTag()), themeIndex);
            }
        });
        this.v.findViewById(R.id.emojis_tab_1_bell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBell();
                setTabBg(Integer.parseInt((String) v.getTag()), themeIndex);
            }
        });
        this.v.findViewById(R.id.emojis_tab_1_people).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The people tab rebuilds the default grid through initEmojiAdapter and adds it
                // itself, because that helper does not attach the grid.
                icons = null;
                icons = new ArrayList<>();
                keyboardArea.removeView(emojigrid);
                setTabBg(Integer.parseInt((String) v.getTag()), themeIndex);
                initEmojiAdapter();
                keyboardArea.addView(emojigrid);
            }
        });
    }

    // Builds the default emoji page with 133 entries named emoji1 to emoji133 in an 8-column grid.
    // The old grid is removed from keyboardArea before it is replaced, so only one grid is ever
    // attached.
    private void initEmojiAdapter() {
        this.icons = null;
        this.icons = new ArrayList<>();
        for (int i = 1; i <= 133; i++) {
            this.icons.add("emoji" + i);
        }
        this.keyboardArea.removeView(this.emojigrid);
        this.emojigrid = null;
        this.emojigrid = new GridView(this);
        this.emojigrid.setNumColumns(8);
        this.emojigrid.setGravity(Gravity.CENTER);
        // Grid height = kv height minus tmpHieght. For example, 640 px minus 80 px gives 560 px.
        // If kv has not been laid out yet, getHeight returns 0.
        this.emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.kv.getHeight() - this.tmpHieght));
        this.adapter = new EmojiAdapter(getApplicationContext(), this.icons, 0);
        this.emojigrid.setAdapter(this.adapter);
    }

    // Deletes the character before the caret from the emoji panel. Letters and control chars
    // remove one char; any other char is treated as the end of a surrogate pair and two are
    // removed. An empty read throws and is only logged.
    private void deleteemoji() {
        try {

            CharSequence selectedText1 = getCurrentInputConnection().getTextBeforeCursor(1, 0);

            char ch = selectedText1.charAt(0);
            if (Character.isLetter(ch)) {
                Log.d("main", "isLetter");
            } else {
                // Digits and punctuation also take this two-char path.
                if (!Character.isISOControl(ch)) {
                    if (Character.isDigit(ch)) {
                        Log.d("main", "isDigit");
                    }
                    if (Character.isHighSurrogate(ch)) {
                        Log.d("main", "isHigh Surrigate");
                    }
                    Log.d("main", "isDefined");
                    ch = getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0);

                    getCurrentInputConnection().deleteSurroundingText(2, 0);
                    return;
                }
                Log.d("main", "isIsoCHar");
            }
            getCurrentInputConnection().deleteSurroundingText(1, 0);
        } catch (Exception e) {
            Log.d("main", "Exception deleting no char " + e);
        }
    }

    // Symbol page: icon names "sy1" to "sy72" in 8 columns. Adapter type 4 matches the symbol
    // tab's index in the resid and selector arrays.
    private void getSymbols() {
        this.icons = null;
        this.icons = new ArrayList<>();
        this.keyboardArea.removeView(this.emojigrid);
        for (int i = 1; i <= 72; i++) {
            this.icons.add("sy" + i);
        }
        this.emojigrid = null;
        this.emojigrid = new GridView(this);
        this.emojigrid.setNumColumns(8);
        this.emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.kv.getHeight() - this.tmpHieght));
        // The grid is attached here, unlike initEmojiAdapter, so the tab click needs no further
        // step.
        this.adapter = new EmojiAdapter(getApplicationContext(), this.icons, 4);
        this.emojigrid.setAdapter(this.adapter);
        this.keyboardArea.addView(this.emojigrid);
    }

    // Bell page: icon names "fg1" to "fg120" with adapter type 2, which matches the bell tab's
    // index.
    private void getBell() {
        this.icons = null;
        this.icons = new ArrayList<>();
        this.keyboardArea.removeView(this.emojigrid);
        for (int i = 1; i <= 120; i++) {
            this.icons.add("fg" + i);
        }
        this.emojigrid = null;
        this.emojigrid = new GridView(this);
        this.emojigrid.setNumColumns(8);
        this.emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.kv.getHeight() - this.tmpHieght));
        this.adapter = new EmojiAdapter(getApplicationContext(), this.icons, 2);
        this.emojigrid.setAdapter(this.adapter);
        this.keyboardArea.addView(this.emojigrid);
    }

    // Car page: icon names "tr1" to "tr70" with adapter type 3, which matches the car tab's index.
    private void getcar() {
        this.icons = null;
        this.icons = new ArrayList<>();
        this.keyboardArea.removeView(this.emojigrid);
        for (int i = 1; i <= 70; i++) {
            this.icons.add("tr" + i);
        }
        this.emojigrid = null;
        this.emojigrid = new GridView(this);
        this.emojigrid.setNumColumns(8);
        this.emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.kv.getHeight() - this.tmpHieght));
        this.adapter = new EmojiAdapter(getApplicationContext(), this.icons, 3);
        this.emojigrid.setAdapter(this.adapter);
        this.keyboardArea.addView(this.emojigrid);
    }

    // Flower page: icon names "fl1" to "fl110" with adapter type 1, which matches the flower tab's
    // index.
    private void getFlower() {
        this.icons = null;
        this.icons = new ArrayList<>();
        this.keyboardArea.removeView(this.emojigrid);
        for (int i = 1; i <= 110; i++) {
            this.icons.add("fl" + i);
        }
        this.emojigrid = null;
        this.emojigrid = new GridView(this);
        this.emojigrid.setNumColumns(8);
        this.emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.kv.getHeight() - this.tmpHieght));
        this.adapter = new EmojiAdapter(getApplicationContext(), this.icons, 1);
        this.emojigrid.setAdapter(this.adapter);
        this.keyboardArea.addView(this.emojigrid);
    }

    // Each clickevent method commits the string at pos in its KeyEmojiUtils table at the caret.
    // pos must be a valid index into that table.
    public void clickevent(int pos) {
        getCurrentInputConnection().commitText(KeyEmojiUtils.peopleEmoji[pos], 1);
    }

    public void clickeventHeartEmoji(int pos) {
        getCurrentInputConnection().commitText(KeyEmojiUtils.heart_unicode[pos], 1);
    }

    public void clickeventfg(int pos) {
        getCurrentInputConnection().commitText(KeyEmojiUtils.bellEmoji[pos], 1);
    }

    public void clickeventcar(int pos) {
        getCurrentInputConnection().commitText(KeyEmojiUtils.carEmoji[pos], 1);
    }

    public void clickeventsymbol(int pos) {
        getCurrentInputConnection().commitText(KeyEmojiUtils.symbolEmoji[pos], 1);
    }

    public void clickeventfl(int pos) {
        getCurrentInputConnection().commitText(KeyEmojiUtils.flowerEmoji[pos], 1);
    }

    // Replaces the typed prefix with the chosen template plus a space. For example, typed "hel"
    // held in KeyUtils.tempTemplateItem and item "hello": 3 chars are deleted and "hello " is
    // committed. The template state is then reset and the panel hidden.
    public void onTemplateItemClick(String Item) {
        tempPreviceDontShow = true;
        // Goes through the static ims, so the write reaches the service that was constructed last.
        ims.getCurrentInputConnection().deleteSurroundingText(KeyUtils.tempTemplateItem.length(), 0);
        ims.getCurrentInputConnection().commitText(Item + " ", 1);
        KeyUtils.tempTemplateItem = "";
        templateString = "";
        flTemplate.setVisibility(View.GONE);
        isTempleteVisible = false;
        templateAdded = false;
    }

    // For the given theme, the tab whose tag equals Keycode gets its pressed background and every
    // other tab its unpressed one. A theme outside 0 to 8 changes nothing; a Keycode outside 0 to
    // 4 throws ArrayIndexOutOfBoundsException.
    private void setTabBg(int Keycode, int selectedTheme) {
        if (selectedTheme == 0) {
            try {
                Iterator it = this.btnArray.iterator();
                while (it.hasNext()) {
                    ImageButton b = (ImageButton) it.next();
                    // A non-numeric tag throws NumberFormatException, which is caught and stops
                    // the loop for the remaining tabs.
                    int tagPosition = Integer.parseInt((String) b.getTag());
                    if (tagPosition == Keycode) {
                        b.setBackgroundResource(this.resid[Keycode]);
                    } else {
                        b.setBackgroundResource(this.selector[tagPosition]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (selectedTheme == 1) {
            try {
                Iterator it = this.btnArray.iterator();
                while (it.hasNext()) {
                    ImageButton b = (ImageButton) it.next();
                    int tagPosition = Integer.parseInt((String) b.getTag());
                    if (tagPosition == Keycode) {
                        b.setBackgroundResource(this.resid1[Keycode]);
                    } else {
                        b.setBackgroundResource(this.selector1[tagPosition]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (selectedTheme == 2) {
            try {
                Iterator it = this.btnArray.iterator();
                while (it.hasNext()) {
                    ImageButton b = (ImageButton) it.next();
                    int tagPosition = Integer.parseInt((String) b.getTag());
                    if (tagPosition == Keycode) {
                        b.setBackgroundResource(this.resid2[Keycode]);
                    } else {
                        b.setBackgroundResource(this.selector2[tagPosition]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (selectedTheme == 3) {
            try {
                Iterator it = this.btnArray.iterator();
                while (it.hasNext()) {
                    ImageButton b = (ImageButton) it.next();
                    int tagPosition = Integer.parseInt((String) b.getTag());
                    if (tagPosition == Keycode) {
                        b.setBackgroundResource(this.resid3[Keycode]);
                    } else {
                        b.setBackgroundResource(this.selector3[tagPosition]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (selectedTheme == 4) {
            try {
                Iterator it = this.btnArray.iterator();
                while (it.hasNext()) {
                    ImageButton b = (ImageButton) it.next();
                    int tagPosition = Integer.parseInt((String) b.getTag());
                    if (tagPosition == Keycode) {
                        b.setBackgroundResource(this.resid4[Keycode]);
                    } else {
                        b.setBackgroundResource(this.selector4[tagPosition]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (selectedTheme == 5) {
            try {
                Iterator it = this.btnArray.iterator();
                while (it.hasNext()) {
                    ImageButton b = (ImageButton) it.next();
                    int tagPosition = Integer.parseInt((String) b.getTag());
                    if (tagPosition == Keycode) {
                        b.setBackgroundResource(this.resid5[Keycode]);
                    } else {
                        b.setBackgroundResource(this.selector5[tagPosition]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (selectedTheme == 6) {
            try {
                Iterator it = this.btnArray.iterator();
                while (it.hasNext()) {
                    ImageButton b = (ImageButton) it.next();
                    int tagPosition = Integer.parseInt((String) b.getTag());
                    if (tagPosition == Keycode) {
                        b.setBackgroundResource(this.resid6[Keycode]);
                    } else {
                        b.setBackgroundResource(this.selector6[tagPosition]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (selectedTheme == 7) {
            try {
                Iterator it = this.btnArray.iterator();
                while (it.hasNext()) {
                    ImageButton b = (ImageButton) it.next();
                    int tagPosition = Integer.parseInt((String) b.getTag());
                    if (tagPosition == Keycode) {
                        b.setBackgroundResource(this.resid7[Keycode]);
                    } else {
                        b.setBackgroundResource(this.selector7[tagPosition]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (selectedTheme == 8) {
            try {
                Iterator it = this.btnArray.iterator();
                while (it.hasNext()) {
                    ImageButton b = (ImageButton) it.next();
                    int tagPosition = Integer.parseInt((String) b.getTag());
                    if (tagPosition == Keycode) {
                        b.setBackgroundResource(this.resid8[Keycode]);
                    } else {
                        b.setBackgroundResource(this.selector8[tagPosition]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    // Builds the plain page for the current mode and language but does not attach it or apply
    // icons. Callers must call kv.setKeyboard afterwards.
    private void SelectQuery() {
        if (KeyUtils.flg_lang_change == 0) {
            this.keyboard = new KeyMyKeyBoard(this, this.defaultquerty[KeyUtils.CurrentLang], this.keybpardHeight, 0);
        } else if (KeyUtils.flg_lang_change == 1) {
            keyboard = new KeyMyKeyBoard(this, this.default3keyquerty[KeyUtils.CurrentLang], this.keybpardHeight, 0);
        } else if (KeyUtils.flg_lang_change == 2) {
            keyboard = new KeyMyKeyBoard(this, this.layout3simple[KeyUtils.CurrentLang], this.keybpardHeight, 0);
        } else if (KeyUtils.flg_lang_change == 3) {
            keyboard = new KeyMyKeyBoard(this, this.layout4simple[KeyUtils.CurrentLang], this.keybpardHeight, 0);
        } else if (KeyUtils.flg_lang_change == 4) {
            keyboard = new KeyMyKeyBoard(this, this.layout5simple[KeyUtils.CurrentLang], this.keybpardHeight, 0);
        }
    }

    // Loads the one-shot shift page for the current mode, gives the shift keys the "on" icon and
    // redraws. Used for auto-capitals at sentence starts, after enter and by the shift toggle.
    private void SelectQuertyShiftOn() {
        this.showingFirst = false; // so the replayed -1 that releases a one-shot shift turns it off
        if (KeyUtils.flg_lang_change == 0) {
            this.keyboard = new KeyMyKeyBoard(this, this.capsquerty[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 1) {
            this.keyboard = new KeyMyKeyBoard(this, this.caps3key[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 2) {
            this.keyboard = new KeyMyKeyBoard(this, this.capslayout3[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 3) {
            this.keyboard = new KeyMyKeyBoard(this, this.capslayout4[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 4) {
            this.keyboard = new KeyMyKeyBoard(this, this.capslayout5[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        }

        // The "on" icon shows that shift is active on this page. The other special keys get the
        // same themed icons as in commonkeyTask.
        for (Keyboard.Key key : this.keyboard.getKeys()) {
            try {
                int val = key.codes[0];
                if (val == -978903) {
                    key.icon = this.shiftOnDrawable;
                } else if (val == -2264) {
                    key.icon = this.deleteDrawable;
                } else if (val == -1) {
                    key.icon = this.shiftOnDrawable;
                } else if (val == 32) {
                    key.icon = this.spaceDrawable;
                } else if (val == -5) {
                    key.icon = this.deleteDrawable;
                } else if (val == -4) {
                    key.icon = this.enterDrawable;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        this.kv.invalidateAllKeys();
    }

    // Loads and attaches the plain page for the current mode, then applies the "off" icons.
    private void SelectQuertyShiftOff() {
        if (KeyUtils.flg_lang_change == 0) {
            this.keyboard = new KeyMyKeyBoard(this, this.defaultquerty[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 1) {
            this.keyboard = new KeyMyKeyBoard(this, this.default3keyquerty[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 2) {
            this.keyboard = new KeyMyKeyBoard(this, this.layout3simple[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 3) {
            this.keyboard = new KeyMyKeyBoard(this, this.layout4simple[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 4) {
            this.keyboard = new KeyMyKeyBoard(this, this.layout5simple[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        }
        commonkeyTask();
        this.kv.invalidateAllKeys();
    }

    // Same flow as SetKeyBoardLayout1 (layout mode 0), but first calls kv.init.
    public void SetSelectKeyBoard() {
        this.setClick = false;
        this.kv.init();
        this.newcapital = false;
        this.keyboardly.setVisibility(View.GONE);

        this.kv.setVisibility(View.VISIBLE);
        this.keyboardArea.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        KeyUtils.flg_lang_change = 0;
        this.edit.putInt("layout", KeyUtils.flg_lang_change);
        this.edit.commit();
        if (!newcapital && KeyUtils.isCapsOn) {
            capsonoffflg = false;
            this.caps = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    // Each layout setter stores the choice under "layout" before the shift replay, or without
    // auto-capitalisation the plain rebuild, redraws the keyboard for the new flg_lang_change value.
    public void SetKeyBoardLayout1() {
        this.setClick = false;
        this.newcapital = false;
        this.keyboardly.setVisibility(View.GONE);
        this.kv.setVisibility(View.VISIBLE);
        this.keyboardArea.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        KeyUtils.flg_lang_change = 0;
        this.edit.putInt("layout", KeyUtils.flg_lang_change);
        this.edit.commit();
        if (!newcapital && KeyUtils.isCapsOn) {
            capsonoffflg = false;
            this.caps = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    // Layout modes 1 to 4 (SetKeyBoardLayout2 to 5) first return to letters under the old mode by
    // replaying -2830. Only then are the new mode stored and the shift sync or plain rebuild
    // applied. SetKeyBoardLayout1 skips the replay.
    public void SetKeyBoardLayout2() {
        this.setClick = false;
        this.newcapital = false;
        // The replay runs before flg_lang_change changes, so it builds the old mode's page. The
        // rebuild at the end then shows the new mode.
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        this.keyboardly.setVisibility(View.GONE);
        this.kv.setVisibility(View.VISIBLE);
        this.keyboardArea.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        KeyUtils.flg_lang_change = 1;
        this.edit.putInt("layout", KeyUtils.flg_lang_change);
        this.edit.commit();
        if (!newcapital && KeyUtils.isCapsOn) {
            capsonoffflg = false;
            this.caps = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    public void SetKeyBoardLayout3() {
        this.newcapital = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        this.keyboardly.setVisibility(View.GONE);
        this.kv.setVisibility(View.VISIBLE);
        this.keyboardArea.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        KeyUtils.flg_lang_change = 2;
        this.edit.putInt("layout", KeyUtils.flg_lang_change);
        this.edit.commit();
        if (!newcapital && KeyUtils.isCapsOn) {
            capsonoffflg = false;
            this.caps = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    public void SetKeyBoardLayout4() {
        this.newcapital = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        this.keyboardly.setVisibility(View.GONE);

        this.kv.setVisibility(View.VISIBLE);
        this.keyboardArea.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        KeyUtils.flg_lang_change = 3;
        this.edit.putInt("layout", KeyUtils.flg_lang_change);
        this.edit.commit();
        if (!newcapital && KeyUtils.isCapsOn) {
            capsonoffflg = false;
            this.caps = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    public void SetKeyBoardLayout5() {
        this.newcapital = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        this.keyboardly.setVisibility(View.GONE);

        this.kv.setVisibility(View.VISIBLE);
        this.keyboardArea.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        KeyUtils.flg_lang_change = 4;
        this.edit.putInt("layout", KeyUtils.flg_lang_change);
        this.edit.commit();
        if (!newcapital && KeyUtils.isCapsOn) {
            capsonoffflg = false;
            this.caps = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    // Loads the caps-lock page for the current mode with "on" shift icons. It sets caps to false,
    // so callers must set caps and the lock flags after calling it.
    public void CapsOn() {
        this.caps = false;
        if (KeyUtils.flg_lang_change == 0) {
            this.keyboard = new KeyMyKeyBoard(this, this.capsOnquerty[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 1) {
            this.keyboard = new KeyMyKeyBoard(this, this.capsOn3key[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 2) {
            this.keyboard = new KeyMyKeyBoard(this, this.capsonlayout3[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 3) {
            this.keyboard = new KeyMyKeyBoard(this, this.capsonlayout4[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (KeyUtils.flg_lang_change == 4) {
            this.keyboard = new KeyMyKeyBoard(this, this.capsonlayout5[KeyUtils.CurrentLang], keybpardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        }
        for (Keyboard.Key key : this.keyboard.getKeys()) {
            try {
                int val = key.codes[0];
                if (val == -978903) {
                    key.icon = this.shiftOnDrawable;
                } else if (val == -2264) {
                    key.icon = this.deleteDrawable;
                } else if (val == -1) {
                    key.icon = this.shiftOnDrawable;
                } else if (val == 32) {
                    key.icon = this.spaceDrawable;
                } else if (val == -5) {
                    key.icon = this.deleteDrawable;
                } else if (val == -4) {
                    key.icon = this.enterDrawable;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        this.kv.invalidateAllKeys();
    }

    // Applies the themed icons to the current keyboard's special keys, with the shift key shown as
    // off. Needed after every rebuild, because a new KeyMyKeyBoard carries the XML's own icons.
    private void commonkeyTask() {
        for (Keyboard.Key key : this.keyboard.getKeys()) {
            int nu = key.codes[0];
            if (nu == -978903) {
                key.icon = this.shiftOffDrawable;
            } else if (nu == -2264) {
                key.icon = this.deleteDrawable;
            } else if (nu == -1) {
                key.icon = this.shiftOffDrawable;
            } else if (nu == 32) {
                key.icon = this.spaceDrawable;
            } else if (nu == -5) {
                key.icon = this.deleteDrawable;
            } else if (nu == -4) {
                key.icon = this.enterDrawable;
            }
        }
    }

    // Fills the options area with a 3-column grid of layout numbers, sized to kv's current height.
    private void addLayout() {
        this.optionMenus.removeAllViews();
        int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        LinearLayout menu = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        par.setMargins(10, 0, 10, 15);
        menu.setGravity(Gravity.CENTER);
        menu.setBackgroundResource(R.drawable.popup_box_bg);
        menu.setLayoutParams(par);
        GridView gridview = new GridView(getApplicationContext());
        gridview.setNumColumns(3);
        gridview.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        gridview.setVerticalSpacing(15);
        ArrayList<String> itemList = new ArrayList<>();
        // The number of choices depends on the language. Language 0 offers 5 layouts, and the
        // languages listed next offer 1. Every other language offers 2. The list matches the one
        // in setButtonVisibity, which hides the second layout button for the same languages.
        if (KeyUtils.CurrentLang == 0) {
            try {
                itemList.add("1");
                itemList.add("2");
                itemList.add("3");
                itemList.add("4");
                itemList.add("5");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (KeyUtils.CurrentLang == 3 || KeyUtils.CurrentLang == 13 || KeyUtils.CurrentLang == 17 || KeyUtils.CurrentLang == 21 || KeyUtils.CurrentLang == 22 || KeyUtils.CurrentLang == 23 || KeyUtils.CurrentLang == 27 || KeyUtils.CurrentLang == 32 || KeyUtils.CurrentLang == 37 || KeyUtils.CurrentLang == 41 || KeyUtils.CurrentLang == 42 || KeyUtils.CurrentLang == 43 || KeyUtils.CurrentLang == 44 || KeyUtils.CurrentLang == 45) {
            try {
                itemList.add("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                itemList.add("1");
                itemList.add("2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        gridview.setAdapter(new HorizontalAdapter(getApplicationContext(), itemList));
        menu.addView(gridview);
        menu.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        // The panel takes kv's current height, so the keyboard area keeps its size while kv is
        // hidden.
        this.optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(width, this.kv.getHeight()));
        this.optionMenus.setBackgroundDrawable(null);
        this.optionMenus.setVisibility(View.VISIBLE);
        this.optionMenus.addView(menu);
    }

    boolean shiftonoffbtn = false;

    private void deleteText(String text, char deletedChar) {
    }

    // The order is fixed: getErrorText reads these entries by index.
    private void adderrmsg() {
        this.errmsg1 = null;
        this.errmsg1 = new ArrayList<>();
        this.errmsg1.add("Audio recording error");
        this.errmsg1.add("Couldn't Connect");
        this.errmsg1.add("Insufficient permissions");
        this.errmsg1.add("Network error");
        this.errmsg1.add("Network timeout");
        this.errmsg1.add("No match");
        this.errmsg1.add("Service busy");
        this.errmsg1.add("server not responding");
        this.errmsg1.add("No speech input");
        this.errmsg1.add("Please !Try Again");
    }

    // Builds the voice panel. A new SpeechRecognizer reports to this service, and the toggle
    // button starts and stops listening.
    private void addVoiceInput() {
        this.optionMenus.removeAllViews();
        LinearLayout fillInfoLayout = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutparams.setMargins(10, 0, 10, 15);
        fillInfoLayout.setGravity(Gravity.CENTER);
        fillInfoLayout.setWeightSum(2.0f);
        fillInfoLayout.setLayoutParams(layoutparams);
        fillInfoLayout.setOrientation(LinearLayout.VERTICAL);
        fillInfoLayout.setBackgroundResource(R.drawable.popup_box_bg);
        View view_addText = getLayoutInflater().inflate(R.layout.voice_input_layout, null);
        this.toggleButton = (ToggleButton) view_addText.findViewById(R.id.toggleButton1);
        this.toggleButton.setBackgroundResource(R.drawable.speakpressxml);
        // Checked starts listening and shows "Listening..."; unchecked stops it and shows "Please
        // Wait" until onResults or onError. Both paths use the speech and recognizerIntent created
        // further down, before any click can happen.
        this.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    returnedText.setText("Listening...");
                    recordflg = false;
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setIndeterminate(true);
                    speech.startListening(recognizerIntent);
                    toggleButton.setBackgroundResource(R.drawable.speak_presed);
                    return;
                }
                setClick = false;
                returnedText.setText("Please Wait");
                recordflg = true;
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.INVISIBLE);
                speech.stopListening();
                toggleButton.setBackgroundResource(R.drawable.speak_unpresed);
            }
        });
        this.returnedText = (TextView) view_addText.findViewById(R.id.speacktext);
        this.returnedText.setTextColor(Color.parseColor(KeyUtils.tmpthemeTextColor[KeyUtils.selectedThemeNo]));
        this.returnedText.setShadowLayer(5.0f, 0.0f, 0.0f, Color.BLACK);
        this.returnedText.setGravity(Gravity.CENTER);
        this.returnedText.setTextSize(20.0f);
        this.progressBar = (ProgressBar) view_addText.findViewById(R.id.progressBar1);
        this.progressBar.setVisibility(View.INVISIBLE);
        // An earlier recognizer is destroyed before a new one is created, so opening the panel
        // twice keeps only one.
        if (this.speech != null) {
            this.speech.destroy();
        }
        this.speech = SpeechRecognizer.createSpeechRecognizer(this);
        this.speech.setRecognitionListener(this);
        // English web-search model with up to 3 results. onResults commits only the first.
        this.recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        adderrmsg();
        fillInfoLayout.addView(view_addText);
        fillInfoLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        this.optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, this.kv.getHeight()));
        this.optionMenus.setBackgroundDrawable(null);
        this.optionMenus.setVisibility(View.VISIBLE);
        this.optionMenus.addView(fillInfoLayout);
    }

    // Builds the options popup and shows it in optionMenus in place of kv. The theme, settings and
    // fonts buttons launch activities. The language button opens the list, the edit button loads
    // the editing pad, and the layout and voice buttons toggle their panels.
    private void addoptionLayout() {
        View popupView = getLayoutInflater().inflate(R.layout.poup, null);
        popupView.findViewById(R.id.btnTheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPopupOpen = false;
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // context, not from an activity.
                Intent intent = new Intent(getApplicationContext(), KeyThemeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("flgbool", true);
                startActivity(intent);
                optionMenus.removeAllViews();
            }
        });
        popupView.findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPopupOpen = false;
                Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("backflg", true);
                startActivity(intent);
                optionMenus.removeAllViews();
            }
        });
        popupView.findViewById(R.id.btnFonts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPopupOpen = false;
                Intent intent = new Intent(getApplicationContext(), KeyFontActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fontflg", true);
                startActivity(intent);
            }
        });
        popupView.findViewById(R.id.btnLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPopupOpen = false;
                setkeyboardLayoutData();
            }
        });
        popupView.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPopupOpen = false;
                if (mainMenu.getVisibility() == View.GONE) {
                    hindLayout.setVisibility(View.GONE);
                    mainMenu.setVisibility(View.VISIBLE);
                }
                if (keyboardly.getVisibility() == View.VISIBLE) {
                    keyboardly.setVisibility(View.GONE);
                }

                keyboardArea.removeView(emojigrid);
                keyboardArea.removeView(view_addText);
                keyboardArea.removeView(listview);
                headertext.setVisibility(View.GONE);
                optionMenus.setVisibility(View.GONE);
                Text_options_pad.setVisibility(View.GONE);
                kv.setVisibility(View.VISIBLE);
                // The editing-pad keyboard. editorisOpen makes the closing paths (-2256, -5000,
                // the theme button) rebuild the alphabet instead of leaving these keys.
                keyboard = new KeyMyKeyBoard(getApplicationContext(), R.xml.editor, keybpardHeight, 1);
                commonkeyTask();
                kv.setKeyboard(keyboard);
                editorisOpen = true;
            }
        });


        popupView.findViewById(R.id.btnLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second press on layout or voice after either panel is open closes the overlay
                // and restores kv; emojiclick is the shared open flag.
                if (emojiclick) {
                    emojiclick = false;
                    setClick = false;
                    if (keyboardly.getVisibility() == View.VISIBLE) {
                        keyboardly.setVisibility(View.GONE);
                    }

                    keyboardArea.removeView(emojigrid);
                    keyboardArea.removeView(view_addText);
                    keyboardArea.removeView(listview);
                    headertext.setVisibility(View.GONE);
                    optionMenus.setVisibility(View.GONE);
                    kv.setVisibility(View.VISIBLE);
                    Text_options_pad.setVisibility(View.GONE);
                    kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    if (editorisOpen) {
                        SelectQuery();
                        kv.setKeyboard(keyboard);
                    }
                } else {
                    emojiclick = true;
                    setClick = true;
                    KeyUtils.wordExist = true;

                    kv.setVisibility(View.GONE);
                    if (keyboardly.getVisibility() == View.VISIBLE) {
                        keyboardly.setVisibility(View.GONE);
                    }

                    keyboardArea.removeView(emojigrid);
                    keyboardArea.removeView(view_addText);
                    keyboardArea.removeView(listview);
                    headertext.setVisibility(View.GONE);
                    optionMenus.setVisibility(View.GONE);
                    Text_options_pad.setVisibility(View.GONE);
                    Text_options_pad.removeAllViews();
                    addLayout();

                }

            }
        });
        popupView.findViewById(R.id.btnvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiclick) {
                    emojiclick = false;
                    setClick = false;
                    if (keyboardly.getVisibility() == View.VISIBLE) {
                        keyboardly.setVisibility(View.GONE);
                    }

                    keyboardArea.removeView(emojigrid);
                    keyboardArea.removeView(view_addText);
                    keyboardArea.removeView(listview);
                    headertext.setVisibility(View.GONE);
                    optionMenus.setVisibility(View.GONE);
                    kv.setVisibility(View.VISIBLE);
                    Text_options_pad.setVisibility(View.GONE);
                    kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    if (editorisOpen) {
                        SelectQuery();
                        kv.setKeyboard(keyboard);
                    }
                } else {
                    isPopupOpen = false;
                    emojiclick = true;
                    setClick = true;
                    KeyUtils.wordExist = true;
                    kv.setVisibility(View.GONE);
                    if (keyboardly.getVisibility() == View.VISIBLE) {
                        keyboardly.setVisibility(View.GONE);
                    }

                    keyboardArea.removeView(emojigrid);
                    keyboardArea.removeView(view_addText);
                    keyboardArea.removeView(listview);
                    headertext.setVisibility(View.GONE);
                    optionMenus.setVisibility(View.GONE);
                    Text_options_pad.setVisibility(View.GONE);
                    Text_options_pad.removeAllViews();
                    addVoiceInput();
                }

            }
        });
        // kv is hidden and all other panels are cleared before the popup is added, so only the
        // popup shows in the keyboard area.
        this.kv.setVisibility(View.GONE);
        if (this.Text_options_pad.getVisibility() == View.VISIBLE) {
            this.Text_options_pad.setVisibility(View.GONE);
        }
        this.Text_options_pad.removeAllViews();
        if (this.keyboardly.getVisibility() == View.VISIBLE) {
            this.keyboardly.setVisibility(View.GONE);
        }
        this.keyboardArea.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.optionMenus.setVisibility(View.VISIBLE);
        this.optionMenus.removeAllViews();
        this.optionMenus.setGravity(Gravity.CENTER);
        this.optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, this.kv.getHeight()));
        this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        this.optionMenus.addView(popupView);
        this.isPopupOpen = true;
    }


    // Opens the language list. It first updates the layout button and syncs caps through langlist,
    // and it shows the list only while KeyUtils.tmp_flg is 0.
    private void setkeyboardLayoutData() {
        setButtonVisibity();
        langlist(this.v);
        if (this.optionMenus.getVisibility() == View.VISIBLE) {
            this.optionMenus.setVisibility(View.GONE);
        }
        if (KeyUtils.tmp_flg == 0) {
            try {
                this.keyboardly.setVisibility(View.VISIBLE);
                this.keyboardly.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                this.kv.setVisibility(View.GONE);
                this.keyboardArea.removeView(this.emojigrid);
                this.headertext.setVisibility(View.GONE);
                this.caps = false;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // Hides the second-layout button for the languages that addLayout gives a single choice, and
    // shows it again for all others.
    public void setButtonVisibity() {
        if (KeyUtils.CurrentLang == 3 || KeyUtils.CurrentLang == 13 || KeyUtils.CurrentLang == 17 || KeyUtils.CurrentLang == 21 || KeyUtils.CurrentLang == 22 || KeyUtils.CurrentLang == 23 || KeyUtils.CurrentLang == 27 || KeyUtils.CurrentLang == 32 || KeyUtils.CurrentLang == 37 || KeyUtils.CurrentLang == 41 || KeyUtils.CurrentLang == 42 || KeyUtils.CurrentLang == 43 || KeyUtils.CurrentLang == 44 || KeyUtils.CurrentLang == 45) {
            this.v.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
        } else if (this.v.findViewById(R.id.setKeyboardLay2Btn).getVisibility() == View.GONE) {
            this.v.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
        }
    }

    // Attaches the shared language adapter if one exists, then syncs the caps state with the text
    // before the caret in the same way as the -2831 key.
    private void langlist(final View v) {
        this.checkflg = false;
        this.SelectedLanglist = (ListView) v.findViewById(R.id.keyboardlang);
        if (KeyUtils.mainAdapter != null) {
            this.SelectedLanglist.setAdapter(KeyUtils.mainAdapter);
        }
        try {
            if (this.newcapital) {
                this.caps = true;
                this.capsonoffflg = true;
                return;
            }
            char print = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
            if (Character.isLetter(print) && Character.isUpperCase(print) && KeyUtils.isCapsOn) {
                this.capsonoffflg = false;
                this.caps = false;
                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
            }
        } catch (Exception e) {
            // With nothing before the caret (the read throws), the one-shot shift is armed unless
            // caps is locked, so a language change on an empty field starts with a capital.
            if (!this.newcapital) {
                this.caps = true;
                this.capsonoffflg = false;
                SelectQuertyShiftOn();
            }
        }
    }

    // Hardware key handling. Back may be consumed by kv, and DEL is taken only while an accent is
    // pending. Enter always goes to the editor. Other keys are translated into onKey calls while
    // tmpShowSuggestion is true.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back event is offered to kv; held-key repeats fall through to the
                // default handling.
                if (event.getRepeatCount() == 0) {
                    if (this.kv != null && this.kv.handleBack()) {
                        return true;
                    }
                }
                break;

            // A pending accent in mComposing makes DEL go through onKey(-5) instead of the
            // editor's own delete.
            case KeyEvent.KEYCODE_DEL:
                if (this.mComposing.length() > 0) {
                    onKey(-5, null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                // Let the underlying text editor always handle these.
                return false;
            default:
                // Alt+Space types "android"
                if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        keyDownUp(KeyEvent.KEYCODE_A);
                        keyDownUp(KeyEvent.KEYCODE_N);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        keyDownUp(KeyEvent.KEYCODE_R);
                        keyDownUp(KeyEvent.KEYCODE_O);
                        keyDownUp(KeyEvent.KEYCODE_I);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                // For all other keys, if we want to do transformations on
                // text being entered with a hard keyboard, we need to process
                // it and do the appropriate action.
                if (tmpShowSuggestion && translateKeyDown(keyCode, event)) {
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    // On every hardware key-up, shake detection stops and the undo snapshot is dropped. If the
    // search screen is open, a back key-up is sent to it.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (KeySearchActivity.SearchAct != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                if (KeyUtils.isSearchOpen) {
                    KeySearchActivity.SearchAct.onBackPressed();
                }
            }
        }
        if (KeyBoardAccelerometerManager.isListening()) {
            KeyBoardAccelerometerManager.stopListening();
        }
        this.shakeWord = "";
        // Lets MetaKeyKeyListener release shift and alt state held from translateKeyDown.
        if (this.tmpShowSuggestion) {
            this.mMetaState = MetaKeyKeyListener.handleKeyUp(this.mMetaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    // Sends a full press: key-down then key-up for the same code.
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    // Turns a hardware key into a character using the tracked meta state and handles dead-key
    // accents. Returns false when the key gives no character or no editor is bound, so the
    // framework handles it.
    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        // The meta state is updated before the char is read, so a held shift affects this key.
        // adjustMetaAfterKeypress then clears one-shot meta state after use.
        this.mMetaState = MetaKeyKeyListener.handleKeyDown(this.mMetaState, keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(this.mMetaState));
        this.mMetaState = MetaKeyKeyListener.adjustMetaAfterKeypress(this.mMetaState);
        InputConnection ic = getCurrentInputConnection();
        if (c == 0 || ic == null) {
            return false;
        }
        // The top bit marks a dead key: the accent is stored and nothing is committed yet.
        if ((Integer.MIN_VALUE & c) != 0) {
            c &= Integer.MAX_VALUE;
            // The accent waits in mComposing for the next key.
            this.mComposing.append((char) c);
            return true;
        }
        // With an accent pending, KeyEvent.getDeadChar tries to combine it with this key. For
        // example, an acute accent followed by 'e' gives 'é', which replaces the key and drops the
        // accent.
        if (this.mComposing.length() > 0) {
            char accent = this.mComposing.charAt(this.mComposing.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, c);
            if (composed != 0) {
                c = composed;
                StringBuilder stringBuilder = this.mComposing;
                stringBuilder.setLength(stringBuilder.length() - 1);
            } else {
                // When they do not combine, the accent is sent on its own first, and then the key
                // itself.
                onKey(accent, null);
                this.mComposing.setLength(0);
            }
        }
        onKey(c, null);
        return true;
    }
}
