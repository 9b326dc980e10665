package com.almevex.plugin.resource;

/**
 * Save button icon: placeholder art, a plain green disc.
 */
public class SaveButtonIcon extends BitmapIconData {

	public SaveButtonIcon() {
		// true draws a 48 by 48 disc; the corners outside it stay transparent.
		setup(48, 48, SolidShape.pixels(48, 48, 0xFF228B22, true));
	}
}
