package io.brimezo.mobile;

/**
 * A pixel position, as Hexagon.hex_to_pixel gives it.
 */
public class Point {
	float x;
	float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
