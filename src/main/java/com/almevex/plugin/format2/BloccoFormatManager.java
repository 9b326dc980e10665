package com.almevex.plugin.format2;

import android.util.Xml;

import com.almevex.plugin.format2.data.ContactFD;
import com.almevex.plugin.format2.data.DateFD;
import com.almevex.plugin.format2.data.DateTimeFD;
import com.almevex.plugin.format2.data.EmailFD;
import com.almevex.plugin.format2.data.GeoFD;
import com.almevex.plugin.format2.data.ImageFD;
import com.almevex.plugin.format2.data.LocationFD;
import com.almevex.plugin.format2.data.MailFD;
import com.almevex.plugin.format2.data.NumberFD;
import com.almevex.plugin.format2.data.RssFD;
import com.almevex.plugin.format2.data.ScheduleFD;
import com.almevex.plugin.format2.data.SnsFD;
import com.almevex.plugin.format2.data.StationFD;
import com.almevex.plugin.format2.data.TelFD;
import com.almevex.plugin.format2.data.TextFD;
import com.almevex.plugin.format2.data.TimeFD;
import com.almevex.plugin.format2.data.TwitterFD;
import com.almevex.plugin.format2.data.UrlFD;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * XML 내부에 담겨 있는 Format 을 적절히 풀어헤쳐주는 역할을 한다.<br>
 * 
 * @see Item
 * @see ItemManager
 */
public class BloccoFormatManager {

	private int mFormatType = -1;
	private ArrayList<FormatData> datas = new ArrayList<FormatData>();
	
	/**
	 * XML 에 담겨 있는 format 을 parse 해준다.<br>
	 * 
	 * @param formatXML format Data가 담겨 있는 xml string
	 * @return format type ( parse 실패 시 0 )
	 */
	public int parseFormatXML(String formatXML) {
		// Stays NONE (0) when the document has no end tag at all.
		int formatType = FormatType.FORMAT_TYPE_NONE;
		// Each parse starts afresh, so no items or type of an earlier parse are kept.
		datas.clear();
		mFormatType = FormatType.FORMAT_TYPE_NONE;
	
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(formatXML));

