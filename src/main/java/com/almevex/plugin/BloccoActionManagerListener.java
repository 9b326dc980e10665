package com.almevex.plugin;

/**
 * アクションプラグイン用ManagerListenerクラス
 */
public interface BloccoActionManagerListener extends BloccoManagerListener {}
