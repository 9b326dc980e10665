/*
 * Carries one schedule entry as seven strings and converts it between an Item and item XML.
 * setItem fills every field from the Item, the setters edit one field each, and getItemXML passes
 * the current values to a new ItemXMLBuilder. Start and end times stay plain text: nothing here
 * parses them or checks that the end follows the start.
 */
package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a schedule entry: title, intro, start and end time, place, id and URI, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class ScheduleFD implements FormatData {

	private String title;
	private String intro;
	private String startTime;
	private String endTime;
	private String address;
	private String id;
	private String uri;
	
	/**
	 * All seven fields start empty rather than null, so an unfilled entry still yields a full set
	 * of values for the builder.
	 */
	public ScheduleFD () {
		this.title = "";
		this.intro = "";
		this.startTime = "";
		this.endTime = "";
		this.address = "";
		this.id = "";
		this.uri = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_SCHEDULE;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_SCHEDULE;
	}

	/**
	 * Takes the place from the Item's getAddress into the address field; every field is replaced
	 * and none is kept from before.
	 */
	@Override
	public void setItem(Item item) {
		this.title = item.getTitle();
		this.intro = item.getIntro();
		this.startTime = item.getStartTime();
		this.endTime = item.getEndTime();
		this.address = item.getAddress();
		this.id = item.getId();
		this.uri = item.getUri();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.title(title).intro(intro).startTime(startTime).endTime(endTime).address(address).id(id).uri(uri);
		return xb.Build();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUri() {
		return uri;
	}

	/**
	 * Stores the value as given, with no check, so it reaches getItemXML unchanged.
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}
}
