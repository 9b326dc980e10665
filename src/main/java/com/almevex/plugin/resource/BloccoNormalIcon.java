package com.almevex.plugin.resource;

/**
 * Normal Blocco icon: placeholder art, a plain dark blue disc.
 */
public class BloccoNormalIcon extends BitmapIconData {

	public BloccoNormalIcon() {
		// The 48 by 48 size is given twice and must match; true gives the disc.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFF0000CD, true));
	}
}
