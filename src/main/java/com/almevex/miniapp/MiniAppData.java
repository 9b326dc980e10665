/*
 * Holds one mini app's settings as a mutable record whose fields start at fixed defaults: empty
 * strings, false flags, -1 for pid, category ID and category order, and "default" for the shortcut
 * type. Plain getters and setters copy values in and out with no checks. The static
 * getNewCategoryOrder reads every mini app from BloccoMiniAppManager and returns the next free
 * position inside one category, so a newly placed app is sorted after the existing ones.
 */
package com.almevex.miniapp;

import android.content.Context;

import com.almevex.plugin.resource.BloccoMiniAppManager;

import java.util.List;

/**
 * ミニアプリを管理するデータ
 */
public class MiniAppData {
    /*代表プロセスインデックス*/
	private int pid = -1;
    /*代表プロセスUid*/
	private String uid = "";
    /*プランインデックス*/
	private String planId = "";
    /*兄弟プロセスインデックス*/
	private String beginnerId = "";
    /*ミニアプリ名*/
	private String title = "";
    /*ミニアプリアイコンインデックス*/
	private String iconId = "";
    /*ミニアプリイベントXML*/
	private String eventXml = "";
    /*ミニアプリインプットXML*/
	private String inputXml = "";
    /*ミニアプリアクションXML*/
	private String actionXml = "";
    /*ミニアプリプロセスXML*/
	private String processXml = "";
    /*ショトカットパッケージ名*/
    private String externalPackageName = "";
    /*ミニアプリ情報XML*/
	private String infoXml = "";
    /*ミニアプリ内部XML*/
	private String realXml = "";
    /*ミニアプリダウンロードフラグ*/
	private boolean isDownload = false;
    /*ミニアプリアップロードフラグ*/
	private boolean isUpload = false;
    /*ミニアプリスイッチ状態*/
	private boolean isSwitch = false;
    /*Touchアプリなら、1、TONアプリなら、0*/
	private boolean isTouchExe = false;
	/* カーテゴリーID*/
	private int categoryId = -1;
	/* カーテゴリー内順番ID*/
	private int categoryOrder = -1;
    /*Beginner初期化したことがあるフラグ*/
	private boolean isBeginnerInitialize = false;
    /*通知ステータス*/
	private boolean notify = false;

    /*ショートカット種別*/
    private String shortcutType = "default";
	
    /**
     * コンストラクタ
     */
	public MiniAppData() {
		// The body adds nothing, so a new instance carries only the declared field defaults until
		// its setters are called.
		super();
	}

