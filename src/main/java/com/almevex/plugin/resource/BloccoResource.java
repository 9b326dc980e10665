package com.almevex.plugin.resource;

import android.graphics.drawable.Drawable;

/**
 * A Blocco's plugin resource class.
 */
public class BloccoResource {

	/**
	 * Normal blocco icon
	 */
	public static final int BLOCCO_NORMAL_ICON = 0x0002;

	/**
	 * Mini blocco icon
	 */
	public static final int BLOCCO_MINI_ICON = 0x0001;

	/**
	 * User Input icon
	 */
	public static final int USER_INPUT_ICON = 0x0003;

	/**
	 * GPS icon
	 */
	public static final int GPS_ICON = 0x0004;

	/**
	 * Time icon
	 */
	public static final int TIME_ICON = 0x0005;

	/**
	 * Location icon
	 */
	public static final int LOCATION_ICON = 0x0006;

	/**
	 * Net icon
	 */
	public static final int NET_ICON = 0x0007;

	/**
	 * S-Location icon
	 */
	public static final int S_LOCATION_ICON = 0x0008;

	/**
	 * S-Time icon
	 */
	public static final int S_TIME_ICON = 0x0009;

	/**
	 * S-Title icon
	 */
	public static final int S_TITLE_ICON = 0x000A;

	/**
	 * Combine icon
	 */
	public static final int COMBINE_ICON = 0x000B;

	/**
	 * Save button icon
	 */
	public static final int SAVE_BTN_ICON = 0x000C;

	/**
	 * Cancel button icon
	 */
	public static final int CANCEL_BTN_ICON = 0x000D;

	/**
	 * Orange bar image
	 */
	public static final int ORANGE_BAR_IMAGE = 0x000E;

	/**
	 * Blue bar image
	 */
	public static final int BLUE_BAR_IMAGE = 0x000F;

	/**
	 * Green bar image
	 */
	public static final int GREEN_BAR_IMAGE = 0x0010;

	/**
	 * Twitter icon
	 */
	public static final int TWITTER_ICON = 0x0011;

	/**
	 * Gmail icon
	 */
	public static final int GMAIL_ICON = 0x0012;
	
	/**
	 * Schedule icon
	 */
	public static final int SCHEDULE_ICON = 0x0013;

	/**
	 * Returns a Blocco image according to a key.
	 * <p>
	 * 
	 * @param iconNo
	 *            a blocco image key; unknown keys give the mini blocco icon.
	 * @return a Blocco image associated with the key specified
	 */
	public static Drawable getBloccoImage(int iconNo) {
		BitmapIconData icon = null;

		// Each call builds a new icon object, so no Drawable is shared between callers.
		switch (iconNo) {
		case BLOCCO_NORMAL_ICON:
			icon = new BloccoNormalIcon();
			break;
		// The mini icon is 0x0001 and the normal icon is 0x0002, the opposite of the order in
		// which they are declared.
		case BLOCCO_MINI_ICON:
			icon = new BloccoMiniIcon();
			break;
		case USER_INPUT_ICON:
			icon = new UserInputIcon();
			break;
		case GPS_ICON:
			icon = new GpsIcon();
			break;
		case TIME_ICON:
			icon = new TimeIcon();
			break;
		case COMBINE_ICON:
			icon = new CombineIcon();
			break;
		case LOCATION_ICON:
			icon = new LocationIcon();
			break;
		case NET_ICON:
			icon = new NetIcon();
			break;
		case S_LOCATION_ICON:
			icon = new ScheduleLocationIcon();
			break;
		case S_TIME_ICON:
			icon = new ScheduleTimeIcon();
			break;
		// S_TITLE_ICON builds the same image as S_TIME_ICON; the two keys cannot give different
		// images.
		case S_TITLE_ICON:
			icon = new ScheduleTimeIcon();
			break;
		case ORANGE_BAR_IMAGE:
			icon = new OrangeBarImage();
			break;
		case BLUE_BAR_IMAGE:
			icon = new BlueBarImage();
			break;
		case GREEN_BAR_IMAGE:
			icon = new GreenBarImage();
			break;
		case SAVE_BTN_ICON:
			icon = new SaveButtonIcon();
			break;
		case CANCEL_BTN_ICON:
			icon = new CancelButtonIcon();
			break;
		case TWITTER_ICON:
			icon = new TwitterIcon();
			break;
		case GMAIL_ICON:
			icon = new GmailIcon();
			break;
		case SCHEDULE_ICON:
			icon = new ScheduleIcon();
			break;
		default:
			// Any key not listed here, including 0 and negative numbers, gives the mini Blocco
			// icon, so this method never fails on an unknown key.
			icon = new BloccoMiniIcon();
		}
		return ImageGetter.getImage(icon);

	}

}
