package com.almevex.plugin.resource;

/**
 * Blue bar image: placeholder art, a plain blue bar.
 */
public class BlueBarImage extends BitmapIconData {

	public BlueBarImage() {
		// Width 64 and height 16 appear twice and must match; false gives a bar.
		setup(64, 16, SolidShape.pixels(64, 16, 0xFF1E90FF, false));
	}
}
