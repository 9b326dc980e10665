package com.almevex.plugin;

/**
 * Result Callback 。
 * getResult が実行されたときにコールバック。
 */
public interface BloccoEventListener {

	/**
	 * イベントキャスト発生時に呼び出される。
	 * @param uid キャスト発生USERID
	 * @param command キャスト発生コマンド
	 */
	public abstract void onCall(String uid, String command, boolean myself);

}
