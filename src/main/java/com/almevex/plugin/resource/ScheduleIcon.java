package com.almevex.plugin.resource;

/**
 * Schedule icon: placeholder art, a plain grey square.
 */
public class ScheduleIcon extends BitmapIconData {

	public ScheduleIcon() {
		// false fills the whole 48 by 48 square, with no transparent corners.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFF696969, false));
	}
}
