/*
 * Broadcast receiver that registers this action plugin when a broadcast arrives. onReceive
 * configures a BloccoActionManager with the settings activity and receiver names, a URL, a
 * developer id, a format version and a localized description, then calls install. Two private
 * helpers build a radio group and an input spinner on a BloccoShareUiManager.
 */
package com.almevex.app.action.livewallpaper.cat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.almevex.plugin.BloccoActionManager;
import com.almevex.plugin.BloccoShareUiManager;

/**
 * ライブ壁紙プラグインのインストーラです．
 *
 */
public class BloccoLiveWallpaperInstaller extends BroadcastReceiver {

    private static final String TAG = "BloccoLiveWallpaperInstaller";
    private static final boolean DEBUG = true;
    private static final String CLASS = "BloccoLiveWallpaperInstaller";

    /**
     * インストール処理のBroadcastReceiverとなるメソッドです．
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, CLASS + "#onReceive()");

        // Each broadcast builds a new manager, so no state carries over between calls.
        BloccoActionManager bloccoOutput = new BloccoActionManager(context);

        bloccoOutput.setActivityName("BloccoLiveWallpaperActivity");

        bloccoOutput.setReceiverName("BloccoLiveWallpaperReceiver");
        bloccoOutput.setUrl("http://www.vendor.example/");
        bloccoOutput.setDeveloperId("YOUR_DEVELOPER_ID");
        bloccoOutput.setFormatVersion("2.0");
        bloccoOutput.setIntro(context.getResources().getString(R.string.description));

        // Every property is set before install is called.
        bloccoOutput.install();
    }

    /**
     * radioの設定項目を作成します．
     */
    private void createRadioGroup(BloccoShareUiManager bloccoUi, String key, String name, String intro, boolean showCol)
    {
        BloccoShareUiManager.UiRadioGroup radio = bloccoUi.createNewUiRadioGroup(key, name, intro, showCol);

        // Names and values pair by position: "ig" goes with "1" and "web" with "2".
        String[] buttonNames = {"ig", "web"};
        String[] buttonValues = {"1", "2"};
        radio.setButtonNamesAndValues(buttonNames, buttonValues);
        // The configured group is registered on the same manager that created it.
        bloccoUi.setRadioGroup(radio);
    }

    /**
     * パイプを選択するSPINNERを作成します．
     */
    private void createInputSpinner(BloccoShareUiManager bloccoUi, String key, String name, String intro, boolean showCol)
    {
        // Built from the same kind of key, name, intro and column flag as the radio group, then
        // configured and registered on bloccoUi.
        BloccoShareUiManager.UiInputSpinner input = bloccoUi.createNewUiInputSpinner(key, name, intro, showCol);
        int inputType = 519423;
        input.setInputType(inputType);
        input.setIsNeedUserInput(true);
        input.setUserInput(8192);
        bloccoUi.setUiInputSpinner(input);
    }



}
