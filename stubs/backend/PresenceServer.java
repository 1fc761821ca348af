// Stand-in for the app's TCP presence server (Constants.tcpHost/tcpPort), served on 127.0.0.1.
package backend;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Accepts the app's presence connections on a free port of 127.0.0.1 and reads their frames:
 * short 1, short command, three shorts, int random, int length, then length bytes (command 6 is
 * the heartbeat with "{}", command 1001 registers a role's open chat-room groups with an
 * encrypted payload). Nothing is ever answered; the commands received are kept in order.
 */
public class PresenceServer {
    private final ServerSocket server;
    private final List<Integer> commands = Collections.synchronizedList(new ArrayList<>());

    private PresenceServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "presence-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts serving on a free port of 127.0.0.1. */
    public static PresenceServer start() {
        try {
            return new PresenceServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The commands of the frames received so far, in arrival order. */
    public List<Integer> getCommands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> read(socket), "presence-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket socket) {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                in.readShort();
                int command = in.readShort();
                in.readShort();
                in.readShort();
                in.readShort();
                in.readInt();
                in.readFully(new byte[in.readInt()]);
                commands.add(command);
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }
}
