package com.almevex.app.action.livewallpaper.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the wallpaper's screens and the receiver.
 */
public class Util {

	/**
	 * Twitter の作成日時 (例 "Wed Aug 27 13:08:45 +0000 2008") を表示用 "yyyy.MM.dd HH:mm" に変換する。
	 * 読めない文字列はそのまま返す。
	 *
	 * @param createAt 作成日時
	 * @return 表示用の日時
	 */
	public static String getStandardFormatFromCreateAt(String createAt) {
		try {
			Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(createAt);
			return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US).format(date);
		} catch (ParseException e) {
			return createAt;
		}
	}
}
