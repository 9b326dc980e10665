package com.almevex.plugin.resource;

/**
 * Gmail icon: placeholder art, a plain red square.
 */
public class GmailIcon extends BitmapIconData {

	public GmailIcon() {
		// The 48 by 48 size is given twice and must match; false gives the square.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFFD44638, false));
	}
}
