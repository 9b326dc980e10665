/*
 * Reads a 1.0 command by wrapping bare <text> content in <data>, converting it to 2.0 with
 * XMLConverter and parsing that with BloccoFormatManager. It then keeps the parsed type and that
 * type's list of records. createOutputData goes the other way, building 2.0 XML from records and
 * converting it back to 1.0. Before setCommand runs, getFormatType gives FORMAT_TYPE_NONE and
 * getData gives an empty list.
 */
package com.almevex.plugin.format;

import com.almevex.plugin.format2.BloccoFormatManager;
import com.almevex.plugin.format2.FormatData;
import com.almevex.plugin.format2.FormatType;
import com.almevex.plugin.format2.XMLConverter;
import com.almevex.plugin.format2.data.TimeFD;

import java.util.ArrayList;

/**
 * フォーマット1.0のデータ: 小文字の要素ごとに1件、子要素は平ら。
 * 例 &lt;time&gt;&lt;hour&gt;9&lt;/hour&gt;&lt;min&gt;05&lt;/min&gt;&lt;sec&gt;00&lt;/sec&gt;&lt;/time&gt;
 * 読み書きは1.0を知っているformat2.XMLConverterを通し、1件ずつformat2のFormatData(RssFD, TimeFD...)になる。
 */
public class FormatManager {

	private int mFormatType = FormatType.FORMAT_TYPE_NONE;
	private ArrayList<? extends FormatData> mData = new ArrayList<FormatData>();

	/**
	 * 1.0のコマンド(0lt0/0gt0は戻したもの)を読む。読めないものはFORMAT_TYPE_NONE、データなし。
	 */
	public void setCommand(String xml) {
		// Resets first, so each early return leaves NONE and an empty list rather than the
		// previous command's results.
		mFormatType = FormatType.FORMAT_TYPE_NONE;
		mData = new ArrayList<FormatData>();
		String format2Xml;
		try {
			// the SDK's writers put 1.0 text straight in <text>; XMLConverter reads <text><data>
			format2Xml = new XMLConverter().convert1To2(xml.replaceAll("<text>([^<]*)</text>", "<text><data>$1</data></text>"));
		} catch (IllegalArgumentException e) {
			// no 1.0 record in the command
			return;
		}
		// An empty conversion also means there is no record.
		if (format2Xml.equals("")) {
			return;
		}
		BloccoFormatManager manager = new BloccoFormatManager();
		mFormatType = manager.parseFormatXML(format2Xml);
		switch (mFormatType) {
		case FormatType.FORMAT_TYPE_RSS: mData = manager.getRssData(); break;
		case FormatType.FORMAT_TYPE_LOCATION: mData = manager.getLocationData(); break;
		case FormatType.FORMAT_TYPE_STATION: mData = manager.getStationData(); break;
		case FormatType.FORMAT_TYPE_MAIL: mData = manager.getMailData(); break;
		case FormatType.FORMAT_TYPE_SCHEDULE: mData = manager.getScheduleData(); break;
		case FormatType.FORMAT_TYPE_CONTACT: mData = manager.getContactData(); break;
		case FormatType.FORMAT_TYPE_TEXT: mData = manager.getTextData(); break;
		case FormatType.FORMAT_TYPE_URL: mData = manager.getUrlData(); break;
		case FormatType.FORMAT_TYPE_TIME: mData = manager.getTimeData(); break;
		case FormatType.FORMAT_TYPE_TEL: mData = manager.getTelData(); break;
		case FormatType.FORMAT_TYPE_GEO: mData = manager.getGeoData(); break;
		case FormatType.FORMAT_TYPE_DATE: mData = manager.getDateData(); break;
		case FormatType.FORMAT_TYPE_DATETIME: mData = manager.getDateTimeData(); break;
		case FormatType.FORMAT_TYPE_IMAGE: mData = manager.getImageData(); break;
		case FormatType.FORMAT_TYPE_TWITTER: mData = manager.getTwitterData(); break;
		// A type without a getter here is reported as NONE, with the list left empty.
		default: mFormatType = FormatType.FORMAT_TYPE_NONE; break;
		}
	}

	/** 読んだデータのフォーマットタイプ(各マネージャのFORMAT_TYPE_*) */
	public int getFormatType() {
		return mFormatType;
	}

	/** 読んだデータ、1件ずつformat2のFormatData */
	public ArrayList<?> getData() {
		return mData;
	}

	/**
	 * データを1.0で書く。要素はformat2のFormatDataかTimeDataで、そのタイプで書かれる。Stringは&lt;text&gt;X&lt;/text&gt;。空なら""。
	 */
	public static String createOutputData(int formatType, ArrayList<?> list) {
		ArrayList<FormatData> records = new ArrayList<FormatData>();
		// All strings are written first, in list order, whatever their place among the records: a
		// list of a, a TimeData and b gives <text>a</text><text>b</text> followed by the time
		// record.
		String text = "";
		for (Object o : list) {
			if (o instanceof String) {
				text += "<text>" + o + "</text>";
			} else if (o instanceof TimeData) {
				TimeFD fd = new TimeFD();
				fd.setHour(((TimeData) o).hour);
				fd.setMin(((TimeData) o).min);
				// TimeData has no seconds, so 00 is written.
				fd.setSec("00");
				records.add(fd);
			} else {
				// Any other element must be a FormatData, or the cast throws ClassCastException.
				records.add((FormatData) o);
			}
		}
		// With no records the XML step is skipped, so an empty list gives an empty string.
		if (records.isEmpty()) {
			return text;
		}
		return text + new XMLConverter().convert2To1(new BloccoFormatManager().createFormatXML(records));
	}
}
