package com.almevex.plugin;

/**
 * 入力サービスから値を受け取るためのcallback
 */
public interface BloccoInputListener{
    /**
     * 入力サービスからの値の受け取り
     * 
     * @param processId インプット命令がきたプロセス
     * @param command BlocooFrameWorkから送られたコマンド
     * @param eventResult プラグインでの処理結果
     */
    void onCall(String processId, String command, String eventResult);
}