    /*代表プロセスインデックス*/
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}

    /**
     * 代表プロセスUid
     * @return
     */
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

    /*ミニアプリタイトル*/
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

    /*ミニアプリイベントXML*/
	public String getEventXml() {
		return eventXml;
	}
	public void setEventXml(String eventXml) {
		this.eventXml = eventXml;
	}

    /*ミニアプリインプットXML*/
	public String getInputXml() {
		return inputXml;
	}
	public void setInputXml(String inputXml) {
		this.inputXml = inputXml;
	}

    /*ミニアプリアクションXML*/
	public String getActionXml() {
		return actionXml;
	}
	public void setActionXml(String actionXml) {
		this.actionXml = actionXml;
	}

    /*ミニアプリプロセスXML*/
	public String getProcessXml() {
		return processXml;
	}
	public void setProcessXml(String processXml) {
		this.processXml = processXml;
	}

    /*ミニアプリスイッチ状態*/
	public boolean isSwitch() {
		return isSwitch;
	}
	public void setSwitch(boolean isSwitch) {
		this.isSwitch = isSwitch;
	}
		
    /**
     * プランインデックス
     * @return
     */
	public String getPlanId() {
		return planId;
	}
	public void setPlanId(String planId) {
		this.planId = planId;
	}

    /**
     * ミニアプリダウンロードフラグ
     * @return
     */
	public boolean isDownload() {
		return isDownload;
	}
	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

    /**
     * ミニアプリアップロードフラグ
     * @return
     */
	public boolean isUpload() {
		return isUpload;
	}
	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

    /**
     * ミニアプリ情報XML
     * @return
     */
	public String getInfoXml() {
		return infoXml;
	}
	public void setInfoXml(String infoXml) {
		this.infoXml = infoXml;
	}

    /**
     * ミニアプリ内部XML
     * @return
     */
	public String getRealXml() {
		return realXml;
	}
	public void setRealXml(String realXml) {
		this.realXml = realXml;
	}

    /*ミニアプリアイコンインデックス*/
	public String getIconId() {
		return iconId;
	}
	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

    /*ミニアプリ兄弟プロセスインデックス*/
	public String getBeginnerId() {
		return beginnerId;
	}
	public void setBeginenrId(String beginnerId) {
		this.beginnerId = beginnerId;
	}

    /*Touchアプリなら、1、TONアプリなら、0*/
	public boolean isTouchExe() {
		return isTouchExe;
	}
	public void setTouchExe(boolean isTouchExe) {
		this.isTouchExe = isTouchExe;
	}

    /*カーテゴリーID*/
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
    /*カーテゴリー内順番設定*/
	public void setCategoryOrder(int categoryOrder) {
		this.categoryOrder = categoryOrder;
	}
	
    /*カーテゴリーIDを取得*/
	public int getCategoryId() {
		return this.categoryId;
	}

    /*カーテゴリー内順番取得*/
	public int getCategoryOrder() {
		return this.categoryOrder;
	}
	
    /*カーテゴリーID設定済フラグ*/
	public boolean isEnableCategoryId() {
		// categoryId starts at -1, so this stays false until a value of 0 or more is set; for
		// example -1 gives false, while 0 and 7 give true.
		return this.categoryId >= 0;
	}
	
    /**
     * Beginner初期化したことがあるフラグ
     * @return
     */
	public boolean isBeginnerInitialize() {
		return isBeginnerInitialize;
	}
	public void setBeginnerInitialize(boolean isBeginnerInitialize) {
		this.isBeginnerInitialize = isBeginnerInitialize;
	}

    /**
     * 通知ステータス
     * @return 通知ステータス
     */
	public boolean getNotify() {
		return notify;
	}
	
    /**
     * 通知ステータス
     * @param notify 通知ステータス
     */
    public void setNotify(boolean notify) {
		this.notify = notify;
	}
	
    /**
     * 現在のカテゴリ内で新しく順番IDを取得する
     * @param context Context
     * @param targetCategoryId 現在のカテゴリのID
     */
	public static int getNewCategoryOrder(Context context, int targetCategoryId) {
        // Each call fetches the full list from the manager and scans all of it, so the cost grows
        // with the number of stored mini apps.
        BloccoMiniAppManager miniAppManager = BloccoMiniAppManager.getInstance(context);
		
		List<MiniAppData> miniAppDataArray = miniAppManager.getMiniApps();
		
		// Starting at 0 means a category with no apps, or an unknown category ID, yields order 0.
		int newCategoryOrder = 0;
		
		int miniAppNum = miniAppDataArray.size();
		for(int miniAppIndex = 0; miniAppIndex < miniAppNum; miniAppIndex++) {
			MiniAppData miniAppData =  miniAppDataArray.get(miniAppIndex);
			
			int appCategoryId = miniAppData.getCategoryId();
			int appCategoryOrder = miniAppData.getCategoryOrder();
			
			// Apps in other categories are skipped, so their order values never affect the result.
			if( targetCategoryId == appCategoryId ) {
				// Keeps the running maximum plus one: with orders 0, 2 and 5 in the target
				// category the value goes 1, 3, 6 and 6 is returned. An app still at the default
				// order -1 leaves 0 unchanged, because 0 <= -1 is false.
				if( newCategoryOrder <= appCategoryOrder ) {
					newCategoryOrder = appCategoryOrder + 1;
				}
			}
		}
		return newCategoryOrder;
	}

    /**
     * ショートカットパッケージ名
     * @return ショートカットパッケージ名
     */
    public String getExternalPackageName() {
        return externalPackageName;
    }

    /**
     * ショートカットパッケージ名
     * @param externalPackageName ショートカットパッケージ名
     */
    public void setExternalPackageName(String externalPackageName) {
        this.externalPackageName = externalPackageName;
    }

    /**
     * ショートカット種別を取得する
     * @return
     */
    public String getShortcutType() {
        // Returns "default" until setShortcutType stores another value; the setter accepts any
        // string, null included.
        return shortcutType;
    }

    /**
     * ショートカット種別を設定する
     * @param shortcutType
     */
    public void setShortcutType(String shortcutType) {
        this.shortcutType = shortcutType;
    }
}
