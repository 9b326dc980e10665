package com.almevex.plugin.resource;

/**
 * Mini Blocco icon: placeholder art, a plain light blue disc.
 */
public class BloccoMiniIcon extends BitmapIconData {

	public BloccoMiniIcon() {
		// The 24 by 24 size is given twice and must match; true gives the disc.
		setup(24, 24, SolidShape.pixels(24, 24, 0xFF00BFFF, true));
	}
}
