/*
 * Turns the element keys used in item data, such as "address" or "pubDate", into display labels
 * taken from the app's string resources through the Context given at construction.
 * getStringByElementName always uses the generic label for a key. getStringByElementNameWithType
 * uses the same keys but swaps in a format-specific label for a few keys when the format type
 * matches one of the FormatType constants. Both look labels up again on every call and keep no
 * state apart from the Context.
 */
package com.almevex.plugin.format2;

import android.content.Context;

public class ItemUtils {

	/**
	 * Kept for the life of the instance and used only to call getString. The locale of the
	 * returned labels follows this Context's resources at call time.
	 */
	private Context mContext;

	public ItemUtils(Context context) {
		this.mContext = context;
	}

	/**
	 * Resolves the label with a linear chain of case-sensitive equals checks, so "Address" or "
	 * address" fall through to the default. A null key throws NullPointerException at the first
	 * equals, because the key is the receiver.
	 */
	public String getStringByElementName(String key) {
		// Fallback for any key not listed below. It is a fixed literal, not a string resource, so
		// it is not translated. Callers cannot tell an unknown key apart from a resource whose
		// text happens to be "unknown".
		String label = "unknown";
		// Each key appears once in the chain, so the order of the branches does not change the
		// result. A new key can go anywhere, as long as its resource exists in R.string.
		if (key.equals("address")) {
			label = mContext.getString(R.string.element_address);
		} else if (key.equals("body")) {
			label = mContext.getString(R.string.element_body);
		} else if (key.equals("createAt")) {
			label = mContext.getString(R.string.element_createAt);
		} else if (key.equals("dateTime")) {
			label = mContext.getString(R.string.element_dateTime);
		} else if (key.equals("day")) {
			label = mContext.getString(R.string.element_day);
		} else if (key.equals("description")) {
			label = mContext.getString(R.string.element_description);
		} else if (key.equals("email")) {
			label = mContext.getString(R.string.element_email);
		} else if (key.equals("endTime")) {
			label = mContext.getString(R.string.element_endTime);
		} else if (key.equals("hour")) {
			label = mContext.getString(R.string.element_hour);
		} else if (key.equals("id")) {
			label = mContext.getString(R.string.element_id);
		} else if (key.equals("profileImgUrl")) {
			label = mContext.getString(R.string.element_profileImgUrl);
		} else if (key.equals("intro")) {
			label = mContext.getString(R.string.element_intro);
		} else if (key.equals("lat")) {
			label = mContext.getString(R.string.element_lat);
		} else if (key.equals("link")) {
			label = mContext.getString(R.string.element_link);
		} else if (key.equals("lon")) {
			label = mContext.getString(R.string.element_lon);
		} else if (key.equals("min")) {
			label = mContext.getString(R.string.element_min);
		} else if (key.equals("mon")) {
			label = mContext.getString(R.string.element_mon);
		} else if (key.equals("name")) {
			label = mContext.getString(R.string.element_name);
		} else if (key.equals("nickname")) {
			label = mContext.getString(R.string.element_nickname);
		} else if (key.equals("number")) {
			label = mContext.getString(R.string.element_number);
		} else if (key.equals("phoneNumber")) {
			label = mContext.getString(R.string.element_phoneNumber);
		} else if (key.equals("pubDate")) {
			label = mContext.getString(R.string.element_pubDate);
		} else if (key.equals("subject")) {
			label = mContext.getString(R.string.element_subject);
		} else if (key.equals("screenName")) {
			label = mContext.getString(R.string.element_screenName);
		} else if (key.equals("sec")) {
			label = mContext.getString(R.string.element_sec);
		} else if (key.equals("shareUrl")) {
			label = mContext.getString(R.string.element_shareUrl);
		} else if (key.equals("startTime")) {
			label = mContext.getString(R.string.element_startTime);
		} else if (key.equals("text")) {
			label = mContext.getString(R.string.element_text);
		} else if (key.equals("title")) {
			label = mContext.getString(R.string.element_title);
		} else if (key.equals("type")) {
			label = mContext.getString(R.string.element_type);
		} else if (key.equals("url")) {
			label = mContext.getString(R.string.element_url);
		} else if (key.equals("uri")) {
			label = mContext.getString(R.string.element_uri);
		} else if (key.equals("userId")) {
			label = mContext.getString(R.string.element_userId);
		} else if (key.equals("year")) {
			label = mContext.getString(R.string.element_year);
		}

		// For example, "lat" returns the text of element_lat, while "latitude" returns "unknown".
		return label;
	}

