/*
 * Works out which FormatType values fit a list of element names, doing all the work in the
 * constructor so that getTypes only returns the result. A single name is matched against fixed
 * rules, and the text type is always added. Two or more names, or none, are checked against each
 * of the 18 data classes from the data package. A type is added when every name is a declared
 * field of that class. The types come out in the order the rules and judge calls add them.
 */
package com.almevex.plugin.format2;

import com.almevex.plugin.format2.data.ContactFD;
import com.almevex.plugin.format2.data.DateFD;
import com.almevex.plugin.format2.data.DateTimeFD;
import com.almevex.plugin.format2.data.EmailFD;
import com.almevex.plugin.format2.data.GeoFD;
import com.almevex.plugin.format2.data.ImageFD;
import com.almevex.plugin.format2.data.LocationFD;
import com.almevex.plugin.format2.data.MailFD;
import com.almevex.plugin.format2.data.NumberFD;
import com.almevex.plugin.format2.data.RssFD;
import com.almevex.plugin.format2.data.ScheduleFD;
import com.almevex.plugin.format2.data.SnsFD;
import com.almevex.plugin.format2.data.StationFD;
import com.almevex.plugin.format2.data.TelFD;
import com.almevex.plugin.format2.data.TextFD;
import com.almevex.plugin.format2.data.TimeFD;
import com.almevex.plugin.format2.data.TwitterFD;
import com.almevex.plugin.format2.data.UrlFD;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TypeMatcher {

	/**
	 * The caller's list is stored without copying. It is read only during construction, so later
	 * changes to it do not affect the types already found.
	 */
	private List<String> mElements;
	private List<Integer> mTypes;

	/**
	 * A null list throws NullPointerException inside startMatching. Null entries throw in
	 * singleMatch, but in multiMatch they only fail to match.
	 */
	public TypeMatcher(List<String> elements) {
		this.mElements = elements;
		this.mTypes = new ArrayList<Integer>();
		startMatching();
	}

	/**
	 * Returns the internal list itself, so a caller that changes it changes what later getTypes
	 * calls return.
	 */
	public List<Integer> getTypes() {
		return mTypes;
	}

	private void startMatching() {
		// An empty list goes to multiMatch. There isContainElement is true for every class because
		// no element can fail, so all 18 types are added.
		if (mElements.size() == 1) {
			singleMatch();
		} else {
			multiMatch();
		}
	}

	private void singleMatch() {
		String element = mElements.get(0);
		// Five datetime-like names each yield three candidates in this order. For example,
		// ["startTime"] gives [DATETIME, DATE, TIME, TEXT].
		if (element.equals("dateTime") || element.equals("startTime") || element.equals("endTime") || element.equals("pubDate") || element.equals("createAt")) {
			mTypes.add(FormatType.FORMAT_TYPE_DATETIME);
			mTypes.add(FormatType.FORMAT_TYPE_DATE);
			mTypes.add(FormatType.FORMAT_TYPE_TIME);
		} else if (element.equals("email")) {
			mTypes.add(FormatType.FORMAT_TYPE_EMAIL);
		} else if (element.equals("address")) {
			mTypes.add(FormatType.FORMAT_TYPE_LOCATION);
		} else if (element.equals("url")) {
			mTypes.add(FormatType.FORMAT_TYPE_URL);
		} else if (element.equals("id")) {
			// "id" and "userId" both map to NUMBER, so ["userId"] gives [NUMBER, TEXT].
			mTypes.add(FormatType.FORMAT_TYPE_NUMBER);
		} else if (element.equals("userId")) {
			mTypes.add(FormatType.FORMAT_TYPE_NUMBER);
		} else if (element.equals("link")) {
			mTypes.add(FormatType.FORMAT_TYPE_URL);
		} else if (element.equals("profileImgUrl")) {
			mTypes.add(FormatType.FORMAT_TYPE_URL);
		}

		// Any single element also matches the text type
		mTypes.add(FormatType.FORMAT_TYPE_TEXT);
	}

	/**
	 * Each judge call adds at most one type. The order of these calls sets the order of the
	 * result, and a new data class needs its own line here.
	 */
	private void multiMatch() {
		judge(FormatType.FORMAT_TYPE_CONTACT, ContactFD.class);
		judge(FormatType.FORMAT_TYPE_DATE, DateFD.class);
		judge(FormatType.FORMAT_TYPE_DATETIME, DateTimeFD.class);
		judge(FormatType.FORMAT_TYPE_EMAIL, EmailFD.class);
		judge(FormatType.FORMAT_TYPE_GEO, GeoFD.class);
		judge(FormatType.FORMAT_TYPE_IMAGE, ImageFD.class);
		judge(FormatType.FORMAT_TYPE_LOCATION, LocationFD.class);
		judge(FormatType.FORMAT_TYPE_MAIL, MailFD.class);
		judge(FormatType.FORMAT_TYPE_NUMBER, NumberFD.class);
		judge(FormatType.FORMAT_TYPE_RSS, RssFD.class);
		judge(FormatType.FORMAT_TYPE_SCHEDULE, ScheduleFD.class);
		judge(FormatType.FORMAT_TYPE_SNS, SnsFD.class);
		judge(FormatType.FORMAT_TYPE_STATION, StationFD.class);
		judge(FormatType.FORMAT_TYPE_TEL, TelFD.class);
		judge(FormatType.FORMAT_TYPE_TEXT, TextFD.class);
		judge(FormatType.FORMAT_TYPE_TIME, TimeFD.class);
		judge(FormatType.FORMAT_TYPE_TWITTER, TwitterFD.class);
		judge(FormatType.FORMAT_TYPE_URL, UrlFD.class);
	}

	/**
	 * For example, with elements ["lat", "lon"], a class whose declared fields include both lat
	 * and lon matches, while one missing either does not.
	 */
	private void judge(int formatType, Class<?> clazz) {
		List<String> elementNames = getFieldNames(clazz);
		if (isContainElement(elementNames)) {
			mTypes.add(formatType);
		}
	}

	/**
	 * Checks for a subset: every requested element must be among the field names, but the class
	 * may have more fields. Duplicate elements are simply checked twice.
	 */
	private boolean isContainElement(List<String> elementNames) {
		for (String element : mElements) {
			if (!elementNames.contains(element)) {
				return false;
			}
		}
		return true;
	}

	private List<String> getFieldNames(Class<?> clazz) {
		List<String> list = new ArrayList<String>();
		// getDeclaredFields includes private and static fields but not inherited ones. Any static
		// field or constant in a data class therefore counts as an element name, and a field in a
		// superclass does not.
		Field[] fields = clazz.getDeclaredFields();
		for (Field f : fields) {
			list.add(f.getName());
		}
		return list;
	}
}
