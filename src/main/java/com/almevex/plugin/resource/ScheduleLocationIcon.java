package com.almevex.plugin.resource;

/**
 * Schedule location icon: placeholder art, a plain brown disc.
 */
public class ScheduleLocationIcon extends BitmapIconData {

	public ScheduleLocationIcon() {
		// The width and height given to setup must match those given to pixels.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFF8B4513, true));
	}
}
