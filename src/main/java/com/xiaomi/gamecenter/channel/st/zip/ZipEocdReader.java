/*
 * Finds the ZIP end-of-central-directory record at the end of a file, and reads or patches its
 * central directory fields. readEndOfCentralDirectory first assumes the archive has no comment and
 * reads only the last 22 bytes. Only if that fails does it read up to 65535 more bytes and scan
 * them for the record. Each candidate is accepted when its signature matches and its
 * comment-length field equals its distance from the end. The field accessors expect a
 * little-endian buffer positioned at the record start. hasZip64Locator looks at the 20 bytes just
 * before the record.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import strings.decode.gamecenter.TextDecoder;

public abstract class ZipEocdReader {
    /**
     * Returns null when neither pass finds a record. The second, larger read happens only when the
     * zero-comment pass fails.
     */
    public static com.xiaomi.gamecenter.channel.storage.EocdRecord readEndOfCentralDirectory(RandomAccessFile ra) throws IOException {
        // 22 bytes is the fixed size of the record without a comment, so a shorter file cannot
        // hold one.
        if (ra.length() < 22L) {
            return null;
        } else {
            com.xiaomi.gamecenter.channel.storage.EocdRecord eocd = searchEndRecord(ra, 0);
            return eocd != null ? eocd : searchEndRecord(ra, '\uffff');
        }
    }

    /**
     * Reads the file tail into a buffer sized for the largest comment allowed, then locates the
     * record inside it.
     */
    private static com.xiaomi.gamecenter.channel.storage.EocdRecord searchEndRecord(RandomAccessFile ra, int maxCommentLength) throws IOException {
        if (maxCommentLength >= 0 && maxCommentLength <= '\uffff') {
            long fileLength = ra.length();
            if (fileLength < 22L) {
                return null;
            } else {
                // The buffer size is the record plus as much comment as the file can hold. For a
                // 100-byte file and a limit of 65535: min(65535, 78) + 22 = 100, the whole file.
                // With a limit of 0 it is just 22 bytes.
                ByteBuffer endRecord = ByteBuffer.allocate((int) Math.min(maxCommentLength, fileLength - 22L) + 22);
                endRecord.order(ByteOrder.LITTLE_ENDIAN);
                // the buffer holds the last bytes of the file
                long bufferOffset = fileLength - endRecord.capacity();
                ra.seek(bufferOffset);
                ra.readFully(endRecord.array(), endRecord.arrayOffset(), endRecord.capacity());
                int eocdOffset = findEndOfCentralDirectory(endRecord);
                if (eocdOffset == -1) {
                    return null;
                }
                ((Buffer) endRecord).position(eocdOffset);
                // slice() starts the new buffer at the record's signature and resets the byte
                // order to big-endian, so the order has to be set again.
                ByteBuffer slice = endRecord.slice();
                slice.order(ByteOrder.LITTLE_ENDIAN);
                // The record's absolute file offset is the start of the tail buffer plus its index
                // inside it.
                return com.xiaomi.gamecenter.channel.storage.EocdRecord.create(slice, Long.valueOf(bufferOffset + eocdOffset));
            }
        } else {
            throw new IllegalArgumentException(new StringBuilder(TextDecoder.decode(new byte[]{}, 173)).append(maxCommentLength).toString());
        }
    }

    private static int findEndOfCentralDirectory(ByteBuffer bytes) {
        checkLittleEndian(bytes);
        int capacity = bytes.capacity();
        if (capacity < 22) {
            return -1;
        } else {
            int maxCommentLength = Math.min(capacity - 22, '\uffff');

            // Trying comment lengths from 0 upward walks positions from the end toward the start,
            // so the match nearest the end wins. With capacity 30, maxCommentLength is 8, and
            // positions 8 down to 0 are checked.
            for(int commentLength = 0; commentLength <= maxCommentLength; ++commentLength) {
                int position = capacity - 22 - commentLength;
                // 101010256 is the end of central directory signature
                if (bytes.getInt(position) == 101010256 && readUnsignedShort(bytes, position + 20) == commentLength) {
                    return position;
                }
            }

            return -1;
        }
    }

    /**
     * Both getters read at offsets relative to the buffer's current position, using absolute gets,
     * so the position is left unchanged.
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int position = eocd.position();
        // The central directory offset sits 16 bytes into the record.
        return readUnsignedInt(eocd, position + 16);
    }

    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int position = eocd.position();
        // The central directory size sits 12 bytes into the record.
        return readUnsignedInt(eocd, position + 12);
    }

    public static void setCentralDirectoryOffset(ByteBuffer eocd, long offset) {
        checkLittleEndian(eocd);
        int position = eocd.position() + 16;
        // Any value that fits in an unsigned 32-bit field is accepted. For example, 3000000000 is
        // stored as a negative int and reads back correctly through readUnsignedInt.
        if (offset >= 0L && offset <= 4294967295L) {
            eocd.putInt(position, (int)offset);
        } else {
            throw new IllegalArgumentException(TextDecoder.decode(new byte[]{}, 223) + offset);
        }
    }

    public static final boolean hasZip64Locator(RandomAccessFile file, long eocdOffset) throws IOException {
        // The ZIP64 locator is 20 bytes long and must sit directly before the record.
        long zip64LocatorOffset = eocdOffset - 20L;
        if (zip64LocatorOffset < 0L) {
            return false;
        } else {
            // This moves the file pointer, so later reads on the same file start from here.
            file.seek(zip64LocatorOffset);
            // ZIP64 end of central directory locator signature, read big-endian
            return file.readInt() == 1347094023;
        }
    }

    private static long readUnsignedInt(ByteBuffer source, int offset) {
        // The mask turns the signed int into its unsigned value, for example -1 into 4294967295.
        return (long)source.getInt(offset) & 4294967295L;
    }

    public static int readUnsignedShort(ByteBuffer source, int offset) {
        return source.getShort(offset) & '\uffff';
    }

    private static void checkLittleEndian(ByteBuffer bytes) {
        // Every field read and write here depends on little-endian order, as ZIP stores it.
        if (bytes.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(TextDecoder.decode(new byte[]{}, 166));
        }
    }
}
