package com.almevex.app.action.livewallpaper.util;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the screens and the receiver.
 */
public class Util {

    /** Icons of the history rows, by their command (an icon URL or an icon number). */
    private static final Map<String, Bitmap> CACHE = new HashMap<String, Bitmap>();

    public static synchronized Bitmap getCache(String key) {
        return CACHE.get(key);
    }

    public static synchronized void setCache(String key, Bitmap bitmap) {
        CACHE.put(key, bitmap);
    }

    /** The text encoded for a URL's query (UTF-8). */
    public static String URLEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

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
