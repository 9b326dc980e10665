/*
 * Configuration screen for a live-wallpaper action, where the user picks an input pipe and a cat
 * character and the choice is saved through BloccoActionManager. onCreate wires the views in a
 * fixed order, and setUi then restores the character number from an edit intent if one is present.
 * Results come back through onActivityResult: request 0 carries the chosen pipe command and name,
 * and request REQ carries the character number, whose notify icon is then shown. onSave writes the
 * command, the name and the character number, refusing with a toast while no pipe command is set.
 * Failed results go through setErrorToast, which also clears the pipe selection for request 0.
 */
package com.almevex.app.action.livewallpaper.cat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almevex.app.action.livewallpaper.anime.SelectAnimationActivity;
import com.almevex.app.action.livewallpaper.assets.cat.CatFactory;
import com.almevex.plugin.BloccoActionManager;
import com.almevex.plugin.BloccoActionManagerListener;
import com.almevex.plugin.BloccoEditManager2;

public class BloccoLiveWallpaperActivity extends Activity implements  BloccoActionManagerListener
{

    private BloccoActionManager mActionManager;
    /**
     * Chosen character number, -1 while none is set; used as an index into the notify icon array
     * and saved as text under BID.
     */
    private int bid;
    /**
     * Set only for results flagged IS_ENEMY; the selection request sent from this screen carries
     * IS_ENEMY false.
     */
    private int eid;
    private ImageView image;
    private ImageView enemyImage;

    private static final String TAG = "BloccoLiveWallpaperACTIVITY";
    private static final boolean DEBUG = false;
    private static final String CLASS = "BloccoLiveWallpaperActivity";
    /**
     * Request code for the character picker, kept apart from request 0, which the input picker
     * uses.
     */
    private static final int REQ = 3;


