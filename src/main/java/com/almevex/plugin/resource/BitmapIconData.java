/*
 * Abstract holder for an icon's pixel array and its width and height, all set by one setup call.
 * getData returns the stored array itself, so changes made to it are shared with the caller.
 */
package com.almevex.plugin.resource;

public abstract class BitmapIconData
{
	private int[] data;
	private int iconWidth;
	private int iconHeight;

	public void setup(int iconWidth, int iconHeight, int[] data)
	{
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
		this.data = data;
	}

	public int getWidth() {
		return this.iconWidth;
	}

	public int getHeight() {
		return this.iconHeight;
	}

	public int[] getData() {
		return this.data;
	}
}
