package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a image as a name and its URL, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class ImageFD implements FormatData {

	private String name;
	private String url;
	
	/**
	 * Both fields start empty, so getItemXML has no null to pass before setItem or a setter runs.
	 */
	public ImageFD () {
		this.name = "";
		this.url = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_IMAGE;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_IMAGE;
	}

	@Override
	public void setItem(Item item) {
		this.name = item.getName();
		this.url = item.getUrl();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.name(name).url(url);
		return xb.Build();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
