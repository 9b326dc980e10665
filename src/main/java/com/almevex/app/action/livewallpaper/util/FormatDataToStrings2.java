/*
 * Turns lists of typed data records into string arrays for display, one entry per record in list
 * order, by joining selected fields as separate lines. Text fields go through formatedString,
 * which trims each value and ends it with a newline; null or empty fields are dropped, so they
 * leave no blank line. Date and time parts go through timeFormatedString, which reads the device
 * locale through the stored Context and either appends a Japanese unit or puts an English label in
 * front. buildTwitterArray also refills the profiles and accounts fields, so getProfiles and
 * getAccounts reflect only the most recent call and share its indexes.
 */
package com.almevex.app.action.livewallpaper.util;

import android.content.Context;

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

import java.util.ArrayList;
import java.util.Locale;

public class FormatDataToStrings2 {
    private static final String CLASS = "FormatDataToStrings";
    private static final boolean DEBUG = false;
    private static final String TAG = "FormatDataToStrings";

    private static final String DATE_PATTERN = "yyyy.MM.dd HH:mm";

    /**
     * Kept only so isJapanese can read the current locale; it is read again for every date or time
     * part, so a locale change between calls shows up in later results.
     */
    private Context mContext;

    public FormatDataToStrings2(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the value with its unit for the current language: in a Japanese locale the unit goes
     * after the value, otherwise the English label goes before it, so "12" with 時 and "hour:"
     * gives "12時" or "hour:12". A null or empty value yields "", which lets callers concatenate
     * parts without gaps for missing fields.
     */
    private String timeFormatedString(String value, String unitJP, String labelENG) {
        String final_time = "";
        if (value == null || value.equals("")) {
            return "";
        } else {
            if (isJapanese()) {
                final_time = value + unitJP;
            } else {
                final_time = labelENG + value;
            }

        }

        return final_time;
    }

    /**
     * Produces one display line: a null or empty string yields "" so the field is skipped, and
     * anything else is trimmed and given a trailing newline, e.g. "  Tokyo " becomes "Tokyo\n". A
     * value of only spaces is not empty, so it yields a bare newline.
     */
    private String formatedString(String s) {
        if (s == null || s.equals("")) {
            return "";
        } else {
            return s.trim() + "\n";
        }
    }

    /**
     * The result depends on both the configuration locale and the default locale that
     * getDisplayName uses to render its name; when both are Japanese the name contains "日本語" and
     * this returns true.
     */
    private boolean isJapanese(){
        Locale l = mContext.getResources().getConfiguration().locale;
        boolean jp;
        if(l.getDisplayName().indexOf("日本語") == -1) jp = false;
        else jp = true;
        return jp;
    }
    /**
     * Each record becomes up to five lines in the order name, nickname, address, phone number,
     * email, with missing fields omitted rather than left blank. The list must not be null; an
     * empty list gives an empty array.
     */
    public String[] buildContactArray(ArrayList<ContactFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getName());
            strResult[i] += formatedString(mData.get(i).getNickname());
            strResult[i] += formatedString(mData.get(i).getAddress());
            strResult[i] += formatedString(mData.get(i).getPhoneNumber());
            strResult[i] += formatedString(mData.get(i).getEmail());
        }
        return strResult;
    }

    public String[] buildEmailArray(ArrayList<EmailFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getEmail());
        }
        return strResult;
    }

    /**
     * Per-post side arrays written by buildTwitterArray, at the same indexes as its returned
     * array.
     */
    private String[] profiles;
    private String[] accounts;
    private String[] timestamps;

    /**
     * Builds one entry per post from the id, a line holding the screen name plus a value derived
     * from the creation time, and the text. It also replaces profiles, accounts and timestamps
     * with new arrays of the same length, so an entry from an earlier call is lost once this runs
     * again.
     */
    public String[] buildTwitterArray(ArrayList<TwitterFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        profiles = new String[array_num];
        accounts = new String[array_num];
        timestamps = new String[array_num];


        for (int i = 0; i < array_num; i++) {
            // A missing creation time is passed on as an empty string rather than null.
            String c = "";
            if(mData.get(i).getCreateAt() != null){
                c = mData.get(i).getCreateAt();
            }
            // The screen name and the time value share one line separated by a space; that
            // combined string is never empty, so this line is always present, while the id and
            // text lines drop out when empty.
            strResult[i] = formatedString(mData.get(i).getId()) +
                    formatedString(mData.get(i).getScreenName()+ " "+ Util.getStandardFormatFromCreateAt(c))
                    + formatedString(mData.get(i).getText());

            // Stored at index i so a caller can pair the profile image and account name with
            // strResult[i].
            profiles[i] = mData.get(i).getProfileImgUrl();
            accounts[i] = mData.get(i).getName();
        }
        return strResult;
    }

    /**
     * Null until buildTwitterArray has run once; each later call replaces the array.
     */
    public String[] getProfiles() {
        return profiles;
    }

    public String[] getAccounts() {
        return accounts;
    }

    public String[] getTimestamps() {
        return timestamps;
    }

    public String[] buildImageArray(ArrayList<ImageFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getName());
            strResult[i] += formatedString(mData.get(i).getUrl());
        }
        return strResult;
    }

    /**
     * Joins year, month and day with no separator between parts and, unlike the text builders, no
     * trailing newline; in a Japanese locale the parts carry 年, 月, 日, otherwise the labels year:,
     * mon:, day: come first.
     */
    public String[] buildDateArray(ArrayList<DateFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = timeFormatedString(mData.get(i).getYear(), "年", "year:");
            strResult[i] += timeFormatedString(mData.get(i).getMon(), "月", "mon:");
            strResult[i] += timeFormatedString(mData.get(i).getDay(), "日", "day:");
        }
        return strResult;
    }

    /**
     * Same scheme as buildDateArray extended by hour, minute and second, giving up to six
     * concatenated parts; any missing part is simply left out.
     */
    public String[] buildDatetimeArray(ArrayList<DateTimeFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = timeFormatedString(mData.get(i).getYear(), "年", "year:");
            strResult[i] += timeFormatedString(mData.get(i).getMon(), "月", "mon:");
            strResult[i] += timeFormatedString(mData.get(i).getDay(), "日", "day:");
            strResult[i] += timeFormatedString(mData.get(i).getHour(), "時", "hour:");
            strResult[i] += timeFormatedString(mData.get(i).getMin(), "分", "min:");
            strResult[i] += timeFormatedString(mData.get(i).getSec(), "秒", "sec:");
        }
        return strResult;
    }

    /**
     * Latitude comes before longitude; if one is missing the other is the only line, so position
     * alone does not tell which it is.
     */
    public String[] buildGeoArray(ArrayList<GeoFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getLat());
            strResult[i] += formatedString(mData.get(i).getLon());
        }
        return strResult;
    }

    public String[] buildLocationArray(ArrayList<LocationFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getAddress());
        }
        return strResult;
    }

    /**
     * The date-time is passed through as stored text and is not reformatted by the locale.
     */
    public String[] buildMailArray(ArrayList<MailFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getEmail());
            strResult[i] += formatedString(mData.get(i).getSubject());
            strResult[i] += formatedString(mData.get(i).getDateTime());
            strResult[i] += formatedString(mData.get(i).getBody());
        }
        return strResult;
    }

    public String[] buildRssArray(ArrayList<RssFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getTitle());
            strResult[i] += formatedString(mData.get(i).getDescription());
            strResult[i] += formatedString(mData.get(i).getPubDate());
            strResult[i] += formatedString(mData.get(i).getLink());
        }
        return strResult;
    }

    /**
     * The URI line is dropped when empty, but each label is joined to its value before formatting,
     * so the five labelled lines for title, place, description, start time and end time are always
     * present, with Japanese labels whatever the locale.
     */
    public String[] buildScheduleArray(ArrayList<ScheduleFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];

        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getUri());
            strResult[i] += formatedString("タイトル:" + mData.get(i).getTitle());
            strResult[i] += formatedString("場所:" + mData.get(i).getAddress());
            strResult[i] += formatedString("説明:" + mData.get(i).getIntro());
            strResult[i] += formatedString("開始時刻:" + mData.get(i).getStartTime());
            strResult[i] += formatedString("終了時刻:" + mData.get(i).getEndTime());
        }
        return strResult;
    }

    public String[] buildStationArray(ArrayList<StationFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getName());
        }
        return strResult;
    }

    /**
     * Emits up to nine lines in a fixed order starting with the coordinates; empty fields are
     * skipped, so a line's position does not identify its field.
     */
    public String[] buildSnsArray(ArrayList<SnsFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getLat());
            strResult[i] += formatedString(mData.get(i).getLon());
            strResult[i] += formatedString(mData.get(i).getName());
            strResult[i] += formatedString(mData.get(i).getPubDate());
            strResult[i] += formatedString(mData.get(i).getText());
            strResult[i] += formatedString(mData.get(i).getTitle());
            strResult[i] += formatedString(mData.get(i).getType());
            strResult[i] += formatedString(mData.get(i).getUrl());
            strResult[i] += formatedString(mData.get(i).getUserId());
        }
        return strResult;
    }

    public String[] buildTelArray(ArrayList<TelFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getName());
            strResult[i] += formatedString(mData.get(i).getPhoneNumber());
        }
        return strResult;
    }

    public String[] buildTextArray(ArrayList<TextFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getText());
        }
        return strResult;
    }

    /**
     * Hour, minute and second with no separator: values 9, 30 and 5 give "9時30分5秒" in a Japanese
     * locale or "hour:9min:30sec:5" otherwise.
     */
    public String[] buildTimeArray(ArrayList<TimeFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = timeFormatedString(mData.get(i).getHour(), "時", "hour:");
            strResult[i] += timeFormatedString(mData.get(i).getMin(), "分", "min:");
            strResult[i] += timeFormatedString(mData.get(i).getSec(), "秒", "sec:");
        }
        return strResult;
    }

    public String[] buildUrlArray(ArrayList<UrlFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getName());
            strResult[i] += formatedString(mData.get(i).getUrl());
        }
        return strResult;
    }

    public String[] buildNumberArray(ArrayList<NumberFD> mData) {
        int array_num = mData.size();
        String[] strResult = new String[array_num];
        for (int i = 0; i < array_num; i++) {
            strResult[i] = formatedString(mData.get(i).getNumber());
        }
        return strResult;
    }
}
