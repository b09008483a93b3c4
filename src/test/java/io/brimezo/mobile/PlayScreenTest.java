/*
 * Drives a PlayScreen with no network. Zone messages go in through receive, and movement goes in
 * through direction with step or update. Each test then reads the map's owners, attackers and
 * colours and the events TestGame records. Movement tests start from join, so their coordinates
 * are offsets from its spawn.
 */
package io.brimezo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that PlayScreen runs on Map and Hexagon, with no zone server. */
public class PlayScreenTest {
	/**
	 * JUnit 4 makes a new instance per test, so each test gets a fresh game, screen and
	 * preferences.
	 */
	private final TestGame game = new TestGame();
	private final PlayScreen screen = game.playScreen();
	private final short me = 1;

	/**
	 * One type byte, then each value as a big-endian short, so message('j', 1, 15) is 5 bytes; the
	 * position goes back to 0 so receive starts at the type byte.
	 */
	static ByteBuffer message(char type, int... values) {
		ByteBuffer message = ByteBuffer.allocate(1 + 2 * values.length).put((byte) type);
		for (int value : values) message.putShort((short) value);
		message.position(0);
		return message;
	}

	/**
	 * Joins a zone of radius 15 where player 2 owns the rings at distance 2, 4 and 6 from the centre,
	 * so that within half the radius only the centre is free to spawn on; the hexes 8 to 11 out are
	 * free too, but too near the border.
	 */
	private Hexagon join() {
		// Four values per owned hex: q, r, owner 2 and 0. The square −6..6 holds every hex within
		// distance 6, since such a hex has |q| and |r| at most 6.
		List<Integer> records = new ArrayList<Integer>();
		Hexagon centre = new Hexagon((short) 0, (short) 0);
		for (short q = -6; q <= 6; q++) {
			for (short r = -6; r <= 6; r++) {
				float distance = new Hexagon(q, r).hex_distance(centre);
				if (distance == 2 || distance == 4 || distance == 6) records.addAll(Arrays.asList((int) q, (int) r, 2, 0));
			}
		}
		// The join alone raises no event; "ready" comes only after the later messages.
		screen.receive(message('j', me, 15));
		assertTrue(game.events.isEmpty());
		screen.receive(message('h', records.stream().mapToInt(Integer::intValue).toArray()));
		screen.receive(message('c'));
		return screen.head;
	}

	private void move(int direction, int steps) {
		screen.direction = (byte) direction;
		for (int i = 0; i < steps; i++) screen.step();
	}

	/** The hex at (dq, dr) from the spawn. */
	private Hexagon at(Hexagon spawn, int dq, int dr) {
		return new Hexagon((short) (spawn.q + dq), (short) (spawn.r + dr));
	}

	@Test
	public void spawnsWhereItAndItsNeighboursAreUnowned() {
		join();

		assertEquals(Arrays.asList("ready"), game.events);
		assertEquals(0, screen.head.q);
		assertEquals(0, screen.head.r);
		assertEquals(me, screen.map.getHexagonOwner(screen.head));
		for (Hexagon d : Hexagon.hex_directions) assertEquals(me, screen.map.getHexagonOwner(d.q, d.r));
		// (2, −1) is (2 + 1 + 1) / 2 = 2 from the centre, on player 2's ring, so spawning leaves
		// it alone.
		assertEquals(2, screen.map.getHexagonOwner((short) 2, (short) -1));
	}

	@Test
	public void steersByJoystickOrTouchButNeverStraightBack() {
		join();
		screen.input.touchDown(600, 400, 0, 0);
		screen.input.touchDragged(600, 300, 0);
		assertEquals(5, screen.direction);

		game.preferences.putInteger("control-mode", 1);
		// Mode 1 goes by where the touch lands against the centre (667, 375): 300 to the right
		// gives 0, and the mirror point to the left would be straight back, so 0 stays.
		screen.input.touchDown(667 + 300, 375 - 75, 0, 0);
		assertEquals(0, screen.direction);
		screen.input.touchDragged(667 - 300, 375 + 75, 0);
		assertEquals(0, screen.direction);

		Hexagon spawn = screen.head;
		// Two step times make two steps in direction 0, which is +1 in q.
		screen.update(PlayScreen.STEP_TIME * 2);
		assertEquals(spawn.q + 2, screen.head.q);
		assertEquals(spawn.r, screen.head.r);
	}

