package com.almevex.plugin.resource;

/**
 * Schedule time icon: placeholder art, a plain goldenrod disc.
 */
public class ScheduleTimeIcon extends BitmapIconData {

	public ScheduleTimeIcon() {
		// true gives a disc touching all four edges, transparent outside it.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFFDAA520, true));
	}
}
