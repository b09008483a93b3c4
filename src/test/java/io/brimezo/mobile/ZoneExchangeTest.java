/*
 * Plays PlayScreens over sockets against the local zone servers, pumping posted runnables until
 * each awaited state appears. Two players meet in "near", and one cuts the other's trail. Then
 * MM_URL points at ports that no test serves, to check the events each failure gives.
 */
package io.brimezo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** PlayScreen against the stand-in zone servers. */
public class ZoneExchangeTest {
	/**
	 * servers() starts the servers once but resets MM_URL on every call, undoing the other test's
	 * changes.
	 */
	@Before
	public void servers() throws Exception {
		GdxTestSupport.servers();
	}

	@Test
	public void playersMeetSeeEachOtherAndKillByCrossingATrail() throws Exception {
		TestGame gameA = new TestGame();
		TestGame gameB = new TestGame();
		final PlayScreen a = gameA.playScreen();
		final PlayScreen b = gameB.playScreen();
		a.startGame("Alice", "near");
		GdxTestSupport.pump(() -> gameA.events.contains("ready"));
		assertEquals(Arrays.asList("message Connecting", "ready"), gameA.events);
		b.startGame("Bob", "near");
		GdxTestSupport.pump(() -> gameB.events.contains("ready") && "Bob".equals(a.names.get(b.myId)));
		assertEquals("Alice", b.names.get(a.myId));
		final Hexagon bSpawn = b.head;
		GdxTestSupport.pump(() -> a.map.getHexagonOwner(bSpawn) == b.myId);

		b.direction = 0;
		// Three steps at +1 in q: own land, then a trail hex at q + 2, with the head at q + 3.
		b.step();
		b.step();
		b.step();
		final Hexagon bTrail = new Hexagon((short) (bSpawn.q + 2), bSpawn.r);
		GdxTestSupport.pump(() -> a.map.getHexagonAttacker(bTrail) == b.myId && a.heads.containsKey(b.myId)
			&& a.heads.get(b.myId).q == bSpawn.q + 3);

		// a's head is set by hand; direction 1, which is +1 in q and −1 in r, takes it onto
		// bTrail.
		a.head = new Hexagon((short) (bTrail.q - 1), (short) (bTrail.r + 1));
		a.direction = 1;
		a.step();
		GdxTestSupport.pump(() -> gameB.events.contains("home true") && !a.heads.containsKey(b.myId));
		assertFalse(b.alive);
		assertTrue(a.alive);
		assertEquals(Map.PLAYER_ID_NONE, a.map.getHexagonOwner(bSpawn));
		assertEquals(a.myId, a.map.getHexagonAttacker(bTrail));
		a.hide();
	}

	@Test
	public void anUnreadableListOrAFailedSocketGoesHomeWithTheNetworkError() throws Exception {
		TestGame game = new TestGame();
		PlayScreen.MM_URL = "http://localhost:18099";
		// Nothing serves 18099, so the list fails before any Connecting message.
		game.playScreen().startGame("Alice", null);
		GdxTestSupport.pump(() -> game.events.contains("connection error"));
		assertEquals(Arrays.asList("home false", "connection error"), game.events);

		// The list's one entry names port 18098, which is not served, so Connecting is shown
		// before the zone socket fails.
		HttpServer list = HttpServer.create(new InetSocketAddress(18090), 0);
		list.createContext("/serversv2", exchange -> {
			byte[] body = "[{\"z\":\"gone\",\"u\":\"localhost:18098\"}]".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		list.start();
		TestGame other = new TestGame();
		PlayScreen.MM_URL = "http://localhost:18090";
		other.playScreen().startGame("Alice", null);
		GdxTestSupport.pump(() -> other.events.contains("connection error"));
		assertEquals(Arrays.asList("message Connecting", "home false", "connection error"), other.events);
		list.stop(0);
	}
}
