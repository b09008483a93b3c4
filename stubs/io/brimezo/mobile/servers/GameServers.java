package io.brimezo.mobile.servers;

import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the game's servers, one program: the matchmaking server on port 8080 (GET
 * /serversv2 lists the zones) and a WebSocket server per zone, from port 8081 on, that answers
 * pings after the zone's delay and relays the game between its players, keeping the latest record
 * of each hex for those who join later.
 * Usage: GameServers [zone=pingDelayMillis ...], by default eu=0 us=150.
 */
public class GameServers {
    static final short MAP_RADIUS = 30;

    public static void main(String[] args) throws IOException {
        start(8080, 8081, args.length > 0 ? args : new String[] {"eu=0", "us=150"});
    }

    public static HttpServer start(int httpPort, int firstZonePort, String... zones) throws IOException {
        final StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < zones.length; i++) {
            String[] zone = zones[i].split("=");
            new Zone(firstZonePort + i, Long.parseLong(zone[1])).start();
            list.append(i > 0 ? "," : "").append("{\"z\":\"").append(zone[0]).append("\",\"u\":\"HOST:")
                    .append(firstZonePort + i).append("\"}");
        }
        list.append("]");

        HttpServer http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/serversv2", exchange -> {
            // The zones are on the host that the client asked.
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            byte[] body = list.toString().replace("HOST", host).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        System.out.println("zones " + list + " listed on port " + httpPort);
        return http;
    }

    static class Zone extends WebSocketServer {
        private final long pingDelay;
        private final ScheduledExecutorService delayed = Executors.newSingleThreadScheduledExecutor();
        private final Map<WebSocket, Short> players = new HashMap<>();
        private final Map<Short, String> names = new HashMap<>();
        /** The latest {q, r, owner, attacker} of each hex that has an owner or an attacker. */
        private final Map<Integer, short[]> records = new LinkedHashMap<>();
        private short nextId = 1;

        Zone(int port, long pingDelay) {
            super(new InetSocketAddress(port));
            this.pingDelay = pingDelay;
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public synchronized void onMessage(final WebSocket conn, ByteBuffer message) {
            byte[] bytes = new byte[message.remaining()];
            message.duplicate().get(bytes);
            byte type = message.get();
            if (type == 'c') {
                delayed.schedule(() -> conn.send(new byte[] {'c'}), pingDelay, TimeUnit.MILLISECONDS);
            } else if (type == 'j' && !players.containsKey(conn)) {
                short id = nextId++;
                String name = StandardCharsets.UTF_8.decode(message).toString();
                conn.send(shorts('j', id, MAP_RADIUS));
                if (!records.isEmpty()) {
                    ByteBuffer all = ByteBuffer.allocate(1 + 8 * records.size()).put((byte) 'h');
                    for (short[] record : records.values()) {
                        for (short value : record) all.putShort(value);
                    }
                    conn.send(all.array());
                }
                for (Map.Entry<Short, String> other : names.entrySet()) {
                    conn.send(name(other.getKey(), other.getValue()));
                }
                relay(conn, name(id, name));
                players.put(conn, id);
                names.put(id, name);
            } else if (players.containsKey(conn)) {
                if (type == 'h') {
                    while (message.remaining() >= 8) {
                        short[] record = {message.getShort(), message.getShort(), message.getShort(), message.getShort()};
                        if (record[2] == 0 && record[3] == 0) records.remove(record[0] * 65536 + record[1]);
                        else records.put(record[0] * 65536 + record[1], record);
                    }
                    relay(conn, bytes);
                } else if (type == 'p') {
                    relay(conn, shorts('p', players.get(conn), message.getShort(), message.getShort()));
                } else if (type == 'k') {
                    relay(conn, bytes);
                }
            }
        }

        @Override
        public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Short id = players.remove(conn);
            if (id == null) return;
            names.remove(id);
            for (Iterator<short[]> it = records.values().iterator(); it.hasNext();) {
                short[] record = it.next();
                if (record[2] == id) record[2] = 0;
                if (record[3] == id) record[3] = 0;
                if (record[2] == 0 && record[3] == 0) it.remove();
            }
            relay(conn, shorts('x', id));
        }

        private void relay(WebSocket from, byte[] message) {
            for (WebSocket other : players.keySet()) {
                if (other != from) other.send(message);
            }
        }

        private static byte[] shorts(char type, short... values) {
            ByteBuffer message = ByteBuffer.allocate(1 + 2 * values.length).put((byte) type);
            for (short value : values) message.putShort(value);
            return message.array();
        }

        private static byte[] name(short id, String name) {
            byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
            return ByteBuffer.allocate(3 + bytes.length).put((byte) 'n').putShort(id).put(bytes).array();
        }
    }
}
