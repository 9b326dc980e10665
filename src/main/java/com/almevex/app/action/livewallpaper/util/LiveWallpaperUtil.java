/*
 * Helpers that build a timestamped log line and route a string to an activity based on its shape.
 * getClock formats the current local time with zero-padded fields and can append a note naming a
 * mini app, and getDayOfTheWeek maps a Calendar to a weekday name from a string-array resource.
 * sendIntent checks prefixes and the characters @ and # to choose between opening a URI, showing
 * HTML in this app's result screen, opening a mail app, opening a social site profile or search,
 * or composing a message. launchCalendar is consulted first for calendar event links among
 * URI-like strings.
 */
package com.almevex.app.action.livewallpaper.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.almevex.app.action.livewallpaper.cat.R;

import java.util.Calendar;

public class LiveWallpaperUtil {

    private static final boolean DEBUG = false;

    public static final String BLOCCO_PKG = "com.gclue.tpon";
    public static final String PREFERENCES_FILE_NAME = "PreferencesFile";
    public static final String IG_INPUT = "com.almevex.output.ACTION";
    public static final String IGCAST = "jp.tpon.IGCAST";

    /**
     * Produces "yyyy/MM/dd HH:mm:ss::" from the current local time, padding single digits with a
     * zero, e.g. hour 9 becomes "09". When miniApp is non-null a Japanese sentence saying the mini
     * app was run is appended; names of 15 or more characters are cut to their first 15 and
     * followed by "...", so a name of exactly 15 characters also gains the ellipsis.
     */
    public static String getClock(Context context, String miniApp) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        String month = Integer.toString(cal.get(Calendar.MONTH)+1);
        String day = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
        String hour = Integer.toString(cal.get(Calendar.HOUR_OF_DAY));
        String minute = Integer.toString(cal.get(Calendar.MINUTE));
        String second = Integer.toString(cal.get(Calendar.SECOND));

        if (month.length() < 2) {
            month = "0" + month;
        }
        if (day.length() < 2) {
            day = "0" + day;
        }
        if (hour.length() < 2) {
            hour = "0" + hour;
        }
        if (minute.length() < 2) {
            minute = "0" + minute;
        }
        if (second.length() < 2) {
            second = "0" + second;
        }

        getDayOfTheWeek(cal, context);
        String displayOfDay = year + "/" + month + "/" + day;
        String displayOfTime = hour + ":" + minute + ":" + second;
        String nowTime = displayOfDay + " " + displayOfTime + "::";
        if(miniApp != null){
            String name = miniApp;
            if(miniApp.length() >= 15) name = miniApp.substring(0, 15) + "...";
            nowTime += "ミニアプリ『" + name + "』を実行しました。";
        }

