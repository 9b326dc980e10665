package com.almevex.plugin;

/**
 * Save時間または、Cancel時間など、プラグイン開発者の想い通りに、様々な動作を追い加え作動させるインタフェースです。
 * BSP開発者は、利用者のインプット動作を設定しこのインタフェースを実装します。
 * 
 * メソット
 * onSave():利用者のインプットを保存する機能や、コマンドを作成機能入ります。
 * onCancel()：利用者のインプットをキャンセルや、初期化機能入ります。
 */
public interface BloccoManagerListener{

	/**
	 * UI利用者のインプットをセーブする場合にコールバックメソッドです。
	 * 
	 * @access public
	 * */
	void onSave();

	/**
	 * UI利用者のインプットをキャンセルする時にコールバックメソッドです。
	 * 
	 * @access public
	 * */
	void onCancel();
	
}
