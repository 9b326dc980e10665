/*
 * Downloads one image from a URL on AsyncTask's background thread and decodes it. On the UI
 * thread, a non-null result is stored in Util's cache under that URL and set as the row's icon.
 * Only the first URL passed to execute is read, and a failure leaves both the row and the cache
 * untouched.
 */
package com.almevex.app.action.livewallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.almevex.app.action.livewallpaper.condition.IgData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a history row's icon from its URL off the UI thread, caches it under the URL and
 * sets it on the row.
 */
public class DownloadTask extends AsyncTask<String, Void, Bitmap> {
    private static final String TAG = "DownloadTask";

    private final Context context;
    private final IgData data;
    /**
     * Saved by doInBackground so that onPostExecute, which runs after it on the UI thread, can key
     * the cache.
     */
    private String url;

    public DownloadTask(Context context, IgData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        url = urls[0];
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = con.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "icon " + url, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null bitmap, from a network error or undecodable data, has only been logged.
        if (bitmap != null) {
            Util.setCache(url, bitmap);
            data.icon = bitmap;
        }
    }
}
