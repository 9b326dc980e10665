package com.almevex.plugin.resource;

/**
 * Pixels for the placeholder icons: one solid shape in one colour on a transparent ground.
 */
final class SolidShape {

	private SolidShape() {
	}

	/**
	 * Returns width*height ARGB pixels, row by row: a filled ellipse when oval, else a filled
	 * rectangle.
	 */
	static int[] pixels(int width, int height, int argb, boolean oval) {
		// One int per pixel, row-major; index is y * width + x.
		int[] data = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Offset of the pixel centre from the middle, scaled so the edge is 1. At width
				// 48, x = 0 gives (0.5 - 24) / 24, about -0.98.
				float dx = (x + 0.5f - width / 2f) / (width / 2f);
				float dy = (y + 0.5f - height / 2f) / (height / 2f);
				// Pixels outside the ellipse get 0, fully transparent.
				data[y * width + x] = (!oval || dx * dx + dy * dy <= 1f) ? argb : 0;
			}
		}
		return data;
	}
}
