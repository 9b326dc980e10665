/*
 * Shows the outcome of a growth command as a short animation. onCreate picks a layout from the
 * screen size, reads the command, message, level, point and other extras from the launching
 * Intent, and loads a cat frame array through selectCharacter. drawImageView starts a Timer that
 * posts setImage to the main thread every 300 ms. Each tick advances the frame until the last one
 * is held, and ticks 5 and 6 reveal the message, the result, the earned points and the OK button.
 * onPause finishes the activity, and when the NOW extra is 9 it first updates the shared GrowData
 * and opens GrowingEvolutionActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;

import java.util.Timer;
import java.util.TimerTask;

public class GrowingActionActivity extends Activity {
    public final static boolean DEBUG = false;
    private final static String TAG = "GrowingActionActivity";

    private Button mButtonOK = null;
    private String command;
    private String message;
    private String result;
    /**
     * Three views bound in onCreate: index 0 gets the message on tick 5, index 1 the earned-point
     * line on tick 6, and index 2 shows the command until tick 6 replaces it with the result.
     */
    private TextView[] messageView;
    private int level;
    private int point;
    private int allPoint;
    private int allExp;
    private int now;

    private int width;
    private int height;
    private ImageView image;
    /**
     * Index of the frame drawn on the next tick; it stops at the last index of charactor instead
     * of wrapping.
     */
    private int animeCount = 0;
    private Bitmap[] charactor;
    /**
     * Counts setImage ticks since onCreate. The first tick runs with no delay, so tick 5 comes
     * after 4 x 300 = 1200 ms and tick 6 after 1500 ms.
     */
    private int timing;
    /**
     * Grow record loaded once in onCreate; growPuberty changes this same object and passes it to
     * updateDatabase.
     */
    private GrowData data;
    private boolean isBlocco = false;

    /**
     * Drives the animation; onDestroy cancels and clears it so no further ticks are scheduled.
     */
    private Timer timer;

    private Activity activity = null;

    /**
     * Stores the first activity passed in and returns false; later calls return true until
     * finishActivity clears the stored reference.
     */
    public boolean isExistDuplicateActivity(Activity act) {
        if(activity != null) {
            return true;
        } else {
            activity = act;
        }
        return false;
    }
    public void finishActivity() {
        activity = null;
    }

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
        data = GrowDatabase.getDatabese(this);
        width = disp.getWidth();
        height = disp.getHeight();
        // Layout is chosen by exact pixel size. A screen 720 wide and taller than 1000 gets the
        // big layout, exactly 320x480 gets the small one, and anything else gets the default. For
        // example, 720x1280 uses grow_action_big, while 1080x1920 falls through to grow_action.
        if (height > 1000 && width == 720) {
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

        command = intent.getStringExtra("COMMAND");

        message = intent.getStringExtra("MESSAGE");

        level = intent.getIntExtra("LEVEL", 0);

        result = intent.getStringExtra("RESULT");
        
        allExp = intent.getIntExtra("EXPALL",0);
        
        now = intent.getIntExtra("NOW",0);

        // OK only reports RESULT_OK and closes; setImage makes the button visible on tick 6.
        mButtonOK.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        
        animeCount = 0;
        timing = 0;
        point = intent.getIntExtra("POINT", 0);
        allPoint = intent.getIntExtra("EXPALL", 0);
        // point has to be read before this call because selectCharacter uses it to choose the
        // frame set.
        charactor = selectCharacter(command, level, point);
        messageView = new TextView[3];
        messageView[0] = (TextView) findViewById(R.id.actionMessage);
        messageView[1] = (TextView) findViewById(R.id.nowPoint);
        messageView[2] = (TextView) findViewById(R.id.nowPointAll);
        messageView[2].setText(command);
       
        drawImageView();
    }

    private void setBackground() {
        LinearLayout linear = (LinearLayout) findViewById(R.id.allWallpaper);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving the memory of the full-window
        // background bitmap.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.catroom, opt);
        linear.setBackgroundDrawable(new BitmapDrawable(background));
    }

    /**
     * Maps the command to a CatFactory frame set. For each of the first four COMMAND_MESSAGE
     * entries, a point of exactly 1 selects set 7; other points select 11, 6, 5 and 11
     * respectively. Any other command gets set 26. For example, COMMAND_MESSAGE[2] with point 3
     * returns set 5. select must be non-null because equals is called on it.
     */
    private Bitmap[] selectCharacter(String select, int level, int point) {

        if (select.equals(GrowingCharaActivity.COMMAND_MESSAGE[0])) {

            if (point == 1) {

                return CatFactory.createCat(this, level, 7);
            }
            return CatFactory.createCat(this, level, 11);
        }

        if (select.equals(GrowingCharaActivity.COMMAND_MESSAGE[1])) {

            if (point == 1) {

                return CatFactory.createCat(this, level, 7);
            }
            return CatFactory.createCat(this, level, 6);
        }

        if (select.equals(GrowingCharaActivity.COMMAND_MESSAGE[2])) {

            if (point == 1) {

                return CatFactory.createCat(this, level, 7);
            }
            return CatFactory.createCat(this, level, 5);
        }

        if (select.equals(GrowingCharaActivity.COMMAND_MESSAGE[3])) {

            if (point == 1) {

                return CatFactory.createCat(this, level, 7);
            }
            return CatFactory.createCat(this, level, 11);
        }

        return CatFactory.createCat(this, level, 26);
    }
    
    private void drawImageView() {

        // The Handler is created on the UI thread in onCreate, so posting through it moves each
        // tick from the Timer's background thread onto the main thread, where views may be
        // changed.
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

        // Level 0 frames get padding that depends on the screen: 10 px on 320x480, 30 px when the
        // height is at least 1000, and 50 px otherwise. Other levels get no padding.
        if (level == 0) {

            if(height == 480 && width == 320) {
                image.setPadding(10, 10, 10, 10);
            } else if (height >= 1000) {
                image.setPadding(30, 30, 30, 30);
            } else {
                image.setPadding(50, 50, 50, 50);
            }
        } else {

            image.setPadding(0, 0, 0, 0);
        }

        // Clamping plays the animation once and then holds the last frame; with 4 frames the
        // indexes drawn are 0, 1, 2, 3, 3, 3 and so on.
        if (animeCount >= anime.length - 1) {
            animeCount = anime.length - 1;
        } else {
            animeCount++;
        }

        if(timing == 5) {
            messageView[0].setText(message);
        }

        if (timing == 6) {
            messageView[2].setText(result);
            // The get_exp_point resource is used as a format string with point as its only
            // argument.
            messageView[1].setText(String.format(getResources().getString(R.string.get_exp_point), point));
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

    public void onPause() {
        super.onPause();
        
        // Only a NOW value of 9 makes leaving this screen trigger growPuberty.
        if(now == 9) {
            
            growPuberty();
        } 

        // Clears the duplicate guard and finishes on every pause, so this screen is never resumed
        // after the user leaves it.
        finishActivity();

        finish();
    }

    private void growPuberty() {
        Toast.makeText(GrowingActionActivity.this, "おや？ねこの様子が・・・", Toast.LENGTH_LONG).show();
        // Picks the new stage from two counters: comstamp6 becomes 1 when comstamp3 is smaller
        // than comstamp4, and 2 otherwise. For example, 3 vs 5 gives 1 and 5 vs 5 gives 2.
        if (data.comstamp3 < data.comstamp4) {
            data.comstamp6 = 1;
         } else if (data.comstamp4 <= data.comstamp3) {
            data.comstamp6 = 2;
         }
        // Saved before GrowingEvolutionActivity starts, and that activity receives the same value
        // as its LEVEL extra.
        GrowDatabase.updateDatabase(GrowingActionActivity.this, data);
        
        Intent intent = new Intent(GrowingActionActivity.this,
                GrowingEvolutionActivity.class);

        intent.putExtra("LEVEL", data.comstamp6);
        intent.putExtra("TITLE", "成長モード");
        startActivity(intent);
    }
}
