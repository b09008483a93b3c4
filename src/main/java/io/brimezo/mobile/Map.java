/*
 * Keeps the state of a hexagonal board in axial (q, r) coordinates, an owner id and an attacker id
 * per cell, and mirrors it into sprites that are built lazily for the visible area. Each setter
 * updates the arrays first. Only if a tile sprite already exists does it then recolour that sprite
 * and add, update or remove a capturing-border sprite. Tile sprites come from a shared recycling
 * pool and live in one container, while border sprites live in another. update drives size
 * animations and, when a capturing animation finishes, marks its hexes as captured.
 */
package io.brimezo.mobile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Map {
    /**
     * A colour index passed to setPrimaryColor, as opposed to PLAYER_ID_NONE, which is stored as a
     * player id.
     */
    static final byte EMPTY = 0;
    short MAP_VISIBLE_RADIUS = 0;
    private List<Animation> animations = new ArrayList<Animation>();
    private PlayScreen playScreen;

    short MAP_RADIUS;
    /**
     * owner and attacker are (2R+1)-square arrays indexed by [R+q][R+r], covering only cells
     * within the map radius; with radius 3, q=-3 maps to index 0 and q=3 to 6. Corner entries
     * where |q+r| > R belong to no cell of the hexagon.
     */
    short [][]owner;
    short [][]attacker;

    /**
     * The sprite lookups are two wider and indexed by [q+1+R], so they also hold the border ring
     * at distance R+1; with radius 3, q=-4 maps to 0 and q=4 to 8. A null entry means no sprite is
     * built for that cell.
     */
    HexagonTile[][] hexagonGraphics;
    HexagonBorderTile[][] capturingGraphics;
    private SpriteContainer<HexagonBorderTile> capturingTilesContainer;
    private SpriteContainer<HexagonTile> tilesContainer;

    public Map(short radius, short visibleRadius, short centerQ, short centerR, PlayScreen playScreen) {
        this.playScreen = playScreen;

        this.MAP_RADIUS = radius;
        this.MAP_VISIBLE_RADIUS = visibleRadius;

        owner = new short [2*MAP_RADIUS+1][2*MAP_RADIUS+1];
        attacker = new short [2*MAP_RADIUS+1][2*MAP_RADIUS+1];
        hexagonGraphics = new HexagonTile[2*MAP_RADIUS+3][2*MAP_RADIUS+3];
        capturingGraphics = new HexagonBorderTile[2*MAP_RADIUS+3][2*MAP_RADIUS+3];
        capturingTilesContainer = new SpriteContainer<HexagonBorderTile>();
        tilesContainer = new SpriteContainer<HexagonTile>();

        // Builds the visible sprites at once, so it must run after the arrays and both containers
        // exist.
        buildTilesContainer(centerQ, centerR);
    }

    /**
     * Static, so every Map shares the pool; all access is synchronized on it. Recycled tiles keep
     * whatever colours they last had; the border flag is cleared on reuse.
     */
    static Queue<HexagonTile> hexagonRecycler = new LinkedList<HexagonTile>();

    /**
     * Takes a pooled tile if one is available, else a new one, then clears the border flag and
     * applies the current hex size from PlayScreen; position and colour are left to the caller.
     */
    HexagonTile buildHexagonGraphics() {
        HexagonTile hex;
        synchronized (hexagonRecycler) {
            if (hexagonRecycler.size() > 0)
                hex = hexagonRecycler.remove();
            else
                hex = new HexagonTile();
        }
        hex.setBorder(false);
        hex.setSize(PlayScreen.HEX_WIDTH, PlayScreen.HEX_HEIGHT);

        return hex;
    }

    public final short getHexagonOwner(Hexagon coord) {
        return getHexagonOwner(coord.q, coord.r);
    }

    public final short getHexagonOwner(final short q, final short r) {
        // No range check: a q or r outside [-R, R], such as a border-ring cell, throws
        // ArrayIndexOutOfBoundsException.
        return owner[MAP_RADIUS + q][MAP_RADIUS + r];
    }

    public final short getHexagonAttacker(Hexagon coord) {
        return getHexagonAttacker(coord.q, coord.r);
    }

    public final short getHexagonAttacker(final short q, final short r) {
        return attacker[MAP_RADIUS + q][MAP_RADIUS + r];
    }

    /**
     * Clears ownership but keeps any attacker. An existing border sprite is recoloured as an
     * attack on an unowned cell, which makes it translucent.
     */
    public final void setHexagonNoOwner(final short q, final short r) {
        owner[MAP_RADIUS + q][MAP_RADIUS + r] = PLAYER_ID_NONE;

        if (hexagonGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] != null) {
            getHexagonGraphics(q, r).setPrimaryColor(EMPTY);
        }

        if (attacker[MAP_RADIUS + q][MAP_RADIUS + r] != PLAYER_ID_NONE) {
            updateCapturingBorder(q, r, PLAYER_ID_NONE, attacker[MAP_RADIUS + q][MAP_RADIUS + r]);
        }
    }

    /**
     * Unlike setHexagonNoOwner, also drops the attacker and its border sprite.
     */
    public final void setHexagonEmpty(final short q, final short r) {
        owner[MAP_RADIUS + q][MAP_RADIUS + r] = PLAYER_ID_NONE;
        attacker[MAP_RADIUS + q][MAP_RADIUS + r] = PLAYER_ID_NONE;

        if (hexagonGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] != null) {
            HexagonTile hg = getHexagonGraphics(q, r);
            hg.setPrimaryColor(EMPTY);
        }

        removeCapturingBorder(q, r);
    }

    /**
     * If the tile sprite isn't built yet, only the array changes; getHexagonGraphics creates the
     * border later from the stored attacker.
     */
    public final void setHexagonCapturing(final short q, final short r, final short attacker) {
        this.attacker[MAP_RADIUS + q][MAP_RADIUS + r] = attacker;

        if (hexagonGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] != null) {
            short defender = this.owner[MAP_RADIUS + q][MAP_RADIUS + r];
            getHexagonGraphics(q, r).setSecondaryColor(playScreen.getPlayerColorIndex(defender));

            addCapturingBorder(q, r, defender, attacker);
        }
    }

    /**
     * Creates at most one border sprite per cell, and repeat calls recolour the existing one.
     * Alpha 0.3 marks an attack on an unowned cell.
     */
    public final void addCapturingBorder(final short q, final short r, final short defender, final short attacker) {
        if (capturingGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] != null) {
            updateCapturingBorder(q, r, defender, attacker);
            return;
        }
        HexagonBorderTile hbt = new HexagonBorderTile();
        hbt.setVisible(true);
        hbt.setPrimaryColor(playScreen.getPlayerColorIndex(attacker));
        if (defender == PLAYER_ID_NONE)
            hbt.setAlpha(0.3f);

        hbt.setHexPosition(new Hexagon(q, r));
        hbt.updateSizeAndPosition();

        capturingTilesContainer.add(hbt);
        capturingGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] = hbt;
    }

    /**
     * Does nothing when the cell has no border sprite. It only ever lowers alpha for an unowned
     * defender and never raises it back.
     */
    public final void updateCapturingBorder(final short q, final short r, final short defender, final short attacker) {

        HexagonBorderTile hgraphics = capturingGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS];
        if (hgraphics != null) {
            hgraphics.setPrimaryColor(playScreen.getPlayerColorIndex(attacker));

            if (defender == PLAYER_ID_NONE)
                hgraphics.setAlpha(0.3f);
        }
    }

    public final void removeCapturingBorder(final short q, final short r) {

        if (capturingGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] != null) {
            capturingTilesContainer.remove(capturingGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS]);
            capturingGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] = null;
        }
    }

    /**
     * Ends an attack with no change of owner, so the tile goes back to the owner's colour.
     */
    public final void resetHexagonAttacker(final short q, final short r) {
        attacker[MAP_RADIUS + q][MAP_RADIUS + r] = PLAYER_ID_NONE;
        if (hexagonGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] != null) {
            HexagonTile hg = getHexagonGraphics(q, r);
            short playerId = owner[MAP_RADIUS + q][MAP_RADIUS + r];
            hg.setPrimaryColor(playScreen.getPlayerColorIndex(playerId));
        }

        removeCapturingBorder(q, r);
    }

    public final void setHexagonCaptured(final short q, final short r, final short newOwner) {
        owner[MAP_RADIUS + q][MAP_RADIUS + r] = newOwner;
        attacker[MAP_RADIUS + q][MAP_RADIUS + r] = PLAYER_ID_NONE;


        HexagonTile hg = hexagonGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS];
        if (hg != null) {
            byte newOwnerColorId = playScreen.getPlayerColorIndex(newOwner);
            hg.setPrimaryColor(newOwnerColorId);
        }

        removeCapturingBorder(q, r);
    }

    /**
     * Overwrites both ids at once. For cells whose tile sprite exists, the border is created or
     * removed to match whether an attacker is set.
     */
    public final void setHexagonInfo(final short q, final short r, final short owner, final short attacker) {
        this.owner[MAP_RADIUS + q][MAP_RADIUS + r] = owner;
        this.attacker[MAP_RADIUS + q][MAP_RADIUS + r] = attacker;

        if (hexagonGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] != null) {
            if (attacker == PLAYER_ID_NONE) {
                getHexagonGraphics(q, r).setPrimaryColor(playScreen.getPlayerColorIndex(owner));

                removeCapturingBorder(q, r);
            } else {
                getHexagonGraphics(q, r).setPrimaryColor(playScreen.getPlayerColorIndex(owner));

                addCapturingBorder(q, r, owner, attacker);
            }
        }
    }

    /**
     * Returns the cached sprite, or builds, positions, caches and registers one for drawing on
     * first request.
     */
    public final HexagonTile getHexagonGraphics(final short q, final short r) {
        HexagonTile graphics = hexagonGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS];
        if (graphics != null) {
            return graphics;
        }

        // Border-ring cells are tested first because their q or r can reach ±(R+1), past the owner
        // and attacker arrays. They get a plain red tile with no ownership lookup.
        if (isBorder(q, r)) {
            graphics = buildHexagonGraphics();
            graphics.setColor(Color.RED);

            graphics.setBorder(true);
        } else {
            short ownerId = getHexagonOwner(q, r);
            short attackerId = getHexagonAttacker(q, r);
            graphics = buildHexagonGraphics();

            if (attackerId == PLAYER_ID_NONE) {
                graphics.setPrimaryColor(playScreen.getPlayerColorIndex(ownerId));

                removeCapturingBorder(q, r);
            } else {
                // An attacked cell shows the defender's colour as secondary, and the attacker's
                // colour goes on the border sprite.
                graphics.setSecondaryColor(playScreen.getPlayerColorIndex(ownerId));

                addCapturingBorder(q, r, ownerId, attackerId);
            }
        }
        graphics.setHexPosition(new Hexagon(q, r));
        graphics.updateSizeAndPosition();
        hexagonGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] = graphics;
        tilesContainer.add(graphics);

        return graphics;
    }

    /**
     * The tile returns to the pool; the cell's border sprite, if any, is left in place.
     */
    public final void removeHexagonGraphics(final short q, final short r) {
        if (hexagonGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] != null) {
            HexagonTile hx = hexagonGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS];
            tilesContainer.remove(hx);
            hexagonGraphics[q + 1 + MAP_RADIUS][r + 1 + MAP_RADIUS] = null;

            synchronized (hexagonRecycler) {
                hexagonRecycler.offer(hx);
            }
        }
    }

    /**
     * The square loop over offsets in [-V, V], filtered by |q+r| <= V, keeps just the hexagon of
     * radius V around the centre. For V=1 it keeps 7 of 9 offsets, dropping (1,1) and (-1,-1).
     * Cells beyond the border ring are skipped.
     */
    void buildTilesContainer(short center_q, short center_r) {
        final short q_from = (short) -MAP_VISIBLE_RADIUS;
        final short q_to = MAP_VISIBLE_RADIUS;

        final short r_from = (short) -MAP_VISIBLE_RADIUS;
        final short r_to = MAP_VISIBLE_RADIUS;
        for (short q = q_from; q <= q_to; q++) {
            for (short r = r_from; r <= r_to; r++) {
                if (Math.abs(q + r) <= MAP_VISIBLE_RADIUS && isWithinMapBorders((short) (center_q + q), (short) (center_r + r)))
                    getHexagonGraphics((short) (center_q + q), (short) (center_r + r));
            }
        }
    }

    public final boolean isWithinMapBoundaries(Hexagon coord) {
        return isWithinMapBoundaries(coord.q, coord.r);
    }

    /**
     * Equivalent to a hex distance from the origin of at most R. For r <= 0 the lower q limit is
     * -R-r, and for r > 0 q is capped at R-r; with R=3 and r=-2, q may run from -1 to 3.
     */
    public final boolean isWithinMapBoundaries(final short q, final short r) {
        if (Math.abs(r) > MAP_RADIUS)
            return false;

        if (r <= 0) {
            if ((q < -MAP_RADIUS - r) || (q > MAP_RADIUS))
                return false;
        } else if ((q < -MAP_RADIUS) || (q > MAP_RADIUS - r))
            return false;

        return true;
    }

    public final boolean isBorder(final short q, final short r) {
        // Axial hex distance from the origin is half the sum of |q|, |r| and |q+r|. With R=3, the
        // cell (4,-2) gives (4+2+2)/2 = 4 = R+1, so it is on the border.
        final int distance = (Math.abs(q) + Math.abs(q + r) + Math.abs(r))/2;
        return (distance == (MAP_RADIUS + 1));
    }

    public final boolean isWithinMapBorders(Hexagon coord) {
        return isWithinMapBorders(coord.q, coord.r);
    }

    /**
     * Same test as isWithinMapBoundaries with radius R+1, so the border ring counts as inside.
     */
    public final boolean isWithinMapBorders(final short q, final short r) {
        if (Math.abs(r) > MAP_RADIUS + 1)
            return false;

        if (r <= 0) {
            if ((q < -(MAP_RADIUS + 1) - r) || (q > MAP_RADIUS + 1))
                return false;
        } else if ((q < -(MAP_RADIUS + 1)) || (q > MAP_RADIUS + 1 - r))
            return false;

        return true;
    }

    static final byte PLAYER_ID_NONE = 0;

    /**
     * The width and height arguments are not read. Both containers are offset by minus half the
     * hex width and height, and each sprite recomputes itself from the current hex size.
     */
    public void resize(int width, int height) {
        if (tilesContainer != null) {
            tilesContainer.setOffset(-PlayScreen.HEX_WIDTH/2.0F, -PlayScreen.HEX_HEIGHT/2.0F);
            for (HexagonTile hex : tilesContainer) {
                hex.resize();
            }

            capturingTilesContainer.setOffset(-PlayScreen.HEX_WIDTH/2.0F, -PlayScreen.HEX_HEIGHT/2.0F);
            for (HexagonTile hex : capturingTilesContainer) {
                hex.resize();
            }
        }
    }

    /**
     * time and length share units; type selects how update handles the animation.
     */
    static class Animation {
        int time = 0;
        int length;
        String type;

        public Animation(String type) {
            this.type = type;
        }
    }

    /**
     * Scales hexs from size `from` to `to` over length; playerId becomes the owner of each hex
     * when a CAPTURING animation ends.
     */
    static class AnimationGrowing extends Animation {
        List<HexagonTile> hexs;
        float from;
        float to;
        short playerId;

        public AnimationGrowing(List<HexagonTile> hexs, float from, float to, int length, short playerId) {
            super("CAPTURING");
            this.hexs = hexs;
            this.from = from;
            this.to = to;
            this.length = length;
            this.playerId = playerId;
        }
    }

    /**
     * Only the type differs, so finishing shrinks and removes the tiles without capturing.
     */
    static class AnimationUnGrowing extends AnimationGrowing {
        public AnimationUnGrowing(List<HexagonTile> hexs, float from, float to, int length, short playerId) {
            super(hexs, from, to, length, playerId);
            this.type = "UNCAPTURING";
        }
    }

    public void update(final float delta) {
        // Finished animations are collected and removed after the loop, because removing from the
        // list while iterating it would throw ConcurrentModificationException.
        List<Animation> endedAnimations = new ArrayList<Map.Animation>();
        for (Animation animation : animations) {
            animation.time += delta;
            if (animation.type == "CAPTURING" || animation.type == "UNCAPTURING") {
                AnimationGrowing ag = ((AnimationGrowing) animation);
                float from = ag.from;
                float to = ag.to;
                // Linear interpolation clamped at the end. With from 0.2, to 1, length 400 and
                // time 100, the size is 0.2 + 0.8*0.25 = 0.4; once time passes length it stays at
                // `to`.
                final float momentSize = from + (to - from) * Math.min(1.0F, ((float) animation.time) / animation.length);

                for (HexagonTile hexagonTile : ag.hexs) {
                    hexagonTile.updateSizeAndPosition(momentSize);
                }

                if (animation.time >= animation.length) {
                    for (HexagonTile hexagonTile : ag.hexs) {
                        tilesContainer.remove(hexagonTile);
                        if (animation.type == "CAPTURING")
                            setHexagonCaptured(hexagonTile.hexPosition.q, hexagonTile.hexPosition.r, ag.playerId);
                    }
                }
            }
            // Removal uses a strict comparison, so when time lands exactly on length, the
            // completion step above runs again on the next update.
            if (animation.time > animation.length) {
                endedAnimations.add(animation);
            }
        }
        animations.removeAll(endedAnimations);
    }

    public void draw(Batch batch) {
        // Borders are drawn first so that tiles render over them.
        capturingTilesContainer.draw(batch);
        tilesContainer.draw(batch);
    }

    public final short getVisibleRadius() {
        return MAP_VISIBLE_RADIUS;
    }

    public final short getRadius() {
        return MAP_RADIUS;
    }

    /**
     * The tiles join the drawn container but not the lookup arrays; update removes them when the
     * animation completes.
     */
    public void addGrowingAnimation(AnimationGrowing ag) {
        for (HexagonTile tile : ag.hexs) {
            tilesContainer.add(tile);
        }
        animations.add(ag);
    }

    public void addUnGrowingAnimation(AnimationUnGrowing ag) {
        animations.add(ag);
    }

    /**
     * Bypasses the lookup arrays too, but reset still returns such tiles to the pool.
     */
    public void addTile(HexagonTile tile) {
        tilesContainer.add(tile);
    }

    /**
     * Every tile in the container goes back to the pool, including animation and addTile tiles,
     * and border sprites are discarded. The owner and attacker arrays are kept.
     */
    public void reset() {
        hexagonGraphics = new HexagonTile[2*MAP_RADIUS+3][2*MAP_RADIUS+3];
        capturingGraphics = new HexagonBorderTile[2*MAP_RADIUS+3][2*MAP_RADIUS+3];

        capturingTilesContainer.clear();

        synchronized (hexagonRecycler) {
            for (HexagonTile tile : tilesContainer) {
                hexagonRecycler.offer(tile);
            }
        }
        tilesContainer.clear();
    }
}
