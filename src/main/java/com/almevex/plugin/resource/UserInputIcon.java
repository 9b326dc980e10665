package com.almevex.plugin.resource;

/**
 * User input icon: placeholder art, a plain pink disc.
 */
public class UserInputIcon extends BitmapIconData {

	public UserInputIcon() {
		// true draws a disc; the corners outside it are left at 0.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFFFF69B4, true));
	}
}
