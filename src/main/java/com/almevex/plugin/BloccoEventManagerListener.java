package com.almevex.plugin;

/**
 * イベントプラグイン用のマネージャーリスナー。
 * 
 */
public interface BloccoEventManagerListener extends BloccoManagerListener {
	
}
