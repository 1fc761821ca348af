/*
 * Queries an NTP server over UDP and records the server's time in milliseconds together with the
 * monotonic elapsedRealtime reading taken when the reply arrived. requestTime must succeed before
 * the getters mean anything; until then both are 0. readNtpTime and writeNtpTime convert between
 * Java milliseconds and the 64-bit NTP timestamp layout.
 */
package com.tencent.gamehelper.util;

import android.os.SystemClock;

import com.tencent.gamehelper.config.Constants;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpClient {

    private long networkTime;
    private long elapsedAtSync;
    private long roundTripDelay;

    /**
     * Returns false on any failure, including timeout, unknown host or socket error. All fields
     * then keep their earlier values.
     */
    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, Constants.ntpPort);
            // Request and response share one buffer, so the reply overwrites the request bytes in
            // place.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // LI = 0, VN = 3, Mode = 3 (client)
            buffer[0] = 27;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            // The client's transmit time goes at byte 40. A server echoes it back as the originate
            // time read from byte 24.
            writeNtpTime(buffer, 40, requestTime);
            socket.send(request);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // Derived from elapsedRealtime rather than a second wall-clock read, so a clock change
            // during the exchange does not distort it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            // 64-bit NTP time format: 32-bit seconds + 32-bit fraction
            long originateTime = readNtpTime(buffer, 24);
            long receiveTime = readNtpTime(buffer, 32);
            long transmitTime = readNtpTime(buffer, 40);

            // Standard NTP offset. For example, originate 1000, receive 1100, transmit 1110 and
            // response 1050 give ((100) + (60)) / 2 = 80, so networkTime is 1130.
            long offset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            networkTime = responseTime + offset;
            // Storing the tick count with networkTime lets a caller add the elapsedRealtime passed
            // since the sync.
            elapsedAtSync = responseTicks;
            roundTripDelay = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public long getNetworkTime() {
        return networkTime;
    }

    public long getElapsedAtSync() {
        return elapsedAtSync;
    }

    /**
     * Reads four bytes big-endian as an unsigned value. Each masked byte is lifted into 0..255, so
     * byte -1 (0xFF) becomes 0x7F + 0x80 = 255.
     */
    private long readUnsigned32(byte[] data, int offset) {
        int v1 = data[offset];
        int v2 = data[offset + 1];
        int v3 = data[offset + 2];
        int v4 = data[offset + 3];
        long result = (
                (long) ((v1 & 0x80) == 0x80 ? (v1 & 0x7F) + 0x80 : v1) << 24) +
                ((long) (((v2 & 0x80) == 0x80 ? (v2 & 0x7F) + 0x80 : v2)) << 16) +
                ((long) (((v3 & 0x80) == 0x80 ? (v3 & 0x7F) + 0x80 : v3)) << 8) +
                ((v4 & 0x80) == 0x80 ? (v4 & 0x7F) + 0x80 : v4);
        return result;
    }


    /**
     * Moves NTP-era seconds to Unix-epoch seconds and scales the 32-bit fraction to milliseconds.
     * For example, fraction 0x80000000 adds 500 ms.
     */
    private long readNtpTime(byte[] data, int offset) {
        return (readUnsigned32(data, offset) - 2208988800L) * 1000 +
                readUnsigned32(data, offset + 4) * 1000 / 0x100000000L;
    }

    private void writeNtpTime(byte[] data, int offset, long time) {
        long seconds = time / 1000;
        long milliseconds = time - seconds * 1000;

        seconds += 2208988800L;

        data[offset++] = (byte)(seconds >> 24);
        data[offset++] = (byte)(seconds >> 16);
        data[offset++] = (byte)(seconds >> 8);
        data[offset++] = (byte)(seconds >> 0);

        long fraction = milliseconds * 0x100000000L / 1000;
        data[offset++] = (byte)(fraction >> 24);
        data[offset++] = (byte)(fraction >> 16);
        data[offset++] = (byte)(fraction >> 8);

        // The lowest fraction byte is random rather than derived from the time.
        data[offset++] = (byte)(int)(Math.random() * 255.0);
    }
}
