/*
 * Maps integer format type constants to display names and to lists of field names, and handles
 * format types given as bit flags. Three name methods switch on the same FormatType constants: two
 * read string resources through the Context passed to the constructor, and one returns fixed
 * English names. bitToTypes splits a flag word into its single-bit values, and allTypes and
 * allNomalTypes build flag words. bitToTypes tests each bit with the private hasType through
 * appendType. The two element methods return field names either from a data class by reflection
 * (addFieldName) or from fixed lists. The Context is the only state kept, so the methods need no
 * call order.
 */
package com.almevex.plugin.format2;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * フォーマット種別に関するユーティリティクラス
 */
public class FormatUtils {

    /**
     * Only the two resource-based name methods read this; getFormatName, the bit-flag methods and
     * the element methods work without it, but those two throw NullPointerException if the
     * constructor was given null.
     */
    private Context mContext;

    public FormatUtils(Context context)
    {
        mContext = context;
    }

    /**
     * フォーマット種別から表示用名称を取得する
     *
     * @param formatType Format種別
     * @return 表示用名称
     */
    public String getFormatNameByFormatType(int formatType)
    {
        String formatName;
        // Each case reads a string resource through mContext, so the text follows the app's
        // resource configuration. FORMAT_TYPE_SNS is the one case with a literal, "SNS", so it
        // never changes with resources, and a value matching no case gives "unknown". Case labels
        // must be distinct compile-time constants, so two FormatType constants sharing a value
        // would not compile here.
        switch (formatType) {
            case FormatType.FORMAT_TYPE_TEXT:
                formatName = mContext.getString(R.string.format_name_text);
                break;
            case FormatType.FORMAT_TYPE_URL:
                formatName = mContext.getString(R.string.format_name_url);
                break;
            case FormatType.FORMAT_TYPE_TEL:
                formatName = mContext.getString(R.string.format_name_tel);
                break;
            case FormatType.FORMAT_TYPE_IMAGE:
                formatName = mContext.getString(R.string.format_name_image);
                break;
            case FormatType.FORMAT_TYPE_LOCATION:
                formatName = mContext.getString(R.string.format_name_location);
                break;
            case FormatType.FORMAT_TYPE_MAIL:
                formatName = mContext.getString(R.string.format_name_mail);
                break;
            case FormatType.FORMAT_TYPE_DATE:
                formatName = mContext.getString(R.string.format_name_date);
                break;
            case FormatType.FORMAT_TYPE_DATETIME:
                formatName = mContext.getString(R.string.format_name_datetime);
                break;
            case FormatType.FORMAT_TYPE_CONTACT:
                formatName = mContext.getString(R.string.format_name_contact);
                break;
            case FormatType.FORMAT_TYPE_STATION:
                formatName = mContext.getString(R.string.format_name_station);
                break;
            case FormatType.FORMAT_TYPE_TWITTER:
                formatName = mContext.getString(R.string.format_name_twitter);
                break;
            case FormatType.FORMAT_TYPE_SCHEDULE:
                formatName = mContext.getString(R.string.format_name_schedule);
                break;
            case FormatType.FORMAT_TYPE_NUMBER:
                formatName = mContext.getString(R.string.format_name_number);
                break;
            case FormatType.FORMAT_TYPE_TIME:
                formatName = mContext.getString(R.string.format_name_time);
                break;
            case FormatType.FORMAT_TYPE_GEO:
                formatName = mContext.getString(R.string.format_name_geo);
                break;
            case FormatType.FORMAT_TYPE_RSS:
                formatName = mContext.getString(R.string.format_name_rss);
                break;
            case FormatType.FORMAT_TYPE_EMAIL:
                formatName = mContext.getString(R.string.format_name_email);
                break;
            case FormatType.FORMAT_TYPE_SNS:
                formatName = "SNS";
                break;
            default:
                formatName = "unknown";
        }
        return formatName;
    }

