// Stand-in for the NTP time source the app queries (Constants.ntpHost/ntpPort), served on 127.0.0.1.
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Answers each 48-byte SNTP request on a free UDP port of 127.0.0.1 with this machine's clock:
 * mode 4 (server), the request's transmit time as originate time, and now as receive and
 * transmit time.
 */
public class TimeServer {
    private static final long NTP_EPOCH_OFFSET = 2208988800L;
    private final DatagramSocket socket;

    private TimeServer() throws IOException {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread serve = new Thread(this::serveLoop, "time-server");
        serve.setDaemon(true);
        serve.start();
    }

    /** Starts serving on a free UDP port of 127.0.0.1. */
    public static TimeServer start() {
        try {
            return new TimeServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void serveLoop() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                long now = System.currentTimeMillis();
                System.arraycopy(buffer, 40, buffer, 24, 8);
                buffer[0] = 0x1c; // LI 0, VN 3, mode 4
                buffer[1] = 1;
                writeTime(buffer, 32, now);
                writeTime(buffer, 40, now);
                socket.send(new DatagramPacket(buffer, buffer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                // closed, or one bad packet: the loop condition decides
            }
        }
    }

    private static void writeTime(byte[] data, int offset, long millis) {
        long seconds = millis / 1000 + NTP_EPOCH_OFFSET;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            data[offset + i] = (byte) (seconds >> (24 - 8 * i));
            data[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
