/*
 * Axial hex-grid math on a flat-topped layout scaled by PlayScreen.HEX_SIZE, with q and r held as
 * shorts: pixel conversion both ways, distance, neighbor stepping and bounding boxes.
 * getHexsToFill takes a closed loop of adjacent border hexes and, through getBorderAngle, records
 * the directions to each hex's two loop neighbors. It then groups the border by column and scans
 * each column in increasing r, flipping an inside flag at crossings and collecting the hexes
 * between border hexes while inside. Hexagon defines no equals or hashCode, so maps keyed by it
 * match by object identity.
 */
package io.brimezo.mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Hexagon {
	short q;
	short r;

	/**
	 * Indexed by direction 0..5: 0 and 1 step to q+1, 3 and 4 step to q-1, and 2 and 5 stay in the
	 * column with r-1 and r+1.
	 */
	static Hexagon[] hex_directions = new Hexagon[] {
		new Hexagon((short) 1, (short) 0), new Hexagon((short) 1, (short) -1), new Hexagon((short) 0, (short) -1), new Hexagon((short) -1, (short) 0), new Hexagon((short) -1, (short) 1), new Hexagon((short) 0, (short) 1)
	};
	
	public Hexagon(short q, short r) {
		this.q = q;
		this.r = r;
	}
	
	public Hexagon(Hexagon copy) {
		this(copy.q, copy.r);
	}
	
	final Point toPixel() {
		return hex_to_pixel(q, r);
	}
	
	final static Point hex_to_pixel(short q, short r) {
		// x grows by 1.5 HEX_SIZE per column, and each column shifts y by half a row. For example,
		// q=2, r=-1 gives x=3·HEX_SIZE and y=0.
		float x = PlayScreen.HEX_SIZE * 3.0f/2 * q;
		float y = (float) (PlayScreen.HEX_SIZE * Math.sqrt(3.0f) * (r + q/2.0f));
		return new Point(x, y);
	}

    /**
     * Writes into the given Point instead of allocating a new one.
     */
    final static void hex_to_pixel(short q, short r, Point out) {
        out.x = PlayScreen.HEX_SIZE * 3.0f/2 * q;
        out.y = (float) (PlayScreen.HEX_SIZE * Math.sqrt(3.0f) * (r + q/2.0f));
    }

	final static Point hex_to_pixel(Hexagon hex) {
		return hex_to_pixel(hex.q, hex.r);
	}
	
	final static Hexagon pixel_to_hex(float x, float y) {
		// Inverts hex_to_pixel into fractional axial coordinates; s = -q-r is the third cube
		// coordinate.
		float q = 2.0f * x / 3 / PlayScreen.HEX_SIZE;
		float r = (float) (-x / 3.0 + Math.sqrt(3.0f)/3.0f * y) / PlayScreen.HEX_SIZE;
		float s = -q-r;

	    float q_round = Math.round(q);
	    float r_round = Math.round(r);
	    float s_round = Math.round(s);

	    float q_diff = Math.abs(q_round - q);
	    float r_diff = Math.abs(r_round - r);
	    float s_diff = Math.abs(s_round - s);

	    // Cube rounding: the coordinate that moved most when rounded is rebuilt from the other
	    // two, so q+r+s stays 0. For example, q=0.45, r=0.35, s=-0.8 rounds to 0, 0, -1 with q
	    // moving most, so q becomes 1 and the result is (1,0).
	    if (q_diff > s_diff && q_diff > r_diff) {
	        q_round = -r_round-s_round;
	    }
	    else if (s_diff > r_diff) {
	        s_round = -q_round-r_round;
	    }
	    else {
	        r_round = -q_round-s_round;
	    }

		return new Hexagon((short) q_round, (short) r_round);
	}
	
	final static Hexagon pixel_to_hex(Point point) {
		return pixel_to_hex(point.x, point.y);
	}
	
	static float hex_distance(Hexagon a, Hexagon b) {
		// Cube distance. The sum is integer-divided before widening to float, which is exact
		// because integer axial coordinates always give an even sum. For example, (0,0) to (2,-1)
		// gives 2+1+1=4, so the distance is 2.
		return (Math.abs(a.q - b.q) + Math.abs(a.q + a.r - b.q - b.r) + Math.abs(a.r - b.r)) / 2;
	}
	
	float hex_distance(Hexagon b) {
		return hex_distance(this, b);
	}
	
	/**
	 * Moves this hexagon in place rather than returning a new one; a direction outside 0..5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	void hex_neighbor(byte direction) {
		Hexagon offset = hex_directions[direction];
		q += offset.q;
		r += offset.r;
	}

    final static Boundings getBoundings(List<Hexagon> range) {
        //Bounding
        Boundings bound = new Boundings();
        // range must not be empty; get(0) throws on an empty list.
        bound.minQ = range.get(0).q;
        bound.maxQ = range.get(0).q;
        bound.minR = range.get(0).r;
        bound.maxR = range.get(0).r;
        for(int i = 1;i < range.size();i++) {
            if(range.get(i).q < bound.minQ) {
                bound.minQ = range.get(i).q;
            }
            if(range.get(i).q > bound.maxQ) {
                bound.maxQ = range.get(i).q;
            }
            if(range.get(i).r < bound.minR) {
                bound.minR = range.get(i).r;
            }
            if(range.get(i).r > bound.maxR) {
                bound.maxR = range.get(i).r;
            }
        }
        return bound;
    }

    /**
     * Gives the direction index that leads from hexB to hexA when the two are adjacent. For
     * example, A=(1,0) and B=(0,0) give 0, because B plus (1,0) is A. A non-adjacent pair still
     * gets a value from the same three tests.
     */
    final static byte getBorderAngle(Hexagon hexA, Hexagon hexB) {
        byte v = 0;
        if(hexA.r == hexB.r) {
            v = (hexA.q > hexB.q)?(byte)0:(byte)3;
        } else if(hexA.q == hexB.q) {
            v = (hexA.r > hexB.r)?(byte)5:(byte)2;
        } else {
            v = (hexA.q > hexB.q)?(byte)1:(byte)4;
        }
        return v;
    }

	/**
	 * range is changed during the call but restored before the fill scan, so it must be a mutable
	 * list. The result holds only interior hexes; the border itself is not included.
	 */
	static List<Hexagon> getHexsToFill(List<Hexagon> range) {
        if(range.size() == 0) {
            return new ArrayList<Hexagon>();
        }
        //Bounding
        Boundings bound = getBoundings(range);
        //Closing
        range.add(range.get(0));
        //Border angles of each hexagon
        Map<Hexagon, List<Byte>> anglesHexagons = new HashMap<Hexagon, List<Byte>>();
        Hexagon hexLast = null;
        for(Hexagon hex: range) {
            if(hexLast == null) {
                hexLast = hex;
                continue;
            }
            // v points from hex back to hexLast, and (v+3)%6 is the opposite direction, from
            // hexLast to hex; for example, v=3 gives 0.
            byte v = getBorderAngle(hexLast, hex);
            if(!anglesHexagons.containsKey(hex)) {
                anglesHexagons.put(hex, new ArrayList<Byte>());
            }
            anglesHexagons.get(hex).add(v);

            if(!anglesHexagons.containsKey(hexLast)) {
                anglesHexagons.put(hexLast, new ArrayList<Byte>());
            }
            anglesHexagons.get(hexLast).add((byte) ((v+3)%6));

            hexLast = hex;
        }
        //Undo closing
        range.remove(range.size()-1);

        Map<Short, List<Hexagon>> columnsHexagons = new HashMap<Short, List<Hexagon>>();
        for(Hexagon hex: range) {
            Short q = hex.q;
            if(!columnsHexagons.containsKey(q)) {
                columnsHexagons.put(q, new ArrayList<Hexagon>());
            }
            columnsHexagons.get(q).add(hex);
        }
        // Each column is sorted by increasing r, which the scan below depends on.
        for(List<Hexagon> column:columnsHexagons.values()) {
            Collections.sort(column, new Comparator<Hexagon>() {
                @Override
                public int compare(Hexagon hex1, Hexagon hex2) {
                    return hex1.r - hex2.r;
                }
            });
        }

        //Winding Number
        List<Hexagon> fillHexagons = new ArrayList<Hexagon>();
        // active means the current position in the column lies inside the loop.
        for(short q = bound.minQ; q <= bound.maxQ; q++) {
            boolean active = false;

            //Persistence: 0 means no persistence
                byte persist = 0;

            Hexagon hexPrev = null;
            for(Hexagon hexn: columnsHexagons.get(q)) {
                if(active) {
                    // While inside, every r strictly between the previous and current border hex
                    // is interior.
                    for(short r = (short) (hexPrev.r+1); r < hexn.r; r++) {
                        fillHexagons.add(new Hexagon(q, r));
                    }
                }
                // A gap of more than one row ends any vertical run of border hexes, so the side it
                // remembered is dropped.
                if(hexPrev!=null && (hexn.r-hexPrev.r)>1) {
                    persist = 0;
                }

                byte persistN = 0;

                List<Byte> angleshexn = anglesHexagons.get(hexn);
                // One neighbor lies toward q-1 (direction 3 or 4) and the other toward q+1 (0 or
                // 1), so the border crosses the column here and inside flips; angles [0,3] are
                // such a case.
                if((angleshexn.get(1) == 3 || angleshexn.get(1) == 4) && (angleshexn.get(0) <= 1)) {
                    active = (active==true)?false:true;
                    persist = 0;
                } else if((angleshexn.get(0) == 3 || angleshexn.get(0) == 4) && (angleshexn.get(1) <= 1)) {
                    active = (active==true)?false:true;
                    persist = 0;
                }else if(angleshexn.get(0) == 2 && angleshexn.get(1) != 5) {
                    persistN = (angleshexn.get(1) > 2)?(byte)1:(byte)2;
                    if(persist > 0  && persist != persistN) {
                        active = (active==true)?false:true;
                        persistN = 0;
                    }
                } else if(angleshexn.get(1) == 2 && angleshexn.get(0) != 5) {
                    persistN = (angleshexn.get(0) > 2)?(byte)1:(byte)2;
                    if(persist > 0  && persist != persistN) {
                        active = (active==true)?false:true;
                        persistN = 0;
                    }
                } else if(angleshexn.get(0) == 5 && angleshexn.get(1) != 2) {
                    persistN = (angleshexn.get(1) > 2)?(byte)1:(byte)2;
                    if(persist > 0  && persist != persistN) {
                        active = (active==true)?false:true;
                        persistN = 0;
                    }
                } else if(angleshexn.get(1) == 5 && angleshexn.get(0) != 2) {
                    persistN = (angleshexn.get(0) > 2)?(byte)1:(byte)2;
                    if(persist > 0  && persist != persistN) {
                        active = (active==true)?false:true;
                        persistN = 0;
                    }
                } else {
                    persistN = persist;
                }
                persist = persistN;
                hexPrev = hexn;
            }
        }
        return fillHexagons;
    }
}
