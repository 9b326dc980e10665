/*
 * Carries one tweet as eight strings and converts it between an Item and item XML. setItem copies
 * each field from the matching Item getter, the setters change single fields, and getItemXML sends
 * the current values to a new ItemXMLBuilder. The creation time, ids and URLs stay plain text;
 * nothing here parses or checks them.
 */
package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a tweet: name, screen name, text, creation time, profile image URL, id, URI and user id, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class TwitterFD implements FormatData {

	private String name;
	private String screenName;
	private String text;
	private String createAt;
	private String profileImgUrl;
	private String id;
	private String uri;
	private String userId;
	
	/**
	 * Every field starts as an empty string, so a new instance gives the builder eight empty
	 * values instead of null.
	 */
	public TwitterFD () {
		this.name = "";
		this.screenName = "";
		this.text = "";
		this.createAt = "";
		this.profileImgUrl = "";
		this.id = "";
		this.uri = "";
		this.userId = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_TWITTER;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_TWITTER;
	}

	/**
	 * Overwrites all eight fields from the Item in one pass; none keeps its earlier value.
	 */
	@Override
	public void setItem(Item item) {
		this.name = item.getName();
		this.screenName = item.getScreenName();
		this.text = item.getText();
		this.createAt = item.getCreateAt();
		this.profileImgUrl = item.getProfileImgUrl();
		this.id = item.getId();
		this.uri = item.getUri();
		this.userId = item.getUserId();
	}

	/**
	 * Passes the fields to the builder in the same order setItem reads them and returns the string
	 * from Build; a new builder is made per call.
	 */
	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.name(name).screenName(screenName).text(text).createAt(createAt).profileImgUrl(profileImgUrl).id(id).uri(uri).userId(userId);
		return xb.Build();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreateAt() {
		return createAt;
	}

	/**
	 * Stores the creation time as given, with no format check.
	 */
	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getProfileImgUrl() {
		return profileImgUrl;
	}

	public void setProfileImgUrl(String profileImgUrl) {
		this.profileImgUrl = profileImgUrl;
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

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
