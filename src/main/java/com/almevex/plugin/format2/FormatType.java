/*
 * Holds integer codes for the formats. Each code except NONE is a single distinct bit (23 bits,
 * from 0x1 up to 0x2000000), so no two codes are equal and an OR of several codes can be split
 * back into its parts. NONE is 0, the value that parseFormatXML returns on failure. The name
 * lookup in BloccoFormatManager returns -1 for an unknown name, and -1 equals none of these codes.
 */
package com.almevex.plugin.format2;

/**
 * Format Type 들을 int 형태로 static 하게 가지고 있는 공통 클래스<br>
 */
public class FormatType {
	public static final int FORMAT_TYPE_NONE = 0x00000000;
	
	public static final int FORMAT_TYPE_CONTACT = 0x00000400;
	public static final int FORMAT_TYPE_DATE = 0x00080000;
	public static final int FORMAT_TYPE_DATETIME = 0x00100000;
	public static final int FORMAT_TYPE_EMAIL = 0x00800000;
	public static final int FORMAT_TYPE_GEO = 0x00040000;
	public static final int FORMAT_TYPE_IMAGE = 0x00200000;
	public static final int FORMAT_TYPE_LOCATION = 0x00000002;
	public static final int FORMAT_TYPE_MAIL = 0x00000020;
	public static final int FORMAT_TYPE_NUMBER = 0x01000000;
	public static final int FORMAT_TYPE_PERSON = 0x00010000;
	public static final int FORMAT_TYPE_RSS = 0x00000001;
	public static final int FORMAT_TYPE_SCHEDULE = 0x00000080;
	public static final int FORMAT_TYPE_SNS = 0x02000000;
	public static final int FORMAT_TYPE_STATION = 0x00000008;
	public static final int FORMAT_TYPE_STATUS = 0x00000040;
	public static final int FORMAT_TYPE_STOCK = 0x00000004;
	public static final int FORMAT_TYPE_TEL = 0x00020000;
	public static final int FORMAT_TYPE_TEXT = 0x00002000;
	public static final int FORMAT_TYPE_TIME = 0x00008000;
	public static final int FORMAT_TYPE_TWITTER = 0x00400000;
	public static final int FORMAT_TYPE_URL = 0x00004000;
	public static final int FORMAT_TYPE_WEATHER = 0x00000010;
	public static final int FORMAT_TYPE_WEB = 0x00000800;
}
