/*
 * Tests the app's SNTP client against a one-shot UDP NTP responder on loopback whose clock runs a
 * set offset ahead of the local one. SntpClient.port and the card's server list are static or
 * shared, so each test points them at the responder and the @After method puts them back. The
 * first test goes through the event pipeline: init starts a sync that sets card.ready, and
 * markStart then has to record a time about one hour ahead. The second test queries directly and
 * expects a stratum 0 reply to be refused.
 */
package app.config.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.asset.loader.zip.AdCardView;
import app.config.remote2.EventReporter;

/** Server time: the app's SNTP client asks a local UDP responder, whose port the setting points at. */
@RunWith(RobolectricTestRunner.class)
public class SntpClientTest {

    /**
     * One hour in milliseconds, used both as the responder's clock offset and as the expected
     * lead.
     */
    static final long HOUR = 3600_000L;

    @After
    public void resetPort() {
        // 123 is the standard NTP port.
        SntpClient.port = 123;
        AdCardView.getInstance().servers = new String[0];
    }

    /** The event pipeline's start syncs its clock, and the pipeline's times follow the server's. */
    @Test
    public void serverTimeFollowsTheNtpServer() throws Exception {
        // Stratum 2 marks a synchronised server, so this reply should be accepted.
        try (DatagramSocket server = answerOnce(2, HOUR)) {
            SntpClient.port = server.getLocalPort();
            AdCardView card = AdCardView.getInstance();
            card.servers = new String[] {"127.0.0.1"};
            // The flag is cleared first, so the wait below can only end through the sync that this
            // init starts.
            card.ready = false;
            EventReporter.getInstance().init(RuntimeEnvironment.getApplication());
            // Waits at most 100 × 50 ms = 5 seconds for the sync to finish.
            for (int i = 0; i < 100 && !card.ready; i++) {
                Thread.sleep(50);
            }
            assertTrue(card.ready);
            EventReporter.getInstance().markStart();
            long ahead = EventReporter.getInstance().startTime - System.currentTimeMillis();
            // A 5000 ms tolerance absorbs the delay between the reply, the sync and markStart.
            assertEquals(HOUR, ahead, 5000);
        }
    }

    @Test
    public void aReplyOfAnUnsynchronisedServerIsRefused() throws Exception {
        // In NTP replies, stratum 0 means the server is unspecified or unsynchronised, so the
        // client must not trust its time.
        try (DatagramSocket server = answerOnce(0, HOUR)) {
            SntpClient.port = server.getLocalPort();
            assertFalse(new SntpClient().query("127.0.0.1", 5000));
        }
    }

    /** A local NTP server: answers one request from a clock `offset` ms ahead, at the given stratum. */
    static DatagramSocket answerOnce(int stratum, long offset) throws Exception {
        // Binding port 0 on loopback gets a free local port; closing the socket through
        // try-with-resources ends the responder thread if it is still waiting.
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                // An NTP packet without extensions is 48 bytes long.
                byte[] request = new byte[48];
                DatagramPacket packet = new DatagramPacket(request, 48);
                socket.receive(packet);
                byte[] reply = new byte[48];
                reply[0] = 0x1C; // version 3, mode 4 (server)
                reply[1] = (byte) stratum;
                // Copies the request's transmit timestamp (bytes 40–47) into the reply's originate
                // timestamp (bytes 24–31), which a client uses to match the reply to its request.
                System.arraycopy(request, 40, reply, 24, 8);
                long now = System.currentTimeMillis() + offset;
                // Receive (bytes 32–39) and transmit (bytes 40–47) both carry the shifted time, so
                // the server looks as if it answered instantly.
                writeTime(reply, 32, now);
                writeTime(reply, 40, now);
                // The reply goes back to whatever address and port the request came from.
                socket.send(new DatagramPacket(reply, 48, packet.getSocketAddress()));
            } catch (Exception ignored) {
                // closed by the test
            }
        }).start();
        return socket;
    }

    static void writeTime(byte[] buffer, int offset, long millis) {
        // NTP counts seconds from 1900, and 2208988800 is the number of seconds from 1900 to 1970;
        // for example, 1500 ms gives 1 + 2208988800 seconds and a fraction of 500 × 2^32 / 1000 =
        // 0x80000000.
        long seconds = millis / 1000 + 2208988800L;
        long fraction = millis % 1000 * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            // Writes each 32-bit half big-endian, one byte per step, from the highest byte (shift
            // 24) down to the lowest (shift 0).
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
