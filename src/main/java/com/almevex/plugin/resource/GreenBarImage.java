package com.almevex.plugin.resource;

/**
 * Green bar image: placeholder art, a plain green bar.
 */
public class GreenBarImage extends BitmapIconData {

	public GreenBarImage() {
		// Width 64 and height 16 appear twice and must match; false gives a bar.
		setup(64, 16, SolidShape.pixels(64, 16, 0xFF32CD32, false));
	}
}
