/*
 * Contour-textured tile that keeps full cell size instead of HexagonTile's 90%.
 */
package io.brimezo.mobile;

public class HexagonBorderTile extends HexagonTile {	
	
	public HexagonBorderTile() {
		super(PlayScreen.texturePack.findRegion("hexagon_white_contour"));
	}
	
	@Override
	public void updateSizeAndPosition() {
		updateSizeAndPosition(1.0f);
	}
}