    /**
     * フォーマット種別から表示用名称を取得する（テキスト種別のみ別の表示名を使う）
     *
     * @param formatType Format種別
     * @return 表示用名称
     */
    public String getFormatNameByFormatTypeSpecial(int formatType)
    {
        String formatName;
        // Same mapping as getFormatNameByFormatType except for FORMAT_TYPE_TEXT, which reads a different
        // resource. Keep the two switches in step when adding a type.
        switch (formatType) {
            case FormatType.FORMAT_TYPE_TEXT:
                // テキスト種別の特殊表示名
                formatName = mContext.getString(R.string.format_name_text_special);
                break;
            case FormatType.FORMAT_TYPE_URL:
                formatName = mContext.getString(R.string.format_name_url);
                break;
            case FormatType.FORMAT_TYPE_TEL:
                formatName = mContext.getString(R.string.format_name_tel);
                break;
            case FormatType.FORMAT_TYPE_IMAGE:
                formatName = mContext.getString(R.string.format_name_image);
                break;
            case FormatType.FORMAT_TYPE_LOCATION:
                formatName = mContext.getString(R.string.format_name_location);
                break;
            case FormatType.FORMAT_TYPE_MAIL:
                formatName = mContext.getString(R.string.format_name_mail);
                break;
            case FormatType.FORMAT_TYPE_DATE:
                formatName = mContext.getString(R.string.format_name_date);
                break;
            case FormatType.FORMAT_TYPE_DATETIME:
                formatName = mContext.getString(R.string.format_name_datetime);
                break;
            case FormatType.FORMAT_TYPE_CONTACT:
                formatName = mContext.getString(R.string.format_name_contact);
                break;
            case FormatType.FORMAT_TYPE_STATION:
                formatName = mContext.getString(R.string.format_name_station);
                break;
            case FormatType.FORMAT_TYPE_TWITTER:
                formatName = mContext.getString(R.string.format_name_twitter);
                break;
            case FormatType.FORMAT_TYPE_SCHEDULE:
                formatName = mContext.getString(R.string.format_name_schedule);
                break;
            case FormatType.FORMAT_TYPE_NUMBER:
                formatName = mContext.getString(R.string.format_name_number);
                break;
            case FormatType.FORMAT_TYPE_TIME:
                formatName = mContext.getString(R.string.format_name_time);
                break;
            case FormatType.FORMAT_TYPE_GEO:
                formatName = mContext.getString(R.string.format_name_geo);
                break;
            case FormatType.FORMAT_TYPE_RSS:
                formatName = mContext.getString(R.string.format_name_rss);
                break;
            case FormatType.FORMAT_TYPE_EMAIL:
                formatName = mContext.getString(R.string.format_name_email);
                break;
            case FormatType.FORMAT_TYPE_SNS:
                formatName = "SNS";
                break;
            default:
                formatName = "unknown";
        }
        return formatName;
    }

    /**
     * フォーマット種別から表示用名称を取得する
     *
     * @param formatType Format種別
     * @return 表示用名称
     */
    public String getFormatName(int formatType)
    {
        String formatName;
        // Returns fixed English identifiers that need no Context, so this works even if mContext
        // is null. The spelling differs from the resource-based methods, for example SNS gives
        // "Sns" here and "SNS" there, so results of the two methods are not interchangeable as
        // keys.
        switch (formatType) {
            case FormatType.FORMAT_TYPE_TEXT:
                formatName = "Text";
                break;
            case FormatType.FORMAT_TYPE_URL:
                formatName = "Url";
                break;
            case FormatType.FORMAT_TYPE_TEL:
                formatName = "Tel";
                break;
            case FormatType.FORMAT_TYPE_IMAGE:
                formatName = "Image";
                break;
            case FormatType.FORMAT_TYPE_LOCATION:
                formatName = "Location";
                break;
            case FormatType.FORMAT_TYPE_MAIL:
                formatName = "Mail";
                break;
            case FormatType.FORMAT_TYPE_DATE:
                formatName = "Date";
                break;
            case FormatType.FORMAT_TYPE_DATETIME:
                formatName = "DateTime";
                break;
            case FormatType.FORMAT_TYPE_TWITTER:
                formatName = "Twitter";
                break;
            case FormatType.FORMAT_TYPE_CONTACT:
                formatName = "Contact";
                break;
            case FormatType.FORMAT_TYPE_STATION:
                formatName = "Station";
                break;
            case FormatType.FORMAT_TYPE_SCHEDULE:
                formatName = "Schedule";
                break;
            case FormatType.FORMAT_TYPE_NUMBER:
                formatName = "Number";
                break;
            case FormatType.FORMAT_TYPE_TIME:
                formatName = "Time";
                break;
            case FormatType.FORMAT_TYPE_GEO:
                formatName = "Geo";
                break;
            case FormatType.FORMAT_TYPE_RSS:
                formatName = "Rss";
                break;
            case FormatType.FORMAT_TYPE_EMAIL:
                formatName = "Email";
                break;
            case FormatType.FORMAT_TYPE_SNS:
                formatName = "Sns";
                break;
            default:
                formatName = "unknown";
        }
        return formatName;
    }

