/*
 * Single callback that receives one command already serialized into a string.
 */
package com.almevex.plugin;

public interface BloccoProcessServiceListener {

	public void onCall(String serializedCommand);
	
}
