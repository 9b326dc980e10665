/*
 * Converts between Item objects and a two-level XML text. Items are written as XML, escaped, and
 * wrapped in one element named after the format type, so the outer document carries the items as
 * text. The write path is buildItemXMLByItems, which joins ItemXMLBuilder output, followed by
 * buildFormatXML; the read path is parserFormatXml, which takes the outer element's text and hands
 * it to parseItemXML. getTypeName and countItem inspect such text without building Items, and
 * setValueToItem, getValueFromItem and copyElementItemToItem map one set of field names to Item
 * accessors. The class has no fields, so calls share no state.
 */
package com.almevex.plugin.format2;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * GNRFormatXMLとItemの相互変換を行うクラス
 */
public class ItemManager {



	/**
	 * アイテム数をitemタグ数で計測
	 *
	 * @param str 一文字列(GNRFormatXML)
	 * @return アイテム数
	 */
	public int countItem(String str){
		int count = 0;

		// This is a plain text match with no XML parsing. It counts "<item>" and, for the escaped
		// items of buildFormatXML, "&lt;item&gt;". A tag with attributes or whitespace, such as
		// "<item id='1'>", is not counted. A null str throws.
		Matcher match = Pattern.compile("<item>|&lt;item&gt;").matcher(str);

		while(match.find()) count++;

        // Example: "<Rss>&lt;item&gt;a&lt;/item&gt;&lt;item&gt;b&lt;/item&gt;</Rss>" gives 2.
        return count;
	}


	/**
	 * 各フォーマットのGNRFormatXMLにおけるタイプの取得
	 *
	 * @param xml 各フォーマットのGNRFormatXML
	 * @return formatName
	 */
	public String getTypeName(String xml){
		// The first next() moves from START_DOCUMENT to the first event, and getName gives that
		// element's name; for the output of buildFormatXML("Rss", ...) it returns "Rss". Any
		// exception is caught and printed, and null is returned.
		String formatName = null;

		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(xml));

