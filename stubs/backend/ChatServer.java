// Stand-in for the chat server's long connection (TCP), which can't be had: a small socket server on the loopback
// address speaking the app's packet format (SocketPacketCodec: int length, short tag, int type, int standby1,
// int standby2, int version, UTF-8 JSON). It answers the login (TYPE_INIT, checked against the BackendServer's
// sessions) and pings, hands on what the clients send (chat acks), and pushes business messages to a user.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class ChatServer {

    public static final int TYPE_INIT = 1, TYPE_PING = 2, TYPE_BUSINESS = 3;

    /** Checks a login: uid and token (skey). */
    public interface Auth {
        boolean check(String uid, String token);
    }

    private final ServerSocket server;
    private final Auth auth;
    private final Consumer<JSONObject> onBusiness;
    private final Map<String, List<Conn>> users = new ConcurrentHashMap<>();
    /** Business messages the clients sent (acks ...), oldest first. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    public volatile int pings;

    /** onBusiness hears each business message a logged-in client sends. */
    public ChatServer(Auth auth, Consumer<JSONObject> onBusiness) throws IOException {
        this.auth = auth;
        this.onBusiness = onBusiness;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "chat-server");
        t.setDaemon(true);
        t.start();
    }

    /** "host:port" the clients connect to. */
    public String address() {
        return server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    public boolean isOnline(String uid) {
        List<Conn> list = users.get(uid);
        return list != null && !list.isEmpty();
    }

    /** Sends a business message (JSON with busType) to every connection of uid; false when none. */
    public boolean push(String uid, String json) {
        boolean sent = false;
        List<Conn> list = users.get(uid);
        if (list != null) {
            for (Conn c : list) {
                sent |= c.write(TYPE_BUSINESS, 0, json);
            }
        }
        return sent;
    }

    /** Cuts every connection of uid, as a lost network would; false when there is none. */
    public boolean drop(String uid) {
        List<Conn> list = users.remove(uid);
        for (Conn c : list == null ? new ArrayList<Conn>() : list) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
        return list != null && !list.isEmpty();
    }

    public void close() throws IOException {
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                Thread t = new Thread(c::readLoop, "chat-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private class Conn {
        final Socket socket;
        final DataOutputStream out;
        String uid;
        short tag;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        synchronized boolean write(int type, int code, String data) {
            byte[] bytes = data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
            try {
                out.writeInt(18 + bytes.length);
                out.writeShort(++tag);
                out.writeInt(type);
                out.writeInt(code);
                out.writeInt(0);
                out.writeInt(1);
                out.write(bytes);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    int length = in.readInt();
                    if (length < 18 || length > (1 << 20)) {
                        break;
                    }
                    in.readShort();
                    int type = in.readInt();
                    in.readInt();
                    in.readInt();
                    in.readInt();
                    byte[] bytes = new byte[length - 18];
                    in.readFully(bytes);
                    String data = new String(bytes, StandardCharsets.UTF_8);
                    if (type == TYPE_INIT) {
                        JSONObject login = JSON.parseObject(data);
                        String user = login == null ? null : login.getString("customerId");
                        boolean ok = user != null && auth.check(user, login.getString("ssoToken"));
                        write(TYPE_INIT, ok ? 0 : 1, "{\"success\":" + ok + "}");
                        if (!ok) {
                            break;
                        }
                        uid = user;
                        users.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(this);
                    } else if (type == TYPE_PING) {
                        pings++;
                        write(TYPE_PING, 0, "");
                    } else if (type == TYPE_BUSINESS && uid != null) {
                        JSONObject message = JSON.parseObject(data);
                        received.add(message);
                        onBusiness.accept(message);
                    }
                }
            } catch (Exception e) {
                // connection closed
            } finally {
                if (uid != null && users.get(uid) != null) {
                    users.get(uid).remove(this);
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
