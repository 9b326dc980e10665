package com.almevex.plugin.resource;

/**
 * Orange bar image: placeholder art, a plain orange bar.
 */
public class OrangeBarImage extends BitmapIconData {

	public OrangeBarImage() {
		// Width 64 and height 16 appear twice and must match; false gives a bar.
		setup(64, 16, SolidShape.pixels(64, 16, 0xFFFFA500, false));
	}
}