    /**
     * ビットフラグ方式のTypeの値をArrayListに変換して返します。
     * @param types Interestable, Retrievableなどクエリの引数とするフラグ
     * @return Typeの値が格納されたArrayListオブジェクト
     */
    public ArrayList<Integer> bitToTypes(int types)
    {
        // The list holds the set flags in the order of the calls below, not in numeric order: for
        // types = 1024 | 2 | 8192 the result is [1024, 2, 8192]. Every value tested is a single
        // power of two, so hasType is true exactly when that bit is set. Set bits not tested here
        // are dropped, and types = 0 gives an empty list.
        ArrayList<Integer> typeList = new ArrayList<Integer>();
        appendType(typeList, types, 1024); // 電話帳
        appendType(typeList, types, 524288); // 日付
        appendType(typeList, types, 1048576); // 日時
        appendType(typeList, types, 8388608); // Eメール
        appendType(typeList, types, 262144); // Geo
        appendType(typeList, types, 2097152); // 画像
        appendType(typeList, types, 2); // 場所
        appendType(typeList, types, 32); //メール
        appendType(typeList, types, 16777216); //番号
        // The flags 65536, 4, 16 and 2048 are tested here but are not in allTypes, so
        // bitToTypes(allTypes()) returns 18 values while an input with those bits set can return
        // up to 22.
        appendType(typeList, types, 65536); //不明
        appendType(typeList, types, 1); // RSS
        appendType(typeList, types, 128); //スケジュール
        appendType(typeList, types, 33554432); // SNS
        appendType(typeList, types, 8); //駅
        appendType(typeList, types, 4); //不明
        appendType(typeList, types, 131072); //電話番号
        appendType(typeList, types, 8192); //テキスト
        appendType(typeList, types, 32768); //時刻
        appendType(typeList, types, 4194304); // Twitter
        appendType(typeList, types, 16384); // URL
        appendType(typeList, types, 16); //不明
        appendType(typeList, types, 2048); //不明

        return typeList;
    }

    /**
     * 名称を持つフォーマットフラグ値をすべて含む値を返します。
     * @return 名称を持つフォーマットをすべてOR条件にした値
     */
    public int allTypes() {
        // ORs 18 single-bit flags: the 22 bitToTypes tests minus 65536, 4, 16 and 2048. The bits
        // are distinct, so OR equals their sum, 67036331, and the highest, 33554432 (bit 25),
        // keeps the result well clear of the sign bit.
        int types = 0;
        types |= 1024; // 電話帳
        types |= 524288; // 日付
        types |= 1048576; // 日時
        types |= 8388608; // Eメール
        types |= 262144; // Geo
        types |= 2097152; // 画像
        types |= 2; // 場所
        types |= 32; //メール
        types |= 16777216; //番号
        types |= 1; // RSS
        types |= 128; //スケジュール
        types |= 33554432; // SNS
        types |= 8; //駅
        types |= 131072; //電話番号
        types |= 8192; //テキスト
        types |= 32768; //時刻
        types |= 4194304; // Twitter
        types |= 16384; // URL
        return types;
    }

