package com.almevex.plugin.resource;

/**
 * Location icon: placeholder art, a plain crimson disc.
 */
public class LocationIcon extends BitmapIconData {

	public LocationIcon() {
		// The 48 by 48 size is given twice and must match; true gives the disc.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFFDC143C, true));
	}
}
