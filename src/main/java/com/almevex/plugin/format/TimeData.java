/*
 * Two public strings, hour and minute, that are copied as given into a TimeFD.
 */
package com.almevex.plugin.format;

/**
 * 時刻(1.0)のデータ。FormatManager.createOutputData(FORMAT_TYPE_TIME, list)で出力する。
 */
public class TimeData {
	public String hour;
	public String min;
}
