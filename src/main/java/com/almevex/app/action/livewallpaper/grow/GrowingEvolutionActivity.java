/*
 * Plays a short animation announcing the cat's new stage. onCreate picks a layout from the screen
 * height, reads TITLE, LEVEL and an optional MESSAGE from the Intent, and uses a fixed line per
 * level when MESSAGE is absent. A Timer posts setImage to the main thread every 300 ms; frames
 * advance until the last one is held, and the message appears on tick 5. Tick 6 shows the stage
 * name from GrowingCharaActivity.getNowPersonal and the OK button. Both the OK button and onPause
 * write the level into comstamp6 of GrowData and finish, so the stage is saved however the screen
 * is left.
 */
package com.almevex.app.action.livewallpaper.grow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;

import java.util.Timer;
import java.util.TimerTask;

public class GrowingEvolutionActivity extends Activity {
    public final static boolean DEBUG = false;
    private final static String TAG = "GrowingActionActivity";

    private Button mButtonOK = null;
    private String command;
    private String message;
    private String result;
    /**
     * Two views: index 0 gets the message on tick 5, and index 1 gets the stage name on tick 6.
     */
    private TextView[] messageView;
    /**
     * Stage from the LEVEL extra, 0 when missing. It selects the intro line and the displayed
     * name, and it is saved as comstamp6.
     */
    private int level;
    private int point;
    private int allPoint;

    private ImageView image;
    private int animeCount = 0;
    private Bitmap[] charactor;
    /**
     * Counts ticks from onCreate; tick 5 arrives 1200 ms after the first tick and tick 6 after
     * 1500 ms.
     */
    private int timing;
    private boolean isBlocco = false;

    private Timer timer;

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // レイアウトを読み込む
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager windowmanager = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display disp = windowmanager.getDefaultDisplay();
        int width = disp.getWidth();
        int height = disp.getHeight();
        // Only the height decides the big layout here, so for example 1080x1920 uses
        // grow_action_big, while GrowingActionActivity would give it the default layout.
        if (height >= 1000) {
            setContentView(R.layout.grow_action_big);
        } else if(height == 480 && width == 320) {
            setContentView(R.layout.grow_action_small);
        } else {
            setContentView(R.layout.grow_action);
        }
        
        setBackground();

        Intent intent = getIntent();
        // ボタンを設定する
        mButtonOK = (Button) findViewById(R.id.buttonOK);
        
        TextView titleGrow = (TextView) findViewById(R.id.action_title);
        String title = intent.getStringExtra("TITLE");
        titleGrow.setText(title);

        level = intent.getIntExtra("LEVEL", 0);

        message = intent.getStringExtra("MESSAGE");
        // Without a MESSAGE extra, the level's intro line is used; with one, the myMessage area is
        // hidden. The Intent built in GrowingActionActivity.growPuberty carries no MESSAGE, so
        // that path shows the intro line.
        if(message == null) {

            message = getIntroMessage(level);
        }else {

            RelativeLayout img = (RelativeLayout)findViewById(R.id.myMessage);
            img.setVisibility(View.GONE);
        }

        mButtonOK.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Reloads the record at click time instead of keeping a copy from onCreate, then
                // stores level in comstamp6 before closing.
                GrowData data = GrowDatabase.getDatabese(GrowingEvolutionActivity.this);
                data.comstamp6 = level;
                GrowDatabase.updateDatabase(GrowingEvolutionActivity.this, data);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        
        animeCount = 0;
        timing = 0;
        // Frame set 10 is used for every level.
        charactor = selectCharacter(level);
        messageView = new TextView[2];
        messageView[0] = (TextView) findViewById(R.id.actionMessage);
        messageView[1] = (TextView) findViewById(R.id.nowPointAll);
        
        drawImageView();
    }

    private void setBackground() {
        WindowManager windowmanager = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display disp = windowmanager.getDefaultDisplay();
        int width = disp.getWidth();
        int height = disp.getHeight();

        LinearLayout linear = (LinearLayout) findViewById(R.id.allWallpaper);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
       // Decoded as RGB_565, 2 bytes per pixel, for the full-window background.
       Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.catroom, opt);
        linear.setBackgroundDrawable(new BitmapDrawable(background));
    }

    private Bitmap[] selectCharacter(int level) {

        return CatFactory.createCat(this, level, 10);
    }

    /**
     * Levels 1 to 8 each return their own line; 0 and any other value keep the default assigned
     * before the switch.
     */
    private String getIntroMessage(int level) {

        String message = "つらい";
        switch (level) {

            case 1:
                message = "大きくなったにゃ";
                break;
            case 2:
                message = "けっ、さっさとエサよこすにゃ！";
                break;
            case 3:
                message = "吾輩をよろしくにゃ！";
                break;
            case 4:
                message = "どんだけぇにゃー";
                break;
            case 5:
                message = "硬度100未満の軟水は、日本料理全般にむいてるっていわれるにゃ";
                break;
            case 6:
                message = "もっと熱くなれにゃ！";
                break;
            case 7:
                message = "・・・疲れたにゃ";
                break;
            case 8:
                message = "にゃんでやねん！";
                break;
            default:
                break;
        }

        return message;
    }
    
    private void drawImageView() {

        // Created on the UI thread, so Timer ticks posted through it run setImage on the main
        // thread.
        final Handler handle = new Handler();
        timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {

                handle.post(new Runnable() {
                    public void run() {

                        setImage();
                    }
                });
            }
        }, 0, 300);
    }

    public void setImage() {
        timing++;
        image = (ImageView) findViewById(R.id.nowCharacter);
        Bitmap[] anime = charactor;
        image.setImageBitmap(anime[animeCount]);

        // Level 0 gets 30 px padding on every screen size, and other levels get none.
        if (level == 0) {

            image.setPadding(30, 30, 30, 30);
        } else {

            image.setPadding(0, 0, 0, 0);
        }

        // Holds the last frame after one pass; with 3 frames the indexes drawn are 0, 1, 2, 2 and
        // so on.
        if (animeCount >= anime.length - 1) {
            animeCount = anime.length - 1;
        } else {
            animeCount++;
        }

        if(timing == 5) {
            messageView[0].setText(message);
        }

        if (timing == 6) {
            // Shows the stage name for level followed by a fixed suffix.
            messageView[1].setText(GrowingCharaActivity.getNowPersonal(level) + "に成長しました");
        }

        if (timing == 6) {
            mButtonOK.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Pausing saves the level the same way OK does and then finishes, so switching away also
     * commits the new stage and the screen is not resumed.
     */
    public void onPause() {
        super.onPause();

        GrowData data = GrowDatabase.getDatabese(GrowingEvolutionActivity.this);
        data.comstamp6 = level;
        GrowDatabase.updateDatabase(GrowingEvolutionActivity.this, data);
        finish();
    }
}
