/*
 * Plain holder of public string and int fields for a command and its package, process and format
 * details, with no behavior.
 */
package com.almevex.plugin.resource;

public class InputData {
	
    public String command;
    public String name;
    public String activity;
    public String shareUiXml;
    public String process;
    public String service;

    public String pkgname;
    public String pname;
    public String devID;
    public String versionName;

    public int pid;
    public int informat;
    public int outformat;
    public int invoke;
    
    public String formatVersion;
}
