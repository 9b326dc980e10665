package com.almevex.plugin.resource;

/**
 * GPS icon: placeholder art, a plain sea green disc.
 */
public class GpsIcon extends BitmapIconData {

	public GpsIcon() {
		// The 48 by 48 size is given twice and must match; true gives the disc.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFF2E8B57, true));
	}
}
