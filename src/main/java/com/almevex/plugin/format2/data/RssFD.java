package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a RSS entry: title, description, link and publication date, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class RssFD implements FormatData {

	private String title;
	private String description;
	private String link;
	/**
	 * pubDate is kept as the item gives it; no date parsing or format check happens here.
	 */
	private String pubDate;
	
	/**
	 * All four fields start empty, so the builder never gets null before setItem or a setter runs.
	 */
	public RssFD () {
		this.title = "";
		this.description = "";
		this.link = "";
		this.pubDate = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_RSS;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_RSS;
	}

	@Override
	public void setItem(Item item) {
		this.title = item.getTitle();
		this.description = item.getDescription();
		this.link = item.getLink();
		this.pubDate = item.getPubDate();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.title(title).description(description).link(link).pubDate(pubDate);
		return xb.Build();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
}
