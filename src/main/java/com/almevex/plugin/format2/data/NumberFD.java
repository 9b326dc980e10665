/*
 * Holds one number, kept as a string, as a FormatData variant. setItem copies it from an Item, and
 * getItemXML renders it through a fresh ItemXMLBuilder.
 */
package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

public class NumberFD implements FormatData {

	private String number;
	
	public NumberFD () {
		// The number starts as an empty string rather than null.
		this.number = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_NUMBER;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_NUMBER;
	}

	@Override
	public void setItem(Item item) {
		// Overwrites any value set earlier through setNumber.
		this.number = item.getNumber();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.number(number);
		return xb.Build();
	}
	
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
