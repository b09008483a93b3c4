package io.brimezo.mobile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;

import java.util.List;

/**
 * Draws a player's trail: a line through its hexes' centres, in the player's colour.
 */
public class TrailGraphic {
	private static ShapeRenderer renderer;

	public static void init() {
		renderer = new ShapeRenderer();
	}

	/**
	 * The line runs through the centres of hexes, but ends at end instead of the last centre, so
	 * that it follows a moving head.
	 */
	static void draw(Matrix4 projection, List<Hexagon> hexes, Point end, Color color) {
		float width = PlayScreen.HEX_SIZE * 0.3f;
		renderer.setProjectionMatrix(projection);
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		renderer.setColor(color);
		Point from = Hexagon.hex_to_pixel(hexes.get(0));
		for (int i = 1; i < hexes.size(); i++) {
			Point to = i == hexes.size() - 1 ? end : Hexagon.hex_to_pixel(hexes.get(i));
			renderer.rectLine(from.x, from.y, to.x, to.y, width);
			renderer.circle(to.x, to.y, width / 2);
			from = to;
		}
		renderer.end();
	}
}
