package com.almevex.app.action.livewallpaper.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.almevex.app.action.livewallpaper.cat.R;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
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
    private static final String TAG = "Util";

    /**
     * Deletes a file, or a folder with all that is in it.
     */
    public static void deleteFile(File file) {
        // null and missing files are ignored.
        if (file == null || !file.exists()) {
            return;
        }
        // A plain file lists as null, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children go first so the folder is empty when deleted; the result is not checked.
        file.delete();
    }

    /**
     * Downloads the zip of the adult form level from url to the path R.string.remove_zip names,
     * and unpacks it with password into that form's folder (cat<level>/ in the app's data folder).
     * A failure is only logged: the caller finds the form's frames missing.
     */
    public static void getZipPassswd(Activity activity, String url, int level, String password) {
        File zip = new File(activity.getString(R.string.remove_zip));
        File dir = new File(activity.getApplicationInfo().dataDir, "cat" + level);
        try {
            zip.getParentFile().mkdirs();
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = con.getInputStream();
                OutputStream out = new FileOutputStream(zip);
                try {
                    byte[] buf = new byte[8192];
                    // read gives -1 at the end of the stream.
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    // The zip is complete and closed before extraction starts.
                    out.close();
                    in.close();
                }
            } finally {
                con.disconnect();
            }
            // The downloaded zip stays where it is.
            new ZipFile(zip, password.toCharArray()).extractAll(dir.getPath());
        } catch (Exception e) {
            Log.w(TAG, "download of " + url + " failed", e);
        }
    }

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
            // Java always supports UTF-8, so the catch is never reached. "a b&c" becomes
            // "a+b%26c".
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
            // Locale.US lets English day and month names parse in any device language. The result
            // is in the device's time zone: the example in the comment above gives "2008.08.27
            // 22:08" at +0900.
            Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(createAt);
            return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US).format(date);
        } catch (ParseException e) {
            return createAt;
        }
    }
}
