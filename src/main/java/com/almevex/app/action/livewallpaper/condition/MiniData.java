package com.almevex.app.action.livewallpaper.condition;

import android.graphics.Bitmap;

/**
 * データベース管理のための構造体.
 * 画面表示に必要なデータ群
 *
 */
public class MiniData {
	/** MiniappID. */
	public String miniappId;
	/**IconID. */
	public String iconId;
	/** title. */
	public String title;
	/** Bitmap。. */
	public Bitmap icon;
	/** CheckStatus. */
	public boolean isCheck;
}
