/*
 * A mutable bean of six strings with one getter and one setter each; any field never set reads as
 * null.
 */
package com.almevex.plugin;

/**
 * 編集コマンド(EDIT)のINPUT / PROCESS 1件分。BloccoEditManager.getBloccoSavaDataで取得する。
 */
public class BloccoSaveData {
	private String value;
	private String name;
	private String pid;
	private String processId;
	private String command;
	private String pluginType;

	/**
	 * Setters keep the reference as given, with no checks, so null or empty text is stored
	 * unchanged.
	 */
	public void setValue(String value) { this.value = value; }
	public void setName(String name) { this.name = name; }
	public void setPid(String pid) { this.pid = pid; }
	public void setProcessId(String processId) { this.processId = processId; }
	public void setCommand(String command) { this.command = command; }
	public void setPluginType(String pluginType) { this.pluginType = pluginType; }

	public String getValue() { return value; }
	public String getName() { return name; }
	public String getPid() { return pid; }
	public String getProcessId() { return processId; }
	public String getCommand() { return command; }
	public String getPluginType() { return pluginType; }
}
