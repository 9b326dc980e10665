/*
 * Carries one mail as six strings and moves it between an Item and item XML. setItem copies every
 * field from the Item, the setters change one field each, and getItemXML hands the current values
 * to a new ItemXMLBuilder. The date-time is kept as plain text and never parsed here.
 */
package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a mail: subject, body, date, sender address, id and URI, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class MailFD implements FormatData {

	private String subject;
	private String body;
	private String dateTime;
	private String email;
	private String id;
	private String uri;
	
	/**
	 * Every field begins as an empty string, so getItemXML on a fresh instance passes six empty
	 * values instead of null.
	 */
	public MailFD () {
		this.subject = "";
		this.body = "";
		this.dateTime = "";
		this.email = "";
		this.id = "";
		this.uri = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_MAIL;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_MAIL;
	}

	/**
	 * Overwrites all six fields from the Item in one pass, with no parsing or checks, so dateTime
	 * and email hold exactly what the Item returns.
	 */
	@Override
	public void setItem(Item item) {
		this.subject = item.getSubject();
		this.body = item.getBody();
		this.dateTime = item.getDateTime();
		this.email = item.getEmail();
		this.id = item.getId();
		this.uri = item.getUri();
	}

	/**
	 * Builds fresh XML on each call from the current fields; a setter run after setItem changes
	 * only that field in the next result.
	 */
	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.subject(subject).body(body).dateTime(dateTime).email(email).id(id).uri(uri);
		return xb.Build();
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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
}