			int eventType = xmlPullParser.getEventType();
			// Holds the most recent text node. The next end tag turns it into items, so the item
			// XML must be the text content of the format element, escaped rather than nested
			// markup.
			String itemXML = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Every end tag is treated as a format element. Its name picks both the type and
				// the FormatData class.
				if (eventType == XmlPullParser.END_TAG) {
					String formatName = xmlPullParser.getName();

					// The last end tag wins. An unknown name gives -1 here, not NONE.
					formatType = getFormatType(formatName);
					ItemManager iManager = new ItemManager();
					for (Item item : iManager.parseItemXML(itemXML)) {
						// Returns null for a name with no FormatData class, and then setItem
						// throws a NullPointerException that is not caught here.
						FormatData fData = newFormatData(formatName);
						fData.setItem(item);
						datas.add(fData);
					}
				} else if (eventType == XmlPullParser.TEXT) {
					itemXML = xmlPullParser.getText();
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// On a parse error the type field stays NONE, and items added before the error stay in
			// the list.
			return FormatType.FORMAT_TYPE_NONE;
		} catch (IOException e) {
			e.printStackTrace();
			return FormatType.FORMAT_TYPE_NONE;
		}
		// The typed getters rely on this field. They return data only when it matches their own
		// type.
		mFormatType = formatType;
		return formatType;
	}
	
	/**
	 * xml string 안에 <item> tag 가 있을 경우 true<br>
	 * 없을 경우 false<br>
	 * <br>
	 * escaped 되어 있는 문자열일 경우 isEncoded = true<br>
	 * 
	 * @param xmlString item xml string
	 * @param isEncoded html entity encoding 이 되어 있으면 true
	 * @return <item> tag 가 있을 경우 true
	 */
	public boolean findItem(String xmlString, boolean isEncoded) {
		boolean result = false;
		
		// Used as a regex, but both forms contain no metacharacters, so this is a plain substring
		// search.
		String compileStr = "<item>";
		if (isEncoded) {
			compileStr = "&lt;item&gt;";
		}
		
		Pattern pattern = Pattern.compile(compileStr);
		Matcher matcher = pattern.matcher(xmlString);
		if (matcher.find()) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * format 의 XML 을 생성해준다.<br>
	 * 
	 * @param ds format object list<br>
	 *        {@link FormatData}
	 * @return xml string
	 * @throws ClassCastException list 의 데이터가 FormatData 가 아닐 경우<br>
	 * @throws IllegalArgumentException list 가 null 이거나 empty 일 때 발생<br>
	 *                                  xml 생성시 output stream 이 만들어지지 않았을 때 발생.<br>
	 */
	@SuppressWarnings("unchecked")
	public String createFormatXML(ArrayList<?> ds) throws ClassCastException, IllegalArgumentException {
		// Unchecked cast. A wrong element type surfaces only later, as a ClassCastException when
		// an element is used.
		ArrayList<FormatData> datas = (ArrayList<FormatData>)ds;

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// Writes an XML declaration that cutXmlHeader strips before returning.
			serializer.startDocument("UTF-8", true);

			// The first element's name is used for the whole document, and the list is assumed to
			// hold a single format. An empty list throws IndexOutOfBoundsException, which is
			// rethrown as IllegalArgumentException.
			String formatName = datas.get(0).getFormatName();
			serializer.startTag("", formatName);
			StringBuilder strBuilder = new StringBuilder();
			for (FormatData data : datas) {
				strBuilder.append(data.getItemXML());
			}
			// Item XML is written as text, so the serializer escapes it. For example, "<item>"
			// comes out as "&lt;item&gt;", the encoded form that findItem accepts.
			serializer.text(strBuilder.toString());
			serializer.endTag("", formatName);
			serializer.endDocument();
		} catch (ClassCastException ccs) {
			// Rethrown as is so that the generic handler below does not turn it into
			// IllegalArgumentException.
			throw ccs;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException();
		}

		String xmlString = writer.toString();
		// The declaration is removed by exact string match. It works only if the serializer emits
		// it in exactly this form.
		return cutXmlHeader(xmlString);
	}
	
	/**
	 * Format 데이터 중 Contact 형태의 데이터를 ContactFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return ContactFD 객체 list
	 */
	public ArrayList<ContactFD> getContactData() {
		// Each typed getter returns an empty list unless the last parse ended with its type. The
		// cast assumes every stored item has that type.
		ArrayList<ContactFD> fDatas = new ArrayList<ContactFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_CONTACT) {
			for (FormatData data : datas) {
				fDatas.add((ContactFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Date 형태의 데이터를 DateFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return DateFD 객체 list
	 */
	public ArrayList<DateFD> getDateData() {
		ArrayList<DateFD> fDatas = new ArrayList<DateFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_DATE) {
			for (FormatData data : datas) {
				fDatas.add((DateFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 DateTime 형태의 데이터를 DateTimeFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return DateTimeFD 객체 list
	 */
	public ArrayList<DateTimeFD> getDateTimeData() {
		ArrayList<DateTimeFD> fDatas = new ArrayList<DateTimeFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_DATETIME) {
			for (FormatData data : datas) {
				fDatas.add((DateTimeFD)data);
			}
		}
		return fDatas;
	}
		
	/**
	 * Format 데이터 중 Email 형태의 데이터를 EmailFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return EmailFD 객체 list
	 */
	public ArrayList<EmailFD> getEmailData() {
		ArrayList<EmailFD> fDatas = new ArrayList<EmailFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_EMAIL) {
			for (FormatData data : datas) {
				fDatas.add((EmailFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Geo 형태의 데이터를 GeoFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return GeoFD 객체 list
	 */
	public ArrayList<GeoFD> getGeoData() {
		ArrayList<GeoFD> fDatas = new ArrayList<GeoFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_GEO) {
			for (FormatData data : datas) {
				fDatas.add((GeoFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Image 형태의 데이터를 ImageFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return ImageFD 객체 list
	 */
	public ArrayList<ImageFD> getImageData() {
		ArrayList<ImageFD> fDatas = new ArrayList<ImageFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_IMAGE) {
			for (FormatData data : datas) {
				fDatas.add((ImageFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Location 형태의 데이터를 LocationFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return LocationFD 객체 list
	 */
	public ArrayList<LocationFD> getLocationData() {
		ArrayList<LocationFD> fDatas = new ArrayList<LocationFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_LOCATION) {
			for (FormatData data : datas) {
				fDatas.add((LocationFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Mail 형태의 데이터를 MailFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return MailFD 객체 list
	 */
	public ArrayList<MailFD> getMailData() {
		ArrayList<MailFD> fDatas = new ArrayList<MailFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_MAIL) {
			for (FormatData data : datas) {
				fDatas.add((MailFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Number 형태의 데이터를 NumberFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return NumberFD 객체 list
	 */
	public ArrayList<NumberFD> getNumberData() {
		ArrayList<NumberFD> fDatas = new ArrayList<NumberFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_NUMBER) {
			for (FormatData data : datas) {
				fDatas.add((NumberFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Rss 형태의 데이터를 RssFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return RssFD 객체 list
	 */
	public ArrayList<RssFD> getRssData() {
		ArrayList<RssFD> fDatas = new ArrayList<RssFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_RSS) {
			for (FormatData data : datas) {
				fDatas.add((RssFD)data);
			}
		}
		return fDatas;
	}

	/**
	 * Format 데이터 중 Schedule 형태의 데이터를 ScheduleFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return ScheduleFD 객체 list
	 */
	public ArrayList<ScheduleFD> getScheduleData() {
		ArrayList<ScheduleFD> fDatas = new ArrayList<ScheduleFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_SCHEDULE) {
			for (FormatData data : datas) {
				fDatas.add((ScheduleFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Sns 형태의 데이터를 SnsFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return SnsFD 객체 list
	 */
	public ArrayList<SnsFD> getSnsData() {
		ArrayList<SnsFD> fDatas = new ArrayList<SnsFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_SNS) {
			for (FormatData data : datas) {
				fDatas.add((SnsFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Station 형태의 데이터를 StationFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return StationFD 객체 list
	 */
	public ArrayList<StationFD> getStationData() {
		ArrayList<StationFD> fDatas = new ArrayList<StationFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_STATION) {
			for (FormatData data : datas) {
				fDatas.add((StationFD)data);
			}
		}
		return fDatas;
	}

	/**
	 * Format 데이터 중 Tel 형태의 데이터를 TelFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return TelFD 객체 list
	 */
	public ArrayList<TelFD> getTelData() {
		ArrayList<TelFD> fDatas = new ArrayList<TelFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_TEL) {
			for (FormatData data : datas) {
				fDatas.add((TelFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Text 형태의 데이터를 TextFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return TextFD 객체 list
	 */
	public ArrayList<TextFD> getTextData() {
		ArrayList<TextFD> fDatas = new ArrayList<TextFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_TEXT) {
			for (FormatData data : datas) {
				fDatas.add((TextFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Time 형태의 데이터를 TimeFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return TimeFD 객체 list
	 */
	public ArrayList<TimeFD> getTimeData() {
		ArrayList<TimeFD> fDatas = new ArrayList<TimeFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_TIME) {
			for (FormatData data : datas) {
				fDatas.add((TimeFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Twitter 형태의 데이터를 TwitterFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return TwitterFD 객체 list
	 */
	public ArrayList<TwitterFD> getTwitterData() {
		ArrayList<TwitterFD> fDatas = new ArrayList<TwitterFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_TWITTER) {
			for (FormatData data : datas) {
				fDatas.add((TwitterFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Format 데이터 중 Url 형태의 데이터를 UrlFD 객체 list 형태로 리턴해준다.<br>
	 * 
	 * @return UrlFD 객체 list
	 */
	public ArrayList<UrlFD> getUrlData() {
		ArrayList<UrlFD> fDatas = new ArrayList<UrlFD>();
		if (mFormatType == FormatType.FORMAT_TYPE_URL) {
			for (FormatData data : datas) {
				fDatas.add((UrlFD)data);
			}
		}
		return fDatas;
	}
	
	/**
	 * Returns -1 for names with no mapping, including the None, Person, Status, Stock, Weather and
	 * Web constants.
	 */
	private int getFormatType(String formatName) {
		int formatType = -1;
		
		if (formatName.equals(FormatName.FORMAT_NAME_CONTACT)) {
			formatType = FormatType.FORMAT_TYPE_CONTACT;
		} else if (formatName.equals(FormatName.FORMAT_NAME_DATE)) {
			formatType = FormatType.FORMAT_TYPE_DATE;
		} else if (formatName.equals(FormatName.FORMAT_NAME_DATETIME)) {
			formatType = FormatType.FORMAT_TYPE_DATETIME;
		} else if (formatName.equals(FormatName.FORMAT_NAME_EMAIL)) {
			formatType = FormatType.FORMAT_TYPE_EMAIL;
		} else if (formatName.equals(FormatName.FORMAT_NAME_GEO)) {
			formatType = FormatType.FORMAT_TYPE_GEO;
		} else if (formatName.equals(FormatName.FORMAT_NAME_IMAGE)) {
			formatType = FormatType.FORMAT_TYPE_IMAGE;
		} else if (formatName.equals(FormatName.FORMAT_NAME_LOCATION)) {
			formatType = FormatType.FORMAT_TYPE_LOCATION;
		} else if (formatName.equals(FormatName.FORMAT_NAME_MAIL)) {
			formatType = FormatType.FORMAT_TYPE_MAIL;
		} else if (formatName.equals(FormatName.FORMAT_NAME_NUMBER)) {
			formatType = FormatType.FORMAT_TYPE_NUMBER;
		} else if (formatName.equals(FormatName.FORMAT_NAME_RSS)) {
			formatType = FormatType.FORMAT_TYPE_RSS;
		} else if (formatName.equals(FormatName.FORMAT_NAME_SCHEDULE)) {
			formatType = FormatType.FORMAT_TYPE_SCHEDULE;
		} else if (formatName.equals(FormatName.FORMAT_NAME_SNS)) {
			formatType = FormatType.FORMAT_TYPE_SNS;
		} else if (formatName.equals(FormatName.FORMAT_NAME_STATION)) {
			formatType = FormatType.FORMAT_TYPE_STATION;
		} else if (formatName.equals(FormatName.FORMAT_NAME_TEL)) {
			formatType = FormatType.FORMAT_TYPE_TEL;
		} else if (formatName.equals(FormatName.FORMAT_NAME_TEXT)) {
			formatType = FormatType.FORMAT_TYPE_TEXT;
		} else if (formatName.equals(FormatName.FORMAT_NAME_TIME)) {
			formatType = FormatType.FORMAT_TYPE_TIME;
		} else if (formatName.equals(FormatName.FORMAT_NAME_TWITTER)) {
			formatType = FormatType.FORMAT_TYPE_TWITTER;
		} else if (formatName.equals(FormatName.FORMAT_NAME_URL)) {
			formatType = FormatType.FORMAT_TYPE_URL;
		}
		return formatType;
	}
	
	/**
	 * Must accept the same names as getFormatType. A name that maps to a type but yields null here
	 * makes parsing fail.
	 */
	private FormatData newFormatData(String formatName) {
		FormatData fData = null;
		
		if (formatName.equals(FormatName.FORMAT_NAME_CONTACT)) {
			fData = new ContactFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_DATE)) {
			fData = new DateFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_DATETIME)) {
			fData = new DateTimeFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_EMAIL)) {
			fData = new EmailFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_GEO)) {
			fData = new GeoFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_IMAGE)) {
			fData = new ImageFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_LOCATION)) {
			fData = new LocationFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_MAIL)) {
			fData = new MailFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_NUMBER)) {
			fData = new NumberFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_RSS)) {
			fData = new RssFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_SCHEDULE)) {
			fData = new ScheduleFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_SNS)) {
			fData = new SnsFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_STATION)) {
			fData = new StationFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_TEL)) {
			fData = new TelFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_TEXT)) {
			fData = new TextFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_TIME)) {
			fData = new TimeFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_TWITTER)) {
			fData = new TwitterFD();
		} else if (formatName.equals(FormatName.FORMAT_NAME_URL)) {
			fData = new UrlFD();
		}
		return fData;
	}
	
	/**
	 * Removes only the exact declaration text given below, wherever it appears in the string.
	 */
	private String cutXmlHeader(String xmlString) {
		String cutString = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>";
		
		return xmlString.replace(cutString, "");
	}
}
