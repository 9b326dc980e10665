package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a time as hour, minute and second strings, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class TimeFD implements FormatData {

	private String hour;
	private String min;
	private String sec;
	
	/**
	 * Fields start empty rather than null, so getItemXML has no null to pass before setItem or a
	 * setter runs.
	 */
	public TimeFD () {
		this.hour = "";
		this.min = "";
		this.sec = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_TIME;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_TIME;
	}

	@Override
	public void setItem(Item item) {
		this.hour = item.getHour();
		this.min = item.getMin();
		this.sec = item.getSec();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.hour(hour).min(min).sec(sec);
		return xb.Build();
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