    /**
     * RSS・メール・スケジュール・Twitter・SNS以外の、名称を持つフォーマットフラグ値をすべて含む値を返します。
     * @return 対象のフォーマット値をすべてOR条件にした値
     */
    public int allNomalTypes() {
        // Same as allTypes without 32, 1, 128, 33554432 and 4194304, leaving 13 flags. These are a
        // subset, so (allTypes() & allNomalTypes()) == allNomalTypes().
        int types = 0;
        types |= 1024; // 電話帳
        types |= 524288; // 日付
        types |= 1048576; // 日時
        types |= 8388608; // Eメール
        types |= 262144; // Geo
        types |= 2097152; // 画像
        types |= 2; // 場所
        types |= 16777216; //番号
        types |= 8; //駅
        types |= 131072; //電話番号
        types |= 8192; //テキスト
        types |= 32768; //時刻
        types |= 16384; // URL
        return types;
    }

    /**
     * ArrayListにビットフラグの値を適切に追加します。
     * @param typeList ビットフラグの値を追加するためのArrayList
     * @param types 元データのビットフラグ
     * @param type 検査および追記を行うビットフラグ
     */
    private void appendType(ArrayList<Integer> typeList, int types, int type) {
        // Appends the flag value itself, such as 1024, not its bit position. No duplicate check is
        // made; bitToTypes tests each flag once, so none arise there.
        if (hasType(type, types)) {
            typeList.add(type);
        }
    }

    /**
     * 指定したtypesから値を取り出して任意のtypeが含まれる値かどうかを取得します。
     * @param type 含まれているかを調べる値
     * @param types 検査対象の変数
     * @return typeのビットがすべて含まれていればtrueを、そうでなければfalseを返します。
     */
    private boolean hasType(int type, int types)
    {
    	// Requires every bit of type to be present in types, not just one of them: hasType(3, 2)
    	// is false because 2 & 3 = 2, not 3. With type = 0 the test is always true; no caller here
    	// passes 0.
    	return ((types & type) == type);
    }


