/*
 * Runs one round of the hex game on the render thread. startGame finds a zone over HTTP on a
 * background thread and opens a websocket. The zone's 'j' reply builds the Map, and its 'c' reply
 * triggers spawn. update then moves the head one hex per STEP_TIME in the steered direction, grows
 * the trail off the player's land and calls capture on return to it. Changes go out as short
 * records that other clients apply through receive. Socket callbacks touch game state only via
 * Gdx.app.postRunnable, and the socket field decides which connection's events still count.
 */
package io.brimezo.mobile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * The game itself: joins a zone, moves the player's head one hex a step, leaves a trail outside
 * its land, captures what a trail closes and dies on the border or on its own trail. The zone
 * server only relays; what the socket thread receives is applied on the render thread.
 */
public class PlayScreen extends ScreenAdapter {
	/**
	 * The address of the zone list, taken from the mm.url system property when it is set.
	 */
	static String MM_URL = System.getProperty("mm.url", "http://localhost:8080");
	/**
	 * These sizes are static so TrailGraphic and the steering threshold read the values that
	 * updateConstants last computed.
	 */
	static float HEX_SIZE;
	static float HEX_WIDTH;
	static float HEX_HEIGHT;
	static TextureAtlas texturePack;

	static final short VISIBLE_RADIUS = 10;
	/**
	 * Seconds per hex the head moves, so about 6.7 hexes a second.
	 */
	static final float STEP_TIME = 0.15f;
	static final int CAPTURE_TIME = 300;

	private static final Color[] COLORS = new Color[] {
		new Color(0.36f, 0.36f, 0.36f, 1f), new Color(0.18f, 0.80f, 0.44f, 1f), new Color(0.20f, 0.60f, 0.86f, 1f),
		new Color(0.61f, 0.35f, 0.71f, 1f), new Color(0.95f, 0.61f, 0.07f, 1f), new Color(0.10f, 0.74f, 0.74f, 1f),
		new Color(0.95f, 0.85f, 0.20f, 1f), new Color(0.91f, 0.40f, 0.65f, 1f)
	};
	/**
	 * The same palette with red, green and blue scaled to 70% and alpha kept.
	 */
	private static final Color[] INNER_COLORS = new Color[COLORS.length];

	static {
		for (int i = 0; i < COLORS.length; i++) {
			INNER_COLORS[i] = new Color(COLORS[i]).mul(0.7f, 0.7f, 0.7f, 1f);
		}
	}

	private final SuperhexioGame game;
	private final Random random = new Random();
	/**
	 * Written by the background thread in connect and read on the render thread and the socket
	 * thread, so it is volatile; setting it to null disowns the current client.
	 */
	private volatile WebSocketClient socket;
	private int screenWidth;
	private int screenHeight;

	Map map;
	short myId;
	Hexagon head;
	private Hexagon previous;
	byte direction = 0;
	boolean alive = false;
	private float stepTime = 0;
	/** The land hex the trail left from, then the trail's hexes in order. */
	final List<Hexagon> trail = new ArrayList<Hexagon>();
	/**
	 * Other players' head hexes by player id, filled from 'p' messages and removed on 'x'.
	 */
	final java.util.Map<Short, Hexagon> heads = new HashMap<Short, Hexagon>();
	final java.util.Map<Short, String> names = new HashMap<Short, String>();

	private SpriteBatch batch;
	private OrthographicCamera camera;
	private BitmapFont font;
	private Sprite headSprite;
	private final Color headColor = new Color();

	/** Joystick (control-mode 0): the drag from where the finger went down steers. Touch (1): the touched point, seen from the head. */
	final InputAdapter input = new InputAdapter() {
		private int downX;
		private int downY;
		private int controlMode;

		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			downX = x;
			downY = y;
			// Read again at each touch, so a control-mode change takes effect at the next touch.
			controlMode = game.preferences.getInteger("control-mode", 0);
			return touchDragged(x, y, pointer);
		}

