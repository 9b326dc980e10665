package com.almevex.plugin.resource;

/**
 * Net icon: placeholder art, a plain steel blue disc.
 */
public class NetIcon extends BitmapIconData {

	public NetIcon() {
		// The 48 by 48 size is given twice and must match; true gives the disc.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFF4682B4, true));
	}
}
