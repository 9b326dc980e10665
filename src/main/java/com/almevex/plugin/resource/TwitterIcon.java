package com.almevex.plugin.resource;

/**
 * Twitter icon: placeholder art, a plain sky blue square.
 */
public class TwitterIcon extends BitmapIconData {

	public TwitterIcon() {
		// false paints every pixel, so this icon has no transparent corners.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFF1DA1F2, false));
	}
}
