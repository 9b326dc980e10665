/*
 * Holds a single email string as one FormatData variant. setItem copies it from an Item, and
 * getItemXML passes it to a fresh ItemXMLBuilder to produce the item XML.
 */
package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

public class EmailFD implements FormatData {

	private String email;
	
	public EmailFD () {
		// Starts as an empty string, not null, until setItem or setEmail replaces it.
		this.email = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_EMAIL;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_EMAIL;
	}

	@Override
	public void setItem(Item item) {
		// Overwrites any value set earlier through setEmail.
		this.email = item.getEmail();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.email(email);
		return xb.Build();
	}
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
