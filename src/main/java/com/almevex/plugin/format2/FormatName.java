/*
 * Holds the string names of the formats. BloccoFormatManager compares closing tag names against
 * these with equals, which is case-sensitive, and createFormatXML writes a data object's name as
 * the outer tag. None, Person, Status, Stock, Weather and Web have no branch in that class's name
 * lookups, so a tag with one of these names maps to type -1.
 */
package com.almevex.plugin.format2;

/**
 * Format Data 들의 String 형태의 name 을 static 하게 가지고 있는 공통 클래스.<br>
 */
public class FormatName {
	
	/**
	 * The text of this name is never compared in BloccoFormatManager, and it has no branch in
	 * either lookup there.
	 */
	public final static String FORMAT_NAME_NONE = "None";
	
	public final static String FORMAT_NAME_CONTACT = "Contact";
	public final static String FORMAT_NAME_DATE = "Date";
	public final static String FORMAT_NAME_DATETIME = "DateTime";
	public final static String FORMAT_NAME_EMAIL = "Email";
	public final static String FORMAT_NAME_GEO = "Geo";
	public final static String FORMAT_NAME_IMAGE = "Image";
	public final static String FORMAT_NAME_LOCATION = "Location";
	public final static String FORMAT_NAME_MAIL = "Mail";
	public final static String FORMAT_NAME_NUMBER = "Number";
	public final static String FORMAT_NAME_PERSON = "Person";
	public final static String FORMAT_NAME_RSS = "Rss";
	public final static String FORMAT_NAME_SCHEDULE = "Schedule";
	public final static String FORMAT_NAME_SNS = "Sns";
	public final static String FORMAT_NAME_STATION = "Station";
	public final static String FORMAT_NAME_STATUS = "Status";
	public final static String FORMAT_NAME_STOCK = "Stock";
	public final static String FORMAT_NAME_TEL = "Tel";
	public final static String FORMAT_NAME_TEXT = "Text";
	public final static String FORMAT_NAME_TIME = "Time";
	public final static String FORMAT_NAME_TWITTER = "Twitter";
	public final static String FORMAT_NAME_URL = "Url";
	public final static String FORMAT_NAME_WEATHER = "Weather";
	public final static String FORMAT_NAME_WEB = "Web";
}
