package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a date and time as year, month, day, hour, minute and second strings, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class DateTimeFD implements FormatData {

	private String year;
	private String mon;
	private String day;
	private String hour;
	private String min;
	private String sec;
	
	/**
	 * All six parts start as empty strings, so the builder gets no null until setItem or a setter
	 * supplies one.
	 */
	public DateTimeFD () {
		this.year = "";
		this.mon = "";
		this.day = "";
		this.hour = "";
		this.min = "";
		this.sec = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_DATETIME;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_DATETIME;
	}

	@Override
	public void setItem(Item item) {
		this.year = item.getYear();
		this.mon = item.getMon();
		this.day = item.getDay();
		this.hour = item.getHour();
		this.min = item.getMin();
		this.sec = item.getSec();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.year(year).mon(mon).day(day).hour(hour).min(min).sec(sec);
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

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getSec() {
		return sec;
	}

	public void setSec(String sec) {
		this.sec = sec;
	}
}
