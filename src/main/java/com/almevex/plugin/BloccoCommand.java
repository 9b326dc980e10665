/*
 * A bare public map of string keys to values, filled by callers directly.
 */
package com.almevex.plugin;

import java.util.HashMap;

/**
 * 通知(bloccoNotify / bloccoWidgetNotify)でBloccoに渡すコマンド。キーと値をcommandに入れる。
 */
public class BloccoCommand {
	public HashMap<String, String> command = new HashMap<String, String>();
}
