/*
 * Runs a single SNTP exchange with a time server over UDP and keeps the result for later reads.
 * queryNtp builds a 48-byte client packet and stamps it with writeTimestamp. It sends the packet
 * to port 123, then reads the reply's three timestamps with readTimestamp, which relies on
 * readUInt32. validate rejects replies that are unsynchronized, in the wrong mode, at an invalid
 * stratum or without a transmit time. On success the clock offset, the corrected time and the
 * monotonic clock reading at the reply go into the three public fields that the getters return; on
 * failure those fields keep their earlier values.
 */
package app.cache.asset.loader.zip;

import android.os.SystemClock;

import app.asset.asset.loader.loader.AltStringDecoder;
import app.asset.asset.loader.loader.StringDecoder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class CloseListener {

    /**
     * Clock offset in milliseconds from the last successful query, server time minus local
     * wall-clock time; 0 until a query succeeds.
     */
    public long loadAd;
    /**
     * SystemClock.elapsedRealtime() reading taken when the last successful reply arrived, a
     * reference point paired with bannerViews.
     */
    public long application;
    /**
     * Corrected wall-clock time in milliseconds at the moment of the last successful reply, that
     * is the local receive time plus loadAd.
     */
    public long bannerViews;

    /**
     * Throws Placeholder unless the reply is usable: leap indicator 3 marks an unsynchronized
     * server, mode must be 4 (server) or 5 (broadcast), stratum must lie in 1..15, and a zero
     * transmit timestamp means the server sent no time.
     */
    public static void validate(byte leap, byte mode, int stratum, long transmitTime) throws Placeholder {
        if (leap == 3) {
            throw new Placeholder(StringDecoder.decode(new byte[]{}, 35));
        }
        if (mode != 4 && mode != 5) {
            throw new Placeholder(StringDecoder.decode(new byte[]{}, 73)
                    + mode);
        }
        if (stratum == 0 || stratum > 15) {
            throw new Placeholder(AltStringDecoder.decode(new byte[]{}, 1)
                    + stratum);
        }
        if (transmitTime == 0) {
            throw new Placeholder(AltStringDecoder.decode(new byte[]{}, 26));
        }
    }



    public long getBannerViews() {
        return bannerViews;
    }

    public long getApplication() {
        return application;
    }

    /**
     * Writes a Java millisecond time as an 8-byte big-endian NTP timestamp: four bytes of seconds
     * since 1900, then the fraction of a second scaled to 2^32. A time of 0 is written as all
     * zeros, which readTimestamp maps back to 0. The buffer needs room for offset + 8 bytes.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long time) {

        if (time == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0);
            return;
        }


        final long seconds = time / 1000;

        // seconds between 1900-01-01 and 1970-01-01
        final long ntpSeconds = seconds + 2208988800L;
        buffer[offset++] = (byte) (ntpSeconds >> 24);
        buffer[offset++] = (byte) (ntpSeconds >> 16);
        buffer[offset++] = (byte) (ntpSeconds >> 8);
        buffer[offset++] = (byte) (ntpSeconds >> 0);

        // Example: time 1500 gives seconds 1, ntpSeconds 2208988801, and a fraction of 500 * 2^32
        // / 1000 = 0x80000000, so the bytes 80 00 00 follow the seconds.
        final long ntpFraction  = (((time - seconds * 1000) * 0x100000000L) / 1000);

        buffer[offset++] = (byte) (ntpFraction  >> 24);
        buffer[offset++] = (byte) (ntpFraction  >> 16);
        buffer[offset++] = (byte) (ntpFraction  >> 8);
        // The lowest fraction byte gets a random value rather than bits of the time; one unit of
        // that byte is 256 / 2^32 s, about 60 ns, well below a millisecond.
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }

    /**
     * Turns 8 big-endian bytes into Java milliseconds, reversing writeTimestamp and truncating the
     * fraction; all-zero input yields 0. Example: seconds 2208988801 with fraction 0x80000000
     * gives 1000 + 500 = 1500.
     */
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUInt32(buffer, offset);
        long fraction = readUInt32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        final long time = (seconds - 2208988800L) * 1000;

        final double d = (double) fraction * 1000;
        return time + (long) (d / 4294967296.0);
    }



    public long getLoadAd() {
        return loadAd;
    }

    /**
     * Performs one blocking request and response with the named server, waiting at most timeout ms
     * for the reply. Returns true and updates the fields on success, false on any exception,
     * including an unknown host, a timeout or a validate failure.
     */
    public boolean queryNtp(String timeserver, int timeout) {

        DatagramSocket datagramSocket = null;
        try {
            final InetAddress byName        = InetAddress.getByName(timeserver);
            datagramSocket                  = new DatagramSocket();
            datagramSocket.setSoTimeout(timeout);
            final byte[] bytes              = new byte[48];
            final DatagramPacket datagram   = new DatagramPacket(bytes, 48, byName, 123);
            // 27 is 0x1B: leap indicator 0, version 3, mode 3 (client).
            bytes[0]                        = 27;
            final long currentTimeMillis    = System.currentTimeMillis();
            // The monotonic clock brackets the round trip so that wall-clock changes during the
            // wait do not skew the measured delay.
            final long elapsedRealtime      = SystemClock.elapsedRealtime();
            writeTimestamp(bytes, 40, currentTimeMillis);
            datagramSocket.send(datagram);
            // The reply overwrites the request buffer; only its first 48 bytes are read.
            datagramSocket.receive(new DatagramPacket(bytes, 48));
            final long elapsedRealtime1     = SystemClock.elapsedRealtime();
            final long elapsed              = elapsedRealtime1 - elapsedRealtime;
            // The local receive time T4 is the send time plus the monotonic elapsed time, not a
            // second wall-clock read.
            final long currentTimeMillis1   = currentTimeMillis + elapsed;
            final byte leap                 = (byte) (bytes[0] >> 6 & 0x3);
            final byte mode                 = (byte) (bytes[0]      & 0x7);
            final int stratum               = bytes[1]              & 0xFF;
            // Offsets 24, 32 and 40 hold the originate time (T1, our own send time echoed back),
            // the receive time (T2) and the transmit time (T3).
            final long timestamp            = this.readTimestamp(bytes, 24);
            final long timestamp2           = this.readTimestamp(bytes, 32);
            final long timestamp3           = this.readTimestamp(bytes, 40);
            validate(leap, mode, stratum, timestamp3);
            // Standard NTP offset ((T2 - T1) + (T3 - T4)) / 2. Example: T1 1000, T2 1600, T3 1610
            // and T4 1030 give (600 + 580) / 2 = 590 ms.
            final long currentTimeMillis2   = (timestamp2 - timestamp + (timestamp3 - currentTimeMillis1)) / 2;

            // Logs the server and the round-trip delay, which is the elapsed time minus the
            // server's processing time T3 - T2.
            Logger2.log(AdCardView.TAG, AltStringDecoder.decode(
                            new byte[]{(byte) 27, (byte) 73, (byte) 44,
                                    (byte) 93, (byte) 40, (byte) 77,
                                    (byte) 62, (byte) 74, (byte) 106,
                                    (byte) 30, (byte) 119, (byte) 26,
                                    (byte) 127, (byte) 95, (byte) 57,
                                    (byte) 86, (byte) 36, (byte) 73,
                                    (byte) 105, (byte) 7, (byte) 115,
                                    (byte) 3, (byte) 35, (byte) 80,
                                    (byte) 53, (byte) 71, (byte) 49,
                                    (byte) 84, (byte) 38, (byte) 6,
                                    (byte) 117, (byte) 0, (byte) 99,
                                    (byte) 0, (byte) 101, (byte) 22,
                                    (byte) 101, (byte) 73, (byte) 105},
                            59)
                    + byName.toString()
                    + StringDecoder.decode(new byte[]{}, 52)
                    + (elapsed - (timestamp3 - timestamp2)));

            Logger2.log(AdCardView.TAG, AltStringDecoder.decode(new byte[]{}, 213)
                    + (elapsed - (timestamp3 - timestamp2))
                    + AltStringDecoder.decode(new byte[]{}, 214)
                    + AltStringDecoder.decode(new byte[]{}, 169)
                    + currentTimeMillis2
                    + AltStringDecoder.decode(new byte[]{}, 17));

            // The fields are set only after validate has passed, so a failed query leaves the
            // previous result in place.
            loadAd = currentTimeMillis2;
            bannerViews = currentTimeMillis1 + currentTimeMillis2;
            application = elapsedRealtime1;
            return true;

        } catch (Exception exception) {
            Logger2.log(AdCardView.TAG, AltStringDecoder.decode(new byte[]{}, 191)
                    + timeserver
                    + AltStringDecoder.decode(new byte[]{}, 139)
                    + exception.getMessage());
            return false;
        } finally {
            // Closed in finally so the socket is released on both the success and the error path.
            if (datagramSocket != null) {
                datagramSocket.close();
            }
        }
    }

    // reads a big-endian unsigned 32-bit value
    public final long readUInt32(byte[] buffer, int offset) {
        int n = buffer[offset];
        final int n2 = buffer[offset + 1];
        final int n3 = buffer[offset + 2];
        final int n4 = buffer[offset + 3];
        // Each signed byte is mapped to 0..255; for a negative byte, (n & 0x7F) + 128 equals n &
        // 0xFF, so -1 becomes 255. n5 is a long, so shifting a value of up to 255 left by 24
        // cannot turn negative.
        final long n5 = (n & 0x80) == 0x80 ? ((n & 0x7F) + 128) : n;
        n = ((n2 & 0x80) == 0x80 ? ((n2 & 0x7F) + 128) : n2);
        final int n6 = (n3 & 0x80) == 0x80 ? ((n3 & 0x7F) + 128) : n3;
        final int n7 = (n4 & 0x80) == 0x80 ? ((n4 & 0x7F) + 128) : n4;
        return (n5 << 24) + (n << 16) + (n6 << 8) + n7;
    }

    /**
     * Checked exception raised by validate, carrying a message about the rejected field.
     */
    public static class Placeholder extends Exception {
        public Placeholder(final String s) {
            super(s);
        }
    }
}