        return nowTime;
    }

    /**
     * Reads seven names from the resource array, which must hold at least seven entries ordered
     * from Sunday; fewer entries throw ArrayIndexOutOfBoundsException. The default label applies
     * only to a DAY_OF_WEEK value outside the seven Calendar constants.
     */
    public static String getDayOfTheWeek(Calendar cal, Context context) {
        String dayOfTheWeek;
        String[] week = context.getResources().getStringArray(R.array.plugin_event_app_livewallpaper_day_of_week);
        String sun = week[0];
        String mon = week[1];
        String tue = week[2];
        String wed = week[3];
        String thu = week[4];
        String fri = week[5];
        String sat = week[6];

        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dayOfTheWeek = sun;
                break;
            case Calendar.MONDAY:
                dayOfTheWeek = mon;
                break;
            case Calendar.TUESDAY:
                dayOfTheWeek = tue;
                break;
            case Calendar.WEDNESDAY:
                dayOfTheWeek = wed;
                break;
            case Calendar.THURSDAY:
                dayOfTheWeek = thu;
                break;
            case Calendar.FRIDAY:
                dayOfTheWeek = fri;
                break;
            case Calendar.SATURDAY:
                dayOfTheWeek = sat;
                break;
            default:
                dayOfTheWeek = "不明";
                break;
        }
        return dayOfTheWeek;
    }

    /**
     * Rules are checked in order and the first match wins; url must not be null. Where a branch
     * has no catch, a missing target activity surfaces to the caller as ActivityNotFoundException.
     */
    public static void sendIntent(Context context, String url) {
        // The prefix "http" also covers https. Calendar event links are handed to launchCalendar,
        // and only when it declines is a generic view intent started here.
        if (url.startsWith("http") || url.startsWith("ftp") || url.startsWith("content") || url.startsWith("file") || url.startsWith("geo") || url.startsWith("tel:")) {
            // 暗黙的インテントで開く
            if(!launchCalendar(context, url)){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, so the intents in this method set it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if(url.startsWith("<html>") || url.startsWith("<HTML>")){
            // The package is derived by cutting the class name at its last dot, so the result
            // activity must sit in the package matching its class path; the HTML text travels in
            // the RESULT extra.
            String clazz = "com.almevex.app.action.livewallpaper.BloccoLiveWallpaperResult";
            Intent intent = new Intent("android.app.action.MAIN");
            int lastDot = clazz.lastIndexOf('.') ;
            String pkg = clazz.substring( 0, lastDot ) ;
            intent.setClassName(pkg, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("RESULT", url);
            context.startActivity(intent);
        } else if(url.startsWith("com.google.android.gm")){
            // Two activity names in the package given by the prefix are tried in turn; if both are
            // missing, the request is dropped without any message.
            try {
                Intent gmailIntent = new Intent();
                gmailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ConversationListActivity");
                context.startActivity(gmailIntent);
            }catch(android.content.ActivityNotFoundException e){
                try{
                    Intent gmailIntent = new Intent(Intent.ACTION_VIEW);
                    gmailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail");
                    context.startActivity(gmailIntent);
                }catch(android.content.ActivityNotFoundException c){

                }
            }
        } else {
            if(url.indexOf("@") == -1 && url.indexOf("#") == -1){// @も#も含まれてない場合はユーザ名
                // With neither @ nor #, the whole string is appended to the profile path as a user
                // name, e.g. "someone" opens that user's page.
                Uri uri = Uri.parse("https://mobile.twitter.com/#!/"+url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if(url.startsWith("@")){// 先頭が＠の場合はユーザー
                // Only the leading @ is removed, so "@someone" opens the same page as "someone".
                Uri uri = Uri.parse("https://mobile.twitter.com/#!/"+url.replaceFirst("@", ""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }else if(url.indexOf("#") != -1){// @が含まれなく#が含まれる場合はハッシュタグ
                // Reached when a # is present and the string does not start with @, even if an @
                // appears later; the whole string, # included, is URL-encoded as the search term.
                Uri uri = Uri.parse("https://mobile.twitter.com/#!/search/"+Util.URLEncode(url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else{//それ以外はメールで@が含まれる前提
                // Reached only for strings containing @ that neither start with it nor contain #.
                // An optional mailto: prefix is removed first; if what remains starts with @, the
                // text is shared as a plain "RT" message instead of a mail draft.
                Intent intent = new Intent(Intent.ACTION_SEND);
                String mailAddress = url.replaceFirst("mailto:", "");
                if(mailAddress.startsWith("@")) {
                    intent.putExtra(Intent.EXTRA_TEXT, "RT "+ mailAddress);
                    intent.setType("text/plain");
                }else{
                    intent.setDataAndType(Uri.parse("mailto:" + mailAddress), "text/plain");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    // カレンダーのイベントURLならカレンダーアプリを順に試して起動し、どれも無ければWeb版を開く。
    private static boolean launchCalendar(Context context, String url){
        // Returns true whenever the URL contains both "calendar" and "events", whichever fallback
        // ran, so sendIntent skips its own view intent; any other URL returns false without
        // launching anything. The URL is used only for this check and is not passed to the
        // calendar.
        boolean check = false;
        if(url.indexOf("calendar") != -1 && url.indexOf("events") != -1){
            check = true;
            try {
                Intent calendarIntent = new Intent(Intent.ACTION_VIEW);
                // Calendar packages are tried in a fixed order, each after
                // ActivityNotFoundException from the one before; the last fallback opens the web
                // calendar in a browser.
                calendarIntent.setClassName("com.android.calendar", "com.android.calendar.LaunchActivity");
                calendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(calendarIntent);
            }catch(android.content.ActivityNotFoundException e) {
                try{
                    Intent googleCalendarIntent = new Intent(Intent.ACTION_VIEW);
                    googleCalendarIntent.setClassName("com.google.android.calendar", "com.android.calendar.LaunchActivity");
                    googleCalendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(googleCalendarIntent);
                }catch(android.content.ActivityNotFoundException c ) {
                    try{
                        Intent htcCalendarIntent = new Intent(Intent.ACTION_VIEW);
                        htcCalendarIntent.setClassName("com.htc.calendar", "com.htc.calendar.LaunchActivity");
                        htcCalendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(htcCalendarIntent);
                    }catch(android.content.ActivityNotFoundException f) {
                        Uri uri = Uri.parse("https://www.google.com/calendar/gp?source=mog&gl=jp");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }


        }
        return check;
    }
}
