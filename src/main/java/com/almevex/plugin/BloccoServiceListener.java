/*
 * Callback receiving one piped message split into six string fields.
 */
package com.almevex.plugin;

public interface BloccoServiceListener {
	
	public void onPipe(String appId, String deviceId, String cmd, String msg, String status, String rfu);

}
