package com.almevex.plugin.resource;

/**
 * Combine icon: placeholder art, a plain violet disc.
 */
public class CombineIcon extends BitmapIconData {

	public CombineIcon() {
		// The 48 by 48 size is given twice and must match; true gives the disc.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFF8A2BE2, true));
	}
}