	@Test
	public void aTrailBackToTheLandCapturesItAndWhatItEncloses() {
		Hexagon spawn = join();
		// As the moves show, 5 is +1 in r, 0 is +1 in q, 2 is −1 in r and 3 is −1 in q; (0, 1) is
		// own land, so the trail starts at (0, 2).
		move(5, 3);
		assertEquals(me, screen.map.getHexagonAttacker(at(spawn, 0, 2)));
		// A trail hex gets only an attacker; its owner stays until the loop closes.
		assertEquals(2, screen.map.getHexagonOwner(at(spawn, 0, 2)));
		move(0, 2);
		move(2, 4);
		assertEquals(9, screen.trail.size());
		Color before = screen.map.getHexagonGraphics((short) (spawn.q + 1), (short) (spawn.r + 1)).getColor().cpy();
		// This step reaches (1, −1), a spawn neighbour, and so closes the loop around (1, 1) and
		// (1, 2).
		move(3, 1);

		assertTrue(screen.trail.isEmpty());
		int[][] taken = {{0, 2}, {0, 3}, {1, 3}, {2, 3}, {2, 2}, {2, 1}, {2, 0}, {2, -1}, {1, 1}, {1, 2}};
		for (int[] hex : taken) {
			assertEquals(me, screen.map.getHexagonOwner(at(spawn, hex[0], hex[1])));
			assertEquals(Map.PLAYER_ID_NONE, screen.map.getHexagonAttacker(at(spawn, hex[0], hex[1])));
		}
		assertEquals(Map.PLAYER_ID_NONE, screen.map.getHexagonOwner(at(spawn, 3, 0)));
		// Ownership changes at once, but the colour changes only over CAPTURE_TIME, which is in
		// milliseconds.
		assertEquals(before.g, screen.map.getHexagonGraphics((short) (spawn.q + 1), (short) (spawn.r + 1)).getColor().g, 0.01f);
		screen.receive(message('h', spawn.q + 1, spawn.r + 1, me, 3));
		// The two updates end 0.01 s past CAPTURE_TIME; capturingGraphics is indexed by coordinate
		// plus radius, so (2, 2) is [17][17].
		screen.update(PlayScreen.CAPTURE_TIME / 1000f / 2);
		screen.update(PlayScreen.CAPTURE_TIME / 1000f / 2 + 0.01f);
		Color mine = PlayScreen.getColorObject(screen.getPlayerColorIndex(me));
		assertEquals(mine.g, screen.map.getHexagonGraphics((short) (spawn.q + 1), (short) (spawn.r + 1)).getColor().g, 0.01f);
		assertNull(screen.map.capturingGraphics[spawn.q + 2 + screen.map.getRadius()][spawn.r + 2 + screen.map.getRadius()]);
		assertTrue(screen.alive);
	}

	@Test
	public void fillsAColumnWhoseBorderHexesHaveAGap() {
		// In column q = 0 the border hexes at r = 2 and 3 touch, with inside hexes at 1 and 4, and
		// −2 lies between border hexes at −3 and −1; all three must be filled.
		int[][] border = {{0, 0}, {1, 0}, {2, 0}, {2, 1}, {2, 2}, {2, 3}, {1, 4}, {0, 5}, {-1, 5}, {-1, 4}, {0, 3}, {0, 2},
			{-1, 2}, {-2, 2}, {-2, 1}, {-2, 0}, {-2, -1}, {-1, -2}, {0, -3}, {1, -3}, {1, -2}, {0, -1}};
		List<Hexagon> range = new ArrayList<Hexagon>();
		for (int[] hex : border) range.add(new Hexagon((short) hex[0], (short) hex[1]));
		List<String> filled = new ArrayList<String>();
		for (Hexagon hex : Hexagon.getHexsToFill(range)) filled.add(hex.q + "," + hex.r);
		java.util.Collections.sort(filled);

		assertEquals(Arrays.asList("-1,-1", "-1,0", "-1,1", "0,-2", "0,1", "0,4", "1,1", "1,2", "1,3"), filled);
	}

	@Test
	public void diesOnItsOwnTrailAndLosesLandAndTrail() {
		Hexagon spawn = join();
		// The path is (0, 1), (0, 2), (0, 3), (1, 3), (1, 2), then back onto its own trail at (0,
		// 2).
		move(5, 3);
		move(0, 1);
		move(2, 1);
		move(3, 1);

		assertFalse(screen.alive);
		assertEquals(Arrays.asList("ready", "home true"), game.events);
		assertEquals(Map.PLAYER_ID_NONE, screen.map.getHexagonOwner(spawn));
		assertEquals(Map.PLAYER_ID_NONE, screen.map.getHexagonAttacker(at(spawn, 0, 3)));
	}

	@Test
	public void diesOnTheBorderRing() {
		join();
		// Twenty straight steps from the centre; the head is left at distance 15 and the player
		// dies only once.
		move(1, 20);

		assertEquals(Arrays.asList("ready", "home true"), game.events);
		assertEquals(15, screen.map.getRadius());
		assertEquals(15f, screen.head.hex_distance(new Hexagon((short) 0, (short) 0)), 0f);
	}
}
