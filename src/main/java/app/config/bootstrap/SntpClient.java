/*
 * Measures the offset between the device clock and an NTP server with one SNTP request over UDP.
 * `query` sends a 48-byte client packet stamped with the local time and reads the reply into the
 * same buffer. It rejects bad replies through `validate`, then stores the offset, the corrected
 * time and the monotonic tick it belongs to in fields read by the getters. `writeTimestamp` and
 * `readTimestamp` convert between Java epoch milliseconds and NTP's 64-bit seconds-since-1900
 * format, with `readInt` doing unsigned 32-bit reads.
 */
package app.config.bootstrap;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.common.util.text.decode.ByteDecoder;
import app.common.util.text.decode.StringDecoder;
import app.cache.asset.loader.zip.AdCardView;

public class SntpClient {
  // The NTP server's port: a setting, so that a test can point it at a local responder.
  public static int port = 123;

  /**
   * Estimated server time minus local wall-clock time, in ms. Only a successful `query` sets it.
   */
  public long clockOffset;
  public long ntpTime;
  /**
   * `elapsedRealtime` at the moment the reply arrived; it pairs with `ntpTime`, which is the
   * server time at that same tick.
   */
  public long ntpTimeReference;

  public SntpClient() {}

  /**
   * Rejects a reply whose leap indicator is 3 (unsynchronized), whose mode is neither server (4)
   * nor broadcast (5), whose stratum is 0 or above 15, or whose transmit timestamp is zero.
   */
  public static void validate(byte leap, byte mode, int stratum, long time) throws SntpException {
      if (leap == 3) {
          throw new SntpException(ByteDecoder.decode(new byte[]{}, 221));
      }
      if (mode != 4 && mode != 5) {
          throw new SntpException(ByteDecoder.decode(new byte[]{}, 0) + (int) mode);
      }
      if (stratum == 0 || stratum > 15) {
          throw new SntpException(ByteDecoder.decode(new byte[]{}, 70) + stratum);
      }
      if (time == 0) {
          throw new SntpException(ByteDecoder.decode(new byte[]{}, 8));
      }
  }

  public boolean query(String host, int timeout) {
      DatagramSocket socket = null;
      try {
          InetAddress address = InetAddress.getByName(host);
          socket = new DatagramSocket();
          // The timeout is in ms. When it expires, `receive` throws, and the catch below returns
          // false.
          socket.setSoTimeout(timeout);

          byte[] buffer = new byte[48];
          DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, port);

          // LI = 0, version = 3, mode = 3 (client)
          buffer[0] = 0x1B;

          final long time = System.currentTimeMillis();
          // `elapsedRealtime` is monotonic, so the round trip is unaffected by wall-clock changes
          // during the exchange.
          final long timeTicks = SystemClock.elapsedRealtime();

          // Offset 40 is the transmit field; the server echoes it back as the originate timestamp
          // read at offset 24.
          writeTimestamp(buffer, 40, time);

          socket.send(request);

          DatagramPacket response = new DatagramPacket(buffer, buffer.length);
          socket.receive(response);

          final long responseTicks = SystemClock.elapsedRealtime();
          final long roundTrip = responseTicks - timeTicks;
          // The local arrival time is taken as send time plus the monotonic round trip, not from a
          // second `currentTimeMillis` read.
          final long responseTime = time + roundTrip;

          byte leap = (byte) ((buffer[0] >> 6) & 0x3);
          byte mode = (byte) (buffer[0] & 0x7);
          int stratum = (buffer[1]) & 0xff;

          final long originTime = readTimestamp(buffer, 24);
          final long receiveTime = readTimestamp(buffer, 32);
          final long transmitTime = readTimestamp(buffer, 40);

          validate(leap, mode, stratum, transmitTime);

          // Round trip minus the server's hold time. For example, a 100 ms round trip with a 10 ms
          // hold gives a delay of 90.
          long delay = roundTrip - (transmitTime - receiveTime);

          // Offset is ((T2−T1)+(T3−T4))/2. For example, originate 1000, receive 1550, transmit
          // 1560 and local arrival 1100 give (550+460)/2 = 505 ms.
          long diff = (receiveTime - originTime + (transmitTime - responseTime)) / 2;

          Logger2.log(AdCardView.TAG, StringDecoder.decode(new byte[]{}, 234) + address.toString() + ByteDecoder.decode(new byte[]{}, 9) + delay);
          Logger2.log(AdCardView.TAG, StringDecoder.decode(new byte[]{}, 148) + delay + StringDecoder.decode(new byte[]{}, 62) + StringDecoder.decode(new byte[]{}, 172) + diff + ByteDecoder.decode(new byte[]{}, 66));

          clockOffset = diff;
          ntpTime = responseTime + diff;
          ntpTimeReference = responseTicks;
      } catch (Exception e) {
          // Any failure (lookup, socket, timeout or validation) leaves the fields unchanged and
          // returns false.
          Logger2.log(AdCardView.TAG, StringDecoder.decode(new byte[]{}, 111) + host + StringDecoder.decode(new byte[]{}, 72) + e.getMessage());
          return false;
      } finally {
          // Closing in `finally` releases the socket on both success and failure.
          if (socket != null) {
              socket.close();
          }
      }

