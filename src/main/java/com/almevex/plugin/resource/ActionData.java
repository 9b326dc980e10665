/*
 * Plain mutable record of public fields describing an action entry. It has no behavior, so callers
 * read and assign the fields directly.
 */
package com.almevex.plugin.resource;

public class ActionData
{
	public String name;
	public String url;
	public String packageName;
	public String activityName;
	public String devID;
	public String introText;
	public String shareUiXml;
	public int appType;
	public int pid;
	public String formatVersion;
	public String versionName;
	public String receiverName;
	
	public String selectTime;
}
