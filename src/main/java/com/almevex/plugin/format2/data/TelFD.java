package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a phone number with a name, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class TelFD implements FormatData {

	private String name;
	/**
	 * Kept as a string, so leading zeros and signs pass through unchanged.
	 */
	private String phoneNumber;
	
	/**
	 * Both fields start empty, so the builder gets no null before setItem or a setter runs.
	 */
	public TelFD () {
		this.name = "";
		this.phoneNumber = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_TEL;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_TEL;
	}

	@Override
	public void setItem(Item item) {
		this.name = item.getName();
		this.phoneNumber = item.getPhoneNumber();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.name(name).phoneNumber(phoneNumber);
		return xb.Build();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
