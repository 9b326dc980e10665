/*
 * Holds the values for one plugin entry. Each field has a getter and a setter that store or return
 * it without checks, and nothing here links the fields to one another.
 */
package com.almevex.plugin;

import android.graphics.drawable.Drawable;

/**
 * BloccoInputParameterはBSP開発サービスの情報をカプセル化した
 * クラスで、BSP開発サービスごとの変動する値を保つとともに、アクセサを提供する
 */
public class BloccoInputParameter {
    
    /**
     * Until a setter runs, the numeric fields read -1, the string fields read "", and the icon is
     * null.
     */
    private int pid = -1;
    private String packageName = "";
    /**
     * Independent of pid; each of the two has its own accessors and default.
     */
    private int processId = -1;
    private String pluginName = "";
    private String intro = "";
    /**
     * Stored as given; nothing here checks these against the INVOKE_TYPE_* or FORMAT_TYPE_*
     * constants.
     */
    private int invokeType = -1;
    private int formatType = -1;
    private int processType = -1;
    private String settingActivity = "";
    private Drawable icon = null;
    
    public int getPid() {
        return pid;
    }
    public void setPid(int pid) {
        this.pid = pid;
    }
    public int getProcessId() {
        return processId;
    }
    public void setProcessId(int processId) {
        this.processId = processId;
    }
    public String getPluginName() {
        return pluginName;
    }
    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }
    public String getIntro() {
        return intro;
    }
    public void setIntro(String intro) {
        this.intro = intro;
    }
    public int getInvokeType() {
        return invokeType;
    }
    public void setInvokeType(int invokeType) {
        this.invokeType = invokeType;
    }
    public String getPackageName() {
        return packageName;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public int getFormatType() {
        return formatType;
    }
    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }
    public int getProcessType() {
        return processType;
    }
    public void setProcessType(int processType) {
        this.processType = processType;
    }
    public String getSettingActivity() {
        return settingActivity;
    }
    public void setSettingActivity(String settingActivity) {
        this.settingActivity = settingActivity;
    }
    public Drawable getIcon() {
        return icon;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
