/*
 * A plain mutable bean that holds one String per item element, each with a getter and a setter
 * that store and return the reference unchanged; nothing is validated, parsed or trimmed.
 */
package com.almevex.plugin.format2;

/**
 * One <item> of a format 2.0 XML: a value per element name that ItemXMLBuilder writes. An element
 * that the XML does not hold stays null.
 */
public class Item {

	/**
	 * Fields are listed alphabetically, and several hold related text separately: setting one
	 * never changes another.
	 */
	private String address;
	private String body;
	/**
	 * Held as raw text; no date format is checked or converted here.
	 */
	private String createAt;
	private String dateTime;
	private String day;
	private String description;
	private String email;
	private String endTime;
	/**
	 * Time parts such as hour, min and sec are strings, so leading zeros like 05 survive and no
	 * range such as 0..23 is enforced.
	 */
	private String hour;
	private String id;
	private String intro;
	/**
	 * Coordinates are text, not numbers; a reader must parse lat and lon itself and handle null or
	 * malformed values.
	 */
	private String lat;
	private String link;
	private String lon;
	private String min;
	private String mon;
	private String name;
	private String nickname;
	/**
	 * number and phoneNumber are independent fields; which one an item fills depends on the XML,
	 * not on this class.
	 */
	private String number;
	private String phoneNumber;
	/**
	 * profileImgUrl, shareUrl, uri, url and link are separate fields too, and none is derived from
	 * another.
	 */
	private String profileImgUrl;
	private String pubDate;
	private String screenName;
	private String sec;
	private String shareUrl;
	private String startTime;
	private String subject;
	private String text;
	private String title;
	/**
	 * type is a string, not one of the FormatType int constants, and it is not compared to them
	 * here.
	 */
	private String type;
	private String uri;
	private String url;
	private String userId;
	private String year;

	/**
	 * Each getter returns null until its setter has run.
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Each setter keeps the reference as given, so a null or empty string overwrites any earlier
	 * value.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMon() {
		return mon;
	}

	public void setMon(String mon) {
		this.mon = mon;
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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getProfileImgUrl() {
		return profileImgUrl;
	}

	public void setProfileImgUrl(String profileImgUrl) {
		this.profileImgUrl = profileImgUrl;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getSec() {
		return sec;
	}

	public void setSec(String sec) {
		this.sec = sec;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getText() {
		return text;
	}

	/**
	 * text may be set alongside title, body or description; none of them is merged into another.
	 */
	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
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

	/**
	 * userId and id are separate, so code that needs one must not read the other.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
