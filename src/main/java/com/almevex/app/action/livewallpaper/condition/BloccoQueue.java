package com.almevex.app.action.livewallpaper.condition;

/**
 * 予約された処理を行うためのキュー.
 * 
 *
 */
public class BloccoQueue {

	/** BlocoID. */
	public int bid;
	/** EffectID. */
	public int eid;
}
