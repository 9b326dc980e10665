package com.almevex.plugin.resource;

/**
 * Time icon: placeholder art, a plain yellow disc.
 */
public class TimeIcon extends BitmapIconData {

	public TimeIcon() {
		// The same 48 is passed to setup and pixels; they must agree.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFFFFD700, true));
	}
}
