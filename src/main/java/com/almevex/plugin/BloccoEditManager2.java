/*
 * Moves a set of edit commands, each a key with a string value, between a string intent extra and
 * a map. isContainEditCommand reads the XML stored under the EDIT2 extra, and parseEditCommand
 * turns each command element into a map entry that getCommand then reads. In the other direction,
 * setCommandMap supplies the map and createEditXml writes it as an edit_xml document with a
 * version element and one command element per entry. parseEditCommand reads that output back into
 * the same entries. Both directions share mCommandMap, so the last parse or set wins.
 */
package com.almevex.plugin;

import android.content.Intent;
import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class BloccoEditManager2 {
	private static final String BLOCCO_EDIT_KEY = "EDIT2";

	private String mCommandXml;
	/**
	 * Null until a parse succeeds or setCommandMap runs, and both getCommand and createEditXml
	 * read it.
	 */
	private Map<String, String> mCommandMap;


	/**
	 * Intentの中に、EDITコマンドがあるかないかを判定する。<br>
	 * 実態は、<i>EDIT2</i>というキーでコマンドを保存しているだけ。
	 * @param intent 外部から呼び出されたインテント
	 * @return true: 編集コマンドあり, false: 編集コマンドなし
	 */
	public boolean isContainEditCommand(Intent intent) {
		String xml = intent.getStringExtra(BLOCCO_EDIT_KEY);
		if (xml == null) {
			return false;
		}
		// The raw XML is kept even when parsing fails. A failed parse leaves the previous map in
		// place.
		mCommandXml = xml;
		if (parseEditCommand()) {
			return true;
		}
		return false;
	}

	/**
	 * EDITコマンドの"key"を入力する。
	 * @param key コマンド名
	 * @return コマンドValue
	 */
	public String getCommand(String key) {
		// Returns null for an absent key, and throws NullPointerException if no map has been
		// parsed or set yet.
		return mCommandMap.get(key);
	}

	/**
	 * EDITコマンドをセットする
	 * @param commandMap コマンドキーとそのValue
	 */
	public void setCommandMap(Map<String, String> commandMap) {
		// 何もチェックを入れてないので注意
		mCommandMap = commandMap;
	}

	/**
	 * EDITコマンドをXML形式で出力する。
	 * @return XML形式のEDITコマンド
	 */
	public String createEditXml() {
		// Stays empty if anything below throws, including a null mCommandMap.
		String createdXml = "";
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);

			// Start Document
			xml.startDocument("UTF-8", true);

			// EDIT XML
			xml.startTag("", "edit_xml");

			// version 
			setTag(xml, "version", "1.0");
			// Entries are written in the map's iteration order, which a HashMap does not fix. For
			// example, {a=x} gives <command key="a"><value>x</value></command>.
			for (Map.Entry<String, String> e : mCommandMap.entrySet()) {
				// COMMAND
				xml.startTag("", "command");
				xml.attribute("", "key", e.getKey());
				setTag(xml, "value", e.getValue());
				xml.endTag("", "command");				
			}			
			
			// EDIT XML
			xml.endTag("", "edit_xml");

			// End Document
			xml.endDocument();			

			xml.toString();
			createdXml = cutXmlHeader(writer.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return createdXml;
	}

	// タグを作るメソッド
	private void setTag(XmlSerializer s, String tagName, String text) {
		try {
			// Item
			s.startTag("", tagName);
			s.text(text);
			s.endTag("", tagName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	// ヘッダーを削除する。
	private String cutXmlHeader(String xml) {
		final String header = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>";
		// Only this exact declaration text is removed; any other spelling of the header stays in
		// the result.
		return xml.replace(header, "");
	}

	// EDITコマンドをパースする。
	private boolean parseEditCommand() {
		String tag = "";
		Map<String, String> map = new HashMap<String, String>();
		try {
			// XmlPullParserオブジェクトを生成
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(mCommandXml));

			int eventType = parser.getEventType();
			// テキストを格納するための一時変数
			String tmpValue = "";
			// タグのキー名を一時的に置いておく。
			String key = "";
			// The text of the command's value element.
			String value = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (tag.equals("edit")) {

					} else if(tag.equals("version")) {

					} else if (tag.equals("command")) {
						// A command without a key attribute gives a null key, which HashMap
						// accepts.
						key = parser.getAttributeValue("", "key");
						// The value stored is the text of </value>, so whitespace between
						// </value> and </command> does not replace it.
						tmpValue = "";
						value = "";
					}
					break;
				case XmlPullParser.TEXT:
					tmpValue = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (tag.equals("edit")) {

					} else if(tag.equals("version")) {

					} else if (tag.equals("value")) {
						value = tmpValue;
					} else if (tag.equals("command")) {			
						// A repeated key keeps the value of its last command. An empty value
						// element adds no text event, so it stores the "" set at the command
						// start.
						map.put(key, value);
						key = "";
					} 
				break;

				default:
					break;
				}
				// 次の要素に移動
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("BLOCCO", "BloccoEditManager2 parseError");
			return false;
		}
		// The map is replaced only after the whole document parsed without an exception.
		mCommandMap = map;
		return true;
	}
}