		@Override
		public boolean touchDragged(int x, int y, int pointer) {
			if (controlMode == 1) {
				// The head is always drawn at the screen centre, so the touched point relative to
				// the centre is its offset from the head; y is flipped because screen y grows
				// downward.
				steer(x - screenWidth / 2f, screenHeight / 2f - y);
			} else {
				steer(x - downX, downY - y);
			}
			return true;
		}
	};

	public PlayScreen(SuperhexioGame game, AssetManager manager) {
		this.game = game;
		texturePack = manager.get("texturepack.atlas", TextureAtlas.class);
	}

	public static Color getColorObject(byte index) {
		return COLORS[index];
	}

	public static Color getInnerColorObject(byte index) {
		return INNER_COLORS[index];
	}

	public byte getPlayerColorIndex(short playerId) {
		if (playerId == Map.PLAYER_ID_NONE) return 0;
		// Index 0 is kept for unowned hexes, and ids cycle through 1 to 7: id 1 gives 1, id 7
		// gives 7 and id 8 gives 1 again.
		return (byte) (1 + (playerId - 1) % (COLORS.length - 1));
	}

	/** Sizes the hexes so that the visible radius around the head fills the screen. */
	public void updateConstants(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		// Scales the hexes to the screen diagonal: 1280×720 gives a diagonal of about 1468.6, so
		// HEX_SIZE ≈ 54.4, HEX_WIDTH ≈ 108.8 and HEX_HEIGHT ≈ 94.2.
		HEX_SIZE = (float) Math.hypot(width, height) / (3f * (VISIBLE_RADIUS - 1));
		HEX_WIDTH = HEX_SIZE * 2;
		HEX_HEIGHT = (float) (Math.sqrt(3) / 2 * HEX_WIDTH);
		if (map != null) map.resize(width, height);
		if (camera != null) camera.setToOrtho(false, width, height);
	}

	@Override
	public void resize(int width, int height) {
		updateConstants(width, height);
	}

	/** Reads the zone list, then connects to zone, or to the first zone when zone is null. */
	public void startGame(final String username, final String zone) {
		// Runs off the render thread because the HTTP request blocks for up to the 10-second
		// timeouts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URLConnection connection = new URL(MM_URL + "/serversv2").openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					String address = null;
					for (JsonValue server : new JsonReader().parse(connection.getInputStream())) {
						// Each entry of the JSON array carries its zone name in z and its host in
						// u; the first entry that matches wins.
						if (zone == null || zone.equals(server.getString("z"))) {
							address = server.getString("u");
							break;
						}
					}
					// A missing zone goes through the same failure path as a network error.
					if (address == null) throw new IOException("no zone " + zone);
					connect(new URI("ws://" + address), username);
				} catch (Exception e) {
					e.printStackTrace();
					// Passing null means the error is shown only while no socket has been set, so
					// a later connection is not torn down by this stale failure.
					connectionLost(null);
				}
			}
		}).start();
	}

	private void connect(URI uri, final String username) {
		final WebSocketClient client = new WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				// The join message is the byte 'j' followed by the raw UTF-8 name, with no length
				// prefix, so the name runs to the end of the message.
				byte[] name = username.getBytes(StandardCharsets.UTF_8);
				ByteBuffer join = ByteBuffer.allocate(1 + name.length);
				join.put((byte) 'j').put(name);
				((Buffer) join).position(0);
				send(join);
			}

			@Override
			public void onMessage(String message) {
				System.err.println("unexpected string message from websocket : " + message);
			}

			@Override
			public void onMessage(final ByteBuffer message) {
				final WebSocketClient self = this;
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// Drops messages from a client that has since been closed or replaced,
						// because socket no longer refers to it.
						if (self == socket) receive(message);
					}
				});
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				// A client closed through closeConnection is no longer socket by the time this
				// runs, so closing on purpose shows no error.
				connectionLost(this);
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}
		};
		// Set before connect so that the first messages already pass the self == socket check.
		socket = client;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				game.notifyMessage(game.strings.get("Connecting"));
			}
		});
		client.connect();
	}

	/** A connection that was not closed on purpose brings the home page back with the network error. */
	private void connectionLost(final WebSocketClient client) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Ignores losses from any client other than the current one.
				if (client != socket) return;
				closeConnection();
				game.backToHomePage(false);
				game.showConnectionError();
			}
		});
	}

	private void closeConnection() {
		WebSocketClient client = socket;
		// Cleared before close, so the onClose callback that close triggers finds socket changed
		// and is ignored.
		socket = null;
		if (client != null) client.close();
	}

	private void send(char type, short... values) {
		WebSocketClient client = socket;
		// Messages are silently dropped while not connected, e.g. before onOpen or after the
		// socket closes.
		if (client == null || !client.isOpen()) return;
		// One type byte followed by big-endian shorts: send('p', q, r) makes 5 bytes.
		ByteBuffer message = ByteBuffer.allocate(1 + 2 * values.length);
		message.put((byte) type);
		for (short value : values) {
			message.putShort(value);
		}
		((Buffer) message).position(0);
		client.send(message);
	}

	/** Applies a message of the zone server, on the render thread. */
	void receive(ByteBuffer message) {
		byte type = message.get();
		// The reply to join carries this player's id and then the map radius; the map is built
		// centred on hex (0, 0).
		if (type == 'j') {
			myId = message.getShort();
			map = new Map(message.getShort(), VISIBLE_RADIUS, (short) 0, (short) 0, this);
			map.resize(screenWidth, screenHeight);
			// The zone answers this ping after every record and name it holds, so the spawn waits
			// for it to see the land already taken.
			send('c');
		} else if (type == 'c' && map != null && head == null) {
			spawn();
		} else if (type == 'h') {
			// Each record is 4 shorts, 8 bytes: q, r, owner and attacker; any shorter tail is
			// ignored.
			while (message.remaining() >= 8) {
				map.setHexagonInfo(message.getShort(), message.getShort(), message.getShort(), message.getShort());
			}
		} else if (type == 'n') {
			short id = message.getShort();
			// The rest of the message is the name in UTF-8.
			names.put(id, StandardCharsets.UTF_8.decode(message).toString());
		} else if (type == 'p') {
			heads.put(message.getShort(), new Hexagon(message.getShort(), message.getShort()));
		} else if (type == 'k') {
			// Only a kill naming this player ends its game; others' deaths arrive as 'x' and their
			// records.
			if (message.getShort() == myId) die();
		} else if (type == 'x') {
			short id = message.getShort();
			heads.remove(id);
			names.remove(id);
			// A departed player's land and trail are cleared locally, without waiting for records.
			clearPlayer(id);
		}
	}

	/**
	 * Takes a random hex whose neighbours are all unowned, no farther from the centre than half the
	 * map's radius so that a head heading straight out has time to steer, and the six around it as land.
	 */
	private void spawn() {
		// Candidates lie within a hex range of half the radius, where |q|, |r| and |q + r| are all
		// at most inner: radius 20 gives inner 10.
		short inner = (short) (map.getRadius() / 2);
		List<Hexagon> free = new ArrayList<Hexagon>();
		for (short q = (short) -inner; q <= inner; q++) {
			for (short r = (short) -inner; r <= inner; r++) {
				Hexagon hex = new Hexagon(q, r);
				if (Math.abs(q + r) <= inner && isFree(hex)) free.add(hex);
			}
		}
		// When no candidate is free, the spawn falls back to the centre hex.
		Hexagon spawn = free.isEmpty() ? new Hexagon((short) 0, (short) 0) : free.get(random.nextInt(free.size()));

		List<Hexagon> land = new ArrayList<Hexagon>();
		land.add(spawn);
		for (byte d = 0; d < Hexagon.hex_directions.length; d++) {
			land.add(neighbour(spawn, d));
		}
		for (Hexagon hex : land) {
			map.setHexagonCaptured(hex.q, hex.r, myId);
		}
		// The view starts as if the head came from the centre, so the tiles around the spawn are
		// built.
		moveView(new Hexagon((short) 0, (short) 0), spawn);
		head = spawn;
		previous = spawn;
		alive = true;
		// Land records go out before the head position, so other clients know the land when they
		// see the head.
		send('h', records(land, myId));
		send('p', head.q, head.r);
		game.notifyGameReady();
	}

	private boolean isFree(Hexagon hex) {
		if (map.getHexagonOwner(hex) != Map.PLAYER_ID_NONE) return false;
		for (byte d = 0; d < Hexagon.hex_directions.length; d++) {
			if (map.getHexagonOwner(neighbour(hex, d)) != Map.PLAYER_ID_NONE) return false;
		}
		return true;
	}

	private short[] records(List<Hexagon> hexes, short owner) {
		// Each hex gives a record of q, r, owner and a fourth short left at 0.
		short[] records = new short[4 * hexes.size()];
		for (int i = 0; i < hexes.size(); i++) {
			records[4 * i] = hexes.get(i).q;
			records[4 * i + 1] = hexes.get(i).r;
			records[4 * i + 2] = owner;
		}
		return records;
	}

	/** Builds the tiles that come within the visible radius of to and removes those that leave it. */
	private void moveView(Hexagon from, Hexagon to) {
		for (short q = (short) -VISIBLE_RADIUS; q <= VISIBLE_RADIUS; q++) {
			for (short r = (short) -VISIBLE_RADIUS; r <= VISIBLE_RADIUS; r++) {
				// Skips the corners of the square of offsets, leaving the hexagon of hexes within
				// VISIBLE_RADIUS.
				if (Math.abs(q + r) > VISIBLE_RADIUS) continue;
				Hexagon leaving = new Hexagon((short) (from.q + q), (short) (from.r + r));
				// Only hexes that were around from and are now out of range of to lose their
				// graphics; hexes that stay in range keep them.
				if (map.isWithinMapBorders(leaving) && leaving.hex_distance(to) > VISIBLE_RADIUS) {
					map.removeHexagonGraphics(leaving.q, leaving.r);
				}
				Hexagon coming = new Hexagon((short) (to.q + q), (short) (to.r + r));
				if (map.isWithinMapBorders(coming)) {
					map.getHexagonGraphics(coming.q, coming.r).setVisible(true);
				}
			}
		}
	}

	/** Points the head to the hex direction closest to (dx, dy), y up; never straight back. */
	void steer(float dx, float dy) {
		// Moves shorter than half a hex are ignored, so a small jitter of the finger does not turn
		// the head.
		if (Math.hypot(dx, dy) < HEX_SIZE / 2) return;
		byte best = direction;
		float bestDot = -Float.MAX_VALUE;
		// Each direction's pixel offset is scored by its dot product with (dx, dy), and the
		// best-aligned direction is taken.
		for (byte d = 0; d < Hexagon.hex_directions.length; d++) {
			Point p = Hexagon.hex_to_pixel(Hexagon.hex_directions[d]);
			if (p.x * dx + p.y * dy > bestDot) {
				bestDot = p.x * dx + p.y * dy;
				best = d;
			}
		}
		// A reversal is refused: with direction 0, a best of 3 keeps direction 0.
		if (best != (direction + 3) % 6) direction = best;
	}

	/** Runs the animations (Map.update takes milliseconds) and the head's steps. */
	void update(float delta) {
		if (map == null) return;
		map.update(delta * 1000);
		if (!alive) return;
		stepTime += delta;
		// Catches up on missed steps: stepTime 0 and delta 0.4 run two steps and leave 0.1; alive
		// stops the loop once a step kills the head.
		while (alive && stepTime >= STEP_TIME) {
			stepTime -= STEP_TIME;
			step();
		}
	}

	void step() {
		Hexagon next = neighbour(head, direction);
		// Stepping onto the border or onto this player's own trail kills the head before it moves.
		if (map.isBorder(next.q, next.r) || map.getHexagonAttacker(next) == myId) {
			die();
			return;
		}
		short victim = map.getHexagonAttacker(next);
		// Crossing another player's trail reports that player as killed; this head carries on.
		if (victim != Map.PLAYER_ID_NONE) send('k', victim);

		moveView(head, next);
		previous = head;
		head = next;
		send('p', head.q, head.r);
		if (map.getHexagonOwner(head) == myId) {
			if (!trail.isEmpty()) capture();
		} else {
			// The first hex off the land records the land hex it left, which capture later uses as
			// the exit.
			if (trail.isEmpty()) trail.add(previous);
			trail.add(head);
			map.setHexagonCapturing(head.q, head.r, myId);
			// The record keeps the hex's current owner and marks this player as the attacker.
			send('h', head.q, head.r, map.getHexagonOwner(head), myId);
		}
	}

	/** Closes the trail into a loop through the land and captures the trail and what the loop encloses. */
	private void capture() {
		// The exit hex is land already, so only the hexes after it are captured directly.
		List<Hexagon> captured = new ArrayList<Hexagon>(trail.subList(1, trail.size()));
		List<Hexagon> loop = new ArrayList<Hexagon>(trail);
		Hexagon exit = trail.get(0);
		List<Hexagon> path = new ArrayList<Hexagon>();
		// Returning to the very hex the trail left from leaves path empty, so the trail alone
		// closes the loop.
		if (exit.q != head.q || exit.r != head.r) {
			loop.add(head);
			path = landPath(head, exit);
		}
		// With no land route back to the exit, path is null and only the trail itself is captured,
		// with nothing filled in.
		if (path != null) {
			loop.addAll(path);
			for (Hexagon hex : Hexagon.getHexsToFill(loop)) {
				if (map.getHexagonOwner(hex) != myId) captured.add(hex);
			}
		}

		List<HexagonTile> tiles = new ArrayList<HexagonTile>();
		for (Hexagon hex : captured) {
			map.resetHexagonAttacker(hex.q, hex.r);
			// Owned at once for the rules; the tile takes the colour when the animation ends.
			map.owner[map.MAP_RADIUS + hex.q][map.MAP_RADIUS + hex.r] = myId;
			HexagonTile tile = new HexagonTile();
			tile.setPrimaryColor(getPlayerColorIndex(myId));
			tile.setVisible(true);
			tile.setHexPosition(hex);
			tiles.add(tile);
		}
		map.addGrowingAnimation(new Map.AnimationGrowing(tiles, 0f, 0.9f, CAPTURE_TIME, myId));
		send('h', records(captured, myId));
		trail.clear();
	}

	/** The hexes strictly between from and to on a shortest way through the player's land, or null. */
	private List<Hexagon> landPath(Hexagon from, Hexagon to) {
		java.util.Map<Integer, Hexagon> cameFrom = new HashMap<Integer, Hexagon>();
		LinkedList<Hexagon> queue = new LinkedList<Hexagon>();
		queue.add(from);
		// The start maps to itself, which is how the path walk below knows where to stop.
		cameFrom.put(key(from), from);
		while (!queue.isEmpty()) {
			Hexagon hex = queue.remove();
			if (hex.q == to.q && hex.r == to.r) {
				LinkedList<Hexagon> path = new LinkedList<Hexagon>();
				// Walks back from to through the recorded parents, stopping at from by identity,
				// so neither end is in the path; a to next to from gives an empty list.
				for (Hexagon p = cameFrom.get(key(hex)); p != from; p = cameFrom.get(key(p))) {
					path.addFirst(p);
				}
				return path;
			}
			for (byte d = 0; d < Hexagon.hex_directions.length; d++) {
				Hexagon n = neighbour(hex, d);
				// The search spreads only over this player's hexes within the map, and each hex is
				// entered once.
				if (!cameFrom.containsKey(key(n)) && map.isWithinMapBoundaries(n) && map.getHexagonOwner(n) == myId) {
					cameFrom.put(key(n), hex);
					queue.add(n);
				}
			}
		}
		return null;
	}

	private static Hexagon neighbour(Hexagon hex, byte direction) {
		Hexagon neighbour = new Hexagon(hex);
		neighbour.hex_neighbor(direction);
		return neighbour;
	}

	private static int key(Hexagon hex) {
		// Distinct q and r give distinct keys, since r spans fewer than 65536 values; e.g. (1, -1)
		// gives 65535 and (0, 65535) cannot occur.
		return hex.q * 65536 + hex.r;
	}

	/** Clears a player's land and trail. */
	void clearPlayer(short id) {
		for (short q = (short) -map.MAP_RADIUS; q <= map.MAP_RADIUS; q++) {
			for (short r = (short) -map.MAP_RADIUS; r <= map.MAP_RADIUS; r++) {
				short owner = map.getHexagonOwner(q, r);
				short attacker = map.getHexagonAttacker(q, r);
				// Only the fields that name the player are reset; a hex this player attacked keeps
				// its owner.
				if (owner == id || attacker == id) {
					map.setHexagonInfo(q, r, owner == id ? Map.PLAYER_ID_NONE : owner, attacker == id ? Map.PLAYER_ID_NONE : attacker);
				}
			}
		}
	}

	void die() {
		// Repeated kills after the first are ignored.
		if (!alive) return;
		alive = false;
		clearPlayer(myId);
		trail.clear();
		// Closing before going home means the onClose that follows reports no connection error.
		closeConnection();
		game.backToHomePage(true);
	}

	@Override
	public void show() {
		if (batch == null) {
			batch = new SpriteBatch();
			camera = new OrthographicCamera();
			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("NotoSans-hinted/NotoSansUI-Bold.ttf"));
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			// The font height is 3.5% of the screen height: 720 pixels give 25.
			parameter.size = (int) (0.035f * Gdx.graphics.getHeight());
			font = generator.generateFont(parameter);
			generator.dispose();
			headSprite = new Sprite(texturePack.findRegion("hexagon_white_degrade"));
		}
		// Set every time the screen is shown, since other screens take the input processor.
		Gdx.input.setInputProcessor(input);
	}

	@Override
	public void render(float delta) {
		update(delta);
		Gdx.gl.glClearColor(0.2627451f, 0.2627451f, 0.2627451f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Until spawn, only the cleared background is drawn.
		if (map == null || head == null) return;

		Point from = Hexagon.hex_to_pixel(previous);
		Point to = Hexagon.hex_to_pixel(head);
		// Interpolates between the last two hexes: stepTime 0.075 puts the camera halfway; when
		// dead, it rests on the head.
		float progress = alive ? stepTime / STEP_TIME : 1f;
		Point at = new Point(from.x + (to.x - from.x) * progress, from.y + (to.y - from.y) * progress);
		camera.position.set(at.x, at.y, 0);
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		map.draw(batch);
		if (!trail.isEmpty()) TrailGraphic.draw(camera.combined, trail, at, getColorObject(getPlayerColorIndex(myId)));

		batch.begin();
		for (java.util.Map.Entry<Short, Hexagon> other : heads.entrySet()) {
			Point p = Hexagon.hex_to_pixel(other.getValue());
			drawHead(p, other.getKey());
			String name = names.get(other.getKey());
			// Names sit 1.2 hex heights above each head, centred in a box 4 hexes wide.
			if (name != null) font.draw(batch, name, p.x - HEX_WIDTH * 2, p.y + HEX_HEIGHT * 1.2f, HEX_WIDTH * 4, Align.center, false);
		}
		if (alive) drawHead(at, myId);
		batch.end();
	}

	private void drawHead(Point p, short playerId) {
		// Uses the player's colour mixed halfway to white; headColor is reused on every call.
		headColor.set(getColorObject(getPlayerColorIndex(playerId))).lerp(Color.WHITE, 0.5f);
		headSprite.setColor(headColor);
		headSprite.setBounds(p.x - HEX_WIDTH / 2, p.y - HEX_HEIGHT / 2, HEX_WIDTH, HEX_HEIGHT);
		headSprite.draw(batch);
	}

	@Override
	public void dispose() {
		// The batch and font exist once the screen has been shown.
		if (batch != null) {
			batch.dispose();
			font.dispose();
		}
	}

	/** Closes the connection and clears the game, so that the next startGame starts afresh. */
	@Override
	public void hide() {
		closeConnection();
		if (map != null) map.reset();
		map = null;
		head = null;
		alive = false;
		trail.clear();
		heads.clear();
		names.clear();
	}
}
