package com.almevex.app.action.livewallpaper.util;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers shared by the screens.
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
}
