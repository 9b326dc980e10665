/*
 * Carries one social post as ten strings and converts it between an Item and item XML. setItem
 * fills each field from the matching Item getter, the setters edit one field at a time, and
 * getItemXML passes all ten current values to a new ItemXMLBuilder. The instance holds no state
 * beyond these fields, so the output tracks the most recent setItem or setter call.
 */
package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a SNS post: title, poster, text, date, position, URL, user id, type and share URL, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class SnsFD implements FormatData {

	private String title;
	private String name;
	private String text;
	private String pubDate;
	private String lat;
	private String lon;
	private String url;
	private String userId;
	private String type;
	private String shareUrl;
	
	/**
	 * Sets all ten fields to empty strings, so getters and getItemXML give empty text, not null,
	 * until data arrives.
	 */
	public SnsFD () {
		this.title = "";
		this.name = "";
		this.text = "";
		this.pubDate = "";
		this.lat = "";
		this.lon = "";
		this.url = "";
		this.userId = "";
		this.type = "";
		this.shareUrl = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_SNS;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_SNS;
	}

	/**
	 * Replaces all ten fields from the Item at once; the position arrives as separate lat and lon
	 * strings.
	 */
	@Override
	public void setItem(Item item) {
		this.title = item.getTitle();
		this.name = item.getName();
		this.text = item.getText();
		this.pubDate = item.getPubDate();
		this.lat = item.getLat();
		this.lon = item.getLon();
		this.url = item.getUrl();
		this.userId = item.getUserId();
		this.type = item.getType();
		this.shareUrl = item.getShareUrl();
	}

	/**
	 * Creates a new builder on every call, so no XML is cached and repeated calls with unchanged
	 * fields feed the builder the same values.
	 */
	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.title(title).name(name).text(text).pubDate(pubDate).lat(lat).lon(lon).url(url).userId(userId).type(type).shareUrl(shareUrl);
		return xb.Build();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getLat() {
		return lat;
	}

	/**
	 * Keeps latitude as raw text: nothing here parses it or checks its range, and setLon treats
	 * longitude the same way.
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