    /**
     * Format種別からフォーマットクラスの中身(フィールド名)を取り出し、リストにして返す。
     *
     * @param formatType Format種別
     * @return フィールド名のリスト
     */
    public List<String> getElementsByFormatType(int formatType){
    	// Each case creates an instance only to get its runtime class, then collects that class's
    	// declared field names through addFieldName. getDeclaredFields includes private and static
    	// fields, leaves out inherited ones and promises no particular order, so the order of this
    	// list is not fixed. A type with no case gives an empty list, never null.
    	List<String> dataList = new ArrayList<String>();

   		//設定されているフォーマットに合わせて処理変更
    	switch(formatType){
        case FormatType.FORMAT_TYPE_EMAIL:
        	addFieldName(dataList,new EmailFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_IMAGE:
        	addFieldName(dataList,new ImageFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_LOCATION:
        	addFieldName(dataList, new LocationFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_RSS:
        	addFieldName(dataList,new RssFD().getClass());
            break;
        case FormatType.FORMAT_TYPE_SCHEDULE:
        	addFieldName(dataList,new ScheduleFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_SNS:
        	addFieldName(dataList,new SnsFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_STATION:
        	addFieldName(dataList,new StationFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_TEXT:
        	addFieldName(dataList,new TextFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_TWITTER:
        	addFieldName(dataList, new TwitterFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_MAIL:
        	addFieldName(dataList,new MailFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_CONTACT:
        	addFieldName(dataList,new ContactFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_URL:
        	addFieldName(dataList,new UrlFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_TIME:
        	addFieldName(dataList,new TimeFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_TEL:
        	addFieldName(dataList,new TelFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_GEO:
        	addFieldName(dataList,new GeoFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_DATE:
        	addFieldName(dataList,new DateFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_DATETIME:
        	addFieldName(dataList,new DateTimeFD().getClass());
        	break;
        case FormatType.FORMAT_TYPE_NUMBER:
        	addFieldName(dataList,new NumberFD().getClass());
        	break;

        default:
        	break;
        }


    	return dataList;
    }

    /**
     * Format種別からフォーマットクラスの中身(フィールド名)を取り出し、リストにして返す。
     * ただし、ソートを行うものに関しては一定のソートを行う
     *
     * @param formatType Format種別
     * @return フィールド名のリスト
     */
    public List<String> getElementsByFormatTypeWithSort(int formatType){
    	// Eight types (RSS, schedule, SNS, text, Twitter, mail, date and datetime) get a
    	// hand-written list in a set order. The rest use reflection exactly as
    	// getElementsByFormatType does, with the same unordered result. A field added to one of
    	// the eight data classes does not appear here until it is added to its list below.
    	List<String> dataList = new ArrayList<String>();

    	switch(formatType){
    	case FormatType.FORMAT_TYPE_EMAIL:
    		addFieldName(dataList,new EmailFD().getClass());
    		break;
    	case FormatType.FORMAT_TYPE_IMAGE:
    		addFieldName(dataList,new ImageFD().getClass());
    		break;
    	case FormatType.FORMAT_TYPE_LOCATION:
    		addFieldName(dataList, new LocationFD().getClass());
    		break;
    	case FormatType.FORMAT_TYPE_RSS:
    		// Each hard-coded name in these lists is one of the keys that
    		// ItemManager.getValueFromItem and setValueToItem recognize, so the lists can index
    		// Item fields directly; a misspelled name would make getValueFromItem return null.
    		dataList.add("title");
    		dataList.add("description");
    		dataList.add("link");
    		dataList.add("pubDate");

    		break;
    	case FormatType.FORMAT_TYPE_SCHEDULE:
    		dataList.add("title");
    		dataList.add("intro");
    		dataList.add("startTime");
    		dataList.add("endTime");
    		dataList.add("address");

    		break;
    	case FormatType.FORMAT_TYPE_SNS:
    		dataList.add("title");
    		dataList.add("name");
    		dataList.add("text");
    		dataList.add("pubDate");
    		dataList.add("lat");
    		dataList.add("lon");
    		dataList.add("url");
    		dataList.add("userId");
    		dataList.add("type");
    		dataList.add("shareUrl");

    		break;
    	case FormatType.FORMAT_TYPE_STATION:
    		addFieldName(dataList,new StationFD().getClass());
    		break;
    	case FormatType.FORMAT_TYPE_TEXT:
    		dataList.add("text");

    		break;
    	case FormatType.FORMAT_TYPE_TWITTER:
    		dataList.add("name");
    		dataList.add("screenName");
    		dataList.add("text");
    		dataList.add("createAt");
    		dataList.add("profileImgUrl");

    		break;
    	case FormatType.FORMAT_TYPE_MAIL:
    		dataList.add("subject");
    		dataList.add("body");
    		dataList.add("dateTime");
    		dataList.add("email");

    		break;
    	case FormatType.FORMAT_TYPE_CONTACT:
    		addFieldName(dataList,new ContactFD().getClass());
    		break;
    	case FormatType.FORMAT_TYPE_URL:
    		addFieldName(dataList,new UrlFD().getClass());
    		break;
    	case FormatType.FORMAT_TYPE_TIME:
    		addFieldName(dataList,new TimeFD().getClass());
    		break;
    	case FormatType.FORMAT_TYPE_TEL:
    		addFieldName(dataList,new TelFD().getClass());
    		break;
    	case FormatType.FORMAT_TYPE_GEO:
    		addFieldName(dataList,new GeoFD().getClass());
    		break;
    	case FormatType.FORMAT_TYPE_DATE:
    		dataList.add("year");
    		dataList.add("mon");
    		dataList.add("day");

    		break;
    	case FormatType.FORMAT_TYPE_DATETIME:
    		// DATETIME repeats the DATE names and then appends the time names, so the first three
    		// entries are the same for both types.
    		dataList.add("year");
    		dataList.add("mon");
    		dataList.add("day");
    		dataList.add("hour");
    		dataList.add("min");
    		dataList.add("sec");

    		break;
    	case FormatType.FORMAT_TYPE_NUMBER:
    		addFieldName(dataList,new NumberFD().getClass());
    		break;
    	default:
    		break;
    	}

    	return dataList;
    }


    /**
     * クラスからフィールド名を取得する
     *
     * @param list 取得したフィールド名を格納するList
     * @param targetClass 対象クラス
     */
    private void addFieldName(List<String> list, Class<?> targetClass) {
    	 // Appends without clearing list, in the order the array returns the fields, so callers
    	 // pass a fresh list to get only this class's names.
    	 Field[] fields = targetClass.getDeclaredFields();
         for(Field f : fields){
         	list.add(f.getName());
         }
    }
}