    private String mAppNameIg;
    /**
     * Stays null until a pipe is chosen or restored; onSave refuses to save while it is null.
     */
    private String mCommandIg = null;
    private String mPluginTypeIg;
    private String mPidIg;
    private String mProcessIdIg;
    private String mValueIg = "";
    private String mCommand;
    private Context mContext;
    private Resources mRes;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // タイトルをなしににする。
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.plugin_output_app_livewallpaper_main);
        // setEnableEnemy must run before setUi, which draws into the image view it looks up.
        // setBloccoUi must also precede setUi, whose edit-mode path uses mActionManager.
        setEnableEnemy();
        setBloccoUi();
        setUi();
    }

    /**
     * Set up BloccoPlugin's UI
     */
    private void setBloccoUi()
    {
        // Reset here, and again in setUi when no valid BID is stored.
        bid = -1;
        eid = -1;

        mActionManager = new BloccoActionManager(this);
        mActionManager.buildUi(this, this);
        mActionManager.setActionManagerListener(this);

        Button inputButton = (Button) findViewById(R.id.plugin_output_app_livewallpaper_main_input_button);
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                // Request code 0 routes the result to the first case of onActivityResult.
                mActionManager.startInputActivity(BloccoLiveWallpaperActivity.this, 0, -1);
            }
        });
    }

    /**
     * ECCのUI制御
     */
    private void setUi()
    {
        BloccoEditManager2 manager = new BloccoEditManager2();
        if (manager.isContainEditCommand(getIntent()) == true)
        {

            settingEditMode(manager);
            try
            {
                // A missing BID gives -1; a non-numeric one makes Integer.valueOf throw and is
                // also mapped to -1.
                String string = manager.getCommand("BID");
                if (string != null)
                    bid = Integer.valueOf(string);
                else
                    bid = -1;
            } catch(Exception e)
            {
                bid = -1;
            }
            Bitmap[] bitmap = CatFactory.getCatNotifyIcons(this);
            // bid indexes the icon array directly, so a stored number outside its range throws
            // here.
            if (bid != -1)
                image.setImageBitmap(bitmap[bid]);
        }
    }

    private void settingEditMode(BloccoEditManager2 manager)
    {
        mCommandIg = manager.getCommand("data");
        mAppNameIg = manager.getCommand("inputname");
        // When option text exists, it is shown in place of the stored input name.
        String option = mActionManager.getOptionValueByCommand(mCommandIg);
        // 保存されているパイプ名が選択不可能だった場合
        if (option != null) ((TextView)findViewById(R.id.pipeResultIg)).setText(option);
        // 保存されているパイプ名が選択不可能ではない場合
        else ((TextView)findViewById(R.id.pipeResultIg)).setText(mAppNameIg);
    }

    private void setEnableEnemy() {
        LinearLayout enemy = (LinearLayout)findViewById(R.id.anime_layouts2);
        image = (ImageView)findViewById(R.id.charResult);
        Button button = (Button)findViewById(R.id.plugin_output_app_livewallpaper_main_char_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(BloccoLiveWallpaperActivity.this, SelectAnimationActivity.class);
                intent.putExtra("IS_ENEMY", false);
                startActivityForResult(intent, REQ);
            }

        });

        // The enemy section stays hidden and enemyImage stays null, so only the cat character is
        // picked on this screen.
        enemy.setVisibility(View.GONE);
        enemyImage = null;
    }

    private void initialSetting(String pipeId, String processId, String value, String pluginType)
    {
        mPluginTypeIg = pluginType;
        mPidIg = pipeId;
        mProcessIdIg = processId;
        mValueIg = value;
    }

    /**
     * ECCのキャンセルが押下された場合の処理.
     */
    @Override
    public void onCancel()
    {
        // 設定キャンセル処理等を記述
        mActionManager.cancel(this);
    }

    /**
     * ECCのセーブが押下された場合の処理.
     */
    @Override
    public void onSave()
    {
        // 設定保存処理等を記述
        if (mCommandIg == null) {
            // Nothing is saved until a pipe command exists.
            Toast.makeText(getBaseContext(), getResources().getString(R.string.plugin_setting_not_complete), Toast.LENGTH_SHORT).show();
        } else {
            // 入力コマンド保存
            mActionManager.setInputCommand("data", mCommandIg);
            // テキストコマンド保存
            mActionManager.setTextCommand("inputname", mAppNameIg);
            // 専用の設定
            mActionManager.setTextCommand("BID", Integer.toString(bid));
            mActionManager.save(this);
        }
    }

    /**
     * ECC起動先のActivityから結果が帰ってきた場合の処理.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 0: // Input不可能アプリ選択画面から
            if (resultCode == RESULT_OK) {
                try {
                    // Any exception while reading the pipe result clears the selection through
                    // setErrorToast(0).
                    mCommandIg = mActionManager.getInputCommand(data);
                    // パイプ名取得
                    mAppNameIg = mActionManager.getInputName(data); // Input不可能バージョン
                    String option = mActionManager.getOptionValueByCommand(mCommandIg);
                    // 保存されているパイプ名が選択不可能だった場合
                    if (option != null) ((TextView)findViewById(R.id.pipeResultIg)).setText(option);
                    // 保存されているパイプ名が選択不可能ではない場合
                    else ((TextView)findViewById(R.id.pipeResultIg)).setText(mAppNameIg);

                } catch (Exception exception) {
                    setErrorToast(requestCode);
                    return;
                }
            }
            break;
        case REQ:
        	try{
	            if (resultCode == RESULT_OK)
	            {
	                String text = data.getStringExtra("BID");
	                boolean isEnemy = data.getBooleanExtra("IS_ENEMY", false);
	                try
	                {
	                    // The flag decides which extra is read: BID for a cat pick, EID for an
	                    // enemy pick. A parse failure of either one resets bid to -1.
	                    if (text != null && !isEnemy)
	                        bid = Integer.valueOf(text);
	                    text = data.getStringExtra("EID");
	                    if (text != null && isEnemy)
	                        eid = Integer.valueOf(text);
	                }
	                catch(Exception e)
	                {
	                    bid = -1;
	                }
	                Bitmap[] bitmap = CatFactory.getCatNotifyIcons(this);
	                // A bid of -1 after an OK result means no usable number came back, and that is
	                // reported by toast.
	                if (bid != -1)
	                    image.setImageBitmap(bitmap[bid]);
	                else
	                    setErrorToast(requestCode);
	            }
        	}
        	catch(Exception e) {
        		// Also catches a null data intent and an index outside the icon array.
        		setErrorToast(requestCode);
        		return;
        	}
        	break;
        default:
        }
    }


    private void setErrorToast(int requestCode)
    {
        mContext = getBaseContext();
        mRes = mContext.getResources();

        // Only the input picker's failure clears state, namely the name, command, label text and
        // button drawables; every request code then gets the same toast.
        if (requestCode == 0) {
            mAppNameIg = null;
            mCommandIg = null;
            Button button = (Button)findViewById(R.id.plugin_output_app_livewallpaper_main_input_button);
            ((TextView)findViewById(R.id.pipeResultIg)).setText("");
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        Toast.makeText(this, mRes.getString(R.string.output_app_livewallpaper_not_support_backkey), Toast.LENGTH_LONG).show();
    }
}