      return true;
  }

  public final void writeTimestamp(byte[] buffer, int offset, long timeMs) {
      // A zero time writes an all-zero timestamp, which `readTimestamp` maps back to 0.
      if (timeMs == 0) {
          Arrays.fill(buffer, offset, offset + 8, (byte) 0x0);
          return;
      }

      long seconds = timeMs / 1000L;

      long milliseconds = timeMs - seconds * 1000L;

      // seconds between 1900-01-01 and 1970-01-01
      seconds += 2208988800L;

      buffer[offset++] = (byte) (seconds >> 24);
      buffer[offset++] = (byte) (seconds >> 16);
      buffer[offset++] = (byte) (seconds >> 8);
      buffer[offset++] = (byte) (seconds >> 0);

      // Scales the milliseconds to units of 2^-32 s; for example, 500 ms gives 0x80000000.
      long fraction = milliseconds * 0x100000000L / 1000L;

      buffer[offset++] = (byte) (fraction >> 24);
      buffer[offset++] = (byte) (fraction >> 16);
      buffer[offset++] = (byte) (fraction >> 8);

      double rand = Math.random();
      // The lowest byte holds random noise rather than the fraction's low bits, which only changes
      // the stamp below about 1/2^24 s.
      buffer[offset] = (byte) (rand * 255.0D);
  }

  public long getClockOffset() {
      return clockOffset;
  }

  public long getNtpTimeReference() {
      return ntpTimeReference;
  }

  public long getNtpTime() {
      return ntpTime;
  }

  public final long readTimestamp(byte[] buffer, int offset) {
      long seconds = readInt(buffer, offset);

      long fraction = readInt(buffer, offset + 4);

      // An all-zero field means "unset" and reads as 0 instead of a pre-1970 time.
      if (seconds == 0L && fraction == 0L) {
          return 0L;
      }

      // seconds between 1900-01-01 and 1970-01-01
      seconds -= 2208988800L;

      // Converts back from 2^-32 s units; for example, 0x80000000 gives 500 ms.
      long milliseconds = fraction * 1000L / 0x100000000L;

      return seconds * 1000L + milliseconds;
  }

  public final long readInt(byte[] buffer, int offset) {
      byte b0 = buffer[offset];
      byte b1 = buffer[offset+1];
      byte b2 = buffer[offset+2];
      byte b3 = buffer[offset+3];

      // Maps each signed byte to 0..255, the same as `b & 0xFF`; for example, byte -1 becomes 255.
      int i0 = ((b0 & 0x80) == 0x80) ? (b0 & 0x7F) + 0x80 : b0;
      int i1 = ((b1 & 0x80) == 0x80) ? (b1 & 0x7F) + 0x80 : b1;
      int i2 = ((b2 & 0x80) == 0x80) ? (b2 & 0x7F) + 0x80 : b2;
      int i3 = ((b3 & 0x80) == 0x80) ? (b3 & 0x7F) + 0x80 : b3;

      // Assembled in a long, so values of 2^31 and above stay positive.
      return ((long) i0 << 24) + ((long) i1 << 16) + ((long) i2 << 8) + i3;
  }

  public static class SntpException extends Exception {

      public SntpException(String message) {
          super(message);
      }
  }
}
