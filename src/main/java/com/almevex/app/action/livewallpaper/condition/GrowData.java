/*
 * Holds the single growth record that GrowDatabase reads and writes; these defaults match the
 * initial row its putDatabase inserts.
 */
package com.almevex.app.action.livewallpaper.condition;

/**
 * ペットの成長などに関連しすように使用するデータ.
 * 
 *
 */
public class GrowData {

	/** ROWIDのカウンタ. */
	public int rowid = 0;
	/** 経験値. */
	public int exp = 0;
	/** 現在値. */
	public int now = 0;
	/** Positive値. */
	public int positive = 10;
	public long firestamp = 0;
	public long comstamp1 = 0;
	public long comstamp2 = 0;
	public long comstamp3 = 0;	
	public long comstamp4 = 0;
	public int comstamp5 = 0;
	public int comstamp6 = 0;
}