			// イベント
			xmlPullParser.next();
			formatName = xmlPullParser.getName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatName;
	}


	/**
	 * アイテムにばらして配列に格納して返す。
	 *
	 * @param formatXML GNRFormatXML
	 * @return アイテムを格納したArrayList
	 */
	public ArrayList<Item> parserFormatXml(String formatXML){
		// Relies on the layout made by buildFormatXML: the first next() reaches the outer start
		// tag and the second its text. next() merges text and entity references into one decoded
		// TEXT event, so getText returns the item XML with &lt; and &gt; turned back into < and >.
		// If anything throws, including a NullPointerException from parseItemXML, the result is
		// null rather than an empty list.
		ArrayList<Item> itemList = null;

		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(formatXML));

			// イベント
			xmlPullParser.next();

			// イベント
			xmlPullParser.next();

       	 	// item要素を取得
   	     	String itemStr = xmlPullParser.getText();
   	     	// ArrayListに変換
   	     	itemList = parseItemXML(itemStr);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemList;
	}




	/**
	 * 1文字列にItemタグの中身をセットしている状態から分割してArrayListで返す。
	 *
	 * @param itemsXml 1文字列にItemタグの中身をセットした文字列
	 * @return 各要素をitemに格納したArrayList
	 */
	public ArrayList<Item> parseItemXML(String itemsXml){
		ArrayList<Item> items = new ArrayList<Item>();

		// The item strings are siblings with no common root, so wrapping them in <items> gives the
		// parser a single document, and reaching </items> ends the parse.
		String itemsStr = "<items>" + itemsXml + "</items>";

		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(itemsStr));
			// イベントタイプの取得
			int eventType = xmlPullParser.getEventType();

			// 各々の内容
			String value = "";
			// インスタンスを生成 START, TEXT, END共通
			Item item = null ;

			// value holds the latest TEXT and is reset to "" after every end tag, so a field with
			// no text gets "" rather than the previous field's value. Trace
			// "<item><title>A</title><link/></item>": <item> creates an Item, TEXT sets value to
			// "A", </title> stores title "A" and resets value, the empty <link/> gives a start and
			// an end with no TEXT so link gets "", and </item> adds the Item.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// 1. タグの取得
						if(xmlPullParser.getName().equals("item")){
						// A field tag seen before any <item> leaves item null, and
						// setValueToItem then throws NullPointerException, which is not among the
						// caught types.
						item = new Item();
					}
					break;

				case XmlPullParser.END_TAG:
					// 1. タグの取得
					String name = xmlPullParser.getName();
					// itemタグが閉まるタイミングでテーブルに追加
					if (name.equals("item")) {
						// An Item is added only at its closing tag, so an item cut short by a
						// parse error is not in the result.
						items.add(item);
					}
					//itemsが閉じられたら終了する
					else if(name.equals("items")){

						return items;
					}
					else {
						// 書き込む
						setValueToItem(item,name,value);

					}
					//1つの要素タグ・itemタグを閉じたら初期化
					value =""; //名前・値を初期化
					break;

				case XmlPullParser.TEXT:
					// 値の取得
					value = xmlPullParser.getText();
					break;
				}

				// 次の要素
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {
			// On a parse error the items completed before it are returned, so malformed input can
			// give a partial list with nothing reported to the caller beyond the stack trace.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return items;
	}


	/**
	 * ArrayListのitemをくっつけて返す
	 *
	 * @param itemsList アイテムを格納した配列
	 * @return Itemをくっつけてひとつの文字列にしたもの
	 */
	public String buildItemXMLByItems(ArrayList<Item> itemsList){
		// Uses one builder per Item and joins the Build results in list order, with no separator
		// and no enclosing element. An empty list gives "".
		StringBuilder itemsXml = new StringBuilder();

		for(Item item : itemsList){
			ItemXMLBuilder builder = new ItemXMLBuilder();
			// These calls cover the same field names as setValueToItem, getValueFromItem and
			// copyElementItemToItem; a new Item field needs a line in all four places.
			builder.address(item.getAddress());
			builder.body(item.getBody());
			builder.createAt(item.getCreateAt());
			builder.dateTime(item.getDateTime());
			builder.day(item.getDay());
			builder.description(item.getDescription());
			builder.email(item.getEmail());
			builder.endTime(item.getEndTime());
			builder.hour(item.getHour());
			builder.id(item.getId());
			builder.intro(item.getIntro());
			builder.lat(item.getLat());
			builder.link(item.getLink());
			builder.lon(item.getLon());
			builder.min(item.getMin());
			builder.mon(item.getMon());
			builder.name(item.getName());
			builder.nickname(item.getNickname());
			builder.number(item.getNumber());
			builder.phoneNumber(item.getPhoneNumber());
			builder.profileImgUrl(item.getProfileImgUrl());
			builder.pubDate(item.getPubDate());
			builder.screenName(item.getScreenName());
			builder.sec(item.getSec());
			builder.shareUrl(item.getShareUrl());
			builder.startTime(item.getStartTime());
			builder.subject(item.getSubject());
			builder.text(item.getText());
			builder.title(item.getTitle());
			builder.type(item.getType());
			builder.uri(item.getUri());
			builder.url(item.getUrl());
			builder.userId(item.getUserId());
			builder.year(item.getYear());

			itemsXml.append(builder.Build());
		}
		return itemsXml.toString();
	}

	/**
	 * arrayListに該当タグを付け、typeNameを追加する
	 *
	 * @param typeName フォーマットタイプ
	 * @param itemStr Itemsをつけたxml要素を連ねた文字列
	 * @return フォーマットタグをつけた文字列
	 */
	public String buildFormatXML(String typeName, String itemStr){
		// & is replaced first; replacing it after < and > would turn the & of each new &lt; into
		// &amp;lt;. Example: <title>R&amp;D</title> becomes
		// &lt;title&gt;R&amp;amp;D&lt;/title&gt;, and the parser in parserFormatXml decodes one
		// level to give back the original.
		StringBuilder formatXML = new StringBuilder();

		//xmlで表現できない文字を変換
		String escapedItems = itemStr.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");

		// typeName is inserted without escaping, so it must be a valid XML element name for
		// getTypeName and parserFormatXml to read the result.
		formatXML.append("<").append(typeName).append(">").append(escapedItems)
		.append("</").append(typeName).append(">");

		return formatXML.toString();
	}




	/**
	 * アイテムにセットする場合
	 * @param item アイテムクラス
	 * @param name フィールド名
	 * @param value 値
	 */
	private void setValueToItem(Item item, String name, String value){
		// A name matching no branch is ignored, so unknown tags inside an item are dropped without
		// notice.
		if (name.equals("address")) {
			item.setAddress(value);
		}
		else if (name.equals("body")) {
			item.setBody(value);
		}
		else if (name.equals("createAt")) {
			item.setCreateAt(value);
		}
		else if (name.equals("dateTime")) {
			item.setDateTime(value);
		}
		else if (name.equals("day")) {
			item.setDay(value);
		}
		else if (name.equals("description")) {
			item.setDescription(value);
		}
		else if (name.equals("email")) {
			item.setEmail(value);
		}
		else if (name.equals("endTime")) {
			item.setEndTime(value);
		}
		else if (name.equals("hour")) {
			item.setHour(value);
		}
		else if (name.equals("id")) {
			item.setId(value);
		}
		else if (name.equals("profileImgUrl")) {
			item.setProfileImgUrl(value);
		}
		else if (name.equals("intro")) {
			item.setIntro(value);
		}
		else if (name.equals("lat")) {
			item.setLat(value);
		}
		else if (name.equals("link")) {
			item.setLink(value);
		}
		else if (name.equals("lon")) {
			item.setLon(value);
		}
		else if (name.equals("min")) {
			item.setMin(value);
		}
		else if (name.equals("mon")) {
			item.setMon(value);
		}
		else if (name.equals("name")) {
			item.setName(value);
		}
		else if (name.equals("nickname")) {
			item.setNickname(value);
		}
		else if (name.equals("number")) {
			item.setNumber(value);
		}
		else if (name.equals("phoneNumber")) {
			item.setPhoneNumber(value);
		}
		else if (name.equals("pubDate")) {
			item.setPubDate(value);
		}
		else if (name.equals("subject")) {
			item.setSubject(value);
		}
		else if (name.equals("screenName")) {
			item.setScreenName(value);
		}
		else if (name.equals("sec")) {
			item.setSec(value);
		}
		else if (name.equals("shareUrl")) {
			item.setShareUrl(value);
		}
		else if (name.equals("startTime")) {
			item.setStartTime(value);
		}
		else if (name.equals("text")) {
			item.setText(value);
		}
		else if (name.equals("title")) {
			item.setTitle(value);
		}
		else if (name.equals("type")) {
			item.setType(value);
		}
		else if (name.equals("url")) {
			item.setUrl(value);
		}
		else if (name.equals("uri")) {
			item.setUri(value);
		}
		else if (name.equals("userId")) {
			item.setUserId(value);
		}
		else if (name.equals("year")) {
			item.setYear(value);
		}
		return;
	}



	/**
	 * 指定したnameと一致する要素を返す
	 *
	 * @param item アイテム
	 * @param name フィールド名
	 * @return フィールドに対応する値
	 */
	public String getValueFromItem(Item item, String name){
		// Returns null both for an unknown name and for a known field whose value is null, so the
		// result alone cannot tell the two apart.
		String elem = null;

		if (name.equals("address")) {
			elem = item.getAddress();
		}
		else if (name.equals("body")) {
			elem= item.getBody();
		}
		else if (name.equals("createAt")) {
			elem= item.getCreateAt();
		}
		else if (name.equals("dateTime")) {
			elem = item.getDateTime();
		}
		else if (name.equals("day")) {
			elem = item.getDay();
		}
		else if (name.equals("description")) {
			elem = item.getDescription();
		}
		else if (name.equals("email")) {
			elem = item.getEmail();
		}
		else if (name.equals("endTime")) {
			elem = item.getEndTime();
		}
		else if (name.equals("hour")) {
			elem = item.getHour();
		}
		else if (name.equals("id")) {
			elem = item.getId();
		}
		else if (name.equals("profileImgUrl")) {
			elem = item.getProfileImgUrl();
		}
		else if (name.equals("intro")) {
			elem = item.getIntro();
		}
		else if (name.equals("lat")) {
			elem = item.getLat();
		}
		else if (name.equals("link")) {
			elem = item.getLink();
		}
		else if (name.equals("lon")) {
			elem = item.getLon();
		}
		else if (name.equals("min")) {
			elem = item.getMin();
		}
		else if (name.equals("mon")) {
			elem = item.getMon();
		}
		else if (name.equals("name")) {
			elem = item.getName();
		}
		else if (name.equals("nickname")) {
			elem = item.getNickname();
		}
		else if (name.equals("number")) {
			elem = item.getNumber();
		}
		else if (name.equals("phoneNumber")) {
			elem = item.getPhoneNumber();
		}
		else if (name.equals("pubDate")) {
			elem = item.getPubDate();
		}
		else if (name.equals("subject")) {
			elem = item.getSubject();
		}
		else if (name.equals("screenName")) {
			elem = item.getScreenName();
		}
		else if (name.equals("sec")) {
			elem = item.getSec();
		}
		else if (name.equals("shareUrl")) {
			elem = item.getShareUrl();
		}
		else if (name.equals("startTime")) {
			elem = item.getStartTime();
		}
		else if (name.equals("text")) {
			elem = item.getText();
		}
		else if (name.equals("title")) {
			elem = item.getTitle();
		}
		else if (name.equals("type")) {
			elem = item.getType();
		}
		else if (name.equals("url")) {
			elem = item.getUrl();
		}
		else if (name.equals("uri")) {
			elem = item.getUri();
		}
		else if (name.equals("userId")) {
			elem = item.getUserId();
		}
		else if (name.equals("year")) {
			elem = item.getYear();
		}

		return elem;
	}


	/**
	 * Item同士のコピーを行なう
	 * @param fromItem コピー元Item
	 * @param toItem コピー先Item
	 * @param name フィールド名
	 */
	public void copyElementItemToItem(Item fromItem, Item toItem, String name){
		// Copies one named field. Unlike setValueToItem, an unknown name is reported through an
		// error log entry instead of being ignored silently.
		if (name.equals("address")) {
			toItem.setAddress(fromItem.getAddress());
		}
		else if (name.equals("body")) {
			toItem.setBody(fromItem.getBody());
		}
		else if (name.equals("createAt")) {
			toItem.setCreateAt(fromItem.getCreateAt());
		}
		else if (name.equals("dateTime")) {
			toItem.setDateTime(fromItem.getDateTime());
		}
		else if (name.equals("day")) {
			toItem.setDay(fromItem.getDay());
		}
		else if (name.equals("description")) {
			toItem.setDescription(fromItem.getDescription());
		}
		else if (name.equals("email")) {
			toItem.setEmail(fromItem.getEmail());
		}
		else if (name.equals("endTime")) {
			toItem.setEndTime(fromItem.getEndTime());
		}
		else if (name.equals("hour")) {
			toItem.setHour(fromItem.getHour());
		}
		else if (name.equals("id")) {
			toItem.setId(fromItem.getId());
		}
		else if (name.equals("profileImgUrl")) {
			toItem.setProfileImgUrl(fromItem.getProfileImgUrl());
		}
		else if (name.equals("intro")) {
			toItem.setIntro(fromItem.getIntro());
		}
		else if (name.equals("lat")) {
			toItem.setLat(fromItem.getLat());
		}
		else if (name.equals("link")) {
			toItem.setLink(fromItem.getLink());
		}
		else if (name.equals("lon")) {
			toItem.setLon(fromItem.getLon());
		}
		else if (name.equals("min")) {
			toItem.setMin(fromItem.getMin());
		}
		else if (name.equals("mon")) {
			toItem.setMon(fromItem.getMon());
		}
		else if (name.equals("name")) {
			toItem.setName(fromItem.getName());
		}
		else if (name.equals("nickname")) {
			toItem.setNickname(fromItem.getNickname());
		}
		else if (name.equals("number")) {
			toItem.setNumber(fromItem.getNumber());
		}
		else if (name.equals("phoneNumber")) {
			toItem.setPhoneNumber(fromItem.getPhoneNumber());
		}
		else if (name.equals("pubDate")) {
			toItem.setPubDate(fromItem.getPubDate());
		}
		else if (name.equals("subject")) {
			toItem.setSubject(fromItem.getSubject());
		}
		else if (name.equals("screenName")) {
			toItem.setScreenName(fromItem.getScreenName());
		}
		else if (name.equals("sec")) {
			toItem.setSec(fromItem.getSec());
		}
		else if (name.equals("shareUrl")) {
			toItem.setShareUrl(fromItem.getShareUrl());
		}
		else if (name.equals("startTime")) {
			toItem.setStartTime(fromItem.getStartTime());
		}
		else if (name.equals("text")) {
			toItem.setText(fromItem.getText());
		}
		else if (name.equals("title")) {
			toItem.setTitle(fromItem.getTitle());
		}
		else if (name.equals("type")) {
			toItem.setType(fromItem.getType());
		}
		else if (name.equals("url")) {
			toItem.setUrl(fromItem.getUrl());
		}
		else if (name.equals("uri")) {
			toItem.setUri(fromItem.getUri());
		}
		else if (name.equals("userId")) {
			toItem.setUserId(fromItem.getUserId());
		}
		else if (name.equals("year")) {
			toItem.setYear(fromItem.getYear());
		}
		else {
			Log.e("BLOCCO", "ItemManager:copy failed");
		}
		return;
	}
}
