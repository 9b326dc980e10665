/*
 * Carries one contact record as five strings and moves it between an Item and item XML. setItem
 * pulls every field from the Item's matching getters, the setters change single fields, and
 * getItemXML feeds the current values to a fresh ItemXMLBuilder. The instance keeps no other
 * state, so the XML always reflects the last setItem or setter call.
 */
package com.almevex.plugin.format2.data;

import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatName;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.Item;
import com.almevex.plugin.format2.ItemXMLBuilder;

/**
 * Format holding a contact entry: name, nickname, address, phone number and email, all empty until setItem or the setters fill them.
 * The field names are the element names: TypeMatcher and FormatUtils read them by reflection.
 */
public class ContactFD implements FormatData {

	private String name;
	private String nickname;
	private String address;
	private String phoneNumber;
	private String email;
	
	/**
	 * Starts every field as an empty string, so a new instance yields empty text, not null, from
	 * its getters and from getItemXML.
	 */
	public ContactFD () {
		this.name = "";
		this.nickname = "";
		this.address = "";
		this.phoneNumber = "";
		this.email = "";
	}
	
	@Override
	public String getFormatName() {
		return FormatName.FORMAT_NAME_CONTACT;
	}

	@Override
	public int getFormatType() {
		return FormatType.FORMAT_TYPE_CONTACT;
	}

	/**
	 * Replaces all five fields at once with whatever the Item returns; nothing is merged with
	 * earlier values.
	 */
	@Override
	public void setItem(Item item) {
		this.name = item.getName();
		this.nickname = item.getNickname();
		this.address = item.getAddress();
		this.phoneNumber = item.getPhoneNumber();
		this.email = item.getEmail();
	}

	@Override
	public String getItemXML() {
		ItemXMLBuilder xb = new ItemXMLBuilder();
		xb.name(name).nickname(nickname).address(address).phoneNumber(phoneNumber).email(email);
		return xb.Build();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
