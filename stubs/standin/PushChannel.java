/*
 * Stand-in for the app's servers: the TCP push channel of the speaker cloud. Frames are a 4-byte big-endian length and
 * UTF-8 JSON ({msgType, raw:{msgCode}, accessToken, data}); it answers login and heartBeat (echoing the request's raw)
 * and pushes pushDevInfo, pushPlayingList, pushPlayingMusic, pushDevState and pushAiMessage (its fields beside msgType)
 * when a speaker's state changes. It also queues the pushes the app's push SDK delivers ({msgType, desc, data}:
 * pushMessage, pushReadMsg) and hands them to the outlet the host sets (ServerStandIn.onAppPush).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

final class PushChannel {

    private final Store store;
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** Frames queued while the store is locked; sent by {@link #flush()}. */
    private final List<Object[]> pending = new ArrayList<>();
    /** Pushes of the app's push SDK queued while the store is locked: {push token, payload}. */
    private final List<Object[]> appPending = new ArrayList<>();
    /** Where the push SDK's pushes go (the user's push token, the payload); none until the host sets it. */
    volatile BiConsumer<String, byte[]> appOutlet;
    private volatile boolean running;

    PushChannel(Store store, InetAddress loopback) throws IOException {
        this.store = store;
        this.server = new ServerSocket(0, 50, loopback);
    }

    int port() {
        return server.getLocalPort();
    }

    void start() {
        running = true;
        Thread t = new Thread(() -> {
            while (running) {
                try {
                    Socket socket = server.accept();
                    Conn c = new Conn(socket);
                    conns.add(c);
                    Thread reader = new Thread(c::read, "standin-tcp-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    if (running) {
                        e.printStackTrace();
                    }
                }
            }
        }, "standin-tcp");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    /** Queues a push to every logged-in connection of the users bound to the speaker (store locked). */
    void toSpeakerUsers(Store.Speaker s, String msgType, JsonObject data) {
        for (Store.User u : store.users.values()) {
            if (u.dids.contains(s.did)) {
                toUser(u, msgType, data);
            }
        }
    }

    void toUser(Store.User u, String msgType, JsonObject data) {
        JsonObject frame = Store.o("msgType", msgType, "raw", Store.o("msgCode", String.valueOf(store.nextSeq())), "data", data);
        synchronized (pending) {
            pending.add(new Object[]{u, frame});
        }
    }

    /** Queues a push whose fields stand beside msgType in the frame, as pushAiMessage is read. */
    void toUserTop(Store.User u, String msgType, JsonObject fields) {
        JsonObject frame = Store.o("msgType", msgType, "raw", Store.o("msgCode", String.valueOf(store.nextSeq())));
        for (java.util.Map.Entry<String, JsonElement> e : fields.entrySet()) {
            frame.add(e.getKey(), e.getValue());
        }
        synchronized (pending) {
            pending.add(new Object[]{u, frame});
        }
    }

    /** Queues a push of the app's push SDK for a user (store locked). */
    void toApp(Store.User u, String msgType, String desc, JsonObject data) {
        JsonObject payload = Store.o("msgType", msgType, "desc", desc, "data", data);
        synchronized (pending) {
            appPending.add(new Object[]{u.pushToken, payload});
        }
    }

    /** Sends the queued pushes (called after the store is unlocked). */
    void flush() {
        List<Object[]> out;
        List<Object[]> app;
        synchronized (pending) {
            out = new ArrayList<>(pending);
            pending.clear();
            app = new ArrayList<>(appPending);
            appPending.clear();
        }
        BiConsumer<String, byte[]> outlet = appOutlet;
        for (Object[] p : app) {
            if (outlet != null) {
                outlet.accept((String) p[0], ServerStandIn.GSON.toJson(p[1]).getBytes(StandardCharsets.UTF_8));
            }
        }
        for (Object[] p : out) {
            for (Conn c : conns) {
                if (c.user == p[0]) {
                    c.send((JsonObject) p[1]);
                }
            }
        }
    }

    private final class Conn {
        final Socket socket;
        final DataOutputStream out;
        volatile Store.User user;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void read() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (running) {
                    int length = in.readInt();
                    if (length < 0 || length > (1 << 24)) {
                        break;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    answer(new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (EOFException ignored) {
                // the app closed the channel
            } catch (IOException | RuntimeException e) {
                if (running && !socket.isClosed()) {
                    e.printStackTrace();
                }
            } finally {
                close();
            }
        }

        private void answer(JsonObject msg) {
            String type = Store.s(msg, "msgType");
            JsonElement raw = msg.get("raw");
            JsonObject reply = Store.o("msgType", type, "raw", raw == null ? Store.o("msgCode", "") : raw);
            String token = Store.s(msg, "accessToken");
            Store.User u;
            boolean elsewhere;
            synchronized (store) {
                u = store.sessions.get(token);
                elsewhere = store.replacedSessions.containsKey(token);
            }
            if (u == null) {
                user = null;
                Store.put(reply, "recode", elsewhere ? Store.LOGGED_IN_ELSEWHERE : Store.SESSION_EXPIRED);
                Store.put(reply, "msg", "会话已过期，请重新登录");
            } else if ("login".equals(type)) {
                user = u;
                Store.put(reply, "recode", 1);
                Store.put(reply, "msg", "ok");
            } else if ("heartBeat".equals(type)) {
                user = u;
                Store.put(reply, "recode", 1);
                Store.put(reply, "msg", "ok");
                Store.put(reply, "beatVal", "pong");
            } else {
                Store.put(reply, "recode", -1);
                Store.put(reply, "msg", "unknown msgType " + type);
            }
            send(reply);
        }

        synchronized void send(JsonObject frame) {
            byte[] body = ServerStandIn.GSON.toJson(frame).getBytes(StandardCharsets.UTF_8);
            try {
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
