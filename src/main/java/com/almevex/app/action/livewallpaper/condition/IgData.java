package com.almevex.app.action.livewallpaper.condition;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.List;

/**
 * データベース管理のための構造体.
 * 画面表示に必要なデータ群
 *
 */
public class IgData {
	/** IgComment. */
	public String comment;
	/** IgCommand. */
	public String command;
	/** IgTimeStamp. */
	public String title;
	/** IgType. */
	public String type;
	/** PackageName. */
	public String packageName;
	/** 画像データ. */
	public Bitmap icon;
	/** ハイパーリンク用文字列. */
	public List<String> link;
	/** ハイパーリンク用位置情報. */
	public Point linkPoint;

}
