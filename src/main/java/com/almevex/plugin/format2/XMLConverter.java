/*
 * Converts plugin data between a flat version 1 XML and the version 2 format that
 * BloccoFormatManager reads and writes. In version 1, each record is an element named after its
 * format, with one child element per field. convert1To2 parses version 1 text with parseFormatXML1
 * into one Hashtable of field name to text per record, copies the fields into the matching
 * FormatData subclass and hands the list to the manager to serialize. convert2To1 goes the other
 * way: the manager parses the version 2 XML and reports its type, and each record is written back
 * as version 1 elements through esc. parseFormatXML1 also stores the last format tag it closed in
 * formatName, which convert1To2 reads right after the parse.
 */
package com.almevex.plugin.format2;

import android.util.Xml;

import com.almevex.plugin.format2.data.ContactFD;
import com.almevex.plugin.format2.data.DateFD;
import com.almevex.plugin.format2.data.DateTimeFD;
import com.almevex.plugin.format2.data.GeoFD;
import com.almevex.plugin.format2.data.ImageFD;
import com.almevex.plugin.format2.data.LocationFD;
import com.almevex.plugin.format2.data.MailFD;
import com.almevex.plugin.format2.data.RssFD;
import com.almevex.plugin.format2.data.ScheduleFD;
import com.almevex.plugin.format2.data.StationFD;
import com.almevex.plugin.format2.data.TelFD;
import com.almevex.plugin.format2.data.TextFD;
import com.almevex.plugin.format2.data.TimeFD;
import com.almevex.plugin.format2.data.TwitterFD;
import com.almevex.plugin.format2.data.UrlFD;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLConverter {
	
	/**
	 * Name of the last format tag parseFormatXML1 closed. It persists between calls and changes
	 * only when a new record closes, so an input with no record keeps the previous name. In that
	 * case the data list is empty, so no FormatData is built anyway.
	 */
	private String formatName;
	
	public XMLConverter(){
		// Starts empty so the equals checks in convert1To2 never run on null; an empty name
		// matches no branch.
		formatName = "";
	}
	
	public String convert1To2(String xml)
	{
		try{
			// Must run before the branch below, since it sets formatName as each record closes.
			// Every record is then converted as the type of the last one closed, whatever tag the
			// earlier ones had.
			ArrayList<Hashtable<String,String>> data = parseFormatXML1(xml);
			BloccoFormatManager manager = new BloccoFormatManager();
			ArrayList<FormatData> fds = new ArrayList<FormatData>();
			// Each branch reads version 1 field names from the record. A field absent from the
			// record comes back from Hashtable.get as null and reaches the setter as null. A name
			// that matches no branch leaves fds empty.
			if(formatName.equals("location")){
				LocationFD fd;
				for(Hashtable<String,String> record : data){
					fd = new LocationFD();
					fd.setAddress(record.get("address"));
					fd.setLat(record.get("lat"));
					fd.setLon(record.get("lon"));
					fds.add(fd);
				}
			} else if(formatName.equals("mail")){
				MailFD fd;
				for(Hashtable<String,String> record : data){
					fd = new MailFD();
					// Version 1 mail keeps the body in main, the date in mdate and the subject in
					// title. It has no address or uri, so both get the text "unknown", and
					// convert2To1 drops them again.
					fd.setBody(record.get("main"));
					fd.setDateTime(record.get("mdate"));
					fd.setEmail("unknown");
					fd.setId(record.get("id"));
					fd.setSubject(record.get("title"));
					fd.setUri("unknown");
					fds.add(fd);
				}
			}
			else if(formatName.equals("status")){
				// status, weather, stock, person and web all return an empty string here without
				// calling the manager.
				return "";
			}
			else if(formatName.equals("rss")){
				RssFD fd;
				for(Hashtable<String,String> record : data){
					fd = new RssFD();
					fd.setDescription(record.get("description"));
					fd.setLink(record.get("link"));
					fd.setPubDate(record.get("pubDate"));					
					fd.setTitle(record.get("title"));
					fds.add(fd);
				}
			} else if(formatName.equals("station")){
				StationFD fd;
				for(Hashtable<String,String> record : data){
					fd = new StationFD();
					fd.setName(record.get("name"));
					fds.add(fd);
				}
			}
			else if(formatName.equals("weather")){
				return "";
			} else if(formatName.equals("stock")){
				return "";
			} else if(formatName.equals("schedule")){
				ScheduleFD fd;
				for(Hashtable<String,String> record : data){
					fd = new ScheduleFD();
					// Joined as year/mon/day hour:min:00, with the seconds fixed at 00 because
					// version 1 keeps none. A missing part is concatenated as the text "null".
					// convert2To1 splits this same layout back apart.
					String startTime =
						 (record.get("year")) + "/"
						+ (record.get("mon")) + "/"
						+ (record.get("day")) + " "
						+ (record.get("hour")) + ":"
						+ (record.get("min")) + ":" + "00";
					
					fd.setAddress(record.get("address"));
					// Version 1 schedules have no end time or uri, so both get "unknown".
					fd.setEndTime("unknown");
					fd.setId(record.get("id"));
					fd.setIntro(record.get("intro"));
					fd.setStartTime(startTime);
					fd.setTitle(record.get("title"));
					fd.setUri("unknown");
					fds.add(fd);
				}
			} else if(formatName.equals("geo")){
				GeoFD fd;
				for(Hashtable<String,String> record : data){
					fd = new GeoFD();
					fd.setLat(record.get("lat"));
					fd.setLon(record.get("lon"));
					fds.add(fd);
				}
			} else if(formatName.equals("url")){
				UrlFD fd;
				for(Hashtable<String,String> record : data){
					fd = new UrlFD();
					fd.setName(record.get("name"));
					// Version 1 names the address urldata, for url and image alike.
					fd.setUrl(record.get("urldata"));
					
					fds.add(fd);
				}
			} else if(formatName.equals("text")){
				TextFD fd;
				for(Hashtable<String,String> record : data){
					fd = new TextFD();
					fd.setText(record.get("data"));
					fd.setUri("unknown");
					fds.add(fd);
				}
			} else if(formatName.equals("time")){
				TimeFD fd;
				for(Hashtable<String,String> record : data){
					fd = new TimeFD();
					fd.setHour(record.get("hour"));
					fd.setMin(record.get("min"));
					fd.setSec(record.get("sec"));
					fds.add(fd);
				}
			} else if(formatName.equals("person")){
				return "";
			} else if(formatName.equals("contact")){
				ContactFD fd;
				for(Hashtable<String,String> record : data){
					fd = new ContactFD();
					fd.setAddress(record.get("address"));
					fd.setEmail(record.get("email"));
					fd.setName(record.get("name"));
					fd.setNickname(record.get("nickname"));
					// telno is the version 1 name for the phone number.
					fd.setPhoneNumber(record.get("telno"));
					
					fds.add(fd);
				}
			} else if(formatName.equals("web")){
				return "";
			} else if(formatName.equals("telephone")){
				TelFD fd;
				for(Hashtable<String,String> record : data){
					fd = new TelFD();
					// A version 1 telephone record carries its display name as label.
					fd.setName(record.get("label"));
					fd.setPhoneNumber(record.get("number"));
					fds.add(fd);
				}
			} else if(formatName.equals("date")){
				DateFD fd;
				for(Hashtable<String,String> record : data){
					fd = new DateFD();
					fd.setDay(record.get("day"));
					fd.setMon(record.get("mon"));
					fd.setYear(record.get("year"));
					fds.add(fd);
				}
			} else if(formatName.equals("datetime")){
				DateTimeFD fd;
				for(Hashtable<String,String> record : data){
					fd = new DateTimeFD();
					fd.setDay(record.get("day"));
					fd.setHour(record.get("hour"));
					fd.setMin(record.get("min"));
					fd.setMon(record.get("mon"));
					fd.setSec(record.get("sec"));
					fd.setYear(record.get("year"));
					fds.add(fd);
				}
			} else if(formatName.equals("image")){
				ImageFD fd;
				for(Hashtable<String,String> record : data){
					fd = new ImageFD();
					fd.setName(record.get("name"));
					fd.setUrl(record.get("urldata"));
					fds.add(fd);
				}
			} else if(formatName.equals("twitter")){
				TwitterFD fd;
				for(Hashtable<String,String> record : data){
					fd = new TwitterFD();
					fd.setCreateAt(record.get("timestamp"));
					// Version 1 twitter has only account, username, tweet, timestamp and img; the
					// id, uri and user id it lacks become "unknown".
					fd.setId("unknown");
					fd.setName(record.get("account"));
					fd.setProfileImgUrl(record.get("img"));
					fd.setScreenName(record.get("username"));
					fd.setText(record.get("tweet"));
					fd.setUri("unknown");
					fd.setUserId("unknown");
					
					fds.add(fd);
				}
				
			}
			// The list is empty when formatName matched no branch or no record closed; the manager
			// decides what that serializes to.
			return manager.createFormatXML(fds);
		}
		catch(XmlPullParserException e)
		{
			// Only errors from setting up the parser reach here, since parseFormatXML1 catches
			// those raised while reading; the method then falls through to return an empty string.
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Builds version 1 elements for every record of the detected type. Angle brackets in field
	 * values are escaped, and a null getter result is written as "null". An unknown or unhandled
	 * type gives "".
	 */
	public String convert2To1(String xml)
	{
		BloccoFormatManager manager = new BloccoFormatManager();
		// The returned type decides which one of the manager's getters is read below.
		int formatType = manager.parseFormatXML(xml);
		StringBuilder sb = new StringBuilder();
		switch(formatType)
		{
			case FormatType.FORMAT_TYPE_RSS:
				ArrayList<RssFD> rss = manager.getRssData();
				for(RssFD fd : rss){
					sb.append("<rss>");
					sb.append("<title>").append(esc(fd.getTitle())).append("</title>");
					sb.append("<link>").append(esc(fd.getLink())).append("</link>");
					sb.append("<pubDate>").append(esc(fd.getPubDate())).append("</pubDate>");
					sb.append("<description>").append(esc(fd.getDescription())).append("</description>");
					sb.append("</rss>");
				}
			break;
			case FormatType.FORMAT_TYPE_LOCATION:
				ArrayList<LocationFD> location = manager.getLocationData();
				for(LocationFD fd : location){
					sb.append("<location>");
					sb.append("<address>").append(esc(fd.getAddress())).append("</address>");
					sb.append("<lat>").append(esc(fd.getLat())).append("</lat>");
					sb.append("<lon>").append(esc(fd.getLon())).append("</lon>");
					sb.append("</location>");
				}
			break;
			case FormatType.FORMAT_TYPE_STATION:
				ArrayList<StationFD> station = manager.getStationData();
				for(StationFD fd : station){
					sb.append("<station>");
					sb.append("<name>").append(esc(fd.getName())).append("</name>");
					sb.append("</station>");
				}
			break;
			case FormatType.FORMAT_TYPE_SCHEDULE:
				ArrayList<ScheduleFD> schedule = manager.getScheduleData();
				for(ScheduleFD fd : schedule){
					// A full split replaces both arrays with the split results; a short one falls
					// back to fresh arrays filled with zeros.
					String[] ymd = new String[3];
					String[] hms = new String[3];
					
					try
					{
						// Expects the layout convert1To2 writes, "Y/M/D h:m:s": splitting on the
						// space, then on "/" and ":", gives three date parts and at least two time
						// parts. A null start time, or one with no space, throws before the length
						// check and takes the same zero fallback.
						String[] dateAndTime = fd.getStartTime().split(" ");
						
						ymd = dateAndTime[0].split("/");
						hms = dateAndTime[1].split(":");
						// A split with too few parts, such as "Y/M h:m", is turned into an
						// exception so it joins the fallback path.
						if (ymd.length < 3 || hms.length < 2) throw new IllegalArgumentException(fd.getStartTime());
					}
					catch (Exception e)
					{
						e.printStackTrace();
						
						ymd = new String[3];
						hms = new String[3];
						ymd[0] = "0000";
						ymd[1] = "00";
						ymd[2] = "00";
						
						hms[0] = "00";
						hms[1] = "00";
					}
					
					sb.append("<schedule>");
					sb.append("<id>").append(esc(fd.getId())).append("</id>");
					sb.append("<title>").append(esc(fd.getTitle())).append("</title>");
					sb.append("<intro>").append(esc(fd.getIntro())).append("</intro>");
					sb.append("<year>").append(esc(ymd[0])).append("</year>");
					sb.append("<mon>").append(esc(ymd[1])).append("</mon>");
					sb.append("<day>").append(esc(ymd[2])).append("</day>");
					// Only hour and minute are written, so the seconds of the start time are
					// dropped; convert1To2 puts back ":00".
					sb.append("<hour>").append(esc(hms[0])).append("</hour>");
					sb.append("<min>").append(esc(hms[1])).append("</min>");
					sb.append("<address>").append(esc(fd.getAddress())).append("</address>");
					sb.append("</schedule>");
				}
			break;
			case FormatType.FORMAT_TYPE_CONTACT:
				ArrayList<ContactFD> contact = manager.getContactData();
				for(ContactFD fd : contact){
					sb.append("<contact>");
					sb.append("<name>").append(esc(fd.getName())).append("</name>");
					sb.append("<nickname>").append(esc(fd.getNickname())).append("</nickname>");
					sb.append("<address>").append(esc(fd.getAddress())).append("</address>");
					sb.append("<telno>").append(esc(fd.getPhoneNumber())).append("</telno>");
					sb.append("<email>").append(esc(fd.getEmail())).append("</email>");
					sb.append("</contact>");
				}
			break;
			case FormatType.FORMAT_TYPE_GEO:
				ArrayList<GeoFD> geo = manager.getGeoData();
				for(GeoFD fd : geo){
					sb.append("<geo>");
					sb.append("<lon>").append(esc(fd.getLon())).append("</lon>");
					sb.append("<lat>").append(esc(fd.getLat())).append("</lat>");
					sb.append("</geo>");
				}
			break;
			case FormatType.FORMAT_TYPE_URL:
				ArrayList<UrlFD> url = manager.getUrlData();
				for(UrlFD fd : url){
					sb.append("<url>");
					sb.append("<name>").append(esc(fd.getName())).append("</name>");
					sb.append("<urldata>").append(esc(fd.getUrl())).append("</urldata>");
					sb.append("</url>");
				}
			break;
			case FormatType.FORMAT_TYPE_TEXT:
				ArrayList<TextFD> text = manager.getTextData();
				for(TextFD fd : text){
					sb.append("<text>");
					sb.append("<data>").append(esc(fd.getText())).append("</data>");
					sb.append("</text>");
				}
			break;
			case FormatType.FORMAT_TYPE_TIME:
				ArrayList<TimeFD> time = manager.getTimeData();
				for(TimeFD fd : time){
					sb.append("<time>");
					sb.append("<hour>").append(esc(fd.getHour())).append("</hour>");
					sb.append("<min>").append(esc(fd.getMin())).append("</min>");
					sb.append("<sec>").append(esc(fd.getSec())).append("</sec>");
					sb.append("</time>");
				}
			break;
			case FormatType.FORMAT_TYPE_TEL:
				ArrayList<TelFD> tel = manager.getTelData();
				for(TelFD fd : tel){
					sb.append("<telephone>");
					// The name goes out as label and the phone number as number, the reverse of
					// the telephone branch in convert1To2.
					sb.append("<label>").append(esc(fd.getName())).append("</label>");
					sb.append("<number>").append(esc(fd.getPhoneNumber())).append("</number>");
					sb.append("</telephone>");
				}
			break;
			case FormatType.FORMAT_TYPE_DATE:
				ArrayList<DateFD> date = manager.getDateData();
				for(DateFD fd : date){
					sb.append("<date>");
					sb.append("<year>").append(esc(fd.getYear())).append("</year>");
					sb.append("<mon>").append(esc(fd.getMon())).append("</mon>");
					sb.append("<day>").append(esc(fd.getDay())).append("</day>");
					sb.append("</date>");
				}
			break;
			case FormatType.FORMAT_TYPE_DATETIME:
				ArrayList<DateTimeFD> datetime = manager.getDateTimeData();
				for(DateTimeFD fd : datetime){
					sb.append("<datetime>");
					sb.append("<year>").append(esc(fd.getYear())).append("</year>");
					sb.append("<mon>").append(esc(fd.getMon())).append("</mon>");
					sb.append("<day>").append(esc(fd.getDay())).append("</day>");
					sb.append("<hour>").append(esc(fd.getHour())).append("</hour>");
					sb.append("<min>").append(esc(fd.getMin())).append("</min>");
					sb.append("<sec>").append(esc(fd.getSec())).append("</sec>");
					sb.append("</datetime>");
				}
			break;
			case FormatType.FORMAT_TYPE_IMAGE:
				ArrayList<ImageFD> image = manager.getImageData();
				for(ImageFD fd : image){
					sb.append("<image>");
					sb.append("<name>").append(esc(fd.getName())).append("</name>");
					sb.append("<urldata>").append(esc(fd.getUrl())).append("</urldata>");
					sb.append("</image>");
				}
			break;
			case FormatType.FORMAT_TYPE_TWITTER:
				ArrayList<TwitterFD> twitter = manager.getTwitterData();
				for(TwitterFD fd : twitter){
					sb.append("<twitter>");
					// The name maps to account and the screen name to username; id, uri and user
					// id have no version 1 element and are not written.
					sb.append("<account>").append(esc(fd.getName())).append("</account>");
					sb.append("<username>").append(esc(fd.getScreenName())).append("</username>");
					sb.append("<tweet>").append(esc(fd.getText())).append("</tweet>");
					sb.append("<timestamp>").append(esc(fd.getCreateAt())).append("</timestamp>");
					sb.append("<img>").append(esc(fd.getProfileImgUrl())).append("</img>");
					sb.append("</twitter>");
				}
			break;
			case FormatType.FORMAT_TYPE_MAIL:
				ArrayList<MailFD> mail = manager.getMailData();
				for(MailFD fd : mail){
					sb.append("<mail>");
					// Email address and uri are left out, matching the "unknown" values
					// convert1To2 fills in for them.
					sb.append("<id>").append(esc(fd.getId())).append("</id>");
					sb.append("<mdate>").append(esc(fd.getDateTime())).append("</mdate>");
					sb.append("<title>").append(esc(fd.getSubject())).append("</title>");
					sb.append("<main>").append(esc(fd.getBody())).append("</main>");
					sb.append("</mail>");
				}
			break;
			// default sits before the email case, but each case ends in break, so the order has no
			// effect; both leave the builder empty.
			default:
				sb.append("");
			break;
			case FormatType.FORMAT_TYPE_EMAIL:
				sb.append("");
			break;
		}
		return sb.toString();
	}
	
	/** A field value for version 1: "<" and ">" escaped, "&" left as parseFormatXML1 reads it. */
	private static String esc(Object value) {
		// Example: a<b>c becomes a&lt;b&gt;c, which parseFormatXML1 keeps as entities so that the
		// parser turns it back into a<b>c.
		return String.valueOf(value).replace("<", "&lt;").replace(">", "&gt;");
	}

	private ArrayList<Hashtable<String, String>> parseFormatXML1(String xml) throws XmlPullParserException
	{
		// wrap in a single root element so that several records parse as one document
		// "&" is read raw, but the &lt; and &gt; that convert2To1 writes stay entities
		String wrappedXml = "<parse>" + xml.replaceAll("&(?!lt;|gt;)", "&amp;") + "</parse>";
		
		// Example of the rewrite above: "a&b" becomes "a&amp;b" and parses back to "a&b", and
		// "&lt;" is kept and parses to "<". An input "&amp;" becomes "&amp;amp;" and so reads as
		// the five characters "&amp;".
		XmlPullParser xmlPullParser = Xml.newPullParser();
		
		// setInput can throw XmlPullParserException, which is not caught here and reaches
		// convert1To2 through the throws clause.
		xmlPullParser.setInput(new StringReader(wrappedXml)); // StringReader를 통해 입력 
		
		ArrayList<Hashtable<String,String>> list = new ArrayList<Hashtable<String,String>>();
		
		// The record being filled. When its format tag closes, it is added to the list and
		// replaced with a fresh one.
		Hashtable<String, String> record = new Hashtable<String, String>();

		try
		{
			int eventType;
			// Holds the text of the most recent text event. Whitespace between tags also arrives
			// as text, so an empty field takes whatever whitespace followed the previous closing
			// tag.
			String lastText = "";
			
			eventType = xmlPullParser.getEventType(); // 이벤트 타입을 받음
			
			// An error raised while reading ends the loop through the catch below, so malformed
			// input returns only the records closed up to that point.
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				// 이벤트의 타입에 따라
				switch(eventType)
				{
					// Opening tags are not needed; each field is named from its closing tag
					// instead.
					case XmlPullParser.START_DOCUMENT:
					case XmlPullParser.END_DOCUMENT:
					case XmlPullParser.START_TAG:
					break;
					case XmlPullParser.END_TAG:
						// a closing format tag ends one record, any other closing tag ends a field
						if (xmlPullParser.getName().equals("location") || xmlPullParser.getName().equals("mail") || xmlPullParser.getName().equals("status") || xmlPullParser.getName().equals("rss") || xmlPullParser.getName().equals("station") ||
							xmlPullParser.getName().equals("weather") || xmlPullParser.getName().equals("stock") || xmlPullParser.getName().equals("schedule") || xmlPullParser.getName().equals("geo") || xmlPullParser.getName().equals("url") ||
							xmlPullParser.getName().equals("text") || xmlPullParser.getName().equals("time") || xmlPullParser.getName().equals("person") || xmlPullParser.getName().equals("contact") || xmlPullParser.getName().equals("web") ||
							xmlPullParser.getName().equals("telephone") || xmlPullParser.getName().equals("date") || xmlPullParser.getName().equals("datetime") || xmlPullParser.getName().equals("image") || xmlPullParser.getName().equals("twitter"))
						{
							// Overwritten on each closed record, so after the loop it names the
							// last one.
							formatName = xmlPullParser.getName();
							list.add(record);
							record = new Hashtable<String,String>();
						}
						else
						{
							// A field repeated inside one record keeps only its last value, since
							// Hashtable.put replaces it. The wrapper's closing parse tag also
							// lands here, in the fresh record that is never added.
							record.put(xmlPullParser.getName(), lastText);
							// Reset so a field with no text does not inherit the previous field's
							// value.
							lastText = "";
						}
					break;
					case XmlPullParser.TEXT:
						lastText = xmlPullParser.getText();
					break;
				}	
			
				eventType = xmlPullParser.next(); // 다음 이벤트를 xmlPullParser로부터 받음
			}
		}
		catch(XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		// An input with no format tag gives an empty list and leaves formatName unchanged.
		return list;
	}
}
