/*
 * Loads the game's assets behind a splash image, builds the four screens on the first frame after
 * loading ends, and moves between them with transitions, analytics events and interstitial ads. On
 * create and resume a background thread fetches a server list over HTTP and opens a websocket to
 * each server, keeping the lowest of three round trips for each zone. startGame later sends the
 * player to the zone with the lowest kept ping. A play click either starts at once or, when an ad
 * is not ready, arms a five-second fallback thread that coordinates with onAdLoaded under the
 * game's lock.
 */
package io.brimezo.mobile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

import io.brimezo.mobile.interfaces.AdMob;
import io.brimezo.mobile.interfaces.FirebaseAnalytics;
import io.brimezo.mobile.interfaces.FirebaseCrash;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import com.game.screen.transition.Transition;
import com.transitions.screen.manager.TransitionGame;
import com.game.screen.transition.effects.SliceTransition;
import com.game.screen.transition.effects.SliceTransition.Direction;
import com.game.screen.transition.effects.SlideTransition;
import com.game.screen.transition.effects.SlideTransition.Side;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Entry point for Superhexio game.
 */
public class SuperhexioGame extends TransitionGame implements AdMob.AdMobListener
{
	/**
	 * Shared statically; created in create and disposed in dispose, so it is null before create
	 * runs.
	 */
	public static AssetManager manager;
	protected Preferences preferences;

	Texture splash;
	SpriteBatch batch;

	protected FirebaseAnalytics firebaseAnalytics = null;
	protected FirebaseCrash firebaseCrash = null;
	private AdMob adMob = null;
	private PlayScreen playScreen = null;
	private HomeScreen homeScreen = null;
	private SettingsScreen settingsScreen;
	/**
	 * Persisted under the "respawnCount" preference and only incremented on a death in
	 * backToHomePage, where it gates interstitial ads.
	 */
	private int respawnCount = 0;
	private HowToPlayScreen howToPlayScreen = null;
	private String username = null;
	/**
	 * These four transitions are built once and reused; the how-to-play pair also serves the
	 * settings screen.
	 */
	private Transition transitionFromHowToPlay = new SlideTransition(Side.DOWN, Interpolation.linear, true);
	private Transition transitionToHowToPlay = new SlideTransition(Side.UP, Interpolation.linear, false);
	private Transition transitionToPlay = new SliceTransition(Direction.UPDOWN, 10, Interpolation.linear);
	private Transition transitionFromPlay = new ClapTransition();
	
	protected I18NBundle strings = null;
	/**
	 * True while a play click is waiting for an ad to load; read and written under the game's
	 * lock.
	 */
	private boolean startRequested = false;
	private Thread startRequestedThread = null;
	
	public SuperhexioGame(FirebaseAnalytics firebaseAnalytics, FirebaseCrash firebaseCrash, AdMob adMob)
	{
		this.firebaseAnalytics = firebaseAnalytics;
		this.firebaseCrash = firebaseCrash;
		this.adMob = adMob;
		if (adMob != null)
		{
			adMob.setListener(this);
		}
	}

	@Override
	public void create()
	{
		super.create();
		// Starts fetching and pinging servers early so that zone pings are ready by the time the
		// player taps play.
		getServersToPing();
		
		preferences = Gdx.app.getPreferences("Brimezo.io");
		respawnCount = preferences.getInteger("respawnCount", 0);

		manager = new AssetManager();
		manager.load("texturepack.atlas", TextureAtlas.class);
		manager.load("ui.atlas", TextureAtlas.class);
		manager.load("ui.json", Skin.class, new SkinLoader.SkinParameter("ui.atlas"));
		manager.load("i18n/superhexio", I18NBundle.class);
		
		TrailGraphic.init();

		batch = new SpriteBatch();
		splash = new Texture(Gdx.files.internal("splash.png"), true);
		splash.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
	}

