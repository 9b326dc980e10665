package com.almevex.miniapp;

import android.provider.BaseColumns;

/**
 * ミニアプリ情報のColumnsクラス
 */
public final class MiniAppColumns implements BaseColumns {
    /*代表プロセスUid*/
	public static final String UID = "uid";
    /*代表プロセスインデックス*/
	public static final String PID = "pid";
    /*プランインデックス*/
	public static final String PLAN_ID = "plan_id";
    /*兄弟プロセスインデックス*/
	public static final String BEGINNER_ID = "beginner_id";
    /*ミニアプリタイトル*/
	public static final String TITLE = "title";
    /*ミニアプリアイコンインデックス*/
	public static final String ICON_ID = "icon_id";
    /*ミニアプリ入力プロセス連結イベントXML*/
	public static final String EVENT_XML = "event_xml";
    /*ミニアプリ入力プロセス連結インプットXML*/
	public static final String INPUT_XML = "input_xml";
    /*ミニアプリ入力プロセス連結アクションXML*/
	public static final String ACTION_XML = "action_xml";
    /*ミニアプリ出力プロセス連結XML*/
	public static final String PROCESS_XML = "process_xml";
    /*ミニアプリスイッチ状態*/
	public static final String IS_SWITCH = "is_switch";
    /*ミニアプリダウンロードフラグ*/
	public static final String IS_DOWNLOAD = "is_download";
    /*ミニアプリアップロードフラグ*/
	public static final String IS_UPLOAD = "is_upload";
    /*ミニアプリ内部XML*/
	public static final String REAL_XML = "real_xml";
    /*ミニアプリ情報XML*/
	public static final String INFO_XML = "info_xml";
    /*Touchアプリなら、1、TONアプリなら、0*/
	public static final String IS_TOUCH_EXE = "is_touch_exe";
	/*ミニアプリカーテゴリID*/
	public static final String CATEGORY_ID = "category_id";
	/*ミニアプリカーテゴリ内順番ID*/
	public static final String CATEGORY_ORDER = "category_order";
    /*Beginner初期化したことがあるフラグ*/
	public static final String IS_BEGINNER_INITIALIZE = "is_beginner_initialize";
	/*通知ステータス*/
	public static final String NOTIFY = "notify";
	/*外部通知アプリのパッケージ名*/
	public static final String EXTERNAL_PACKAGE_NAME = "external_package_name";
    /*ショートカット種別*/
	public static final String SHORTCUT_TYPE = "shortcut_type";
}
