/*
 * Holds a text value and a uri as one FormatData variant. setItem copies both from an Item, and
 * getItemXML writes them together through a fresh ItemXMLBuilder.
 */
package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

public class TextFD implements FormatData {

	private String text;
	private String uri;
	
	public TextFD () {
		// Both fields start as empty strings rather than null.
		this.text = "";
		this.uri = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_TEXT;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_TEXT;
	}

	@Override
	public void setItem(Item item) {
		this.text = item.getText();
		this.uri = item.getUri();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		// The text and uri are chained on one builder, so both appear in the same item XML.
		xb.text(text).uri(uri);
		return xb.Build();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
