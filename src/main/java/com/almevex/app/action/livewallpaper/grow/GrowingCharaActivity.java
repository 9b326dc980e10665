/*
 * Runs the pet-raising screen: onResume loads a GrowData record into the shared data field and
 * draws the character, stamina hearts, level, experience and credit from it. Each of the four
 * command buttons goes through onClick, which checks the level cap, a pending-growth flag and
 * stamina before a growCommand or growDebug method picks a point value and a line of dialogue.
 * sendIntent then applies level-ups, credit rewards and the adult form change before starting
 * GrowingActionActivity. Form changes run in the DownloadZip task, which builds the new form with
 * CatFactory and saves it before showing GrowingEvolutionActivity. onPause writes data back unless
 * the debug flag is set, and the lower grid lists mini apps from MiniAppDatabase.
 */
package com.almevex.app.action.livewallpaper.grow;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.AccessoryData;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.condition.MiniData;
import com.almevex.app.action.livewallpaper.db.AccessoryDatabase;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;
import com.almevex.app.action.livewallpaper.db.MiniAppDatabase;
import com.almevex.app.action.livewallpaper.launcher.MiniAppMainActivity;
import com.almevex.app.action.livewallpaper.preferences.SettingActivity;
import com.almevex.app.action.livewallpaper.store.AccessoryStoreActivity;
import com.almevex.app.action.livewallpaper.util.BloccoLiveWallpaperTutorial;
import com.almevex.app.action.livewallpaper.util.Util;
import com.almevex.plugin.resource.BloccoMiniAppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * Acts as the click listener for the four command buttons. Nearly every handler reads data, so
 * none may run before onResume has loaded it.
 */
public class GrowingCharaActivity extends Activity implements OnClickListener {

    /**
     * Static and refilled by initConst on every onCreate. Entries 0 to 3 are the command labels
     * passed as the COMMAND extra by the matching growCommand or growDebug method.
     */
    public static String[] COMMAND_MESSAGE;

    public static final boolean DEBUG = false;
    public static final int GOT = 0;

    private static final String TAG = "GrowingCharaActivity";

    // レベルアップ時に加算されるクレジット
    private static final int[] COMMAND_POINT = { 50, 50, 50, 50, 50, 50, 50, 50, 100, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50 };

    // 進化（グレードアップ）ごとに必要な経験値を示す
    private static final int[] EXPS = new int[] {
        30, 45, 68, 101, 152, 228, 342, 513, 769, 800, 900, 1000, 1100, 1200, 1300, 1400, 1500, 1600, 1700, 1800, 1900, 2000, 2100, 2200, 2300, 2400, 2500, 2600, 2700
    };

    // 1つのコマンドに対するポイントの種類
    private static final int[] COM1_POINT = { 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5 };
    /**
     * growCommand2 samples this table uniformly, so repeated values act as weights: six of the 22
     * entries are 1, giving a 6/22 chance of a 1-point result, while the largest value, 6, has a
     * 5/22 chance.
     */
    private static final int[] COM2_POINT = { 1, 1, 1, 1, 1, 1, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 6 };
    /**
     * Same sampling as COM2_POINT, but the top value 7 appears once, so it comes up with
     * probability 1/22.
     */
    private static final int[] COM3_POINT = { 1, 1, 1, 1, 1, 1, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 5, 6, 6, 6, 7 };
    /**
     * Has 22 entries, ranging from 1 to 8; the four 8s give that value a 4/22 chance.
     */
    private static final int[] COM4_POINT = { 1, 1, 1, 1, 1, 1, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7, 8, 8, 8, 8 };

    /**
     * Minimum stamina shown in the refusal dialog for commands 1 to 4. These equal the thresholds
     * judgeCommand tests and the stamina each growCommand method subtracts.
     */
    private static final int[] DEFAULT_LIMIT = { 1, 2, 3, 4 };

    /**
     * Label prefixes taken from R.array.cat_status in initConst; nowStatus puts them in front of
     * the live values.
     */
    private static String NOW_TERM = "";
    private static String NOW_LEVEL = "";
    private static String NOW_EXP = "";
    private static String NOW_CREDIT = "";

    /**
     * Shared by the point draw, the message draw and the advert text choice.
     */
    private Random rand = new Random();
    private Button[] grows;
    private Timer timer;
    private Bitmap commandGone[];
    private Bitmap commandVisible[];
    private Bitmap[] charactor;
    private Button evo;
    /**
     * When true, the command buttons call growDebug methods instead of growCommand methods, and
     * onPause skips saving data; getDebug and setDebug persist it in the "disprop_debug"
     * preferences.
     */
    private boolean isDebug; // セリフのランダムがオンがオフか
    /**
     * Per command, the index of the resource-array name currently being walked in debug_exp_growN
     * and debug_result_growN.
     */
    private int[] comstampDebug = new int[4]; // セリフのカウント
    /**
     * Per command, the position inside that array; growDebug advances it and moves to the next
     * array when it runs past the end.
     */
    private int[] comstampIDebug = new int[4]; // セリフのカウント
    /**
     * data.now is a zero-based level; reaching 9 marks the puberty stage used by the debug dialog.
     */
    static final int LIMIT_PUBERTY = 9;
    /**
     * When a level-up in sendIntent lands exactly on 19, growAdult starts the adult form change.
     */
    private static final int LIMIT_ADULT = 19;
    /**
     * Level cap: commands are refused from here on, the farewell button shows, and nowStatus
     * displays it as level 30 with a limit marker.
     */
    private static final int LIMIT_LEVEL = 29;
    /**
     * Experience forced onto data.exp once the cap level is reached; it equals the last EXPS
     * entry.
     */
    private static final int LIMIT_EXP = 2700;
    /**
     * Reloaded from GrowDatabase on every onResume. now is the level, exp the experience, positive
     * the stamina (clamped to 0..10 by setMeter), comstamp1 to comstamp4 count uses of each
     * command, comstamp5 is the credit, and comstamp6 is the form index that selects labels,
     * images and dialogue.
     */
    private GrowData data;
    /**
     * Command indexes passed to getMessages and getResults; each becomes the "comstamp" + (index +
     * 1) part of a resource name.
     */
    private static final int COMSTAMP1 = 0;
    private static final int COMSTAMP2 = 1;
    private static final int COMSTAMP3 = 2;
    private static final int COMSTAMP4 = 3;
    private static final int COMSTAMP5 = 4;
    private static final int LOCK = 5;
    private SharedPreferences shared;
    private AlarmManager alarmManager;
    private ImageView image;

    private static final int MAX_SHORTCUT_SIZE = 1;
    private GridView mGridViewIcon = null;
    private Button mButtonOK = null;
    private Activity mActivity = null;
    private LayoutInflater mInflater = null;

    private int animeCount = 0; // アニメーションのカウント
    private Resources r; // リソース
    private List<AccessoryData> access;
    private Button unevo;
    private boolean isDownloading = false; // ｚｉｐをダウロード中かどうか
    /**
     * Created with new rather than by the system. Only its isExistDuplicateActivity guard in
     * onClick and its finishActivity calls are used here.
     */
    private GrowingActionActivity growing = new GrowingActionActivity();
    /**
     * Five heart images found by initGage; setMeter gives each a full, half or empty drawable.
     */
    private ImageView[] lives; // 成長度合いのメーター
    private int width; // 画面の幅
    private int height; // 画面の高さ
    /**
     * Set true when sendIntent starts a result screen, and false in init and onPause.
     */
    private boolean sync; // DBの同期
    private boolean isBlocco = false; // ブロッコが入ってるかどうか
    boolean isDown;

