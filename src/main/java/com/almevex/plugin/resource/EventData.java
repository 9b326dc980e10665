package com.almevex.plugin.resource;

/**
 * Plain field holder for one event plug-in row, like ActionData and InputData.
 */
public class EventData {
	/**
	 * With no constructor, Strings start as null and ints as 0, unlike the format classes' empty
	 * strings.
	 */
	public String name;
	public String url;
	public String packageName;
	public String activityName;
	public String serviceName;
	public String devID;
	public String introText;
	public String shareUiXml;
	public int appType;
	public int pid;
	public int formatType;
	public String formatVersion;
	public String versionName;

	public String selectTime;
}
