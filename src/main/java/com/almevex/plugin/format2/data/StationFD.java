/*
 * Holds a station name as one FormatData variant. setItem takes it from the Item's name, and
 * getItemXML writes it through a new ItemXMLBuilder.
 */
package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

public class StationFD implements FormatData {

	private String name;
	
	public StationFD () {
		// The name starts as an empty string rather than null, until setItem or setName runs.
		this.name = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_STATION;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_STATION;
	}

	@Override
	public void setItem(Item item) {
		// Overwrites any value set earlier through setName.
		this.name = item.getName();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.name(name);
		return xb.Build();
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