    /**
     * Entries 0 to 3 are set by judgeCommand from stamina; onClick reads them to decide between
     * running a command and showing the stamina-limit dialog.
     */
    private boolean[] commandState = new boolean[6];
    private int nowLevel = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Read once per creation; advertiseBlocco and its button listener use this cached value.
        isBlocco = BloccoLiveWallpaperTutorial.isInstall(this);

        // ソフトキーボードを常に隠す
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The default display's raw pixel size is used later for layout choice, padding and grid
        // height.
        WindowManager seturfaceview = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display disp = seturfaceview.getDefaultDisplay();

        initConst();

        width = disp.getWidth();
        height = disp.getHeight();

        // Screens taller than 1000 px get the large layout. createPreListView uses a similar
        // height test to size the mini-app grid.
        if (height > 1000) {
            this.setContentView(R.layout.grow_big);
        } else {
            this.setContentView(R.layout.grow);
        }
        // Runs after setContentView because it looks up the preview and finger views.
        startFingerAnimation();

        // This button is shown only while the "isDownloading" preference is true (judgeCommand) or
        // after a failed form change; tapping it retries growAdult.
        evo = (Button)findViewById(R.id.growingBtn);
        evo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                growAdult();
            }
        });

        // Shown by judgeCommand once data.now reaches LIMIT_LEVEL; opens the farewell screen for
        // the current form.
        unevo = (Button)findViewById(R.id.farewellBtn);
        unevo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrowingCharaActivity.this, GrowingFarewellActivity.class);
                intent.putExtra("LEVEL", data.comstamp6);
                intent.putExtra("TITLE", "お別れモード");
                startActivity(intent);
            }
        });

        // 体力の回復: GrowingReceiverへ今と30分ごとにRECOVERを送る（登録済みならそのまま）
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // setPackage makes the broadcast explicit, so only this app's receiver gets it.
        Intent recover = new Intent("com.almevex.action.livewallpaper.cat.RECOVER").setPackage(getPackageName());
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists. The check and the
        // registration both use request code 0 and an equal intent, so they match each other. RTC
        // alarms do not wake the device.
        if (PendingIntent.getBroadcast(this, 0, recover, PendingIntent.FLAG_NO_CREATE) == null) {
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                    AlarmManager.INTERVAL_HALF_HOUR, PendingIntent.getBroadcast(this, 0, recover, 0));
        }
    }

    /**
     * cat_status must hold at least four entries; indexes 0 to 3 become the term, level,
     * experience and credit prefixes.
     */
    private void initConst() {
        Resources r = getResources();
        COMMAND_MESSAGE = r.getStringArray(R.array.exe_command);
        String[] status = r.getStringArray(R.array.cat_status);
        NOW_TERM = status[0];
        NOW_LEVEL = status[1];
        NOW_EXP = status[2];
        NOW_CREDIT = status[3];
    }

    /**
     * Called from every onResume, so listeners are rebound and the advert text is drawn again each
     * time. r must be set first because advertiseBlocco reads it.
     */
    private void init() {
        r = getResources();

        sync = false;
        advertiseBlocco();
        setGrowButton();
        initSetting();
        initStore();
    }

    private void initSetting() {
        Button store = (Button) findViewById(R.id.settingBtn);
        store.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GrowingCharaActivity.this, SettingActivity.class);
                intent.putExtra("LEVEL", data.comstamp6);
                startActivity(intent);
            }
        });
    }

    /**
     * The advert and button label depend on whether the companion app reported by isInstall is
     * present.
     */
    private void advertiseBlocco() {
        mButtonOK = (Button) findViewById(R.id.bloccoOKBtn);

        TextView advertMessage = (TextView) findViewById(R.id.senden);
        int advert = 0;
        if (isBlocco) {
            // nextInt() % 3 lies in -2..2, so Math.abs yields 0..2; for example -7 % 3 is -1,
            // giving 1. When installed, the button label uses index advert + 1, so is_blocco needs
            // four entries and each message array needs three.
            advert = Math.abs(rand.nextInt() % 3);
            mButtonOK.setText(r.getStringArray(R.array.is_blocco)[advert + 1]);
            advertMessage.setText(r.getStringArray(R.array.neko_messages_blocco)[advert]);
        } else {
            advert = Math.abs(rand.nextInt() % 3);
            mButtonOK.setText(r.getStringArray(R.array.is_blocco)[0]);
            advertMessage.setText(r.getStringArray(R.array.neko_messages_no_blocco)[advert]);
        }
        mButtonOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the cached isBlocco at click time: it either opens a search or sends the
                // user to the market.
                if (isBlocco) {
                    // BLOCCOの検索を行う
                    BloccoLiveWallpaperTutorial.launchGallerySearch(GrowingCharaActivity.this);
                } else {
                    // ダウンロードを促す
                    BloccoLiveWallpaperTutorial.broadcastMarket(GrowingCharaActivity.this);
                }
            }
        });
    }

    /**
     * Credit and level are read from data when the button is tapped, not when the listener is
     * bound.
     */
    private void initStore() {
        Button store = (Button) findViewById(R.id.shopBtn);
        store.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // ヘルプなどの案内を兼ねたショップ表示
                Intent intent = new Intent(GrowingCharaActivity.this, AccessoryStoreActivity.class);
                intent.putExtra("POINT", data.comstamp5);
                intent.putExtra("LEVEL", data.now);
                startActivity(intent);
            }
        });
    }

    /**
     * getIdentifier resolves "life1" to "life5" under a fixed package name and returns 0 when no
     * such id exists there. Must run before setMeter, which writes into every slot.
     */
    private void initGage() {
        // ゲージの設定
        lives = new ImageView[5];
        for (int i = 0; i < 5; i++) {
            int id = r.getIdentifier("life" + (i + 1), "id", "com.almevex.app.action.livewallpaper.cat");
            lives[i] = (ImageView)findViewById(id);
        }
    }

    /**
     * ボタンセットg
     */
    public void setGrowButton() {
        // The array order fixes the command numbers: index 0 leads to growCommand1 and
        // DEFAULT_LIMIT[0], and so on.
        grows = new Button[4];
        grows[0] = (Button)findViewById(R.id.work);
        grows[1] = (Button)findViewById(R.id.swim);
        grows[2] = (Button)findViewById(R.id.praise);
        grows[3] = (Button)findViewById(R.id.scold);
        for (int i = 0; i < grows.length; i++) {
            grows[i].setOnClickListener(this);
        }
    }

    /**
     * Checks run in this order: the duplicate-screen guard, the level cap, the pending-growth
     * flag, and then the per-command stamina gate.
     */
    @Override
    public void onClick(View v) {

        if (growing.isExistDuplicateActivity(this))
            return;

        if (data.now >= LIMIT_LEVEL) { // 成長限界値
            showLimit();
            return;
        }
        // Any failure reading the preference leaves isDown false, so commands stay allowed.
        isDown = false;
        try {
            SharedPreferences shared = getSharedPreferences("disprop", MODE_PRIVATE);
            isDown = shared.getBoolean("isDownloading", false);
        } catch (Exception e) {
        }

        if (isDown) {
            showDownloadLimit();
        } else {
            // The stamina gate comes from the last judgeCommand run. A refused command shows its
            // required stamina, for example 3 for grows[2].
            if (v.equals(grows[0])) {
                if (commandState[0]) {
                    if (isDebug) {
                        growDebug1();
                    } else {
                        growCommand1();
                    }
                } else {
                    showDefaultLimit(DEFAULT_LIMIT[0]);
                    growing.finishActivity();
                }
            } else if (v.equals(grows[1])) {
                if (commandState[1]) {
                    if (isDebug) {
                        growDebug2();
                    } else {
                        growCommand2();
                    }
                } else {
                    showDefaultLimit(DEFAULT_LIMIT[1]);
                    growing.finishActivity();
                }
            } else if (v.equals(grows[2])) {
                if (commandState[2]) {
                    if (isDebug) {
                        growDebug3();
                    } else {
                        growCommand3();
                    }
                } else {
                    showDefaultLimit(DEFAULT_LIMIT[2]);
                    growing.finishActivity();
                }
            } else if (v.equals(grows[3])) {
                if (commandState[3]) {
                    if (isDebug) {
                        growDebug4();
                    } else {
                        growCommand4();
                    }
                } else {
                    showDefaultLimit(DEFAULT_LIMIT[3]);
                    growing.finishActivity();
                }
            } else if (v.equals(grows[4])) {
                if (commandState[4]) {
                    showDebugLevel();
                }
            }
        }
    }

    // セリフ登録を切り替えるダイアログ //
    private void showDebugLevel() {

        final String[] strItems = new String[] {
            "体力"
        };

        new AlertDialog.Builder(this)
        .setIcon(R.drawable.icon)
        .setTitle("Debug Life")
        .setSingleChoiceItems(strItems, data.comstamp6, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences shared = getSharedPreferences("disprop", MODE_PRIVATE);
                // Each named branch clears "isDownloading" and deletes the file named by
                // R.string.remove_zip before adjusting data. Here exp becomes EXPS[8] = 769 with
                // now = 8, so the next command already meets EXPS[8] and moves to level 9.
                if (strItems[which].equals("思春期")) {
                    shared.edit().putBoolean("isDownloading", false).commit();
                    Util.deleteFile(new File(getResources().getString(R.string.remove_zip)));
                    data.exp = EXPS[LIMIT_PUBERTY - 1];
                    data.now = LIMIT_PUBERTY - 1;
                    data.comstamp6 = 0;
                    data.comstamp5 = 1000;
                } else if (strItems[which].equals("大人")) {
                    shared.edit().putBoolean("isDownloading", false).commit();
                    Util.deleteFile(new File(getResources().getString(R.string.remove_zip)));
                    // exp becomes EXPS[17] = 1600 with now = 18; the next threshold, EXPS[18], is
                    // 1700.
                    data.exp = EXPS[LIMIT_ADULT - 2];
                    data.now = LIMIT_ADULT - 1;
                    // The puberty form is 1 when command 3 was used less than command 4, otherwise
                    // 2; the else-if condition always holds when the first test fails.
                    if (data.comstamp3 < data.comstamp4) {
                        data.comstamp6 = 1;
                    } else if (data.comstamp4 <= data.comstamp3) {
                        data.comstamp6 = 2;
                    }
                    Intent intent = new Intent(GrowingCharaActivity.this, GrowingEvolutionActivity.class);
                    intent.putExtra("LEVEL", data.comstamp6);
                    intent.putExtra("TITLE", "成長モード");
                    startActivity(intent);
                } else if (strItems[which].equals("翻訳用デバッグモード")) {
                    shared.edit().putBoolean("isDownloading", false).commit();
                    Util.deleteFile(new File(getResources().getString(R.string.remove_zip)));
                    if (!isDebug) {
                        isDebug = true;
                        for (int i = 0; i < comstampDebug.length; i++) {
                            comstampDebug[i] = 0;
                            comstampIDebug[i] = 0;
                        }
                        Toast.makeText(GrowingCharaActivity.this, "翻訳デバッグモードをONにしました", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        isDebug = false;
                        Toast.makeText(GrowingCharaActivity.this, "翻訳デバッグモードをOFFにしました", Toast.LENGTH_SHORT).show();
                    }
                } else if (strItems[which].equals("お別れ")) {
                    shared.edit().putBoolean("isDownloading", false).commit();
                    Util.deleteFile(new File(getResources().getString(R.string.remove_zip)));
                    if (data.comstamp6 == 0) {
                        if (data.comstamp3 < data.comstamp4) {
                            data.comstamp6 = 1;
                        } else if (data.comstamp4 <= data.comstamp3) {
                            data.comstamp6 = 2;
                        }
                        Intent intent = new Intent(GrowingCharaActivity.this, GrowingEvolutionActivity.class);
                        intent.putExtra("LEVEL", data.comstamp6);
                        intent.putExtra("TITLE", "成長モード");
                        startActivity(intent);
                    }
                    // exp becomes EXPS[27] = 2600 with now = 28, one level below the cap, whose
                    // threshold is EXPS[28] = 2700.
                    data.exp = EXPS[LIMIT_LEVEL - 2];
                    data.now = LIMIT_LEVEL - 1;
                    growAdult();
                } else if (strItems[which].equals("体力")) {
                    data.positive = 10;
                }
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                nowStatus();
                setMeter();
                setImage();
                judgeCommand();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    /**
     * コマンド1のデバッグ用セリフ送信
     */
    private void growDebug1() {
        // Walks two levels of resources. debug_exp_grow1 holds array names, comstampDebug[0] picks
        // a name and comstampIDebug[0] picks an entry inside that array. debug_result_grow1 must
        // list result arrays in the same order and with the same lengths.
        String[] debugsExp = r.getStringArray(R.array.debug_exp_grow1);
        String[] debugsResult = r.getStringArray(R.array.debug_result_grow1);
        String debugExp = debugsExp[comstampDebug[0]];
        String debugResult = debugsResult[comstampDebug[0]];
        int i = r.getIdentifier(debugExp, "array", "com.almevex.app.action.livewallpaper.cat");
        String[] exp = r.getStringArray(i);
        int j = r.getIdentifier(debugResult, "array", "com.almevex.app.action.livewallpaper.cat");
        String[] result = r.getStringArray(j);
        int id = comstampIDebug[0];
        comstampIDebug[0]++; // リソースのカウント
        // The point value is the last character of the array name parsed as one digit, so a name
        // ending in "3" gives 3. Any other last character throws NumberFormatException.
        int point = Integer.parseInt(debugExp.substring(debugExp.length() - 1));
        // After the last entry of the current array, move to the next name at entry 0. After the
        // last name, wrap back to the first name.
        if (comstampIDebug[0] >= exp.length) {
            comstampDebug[0]++;
            comstampIDebug[0] = 0;
        }
        if (comstampDebug[0] >= debugsExp.length) {
            comstampDebug[0] = 0;
        }
        // Debug lines neither spend stamina nor add experience. sendIntent therefore levels up
        // only if data.exp already meets the current threshold.
        sendIntent(COMMAND_MESSAGE[0], exp[id], result[id], point, data.exp);
    }

    /**
     * コマンド2のデバッグ用セリフ送信
     */
    private void growDebug2() {
        String[] debugsExp = r.getStringArray(R.array.debug_exp_grow2);
        String[] debugsResult = r.getStringArray(R.array.debug_result_grow2);
        String debugExp = debugsExp[comstampDebug[1]];
        String debugResult = debugsResult[comstampDebug[1]];
        int i = r.getIdentifier(debugExp, "array", "com.almevex.app.action.livewallpaper.cat");
        String[] exp = r.getStringArray(i);
        int j = r.getIdentifier(debugResult, "array", "com.almevex.app.action.livewallpaper.cat");
        String[] result = r.getStringArray(j);
        // Post-increment reads the current entry and advances the counter in one step, the same as
        // the separate steps in growDebug1.
        int id = comstampIDebug[1]++; // リソースのカウント
        int point = Integer.parseInt(debugExp.substring(debugExp.length() - 1));
        if (comstampIDebug[1] >= exp.length) {
            comstampDebug[1]++;
            comstampIDebug[1] = 0;
        }
        if (comstampDebug[1] >= debugsExp.length) {
            comstampDebug[1] = 0;
        }
        sendIntent(COMMAND_MESSAGE[1], exp[id], result[id], point, data.exp);
    }

    /**
     * コマンド3のデバッグ用セリフ送信
     */
    private void growDebug3() {
        String[] debugsExp = r.getStringArray(R.array.debug_exp_grow3);
        String[] debugsResult = r.getStringArray(R.array.debug_result_grow3);
        String debugExp = debugsExp[comstampDebug[2]];
        String debugResult = debugsResult[comstampDebug[2]];
        int i = r.getIdentifier(debugExp, "array", "com.almevex.app.action.livewallpaper.cat");
        String[] exp = r.getStringArray(i);
        int j = r.getIdentifier(debugResult, "array", "com.almevex.app.action.livewallpaper.cat");
        String[] result = r.getStringArray(j);
        int id = comstampIDebug[2];
        // Same walk as growDebug1; parsing the point before the increment does not change the
        // result.
        int point = Integer.parseInt(debugExp.substring(debugExp.length() - 1));
        comstampIDebug[2]++; // リソースのカウント
        if (comstampIDebug[2] >= exp.length) {
            comstampDebug[2]++;
            comstampIDebug[2] = 0;
        }
        if (comstampDebug[2] >= debugsExp.length) {
            comstampDebug[2] = 0;
        }
        sendIntent(COMMAND_MESSAGE[2], exp[id], result[id], point, data.exp);
    }

    /**
     * コマンド4のデバッグ用セリフ送信
     */
    private void growDebug4() {
        String[] debugsExp = r.getStringArray(R.array.debug_exp_grow4);
        String[] debugsResult = r.getStringArray(R.array.debug_result_grow4);
        String debugExp = debugsExp[comstampDebug[3]];
        String debugResult = debugsResult[comstampDebug[3]];
        int i = r.getIdentifier(debugExp, "array", "com.almevex.app.action.livewallpaper.cat");
        String[] exp = r.getStringArray(i);
        int j = r.getIdentifier(debugResult, "array", "com.almevex.app.action.livewallpaper.cat");
        String[] result = r.getStringArray(j);
        int id = comstampIDebug[3];
        int point = Integer.parseInt(debugExp.substring(debugExp.length() - 1));
        comstampIDebug[3]++; // リソースのカウント
        if (comstampIDebug[3] >= exp.length) {
            comstampDebug[3]++;
            comstampIDebug[3] = 0;
        }
        if (comstampDebug[3] >= debugsExp.length) {
            comstampDebug[3] = 0;
        }
        sendIntent(COMMAND_MESSAGE[3], exp[id], result[id], point, data.exp);
    }

    /**
     * コマンド1のカウント加算
     */
    private void growCommand1() {
        // The remainder is smaller than the table length in magnitude, so Math.abs never meets
        // Integer.MIN_VALUE and the pick stays within 0..20.
        int pick = Math.abs(rand.nextInt() % COM1_POINT.length);
        int point = COM1_POINT[pick];
        // Messages depend on the current form (comstamp6) and the drawn point, so every form and
        // point pair needs its resource array or the form-0 fallback.
        String[] charMessage = getMessages(COMSTAMP1, point);
        // Costs 1 stamina, matching the threshold of 1 in judgeCommand; setMeter later clamps any
        // negative total to 0.
        data.positive--;

        // Experience and the use count only grow below the cap; onClick already refuses commands
        // at the cap.
        if (data.now < LIMIT_LEVEL) {
            data.exp += point;
            data.comstamp1++;
        }

        // The same random index reads the result array, so each result array must be at least as
        // long as its message array.
        int random = Math.abs(rand.nextInt() % charMessage.length);
        String[] result = getResults(COMSTAMP1, point);
        sendIntent(COMMAND_MESSAGE[0], charMessage[random], result[random], point, data.exp);
    }

    /**
     * コマンド2のカウント加算
     */
    private void growCommand2() {
        int pick = Math.abs(rand.nextInt() % COM2_POINT.length);
        int point = COM2_POINT[pick];
        String[] charMessage = getMessages(COMSTAMP2, point);
        // Costs 2 stamina, matching the threshold of 2 in judgeCommand.
        data.positive -= 2;

        if (data.now < LIMIT_LEVEL) {
            data.exp += point;
            data.comstamp2++;
        }

        int random = Math.abs(rand.nextInt() % charMessage.length);
        String[] result = getResults(COMSTAMP2, point);
        sendIntent(COMMAND_MESSAGE[1], charMessage[random], result[random], point, data.exp);
    }

    /**
     * コマンド3のカウント加算
     */
    private void growCommand3() {
        int pick = Math.abs(rand.nextInt() % COM3_POINT.length);
        int point = COM3_POINT[pick];
        String[] charMessage = getMessages(COMSTAMP3, point);
        // Costs 3 stamina; comstamp3 also takes part in choosing the puberty form.
        data.positive -= 3;

        if (data.now < LIMIT_LEVEL) {
            data.exp += point;
            data.comstamp3++;
        }

        int random = Math.abs(rand.nextInt() % charMessage.length);
        String[] result = getResults(COMSTAMP3, point);
        sendIntent(COMMAND_MESSAGE[2], charMessage[random], result[random], point, data.exp);
    }

    /**
     * コマンド4のカウント加算
     */
    private void growCommand4() {
        int pick = Math.abs(rand.nextInt() % COM4_POINT.length);
        int point = COM4_POINT[pick];
        String[] charMessage = getMessages(COMSTAMP4, point);
        // Costs 4 stamina; comstamp4 is compared with comstamp3 when the puberty form is chosen.
        data.positive -= 4;

        if (data.now < LIMIT_LEVEL) {
            data.exp += point;
            data.comstamp4++;
        }

        int random = Math.abs(rand.nextInt() % charMessage.length);
        String[] result = getResults(COMSTAMP4, point);
        sendIntent(COMMAND_MESSAGE[3], charMessage[random], result[random], point, data.exp);
    }

    /**
     * Handles at most one level per call. For example, now 0 and exp 28 + 3 = 31 meets EXPS[0] =
     * 30, so now becomes 1 and credit rises by COMMAND_POINT[0] = 50. A larger gap would need
     * later calls to catch up.
     */
    private void sendIntent(String command, String message, String result, int point, int expAll) {
        int now = 0;
        if (data.now < LIMIT_LEVEL && data.exp >= EXPS[data.now]) {
            // No credit is paid for the step onto LIMIT_LEVEL. Going from 8 to 9 pays
            // COMMAND_POINT[8] = 100; other steps pay 50.
            if ((data.now + 1) < LIMIT_LEVEL) {
                data.comstamp5 += COMMAND_POINT[data.now];
            }
            data.now++;
            // NOW stays 0 when no level-up happened; otherwise it carries the new level.
            now = data.now;

            // Reaching level 19 starts the asynchronous form change, while the result screen below
            // still starts right away.
            if (data.now == LIMIT_ADULT) {
                growAdult();
            }
        }

        // At the cap the farewell screen starts first; the action screen is started after it.
        if (data.now == LIMIT_LEVEL) {
            Intent intent = new Intent(this, GrowingFarewellActivity.class);
            intent.putExtra("LEVEL", data.comstamp6);
            intent.putExtra("TITLE", "お別れモード");
            startActivity(intent);
        }

        // exp is clamped after the check, but the EXPALL extra carries the expAll argument, which
        // callers pass before any clamp.
        if (data.now == LIMIT_LEVEL) {
            data.exp = LIMIT_EXP;
        }
        sync = true;
        Intent intent;
        intent = new Intent(this, GrowingActionActivity.class);
        intent.putExtra("COMMAND", command);
        intent.putExtra("MESSAGE", message);
        intent.putExtra("LEVEL", data.comstamp6);
        intent.putExtra("NOW", now);
        intent.putExtra("RESULT", result);
        intent.putExtra("POINT", point);
        intent.putExtra("EXPALL", expAll);
        startActivity(intent);
    }

    /**
     * Picks an adult form from the current form, the balance of command 1 against command 2, and
     * the FIRE_COUNT preference. From form 2 with comstamp1 < comstamp2: FIRE_COUNT 12 gives 8, 11
     * gives 6, and 9 gives 4. From any other form with comstamp1 > comstamp2: FIRE_COUNT 10 gives
     * 7, 13 gives 5, otherwise 3. Equal counts give the fallback 4 or 3.
     */
    private void growAdult() {
        int now = data.comstamp6;
        int fireCount = 0;
        try {
            SharedPreferences shared = getSharedPreferences("disprop", MODE_PRIVATE);
            fireCount = shared.getInt("FIRE_COUNT", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int nowLevel = 0;
        if (data.comstamp6 == 2) {
            if (data.comstamp1 < data.comstamp2 && fireCount >= 10 && ((fireCount % 2) == 0)) {
                nowLevel = 8;
            } else if (data.comstamp1 < data.comstamp2 && fireCount >= 10 && ((fireCount % 2) != 0)) {
                nowLevel = 6;
            } else {
                nowLevel = 4;
            }
        } else {
            if (data.comstamp1 > data.comstamp2 && fireCount >= 10 && ((fireCount % 2) == 0)) {
                nowLevel = 7;
            } else if (data.comstamp1 > data.comstamp2 && fireCount >= 10 && ((fireCount % 2) != 0)) {
                nowLevel = 5;
            } else {
                nowLevel = 3;
            }
        }

        // A fresh task is needed on every call because an AsyncTask instance can run only once.
        DownloadZip zip = new DownloadZip(this, nowLevel);
        zip.execute();
    }

    /**
     * Inner class that reads the outer r and data and writes data.comstamp6 when it finishes.
     */
    private class DownloadZip extends AsyncTask<Void, Void, Void> {
        private Activity activity;
        private String downloadUrl;
        private int level;

        public DownloadZip(Activity activity, int level) {
            this.activity = activity;
            // The URL comes from R.string.download_cat formatted with the target form number.
            this.downloadUrl = String.format(r.getString(R.string.download_cat), Integer.valueOf(level));
            this.level = level;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences shared = activity.getSharedPreferences("disprop", MODE_PRIVATE);
            // Writes the "isDownload" key, which is separate from the "isDownloading" key read by
            // onClick and judgeCommand.
            shared.edit().putBoolean("isDownload", true).commit();
            isDownloading  = false;
            Toast.makeText(activity, "おや？ねこの様子が・・・", Toast.LENGTH_LONG).show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Runs on a background thread; the other task methods run on the main thread.
            Util.getZipPassswd(activity, downloadUrl, level, "ZIP_PASSWORD");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            boolean isDownload = true;
            isDownloading  = true;
            try {
                // Building the new form here shows whether its assets are usable; any exception
                // counts as failure.
                CatFactory.createCat(activity, level, 25);
            } catch (Exception e) {
                isDownload = false;
            }
            SharedPreferences shared = activity.getSharedPreferences("disprop", MODE_PRIVATE);
            shared.edit().putBoolean("isDownload", false).commit();

            // On success the pending flag and the file named by remove_zip are cleared, and the
            // new form is saved at once, not only in onPause, before the evolution screen opens.
            // On failure the retry button appears and "isDownloading" is set true, so onClick
            // refuses commands until growth succeeds.
            if (isDownload) {
                shared.edit().putBoolean("isDownloading", false).commit();
                Util.deleteFile(new File(activity.getResources().getString(R.string.remove_zip)));
                data.comstamp6 = level;
                GrowDatabase.updateDatabase(activity, data);
                Intent intent = new Intent(activity, GrowingEvolutionActivity.class);
                intent.putExtra("LEVEL", data.comstamp6);
                intent.putExtra("TITLE", "成長モード");
                startActivity(intent);
            } else {
                evo.setVisibility(View.VISIBLE);
                shared.edit().putBoolean("isDownloading", true).commit();
                Toast.makeText(activity, "成長できなかったにゃ・・・", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * コマンドとポイントに応じたセリフを取得する
     */
    private  String[] getMessages(int command, int point) {
        // Builds "comstamp" + (command + 1) + "_exp" + form + "_" + point; for example COMSTAMP2,
        // form 2 and point 5 give "comstamp2_exp2_5". A missing name makes getIdentifier return 0,
        // getStringArray then throws, and the catch retries with form 0. An exception from that
        // retry reaches the caller.
        String[] stringArray = null;

        try {
            int id = r.getIdentifier("comstamp" + (command + 1) + "_exp" + data.comstamp6 + "_" + (point), "array", "com.almevex.app.action.livewallpaper.cat");
            stringArray = r.getStringArray(id);
        } catch (Exception e) {
            int id = r.getIdentifier("comstamp" + (command + 1) + "_exp" + 0 + "_" + (point), "array", "com.almevex.app.action.livewallpaper.cat");
            stringArray = r.getStringArray(id);
        }

        return stringArray;
    }


    private String[] getResults(int command, int point) {
        String[] stringArray = null;

        try {
            // This uses the same naming and form-0 fallback as getMessages, but with "_result" in
            // place of "_exp".
            int id = r.getIdentifier("comstamp" + (command + 1) + "_result" + data.comstamp6 + "_" + (point), "array", "com.almevex.app.action.livewallpaper.cat");
            // Must give an array aligned with the message array from getMessages, because both are
            // read at the same random index.
            stringArray = r.getStringArray(id);
        } catch (Exception e) {
            int id = r.getIdentifier("comstamp" + (command + 1) + "_result" + 0 + "_" + (point), "array", "com.almevex.app.action.livewallpaper.cat");
            stringArray = r.getStringArray(id);
        }

        return stringArray;
    }

    /**
     * Background and character images both come from CatFactory for the current form comstamp6.
     */
    public void setImage() {
        this.image = (ImageView)findViewById(R.id.nowCharacter);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 4; // 1/4×1/4で読み込む。
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap background = CatFactory.getBackground(this, data.comstamp6);
        Bitmap bitmap     = CatFactory.createCat(this, data.comstamp6, 9)[0];
        Bitmap charct     = CatFactory.createCat(this, data.comstamp6, 26)[0];

        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout03);
        layout.setBackgroundDrawable(new BitmapDrawable(background));
        image.setImageBitmap(charct);

        ImageView send  = (ImageView)findViewById(R.id.SendenImageView);

        send.setImageBitmap(getKeito(opt));
        // Only form 0 gets padding: 10 px on a 320x480 screen and 30 px elsewhere. All other forms
        // are drawn without padding.
        if (data.comstamp6 == 0) {
            if (height == 480 && width == 320) {
                image.setPadding(10, 10, 10, 10);
                send.setPadding(10, 10, 10, 10);
            } else {
                image.setPadding(30, 30, 30, 30);
                send.setPadding(30, 30, 30, 30);
            }
        } else {
            image.setPadding(0, 0, 0, 0);
            send.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Forms 0 and 1 share the base drawable, as does any form outside 2..6, through the default
     * case.
     */
    private Bitmap getKeito(Options opt) {
        Bitmap bitmap;
        switch (data.comstamp6) {
        case 0:
            bitmap = BitmapFactory.decodeResource(r, R.drawable.keito);
            break;
        case 1:
            bitmap = BitmapFactory.decodeResource(r, R.drawable.keito);
            break;
        case 2:
            bitmap = BitmapFactory.decodeResource(r, R.drawable.keito2);
            break;
        case 3:
            bitmap = BitmapFactory.decodeResource(r, R.drawable.keito3);
            break;
        case 4:
            bitmap = BitmapFactory.decodeResource(r, R.drawable.keito4);
            break;
        case 5:
            bitmap = BitmapFactory.decodeResource(r, R.drawable.keito5);
            break;
        case 6:
            bitmap = BitmapFactory.decodeResource(r, R.drawable.keito6);
            break;
        default:
            bitmap = BitmapFactory.decodeResource(r, R.drawable.keito);
            break;
        }
        return bitmap;
    }

    /**
     * Clamps stamina into 0..10 and writes it back to data, so the clamped value is what onPause
     * saves.
     */
    private void setMeter() {
        int meter = data.positive;
        if (meter < 0) {
            data.positive = 0;
        } else if (meter > 10) {
            data.positive = 10;
        }
        if (data.positive == 0) {
        } else if (data.positive == 10) {
        }
        // Each heart holds 2 stamina. For example, 7 gives life 3 and mod 1: three full hearts, a
        // half heart at index 3 and an empty heart at index 4.
        int life = data.positive / 2;
        int mod  = data.positive % 2;

        int i = 0;
        for (; i < life; i++) {
            lives[i].setImageResource(R.drawable.hart1);
        }

        // When all five hearts are full (stamina 10, life 5), there is no slot left for a half
        // heart, so this test skips it.
        if (lives.length > life) {
            if (mod != 0) {
                lives[i].setImageResource(R.drawable.hart2);
            } else {
                lives[i].setImageResource(R.drawable.hart3);
            }
            i++;

            for (int j = i; j < lives.length; j++) {
                lives[j].setImageResource(R.drawable.hart3);
            }
        } else {
            for (int j = i; j < lives.length; j++) {
                lives[j].setImageResource(R.drawable.hart3);
            }

        }
    }

    @Override
    public void onResume() {
        // Order matters: init sets r and the listeners, data must be loaded before getGrowData and
        // setImage, and initGage must precede setMeter.
        init();
        initAccessoryDatabase();
        animeCount = 0;
        // Reloaded on every resume, so changes saved by other screens such as the store or
        // evolution screens are picked up.
        data       = null;
        data       = GrowDatabase.getDatabese(this);
        getGrowData();
        setImage();
        initGage();
        setMeter();
        getDebug();
        createPreListView();
        growing.finishActivity();
        super.onResume();
    }

    /**
     * Reads the same keys setDebug writes; a fresh install starts with debug off and both counters
     * at 0.
     */
    private void getDebug() {
        SharedPreferences shared = getSharedPreferences("disprop_debug", MODE_PRIVATE);
        isDebug = shared.getBoolean("serifings", false);
        comstampDebug[0] = shared.getInt("comstamp1_serif", 0);
        comstampDebug[1] = shared.getInt("comstamp2_serif", 0);
        comstampDebug[2] = shared.getInt("comstamp3_serif", 0);
        comstampDebug[3] = shared.getInt("comstamp4_serif", 0);
        comstampIDebug[0] = shared.getInt("comstamp1_serif_i", 0);
        comstampIDebug[1] = shared.getInt("comstamp2_serif_i", 0);
        comstampIDebug[2] = shared.getInt("comstamp3_serif_i", 0);
        comstampIDebug[3] = shared.getInt("comstamp4_serif_i", 0);
    }

    /**
     * When fewer than two rows exist, one row is written per entry of accessory_buy_init with
     * rowid equal to its index. A non-numeric entry makes Integer.valueOf throw
     * NumberFormatException.
     */
    private void initAccessoryDatabase() {
        access = AccessoryDatabase.getDatabese(this);
        if (access.size() < 2) {
            String[] isBuy = getResources().getStringArray(R.array.accessory_buy_init);
            for (int i = 0; i < isBuy.length; i++) {
                AccessoryData accessory = new AccessoryData();
                accessory.rowid = i;
                accessory.buy   = Integer.valueOf(isBuy[i]);
                AccessoryDatabase.putDatabase(this, accessory);
            }
        } else {
        }
    }

    @Override
    public void onPause() {
        // Debug sessions leave the stored progress untouched, while the debug counters are still
        // saved.
        sync = false;
        if (!isDebug) {
            GrowDatabase.updateDatabase(this, data); // データはコミットする
        }
        setDebug();
        super.onPause();
    }

    /**
     * commit() writes synchronously, so the values are stored before onPause returns.
     */
    private void setDebug() {
        SharedPreferences shared = getSharedPreferences("disprop_debug", MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putBoolean("serifings", isDebug);
        editor.putInt("comstamp1_serif", comstampDebug[0]);
        editor.putInt("comstamp2_serif", comstampDebug[1]);
        editor.putInt("comstamp3_serif", comstampDebug[2]);
        editor.putInt("comstamp4_serif", comstampDebug[3]);
        editor.putInt("comstamp1_serif_i", comstampIDebug[0]);
        editor.putInt("comstamp2_serif_i", comstampIDebug[1]);
        editor.putInt("comstamp3_serif_i", comstampIDebug[2]);
        editor.putInt("comstamp4_serif_i", comstampIDebug[3]);
        editor.commit();
    }

    /**
     * 成長データをDBから取得する
     */
    private void getGrowData() {
        // Skips status work when the database returned null.
        if (data != null) {
            judgeCommand();
            checkLevelUp();
            nowStatus();
        }
    }

    /**
     * 今のステータスいれる
     */
    private void nowStatus() {
        // Builds each status line from its label prefix and the live value taken from data.
        TextView title  = (TextView) findViewById(R.id.cat_title);
        TextView term   = (TextView) findViewById(R.id.nowTerm);
        TextView level  = (TextView) findViewById(R.id.nowLevel);
        TextView exp    = (TextView) findViewById(R.id.nowExp);
        TextView credit = (TextView) findViewById(R.id.nowCredit);
        // Levels are shown one-based: now 0 displays "1", and now 29 displays "30" with the limit
        // marker.
        String nowLevel  = "" + (data.now + 1);
        if (data.now >= LIMIT_LEVEL) { // 成長限界に達した場合
            nowLevel += "(限界)";
        }
        String nowExp    = "" + data.exp;
        String nowCredit = "" + data.comstamp5;
        // Only adds the limit marker; nothing in this method caps comstamp5.
        if (data.comstamp5 >= 9999) {
            nowCredit += "(限界)";
        }
        level.setText(NOW_LEVEL + nowLevel);
        exp.setText(NOW_EXP + nowExp);
        credit.setText(NOW_CREDIT + nowCredit);
        title.setText(getNowPersonal(data.comstamp6));
        term.setText(NOW_TERM + getNowTerm());
    }

    /**
     * Form 0 is the child stage, forms 1 and 2 the puberty stage, and every other value the adult
     * stage.
     */
    private String getNowTerm() {
        String s;
        switch (data.comstamp6) {
        case 0:
            s = "チビ";
            break;
        case 1:
            s = "思春期";
            break;
        case 2:
            s = "思春期";
            break;
        default:
            s = "大人";
            break;
        }
        return s;
    }

    /**
     * Maps a form number to its personality label; forms 1 and 2 come from the puberty branch,
     * forms 3 to 8 from growAdult, and other values fall back to the form-0 label.
     */
    static String getNowPersonal(int level) {
        String s;
        switch (level) {
        case 0:
            s = "チビ";
            break;
        case 1:
            s = "まじめ";
            break;
        case 2:
            s = "やんちゃ";
            break;
        case 3:
            s = "吾輩";
            break;
        case 4:
            s = "オネェ系";
            break;
        case 5:
            s = "インテリ";
            break;
        case 6:
            s = "スポーツ系";
            break;
        case 7:
            s = "リーマン";
            break;
        case 8:
            s = "関西人";
            break;
        default:
            s = "チビ";
            break;
        }
        return s;
    }

    /**
     * コマンドの実行可否判定
     */
    private void judgeCommand() {
        // Each command needs at least as much stamina as it costs: 1, 2, 3 and 4 for commands 1 to
        // 4.
        if (data.positive < 1) {
            commandState[0] = false;
        } else {
            commandState[0] = true;
        }

        if (data.positive < 2) {
            commandState[1] = false;
        } else {
            commandState[1] = true;
        }

        if (data.positive < 3) {
            commandState[2] = false;
        } else {
            commandState[2] = true;
        }

        if (data.positive < 4) {
            commandState[3] = false;
        } else {
            commandState[3] = true;
        }

        isDown = false;
        try {
            SharedPreferences shared = getSharedPreferences("disprop", MODE_PRIVATE);
            isDown = shared.getBoolean("isDownloading", false);
        } catch (Exception e) {
        }

        // The retry button follows the "isDownloading" preference, so a failed form change stays
        // retryable across restarts.
        if (isDown) {
            evo.setVisibility(View.VISIBLE);
        } else {
            evo.setVisibility(View.GONE);
        }

        if (data.now < LIMIT_LEVEL) {
            unevo.setVisibility(View.GONE);
        } else {
            unevo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 成長レベルの対応画像
     */
    private void checkLevelUp() {
        // Loads form-0 bitmaps into charactor on every resume.
        charactor = CatFactory.createCat(this, 0, 26);
    }

    /**
     * アクセサリーの限界表示
     */
    private void showAccessoryLimit() {
        new AlertDialog.Builder(this)
        .setTitle(r.getString(R.string.blocco_grows_room))
        .setMessage(r.getString(R.string.accessory_limit))
        .setPositiveButton("OK", null)
        .show();
    }

    /**
     * デフォルトの限界点
     * @param min
     */
    private void showDefaultLimit(int min) {
        // Formats R.string.grows_default_limit with the required stamina, taken from
        // DEFAULT_LIMIT.
        new AlertDialog.Builder(this)
        .setMessage(String.format(r.getString(R.string.grows_default_limit), Integer.valueOf(min)))
        .setPositiveButton("OK", null)
        .show();
    }

    private void showDownloadLimit() {
        new AlertDialog.Builder(this)
        .setMessage("成長中は育成できません")
        .setPositiveButton("OK", null)
        .show();
    }

    private void showLimit() {
        new AlertDialog.Builder(this)
        .setMessage("これ以上育成できません")
        .setPositiveButton("OK", null)
        .show();
    }

    /**
     * Builds one entry per accessory name. The database must hold at least that many rows, and
     * each row's buy value indexes the bitmap array that CatFactory returns.
     */
    private ArrayList<AccessoryData> createImages() {
        ArrayList<AccessoryData> background = new ArrayList<AccessoryData>();
        Resources r = getResources();
        String[] accessoryName  = r.getStringArray(R.array.accessory_name);
        String[] accessoryPrice = r.getStringArray(R.array.accessory_price);
        List<AccessoryData> isBuy = AccessoryDatabase.getDatabese(this);
        String[] picture = r.getStringArray(R.array.accessory_picture_id);
        for (int i = 0; i < accessoryName.length; i++) {
            AccessoryData accessory = new AccessoryData();
            accessory.rowid     = i;
            accessory.accessory = accessoryName[i];
            accessory.price     = accessoryPrice[i];
            accessory.buy       = Integer.valueOf(isBuy.get(i).buy);
            accessory.icons     = CatFactory.createCat(this, 0, Integer.valueOf(picture[i]))[accessory.buy];
            background.add(accessory);
        }
        return background;
    }

    /**
     * 成長ボタンの活性化
     * @param isSet
     */
    private void growNot(boolean isSet) {
        if (isSet) {
            evo.setVisibility(View.VISIBLE);
        } else {
            evo.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the grid from the item count and screen size. For example, 12 items on a 640x960
     * screen give 300 px, and on a 720x1280 screen 400 px. Counts from 1 to 5 or above 25 keep the
     * default of 150.
     */
    public void createPreListView() {
        mGridViewIcon = (GridView) findViewById(R.id.shortcut_layout);
        GrowingAdapter adapter = new GrowingAdapter(this, R.layout.shortcut_item);
        ArrayList<MiniData> mini = createImage();
        int row = mini.size();

        int rows = 150;
        mGridViewIcon.setVisibility(View.VISIBLE);
        if (mini.size() == 0) {
            mGridViewIcon.setVisibility(View.GONE);
            rows = 0;
        } else if (row >= 6 && row <= 10) {
            // The exact 640x960 match is tested before the height >= 1000 rule, and 320x480 before
            // the fallback.
            if (height == 960 && width == 640) {
                rows = 250;
            } else if (height == 480 && width == 320) {
                rows = 150;
            } else if (height >= 1000) {
                rows = 300;
            } else {
                rows = 200;
            }
        } else if (row >= 11 && row <= 15) {
            if (height == 960 && width == 640) {
                rows = 300;
            } else if (height == 480 && width == 320) {
                rows = 200;
            } else if (height >= 1000) {
                rows = 400;
            } else {
                rows = 300;
            }
        } else if (row >= 16 && row <= 20) {
            if (height == 960 && width == 640) {
                rows = 400;
            } else if (height == 480 && width == 320) {
                rows = 250;
            } else if (height >= 1000) {
                rows = 550;
            } else {
                rows = 400;
            }
        } else if (row >= 21 &&  row <= 25) {
            if (height == 960 && width == 640) {
                rows = 500;
            } else if (height == 480 && width == 320) {
                rows = 300;
            } else if (height >= 1000) {
                rows = 650;
            } else {
                rows = 450;
            }
        }

        if (mini.size() == 0) {
            // An empty list collapses the grid to 0 by 0 px.
            mGridViewIcon.setLayoutParams(new LinearLayout.LayoutParams(rows, rows));
        } else {
            mGridViewIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, rows));
        }
        // Icons are resolved and added only when the companion app is installed; otherwise the
        // adapter stays off the grid.
        if (BloccoLiveWallpaperTutorial.isInstall(this)) {
            for (int i = 0; i < mini.size(); i++) {
                mini.get(i).icon = ((BitmapDrawable) BloccoMiniAppManager.getIcon(this, mini.get(i).iconId)).getBitmap();
                // An icon id without "ICONID" replaces the manager's icon with the one from
                // getIconForExternal.
                if (mini.get(i).iconId.indexOf("ICONID") == -1) {
                    mini.get(i).icon = MiniAppMainActivity.getIconForExternal(this, mini.get(i).iconId);
                }
                adapter.addImage(mini.get(i).title, mini.get(i).icon, false);
            }
            mGridViewIcon.setAdapter(adapter);
        }
        ImageView previews = (ImageView)findViewById(R.id.add_miniapp);
        previews.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Versions below 56 only get an update prompt and no mini-app list.
                if (BloccoLiveWallpaperTutorial.getAppVersion(GrowingCharaActivity.this) < 56) {
                    Toast.makeText(GrowingCharaActivity.this, "BLOCCOを更新してください。", Toast.LENGTH_LONG).show();
                } else {
                    SharedPreferences first = getSharedPreferences("growing_pref", MODE_PRIVATE);
                    // The LAUNCHER broadcast is sent only on the first tap ever, recorded in the
                    // "growing_pref" preferences.
                    if (!first.getBoolean("isFirstLauncher", false)) {
                        first.edit().putBoolean("isFirstLauncher", true).commit();
                        Log.d("TEST", "cat log sender");
                        Intent intent = new Intent("com.almevex.action.cat.LAUNCHER");
                        sendBroadcast(intent);
                    }

                    Intent miniappList = new Intent(GrowingCharaActivity.this, MiniAppMainActivity.class);
                    startActivity(miniappList);
                }
            }
        });

        ImageView deleteMiniApp = (ImageView)findViewById(R.id.delete_miniapp);
        if (mini.size() == 0) {
            deleteMiniApp.setVisibility(View.GONE);
        } else {
            deleteMiniApp.setVisibility(View.VISIBLE);
        }
        deleteMiniApp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String message  = getString(R.string.miniapp_confirm);
                String buttonOK = getString(R.string.miniapp_ok);
                String buttonCancel = getString(R.string.miniapp_cancel);
                AlertDialog alertDialog =
                        new AlertDialog.Builder(GrowingCharaActivity.this)
                .setMessage(message)
                .setPositiveButton(buttonOK, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // After the database call with null, the grid is rebuilt so the list and
                        // the delete button match the stored rows.
                        MiniAppDatabase.deleteDatabase(GrowingCharaActivity.this, null);
                        createPreListView();
                    }
                })
                .setNegativeButton(buttonCancel, new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
                alertDialog.show();
            }
        });
        // Runs last, so its visibility choices override those made above for the grid and delete
        // button.
        setMiniAppVisible(mini);
    }

    private void setMiniAppVisible(ArrayList<MiniData> mini) {
        ImageView image = (ImageView) findViewById(R.id.add_miniapp);
        TextView text = (TextView) findViewById(R.id.neko_miniapp_desc);
        ImageView reset = (ImageView) findViewById(R.id.delete_miniapp);
        // Without the companion app, the grid and both buttons are hidden and only the description
        // text shows.
        if (!BloccoLiveWallpaperTutorial.isInstall(this)) {
            mGridViewIcon.setVisibility(View.GONE);
            reset.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
        } else {
            mGridViewIcon.setVisibility(View.VISIBLE);
            if (mini.size() > 0) {
                reset.setVisibility(View.VISIBLE);
            } else {
                reset.setVisibility(View.GONE);
            }
            image.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
        }
    }

    private ArrayList<MiniData> createImage() {
        return MiniAppDatabase.getDatabese(this);
    }

    /**
     * Both buttons only close the dialog.
     */
    private void confirmDeleteShortcut(int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.shortcut_delete_title);
        builder.setMessage(R.string.shortcut_delete_message);
        builder.setPositiveButton(R.string.shortcut_delete_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNegativeButton(R.string.shortcut_delete_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Moves the finger 50 px down over 500 ms, then shows the preview again and restarts the same
     * animation 2000 ms later, so the hint loops for as long as the views exist.
     */
    private void startFingerAnimation() {
        final View preview = findViewById(R.id.preview);
        final View fingerView = findViewById(R.id.finger);
        final TranslateAnimation translate = new TranslateAnimation(0, 0, 0, 50);
        translate.setDuration(500);
        translate.setInterpolator(new LinearInterpolator());
        translate.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                preview.setVisibility(View.INVISIBLE);
                fingerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                preview.setVisibility(View.VISIBLE);
                fingerView.setVisibility(View.INVISIBLE);
                preview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fingerView.startAnimation(translate);
                    }
                }, 2000);
            }
        });
        fingerView.startAnimation(translate);
    }

    /**
     * Grows the view from 0.8 to full size over 1 s, shrinks it back over 1 s, then calls itself
     * again. The float pivot arguments are absolute pixels, at (36, 36) from the view's top-left
     * corner.
     */
    private void startClickAnimation(final View v) {
        final ScaleAnimation scale = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, 36f, 36f);
        scale.setDuration(1000);
        scale.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scale = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, 36f, 36f);
                scale.setDuration(1000);
                scale.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startClickAnimation(v);
                    }
                });
                v.startAnimation(scale);
            }
        });
        v.startAnimation(scale);
    }
}
