/*
 * Runs a cat farewell confirmation screen: a Timer ticks every 300 ms and posts each tick to the
 * main thread, which shows the next frame from a CatFactory sequence and reveals messages and the
 * agree/disagree buttons at fixed tick counts. Agreeing or declining cancels the confirmation
 * timer and starts a phase timer of its own, which plays another sequence and then shows the OK
 * button. All timers share the timing, animeCount and anime fields, so each phase resets them
 * before it starts. OK either finishes with RESULT_OK (continue phase) or resets stored grow data,
 * clears FIRE_COUNT, opens GrowingEvolutionActivity and deletes the cat2 to cat5 directories.
 */
package com.almevex.app.action.livewallpaper.grow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.almevex.app.action.livewallpaper.util.Util;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class GrowingFarewellActivity extends Activity {
    private static final String TAG = GrowingFarewellActivity.class.getSimpleName();
    public static final boolean DEBUG = false;
    /**
     * Base data directory used to build the cat2/ to cat5/ paths that the farewell branch deletes.
     */
    private static final String PKG = "/data/data/com.almevex.app.action.livewallpaper.cat/";
    
    private Resources resources;
    private Button mButtonOK = null;
    private String command;
    private int level;
    private ImageView image;
    /**
     * Frame sequence of the running phase; it is replaced when a phase starts and again at tick 10
     * of the confirmation phase.
     */
    private Bitmap[] anime;
    /**
     * Index into anime that stops at the last frame, so each animation plays once and then holds
     * its final image.
     */
    private int animeCount = 0;
    private Timer splitSentence;
    private Timer farewell;
    /**
     * Non-null only after the decline button was pressed; the OK handler uses this to tell which
     * phase it is ending.
     */
    private Timer continuity;
    /**
     * Tick counter raised by whichever timer is running; reset to 0 at each phase start so the
     * tick thresholds count from that phase.
     */
    private int timing;
    /**
     * Indices 0 and 1 are confirmation texts, 2 is the continue text, 3 the farewell text, and 4
     * is forwarded to the evolution screen.
     */
    private String[] message;
    private TextView messageView;
    private String result;
    private int point;
    private int allPoint;
    private boolean isBlocco = false;
    private Button mAgree;
    private Button mDisagree;
    private LinearLayout fLayout;
    private Bitmap[] charactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager windowmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display disp = windowmanager.getDefaultDisplay();
        int height = disp.getWidth();
        height = disp.getHeight();
        // Displays taller than 1000 px get the big layout; both layouts must define every view id
        // looked up below.
        if (height > 1000) {
        	setContentView(R.layout.grow_action_big);
        } else {
        	setContentView(R.layout.grow_action);
        }
        resources = getResources();
        setBackground();
        
        RelativeLayout rLayout = (RelativeLayout)findViewById(R.id.myMessage);
        rLayout.setVisibility(View.GONE);
        
        Intent intent = getIntent();
        mButtonOK = (Button)findViewById(R.id.buttonOK);
        mAgree = (Button)findViewById(R.id.farewell);
        mDisagree = (Button)findViewById(R.id.farewellCancel);
        fLayout = (LinearLayout)findViewById(R.id.farewellLayout);
        TextView titleGrow = (TextView)findViewById(R.id.action_title);
        String title = intent.getStringExtra("TITLE");
        titleGrow.setText(title);
        // Defaults to 0 when the extra is missing; level 0 also gets 30 px padding on each tick.
        level = intent.getIntExtra("LEVEL", 0);
        message = resources.getStringArray(R.array.fawarell_message);
        messageView = (TextView)findViewById(R.id.actionMessage);
        
        mButtonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (continuity != null) {
					GrowingFarewellActivity.this.setResult(Activity.RESULT_OK);
					GrowingFarewellActivity.this.finish();
				} else {
					// A fresh record carries over only comstamp5 from the stored one; every other
					// field goes to updateDatabase at its GrowData default.
					GrowData data = new GrowData();
					GrowData grow = GrowDatabase.getDatabese(GrowingFarewellActivity.this);
					data.comstamp5 = grow.comstamp5;
					GrowDatabase.updateDatabase(GrowingFarewellActivity.this, data);
					
					SharedPreferences shared = GrowingFarewellActivity.this.getSharedPreferences("disprop", MODE_PRIVATE);
					// commit() writes synchronously, so the count is already 0 when the evolution
					// screen starts.
					shared.edit().putInt("FIRE_COUNT", 0).commit();
					
					Intent intent = new Intent(GrowingFarewellActivity.this, GrowingEvolutionActivity.class);
					intent.putExtra("LEVEL", data.comstamp6);
			        intent.putExtra("TITLE", "お別れモード");
			        intent.putExtra("MESSAGE", message[4]);
			        GrowingFarewellActivity.this.startActivity(intent);
					
					// Delete the animation directories.
					for (int i = 2; i < 6; i++) {
						File path = new File(PKG + "cat" + i + "/");
						Util.deleteFile(path);
					}
				}
			}
        });
        
        animeCount = 0;
        timing = 0;
        // The confirmation phase opens with sequence argument 12; the swap at tick 10 and the
        // continue phase use 11.
        anime = CatFactory.createCat(this, level, 12);
        
        drawFarewellView();
        
        mAgree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawAgreeView();
			}
		});
        
        mDisagree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawContinuedView();
			}
		});
    }
    
    private void setBackground() {
        WindowManager windowmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
        Display disp = windowmanager.getDefaultDisplay(); 
        int width = disp.getWidth();
        int height = disp.getHeight();
        LinearLayout linear = (LinearLayout)findViewById(R.id.allWallpaper);
        Options opt = new Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving the memory of this full-screen
        // background.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.catroom, opt);
        linear.setBackgroundDrawable(new BitmapDrawable(background));
	}

    /**
     * お別れ確認画面を描画
     */
	private void drawFarewellView() {
		// Created on the main thread, so the posted runnables touch views on the UI thread while
		// the Timer thread only schedules.
		final Handler handle = new Handler();
		splitSentence = new Timer();
        splitSentence.schedule(new TimerTask() {
        	public void run() {
                handle.post(new Runnable() {
                    public void run() {
                    	timing++;
                    	image = (ImageView)findViewById(R.id.nowCharacter);
                        if (level == 0) {
                        	image.setPadding(30, 30, 30, 30);
                        } else {
                        	image.setPadding(0, 0, 0, 0);
                        }
                        // Example with 4 frames: ticks show indices 0, 1, 2, 3, 3, 3 and onward.
                        image.setImageBitmap(anime[animeCount]);
                        if (animeCount >= anime.length-1) {
                        	animeCount = anime.length-1;
                        } else {
                        	animeCount++;
                        }
                        // The first tick runs at 0 ms, so tick 3 lands at 600 ms and tick 10 at
                        // 2700 ms.
                        if (timing == 3) {
                        	messageView.setText(message[0]);
                        }
                        if (timing == 10) {
                        	animeCount = 0;
                        	// Restarting at frame 0 with the new sequence keeps the next tick from
                        	// indexing past a shorter array.
                        	anime = CatFactory.createCat(GrowingFarewellActivity.this, level, 11);
                        	messageView.setText(message[1]);
                        }
                        if (timing == 10) {
                        	// The timer keeps running after this, but later ticks only repeat the
                        	// held last frame.
                        	fLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
		}, 0, 300);
	}
	
	/**
	 * 別れるモードを描画
	 */
	private void drawAgreeView() {
		fLayout.setVisibility(View.GONE);
		timing = 0;
		animeCount = 0;
		anime = CatFactory.createCat(this, level, 12);
		// Stops the confirmation timer so it no longer advances the shared timing and anime that
		// this phase just reset.
		if (splitSentence != null) {
            splitSentence.cancel();
            splitSentence = null;
        }
		
		final Handler handle = new Handler();
        farewell = new Timer();
        farewell.schedule(new TimerTask() {
        	public void run() {
                handle.post(new Runnable() {
                    public void run() {
                    	timing++;
                    	image = (ImageView)findViewById(R.id.nowCharacter);
                        if (level == 0) {
                        	image.setPadding(30, 30, 30, 30);
                        } else {
                        	image.setPadding(0, 0, 0, 0);
                        }
                        image.setImageBitmap(anime[animeCount]);
                        if (animeCount >= anime.length-1) {
                        	animeCount = anime.length-1;
                        } else {
                        	animeCount++;
                        }
                        // Tick 5 falls at 1200 ms and tick 6 at 1500 ms after the agree press.
                        if (timing == 5) {
                        	messageView.setText(message[3]);
                        }
                        if (timing == 6) {
                        	// The label distinguishes this phase from the continue phase, which
                        	// sets its own text on the same button.
                        	mButtonOK.setText("次へ");
                        	mButtonOK.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
		}, 0, 300);
	}

	/**
	 * 継続モードを描画
	 */
	private void drawContinuedView() {
		fLayout.setVisibility(View.GONE);
		timing = 0;
		animeCount = 0;
		anime = CatFactory.createCat(this, level, 11);
		// Same cancellation as the agree phase, so only one timer drives the shared counters.
		if (splitSentence != null) {
            splitSentence.cancel();
            splitSentence = null;
        }
		
		final Handler handle = new Handler();
        continuity = new Timer();
        continuity.schedule(new TimerTask() {
        	public void run() {
                handle.post(new Runnable() {
                    public void run() {
                    	timing++;
                    	image = (ImageView)findViewById(R.id.nowCharacter);
                        if (level == 0) {
                        	image.setPadding(30, 30, 30, 30);
                        } else {
                        	image.setPadding(0, 0, 0, 0);
                        }
                        image.setImageBitmap(anime[animeCount]);
                        if (animeCount >= anime.length-1) {
                        	animeCount = anime.length-1;
                        } else {
                        	animeCount++;
                        }
                        if (timing == 5) {
                        	messageView.setText(message[2]);
                        }
                        // After this the OK handler takes its continue branch, because continuity
                        // is now non-null.
                        if (timing == 6) {
                        	mButtonOK.setText("閉じる");
                        	mButtonOK.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
		}, 0, 300);
	}
	
	@Override
	public void onDestroy() {
		// Timer threads outlive the activity, so every timer that is still set is cancelled to
		// stop posts to destroyed views.
		if (splitSentence != null) {
			splitSentence.cancel();
			splitSentence = null;
		}
		if (farewell != null) {
			farewell.cancel();
			farewell = null;
		}
		if (continuity != null) {
			continuity.cancel();
			continuity = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means leaving this screen ends the flow, and it never resumes halfway
		// through a phase.
		finish();
	}
}