	@Override
	public void render()
	{
		// update() returns true once every queued asset has loaded; until then, and until a screen
		// is set, the splash branch below runs.
		if (manager.update() && getScreen() == null)
		{
			strings = manager.get("i18n/superhexio", I18NBundle.class);
			
			if (playScreen == null)
			{
				playScreen = new PlayScreen(this, manager);
				// The play screen is created after the window already has a size, so it is sized
				// by hand here.
				playScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());	
			}
			if (homeScreen == null)
			{
				homeScreen = new HomeScreen(this, manager, preferences.getString("username", ""));
			}
			if (howToPlayScreen == null)
			{
				howToPlayScreen = new HowToPlayScreen(this, manager);
			}
			if (settingsScreen == null)
			{
				settingsScreen = new SettingsScreen(this, manager);
			}

			setScreen(homeScreen);
		}
		else if (getScreen() == null)
		{
			//display loading screen
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			batch.begin();

			// The splash width is about 0.6946 of the screen width, and h keeps the image's aspect
			// ratio; on a 1080-pixel-wide screen w is about 750.
			float w = Gdx.graphics.getWidth() * 0.465f * 1.4938002f;
			float h = w * splash.getHeight() / splash.getWidth();
			batch.draw(splash, Gdx.graphics.getWidth() / 2 - w / 2, Gdx.graphics.getHeight() / 2 - h / 2, w, h);

			batch.end();
		}
		else
		{
			//clear the screen so that we avoid artifacts when transitioning between 2 non fullscreen overlapping screens
			if (isTransitionRunning())
			{
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			}
			
			super.render();
		}
	}

	@Override
	public void dispose()
	{
		batch.dispose();
		splash.dispose();
		// The screens exist only once every asset has loaded.
		if (playScreen != null)
		{
			playScreen.dispose();
			homeScreen.dispose();
			howToPlayScreen.dispose();
			settingsScreen.dispose();
		}
		// Pooled tiles use the atlas that the manager releases.
		synchronized (Map.hexagonRecycler)
		{
			Map.hexagonRecycler.clear();
		}
		manager.dispose();
	}

	/**
	 * Interrupting the ping thread ends its loop through the InterruptedException path; the flags
	 * are reset here as well, so a later getServersToPing can start a new fetch.
	 */
	public void hide()
	{
		if (pingServersThread != null)
		{
			pingServersThread.interrupt();
			pingServersThread = null;
			getServersToPingInProgress = false;
		}
		if (getScreen() instanceof PlayScreen)
		{
			backToHomePage(false);
		}
	}

	@Override
	public void pause()
	{
		super.pause();
		
		if (firebaseAnalytics != null)
		{
			firebaseAnalytics.logEvent("Pause_Application");
		}
	}
	
	@Override
	public void resume()
	{
		super.resume();
		
		//refresh ping of servers
		getServersToPing();
		
		if (firebaseAnalytics != null)
		{
			firebaseAnalytics.logEvent("Resume_Application");
		}
	}
	
	public synchronized void clickPlay(String username)
	{
		if (firebaseAnalytics != null)
		{
			firebaseAnalytics.logEvent("Click_Play");
		}
		
		// The raw name is stored, even if empty, but the in-memory name falls back to "Guest".
		preferences.putString("username", username);
		this.username = (username == null || username.length() == 0) ? "Guest" : username;
		
		preferences.flush();

		// With no AdMob instance the game never waits for an ad.
		if (adMob == null || adMob.isAdReady())
		{
			startGame();
		}
		else
		{
			if (firebaseAnalytics != null)
			{
				firebaseAnalytics.logEvent("ClickPlay_Ad_Not_Loaded");
			}
			
			//start the game after 5 seconds if the ad didn't load
			startRequested = true;
			startRequestedThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// An interrupt from onAdLoaded only cuts the wait short; the game is
						// started below either way.
						Thread.sleep(5000l);
					}
					catch (InterruptedException e)
					{
					}
					
					// The flags change under the game's lock, as in clickPlay and onAdLoaded, so that only one
					// of this thread and onAdLoaded starts the game.
					synchronized (SuperhexioGame.this)
					{
						startRequested = false;
						startRequestedThread = null;
					}
					
					startGame();
				}
			});
			startRequestedThread.start();
		}
	}
	
	/**
	 * Only zones that have finished all three pings are considered; e.g. with a=80, b=45 and c
	 * still pinging, b is chosen. If no zone has finished, null is passed on as the server.
	 */
	public void startGame()
	{
		//choose the server with lowest ping
		String bestServer = null;
		long bestPing = 9999;
		for (String serverName : serversToPing.keySet())
		{
			if (serversToPingResults.containsKey(serverName))
			{
				if (bestServer == null || bestPing > serversToPingResults.get(serverName).longValue())
				{
					bestServer = serverName;
					bestPing = serversToPingResults.get(serverName).longValue();
				}
			}
		}
		
		System.out.println("best zone = " + bestServer);
		
		playScreen.startGame(username, bestServer);
	}
	
	public void notifyMessage(String message)
	{
		homeScreen.updateMessage(message);
	}
	
	public void notifyGameReady()
	{
		// Does nothing if the play screen is already showing, so the transition and the analytics
		// event happen once per entry.
		if (getScreen() != playScreen)
		{
			// The play screen is entered through the slice transition.
			setTransition(transitionToPlay, 0.5f);
			
			if (firebaseAnalytics != null)
			{
				firebaseAnalytics.logEvent("Play_Screen");
			}
			
			setScreen(playScreen);
		}
	}

	@Override
	public void resize(int width, int height)
	{
		System.out.println("resize " + width + " " + height);
		// A non-null screen means the screens have been built, so playScreen is set.
		if (getScreen() != null)
		{
			playScreen.updateConstants(width, height);
		}
		super.resize(width, height);
	}
	
	public void backToHomePage(boolean killed)
	{
		if (firebaseAnalytics != null)
		{
			firebaseAnalytics.logEvent("Home_Screen");
		}
		
		homeScreen.resetConnectionError();
		
		// Settings shares the slide used to leave how-to-play.
		if (getScreen() == howToPlayScreen || getScreen() == settingsScreen)
		{
			setTransition(transitionFromHowToPlay, 0.3f);
		}
		else
		{
			if (!killed)
			{
				// A voluntary exit switches instantly with no transition.
				setTransition(null, 0f);
			}
			else
			{
				respawnCount++;
				preferences.putInteger("respawnCount", respawnCount);
				preferences.flush();
				
				long lastAdTime = preferences.getLong("lastAdTime", 0);
							
				// An ad is shown only when one is ready, there have been more than 3 respawns, and
				// over 120000 ms (two minutes) have passed since the last ad; e.g. at respawn 4
				// with the last ad 90 s ago, the clap transition runs instead.
				if (adMob != null && adMob.isAdReady() && respawnCount > 3 && System.currentTimeMillis() - lastAdTime > 120000L)
				{
					//show the ad
					adMob.showAd();
					playScreen.hide();
					
					//show the home page with a spinner behind the ad
					setScreen(homeScreen);
					homeScreen.showSpinner();
					
					preferences.putLong("lastAdTime", System.currentTimeMillis());
					preferences.flush();
					
					if (firebaseAnalytics != null)
					{
						firebaseAnalytics.logEvent("Show_Ad");
					}
					
					// The home screen is already set, so the final setScreen is skipped.
					return;
				}
				else
				{
					setTransition(transitionFromPlay, 0.5f);
				}
			}
		}

		setScreen(homeScreen);
	}
	
	public void gotoToHelpScreen()
	{
		setTransition(transitionToHowToPlay, 0.3f);

		setScreen(howToPlayScreen);
		
		if (firebaseAnalytics != null)
		{
			firebaseAnalytics.logEvent("HowToPlay_Screen");
		}
	}

	@Override
	public void onAdClosed()
	{
		// Removes the spinner shown behind the ad in backToHomePage and switches instantly.
		setTransition(null, 0f);
		setScreen(homeScreen);
		homeScreen.hideSpinner();
	}

	@Override
	public synchronized void onAdLoaded()
	{
		// Acts only if a play click is waiting. If the fallback thread is still sleeping,
		// interrupting it makes that thread start the game at once. Otherwise the game is started
		// here.
		if (startRequested)
		{
			startRequested = false;
			
			if (startRequestedThread != null && startRequestedThread.isAlive())
			{
				startRequestedThread.interrupt();
			}
			else
			{
				startRequestedThread = null;
				startGame();
			}
		}
	}
	
	//*** PING SERVERS ***
	private Thread pingServersThread = null;
	/**
	 * Set by the ping thread itself and cleared when it exits or in hide; it keeps
	 * getServersToPing from starting a second fetch while one is running.
	 */
	private boolean getServersToPingInProgress = false;
	/**
	 * Zone to pending samples, added when a ping starts. The results map below holds zone to
	 * lowest ping in ms, filled from websocket callback threads and read in startGame.
	 */
	private java.util.Map<String, PingResults> serversToPing = new ConcurrentHashMap<String, PingResults>();
	private java.util.Map<String, Long> serversToPingResults = new ConcurrentHashMap<String, Long>();
	
	public void getServersToPing()
	{
		if (!getServersToPingInProgress)
		{
			pingServersThread = new Thread(new Runnable()
			{		
				@Override
				public void run()
				{
					boolean hadIssue = false;
					getServersToPingInProgress = true;
					try
					{
						// Retries every 5 s on a null list, a parse error, an IO error or an
						// IllegalStateException; a malformed URL ends the thread. hadIssue limits
						// the analytics event to the first failure of a run, while crash reports
						// are sent on every failure except IOException.
						while (true)
						{
							try
							{
								URL url = new URL(PlayScreen.MM_URL + "/serversv2");
								URLConnection connection = url.openConnection();
								connection.setConnectTimeout(10000);
								connection.setReadTimeout(10000);
								connection.connect();
								
								JsonValue list = new JsonReader().parse(connection.getInputStream());
								if (list != null)
								{
									System.out.println("got server list: " + list.toString());
									
									//ping each server
									Iterator<JsonValue> it = list.iterator();
									while (it.hasNext())
									{
										JsonValue server = it.next();
										// Each list entry must carry a "z" zone name and a "u"
										// host address.
										pingServer(server.get("z").asString(), server.get("u").asString());
									}
									
									break;
								}
								else
								{
									//retry after a delay if we get a null response
									Thread.sleep(5000);
								}
							}
							catch (SerializationException e)
							{
								e.printStackTrace();
								
								if (!hadIssue && firebaseAnalytics != null)
								{
									firebaseAnalytics.logEvent("getServersToPing_SerializationException");
								}
								if (firebaseCrash != null)
								{
									firebaseCrash.report(e);
								}
								
								hadIssue = true;
								Thread.sleep(5000);
							}
							catch (MalformedURLException e)
							{
								e.printStackTrace();

								if (!hadIssue && firebaseAnalytics != null)
								{
									firebaseAnalytics.logEvent("getServersToPing_MalformedURLException");
								}
								if (firebaseCrash != null)
								{
									firebaseCrash.report(e);
								}
								
								return;
							}
							catch (IOException e)
							{
								e.printStackTrace();
								
								if (!hadIssue && firebaseAnalytics != null)
								{
									firebaseAnalytics.logEvent("getServersToPing_IOException");
								}
								
								hadIssue = true;
								Thread.sleep(5000);
							}
							catch (IllegalStateException e)
							{
								e.printStackTrace();
								
								if (!hadIssue && firebaseAnalytics != null)
								{
									firebaseAnalytics.logEvent("getServersToPing_IllegalStateException");
								}
								if (firebaseCrash != null)
								{
									firebaseCrash.report(e);
								}
								
								hadIssue = true;
								Thread.sleep(5000);
							}
						}
					} 
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					
					getServersToPingInProgress = false;
					pingServersThread = null;
				}
			});
			pingServersThread.start();
		}
	}
	
	/**
	 * Round-trip times in milliseconds for one zone.
	 */
	class PingResults
	{
		List<Long> pings = new ArrayList<Long>();
	}
	
	private void pingServer(String zone, String address)
	{
		System.out.println("ping " + zone + " " + address);
		
		final PingResults pingResults = new PingResults();
		// Registering before connecting lets startGame see the zone, though it is picked only once
		// results exist.
		serversToPing.put(zone, pingResults);

		try
		{
			URI uri = new URI("ws://" + address);
			new WebSocketClient(uri)
			{
				// Send time of the one ping in flight; the next ping is sent only after a reply,
				// so one field is enough.
				long lastPingTime = 0l;
				
				public void sendPing()
				{
					lastPingTime = System.currentTimeMillis();

					// A one-byte 'c' message; put moves the position to 1, so it is reset to 0 for
					// send to read the byte.
					ByteBuffer pingMessage = ByteBuffer.allocate(1);
					pingMessage.put((byte) 'c');
					((Buffer) pingMessage).position(0);
					
					send(pingMessage);
				}
				
				@Override
				public void onOpen(ServerHandshake session)
				{
					sendPing();
				}

				@Override
				public void onClose(int closeConnectionCode, String theReason, boolean closedByServer)
				{
				}

				@Override
				public void onError(Exception e)
				{
					e.printStackTrace();
					
					if (firebaseCrash != null)
					{
						firebaseCrash.report(e);
					}
				}

				@Override
				public void onMessage(String theStringValue)
				{
					System.err.println("unexpected string message from websocket : " + theStringValue);
				}

				@Override
				public void onMessage(ByteBuffer byteBuffer)
				{
					//just the type at first
					byte messageType = byteBuffer.get();
					if (messageType == 'c')
					{
						pingResults.pings.add(System.currentTimeMillis() - lastPingTime);
						
						// After the third sample the socket closes and the smallest is kept; e.g.
						// 62, 48 and 55 give 48.
						if (pingResults.pings.size() >= 3)
						{
							close();
							
							long lowestPing = pingResults.pings.get(0);
							for (int i = 1; i < pingResults.pings.size(); i++)
							{
								if (pingResults.pings.get(i) < lowestPing)
								{
									lowestPing = pingResults.pings.get(i);
								}
							}
							serversToPingResults.put(zone, lowestPing);
							System.out.println("kept zone ping " + zone + " " + lowestPing);
						}
						else
						{
							sendPing();	
						}
					}
					else 
					{
						System.err.println("unexpected code from websocket : " + messageType);
					}
				}
			}.connect();
		}
		catch (URISyntaxException e1)
		{
			e1.printStackTrace();
			// A bad address skips this zone only; the other zones are still pinged.
			if (firebaseCrash != null)
			{
				firebaseCrash.report(e1);
			}
		}
	}

	public void gotoToSettingsScreen()
	{
		setTransition(transitionToHowToPlay, 0.3f);

		setScreen(settingsScreen);
	
		if (firebaseAnalytics != null)
		{
			firebaseAnalytics.logEvent("Settings_Screen");
		}	}

	public void showConnectionError()
	{
		homeScreen.showConnectionError();
	}
}
