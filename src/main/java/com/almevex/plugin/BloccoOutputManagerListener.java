package com.almevex.plugin;

/**
 * 出力プラグインに関連するイベントをリッスンするリスナーです。
 */
public interface BloccoOutputManagerListener extends BloccoManagerListener {}
