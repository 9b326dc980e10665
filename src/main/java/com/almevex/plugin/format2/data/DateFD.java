package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a date as year, month and day strings, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class DateFD implements FormatData {

	private String year;
	private String mon;
	private String day;
	
	/**
	 * Fields start empty rather than null, so getItemXML has no null to pass before setItem or a
	 * setter runs.
	 */
	public DateFD () {
		this.year = "";
		this.mon = "";
		this.day = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_DATE;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_DATE;
	}

	@Override
	public void setItem(Item item) {
		this.year = item.getYear();
		this.mon = item.getMon();
		this.day = item.getDay();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.year(year).mon(mon).day(day);
		return xb.Build();
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMon() {
		return mon;
	}

	public void setMon(String mon) {
		this.mon = mon;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
