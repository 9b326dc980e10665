/*
 * Shows a chosen cat animation looping over a room background, as a confirm screen that returns
 * the choice to its caller. onCreate reads the BID and IS_ENEMY extras, wires the OK and cancel
 * buttons, reads a level from GrowDatabase and builds the frames with CatFactory. It then starts a
 * 300 ms Timer whose task posts setImage to the UI thread through a Handler. setImage shows one
 * frame per tick and advances the shared animeCount index, and onDestroy cancels the timer.
 */
package com.almevex.app.action.livewallpaper.anime;

import android.app.Activity;
import android.content.Context;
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

import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.app.action.livewallpaper.cat.R;
import com.almevex.app.action.livewallpaper.condition.GrowData;
import com.almevex.app.action.livewallpaper.db.GrowDatabase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Anime View java code.
 */
public class AnimationActivity extends Activity {
    private static final String TAG = "AnimationActivity"; //$NON-NLS-1$
    
    private static final boolean DEBUG = false;

    private ImageView image;

    /**
     * Frames built by CatFactory.createCat and cycled by setImage; onCreate sets this before
     * drawImageView starts the timer, so the first tick always has frames.
     */
    private Bitmap[] charactor;

    private Timer timer;

    /**
     * Index of the next frame to show; setImage wraps it, so it stays between 0 and
     * charactor.length - 1.
     */
    private int animeCount = 0;

    private boolean isEnemy;

    /**
     * Screen size in pixels, captured once in onCreate; setImage reads it to choose the image
     * padding.
     */
    int width;

    int height;
    
    /**
     * grow.comstamp6, or 0 when there is no GrowData; it goes to CatFactory and also switches the
     * padding rule in setImage.
     */
    private int level;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window Title delete
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager windowmanager = (WindowManager) this.getSystemService(
                Context.WINDOW_SERVICE);
        Display disp = windowmanager.getDefaultDisplay();
        width = disp.getWidth();
        height = disp.getHeight();

        setContentView(R.layout.main);

        // BID is the grid index as a string from SelectAnimationActivity; Integer.valueOf must
        // parse it below, or a NumberFormatException ends onCreate.
        final String bid = this.getIntent().getStringExtra("BID"); //$NON-NLS-1$
        isEnemy = this.getIntent().getBooleanExtra("IS_ENEMY", false); //$NON-NLS-1$

        setBackground();
        Button ok = (Button) this.findViewById(R.id.confirmOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	      // OK sends back the same BID, with IS_ENEMY set to false whatever value was
            	      // received.
            	      Intent intent = new Intent();
                    intent.putExtra("IS_ENEMY", false); //$NON-NLS-1$
                    intent.putExtra("BID", bid); //$NON-NLS-1$
                    AnimationActivity.this.setResult(Activity.RESULT_OK, intent);
                    AnimationActivity.this.finish();
            }
        });

        // set cancel OK pop-up close
        Button cancel = (Button) this.findViewById(R.id.confirmCANCEL);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns no data Intent, so the caller receives null data.
                AnimationActivity.this.setResult(Activity.RESULT_CANCELED);
                AnimationActivity.this.finish();
            }
        });

        // SET IMAGE

        GrowData grow = GrowDatabase.getDatabese(this);
        // Without a database record the level stays 0, which also selects the screen-size padding
        // rules.
        level = 0;
        if (grow != null) {
        	level = grow.comstamp6;
        }
        
        // Cut out icon
        this.charactor = CatFactory.createCat(this, level, Integer.valueOf(bid) + 14);
        
        // Started last, after charactor is built, because the first tick fires at once (delay 0)
        // and then every 300 ms.
        drawImageView();
    }

    /**
     * Background drawing set for change of image
     */
    private void setBackground() {
        WindowManager windowmanager = (WindowManager) this.getSystemService(
                Context.WINDOW_SERVICE);
        Display disp = windowmanager.getDefaultDisplay();
        disp.getWidth();
        disp.getHeight();

        LinearLayout lys = (LinearLayout) findViewById(R.id.allBackground);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving the memory for the full-screen
        // background, but it has no alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap zoomBackground =
                BitmapFactory.decodeResource(this.getResources(), R.drawable.catroom, opt);

        lys.setBackgroundDrawable(new BitmapDrawable(zoomBackground));

    }

    /**
     * Timer
     */
    private void drawImageView() {
        // The Handler binds to the thread that creates it, the UI thread here. Timer runs its task
        // on its own background thread, so the view update is posted through this Handler.
        final Handler handle = new Handler();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        setImage();
                    }
                });
            }
        }, 0, 300);
    }

    /**
     * Animation set of anime
     */
    public void setImage() {
        image = (ImageView) this.findViewById(R.id.nowAnimation);
        Bitmap[] anime = this.charactor;
        // Shows the current frame; the index is advanced only after the padding is set.
        image.setImageBitmap(anime[animeCount]);
        // Adjust padding by screen size
        if(level == 0){
	        // For level 0 only: e.g. 1280x800 gets 80, exactly 480x320 gets 10, and 854x480 or
	        // 800x1280 gets 30. Any other level uses no padding.
	        if(height >= 1200 && width >= 800){
	            image.setPadding(80, 80, 80, 80);
	        } else if(height==480 && width==320){
	            image.setPadding(10, 10, 10, 10);
	        } else{
	            image.setPadding(30, 30, 30, 30);
	        }
        } else{
        	image.setPadding(0, 0, 0, 0);
        }
        // Wrap-around: with 4 frames the index goes 0, 1, 2, 3, and at 3 (>= 3) it returns to 0.
        if (animeCount >= anime.length - 1) {
            animeCount = 0;
        } else {
            animeCount = animeCount + 1;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops any further ticks; setting the field to null makes a second call do
        // nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