	/**
	 * Has the same key set and fallback as getStringByElementName. Seven keys take a type-specific
	 * label: address, intro and title for schedule; dateTime and email for mail; name for twitter;
	 * text for text and twitter; title also for rss. Any other type value, including one not
	 * defined in FormatType, gives the generic label.
	 */
	public String getStringByElementNameWithType(String key, int type) {
		String label = "unknown";
		if (key.equals("address")) {
			// For example, ("address", FORMAT_TYPE_SCHEDULE) returns element_address_schedule, and
			// ("address", FORMAT_TYPE_MAIL) returns element_address.
			if (type == FormatType.FORMAT_TYPE_SCHEDULE) {
				label = mContext.getString(R.string.element_address_schedule);
			} else {
				label = mContext.getString(R.string.element_address);
			}
		} else if (key.equals("body")) {
			label = mContext.getString(R.string.element_body);
		} else if (key.equals("createAt")) {
			label = mContext.getString(R.string.element_createAt);
		} else if (key.equals("dateTime")) {
			// The mail format relabels both dateTime and email. The schedule format leaves
			// dateTime on the generic label.
			if (type == FormatType.FORMAT_TYPE_MAIL) {
				label = mContext.getString(R.string.element_dateTime_mail);
			} else {
				label = mContext.getString(R.string.element_dateTime);
			}
		} else if (key.equals("day")) {
			label = mContext.getString(R.string.element_day);
		} else if (key.equals("description")) {
			label = mContext.getString(R.string.element_description);
		} else if (key.equals("email")) {
			if (type == FormatType.FORMAT_TYPE_MAIL) {
				label = mContext.getString(R.string.element_email_mail);
			} else {
				label = mContext.getString(R.string.element_email);
			}
		} else if (key.equals("endTime")) {
			label = mContext.getString(R.string.element_endTime);
		} else if (key.equals("hour")) {
			label = mContext.getString(R.string.element_hour);
		} else if (key.equals("id")) {
			label = mContext.getString(R.string.element_id);
		} else if (key.equals("profileImgUrl")) {
			label = mContext.getString(R.string.element_profileImgUrl);
		} else if (key.equals("intro")) {
			if (type == FormatType.FORMAT_TYPE_SCHEDULE) {
				label = mContext.getString(R.string.element_intro_schedule);
			} else {
				label = mContext.getString(R.string.element_intro);
			}
		} else if (key.equals("lat")) {
			label = mContext.getString(R.string.element_lat);
		} else if (key.equals("link")) {
			label = mContext.getString(R.string.element_link);
		} else if (key.equals("lon")) {
			label = mContext.getString(R.string.element_lon);
		} else if (key.equals("min")) {
			label = mContext.getString(R.string.element_min);
		} else if (key.equals("mon")) {
			label = mContext.getString(R.string.element_mon);
		} else if (key.equals("name")) {
			// Only the twitter format has its own label for name. Every other format, SNS
			// included, gets element_name.
			if (type == FormatType.FORMAT_TYPE_TWITTER) {
				label = mContext.getString(R.string.element_name_twitter);
			} else {
				label = mContext.getString(R.string.element_name);
			}
		} else if (key.equals("nickname")) {
			label = mContext.getString(R.string.element_nickname);
		} else if (key.equals("number")) {
			label = mContext.getString(R.string.element_number);
		} else if (key.equals("phoneNumber")) {
			label = mContext.getString(R.string.element_phoneNumber);
		} else if (key.equals("pubDate")) {
			label = mContext.getString(R.string.element_pubDate);
		} else if (key.equals("subject")) {
			label = mContext.getString(R.string.element_subject);
		} else if (key.equals("screenName")) {
			label = mContext.getString(R.string.element_screenName);
		} else if (key.equals("sec")) {
			label = mContext.getString(R.string.element_sec);
		} else if (key.equals("shareUrl")) {
			label = mContext.getString(R.string.element_shareUrl);
		} else if (key.equals("startTime")) {
			label = mContext.getString(R.string.element_startTime);
		} else if (key.equals("text")) {
			// "text" is the only key with two overrides chosen by type; any third type goes to the
			// generic element_text.
			if (type == FormatType.FORMAT_TYPE_TEXT) {
				label = mContext.getString(R.string.element_text_text);
			} else if (type == FormatType.FORMAT_TYPE_TWITTER) {
				label = mContext.getString(R.string.element_text_twitter);
			} else {
				label = mContext.getString(R.string.element_text);
			}
		} else if (key.equals("title")) {
			// The schedule and rss checks cannot both be true for one type value, so their order
			// does not matter.
			if (type == FormatType.FORMAT_TYPE_SCHEDULE) {
				label = mContext.getString(R.string.element_title_schedule);
			} else if (type == FormatType.FORMAT_TYPE_RSS) {
				label = mContext.getString(R.string.element_title_rss);
			} else {
				label = mContext.getString(R.string.element_title);
			}
		} else if (key.equals("type")) {
			label = mContext.getString(R.string.element_type);
		} else if (key.equals("url")) {
			label = mContext.getString(R.string.element_url);
		} else if (key.equals("uri")) {
			label = mContext.getString(R.string.element_uri);
		} else if (key.equals("userId")) {
			label = mContext.getString(R.string.element_userId);
		} else if (key.equals("year")) {
			label = mContext.getString(R.string.element_year);
		}
		// As in the untyped method, a null key throws before the type is looked at.
		return label;
	}

}
