package com.almevex.plugin.resource;

/**
 * Cancel button icon: placeholder art, a plain red disc.
 */
public class CancelButtonIcon extends BitmapIconData {

	public CancelButtonIcon() {
		// The 48 by 48 size is given twice and must match; true gives the disc.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFFB22222, true));
	}
}
