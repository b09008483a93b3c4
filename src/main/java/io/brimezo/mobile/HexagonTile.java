/*
 * Sprite for one grid cell, placed at its Hexagon's pixel position and drawn only while flagged
 * visible. Position and size come from PlayScreen's hex metrics. setHexPosition must run before
 * resize, which recomputes position and size after those metrics change.
 */
package io.brimezo.mobile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class HexagonTile extends Sprite {
	Hexagon hexPosition;
	protected Point position;
	private boolean visible = false;
	private boolean isBorder = false;
	
	public HexagonTile() {
		super(PlayScreen.texturePack.findRegion("hexagon_white_degrade"));
		// Starts out tinted with the color for Map.EMPTY.
		setPrimaryColor(Map.EMPTY);
	}

	protected HexagonTile(TextureRegion textureRegion) {
		super(textureRegion);
	}

	/**
	 * Both color setters go through setColor, so the last one called decides the tint.
	 */
	public void setPrimaryColor(byte index) {
		setColor(PlayScreen.getColorObject(index));
	}
	public void setSecondaryColor(byte index) {
		setColor(PlayScreen.getInnerColorObject(index));
	}

    public void setHexPosition(Hexagon hexPosition) {
        this.hexPosition = hexPosition;
        this.position = Hexagon.hex_to_pixel(this.hexPosition.q, this.hexPosition.r);
        updateSizeAndPosition();
    }

    public void resize() {
        this.position = Hexagon.hex_to_pixel(this.hexPosition.q, this.hexPosition.r);
        updateSizeAndPosition();
    }

	public void updateSizeAndPosition() {
		// By default the tile is drawn at 90% of the hex cell.
		updateSizeAndPosition(0.90f);
	}

	public void updateSizeAndPosition(float multiplicator) {
		// Scales the sprite to multiplicator times the cell and shifts it by half the removed
		// width and height so it stays centered. For example, HEX_WIDTH 100 with 0.9 gives width
		// 90 and an x offset of 5.
		setPosition(position.x + (PlayScreen.HEX_WIDTH*(1.0f-multiplicator))/2, position.y + (PlayScreen.HEX_HEIGHT*(1.0f-multiplicator))/2);
		setSize(PlayScreen.HEX_WIDTH*multiplicator, PlayScreen.HEX_HEIGHT*multiplicator);
	}
	
	public void setHexPosition(short q, short r) {
		setHexPosition(new Hexagon(q, r));
	}
	
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean newVal) {
		visible = newVal;
	}
	
	public boolean isBorder() {
		return isBorder;
	}
	
	public void setBorder(boolean newVal) {
		isBorder = newVal;
	}
	
	@Override
	public void draw(Batch batch) {
		// Invisible tiles skip drawing entirely; isBorder is only stored here and does not affect
		// drawing.
		if(visible) {
			super.draw(batch);
		}
	}
	
	public Hexagon getHexPosition() {
		return hexPosition;
	}
}
