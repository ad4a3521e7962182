/*
 * Tests the ZIP helpers the channel reader uses on an APK. zip writes a small two-entry archive
 * with a chosen comment, and the test locates its end-of-central-directory record, reads the
 * record's fields and rewrites the central directory offset inside the returned buffer. A file
 * with no end record must give null.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.xiaomi.gamecenter.channel.stamp.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** The channel reader's ZIP helpers on an APK-shaped zip the test writes: the end record, its central directory and comment. */
public class ZipUtilsTest {

    /**
     * setComment is called before the stream closes because the comment is only written into the
     * end record when the stream finishes.
     */
    private static File zip(String comment) throws Exception {
        File file = File.createTempFile("channel", ".apk");
        file.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.write("<manifest/>".getBytes());
            out.closeEntry();
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[300]);
            out.closeEntry();
            out.setComment(comment);
        }
        return file;
    }

    @Test
    public void findsTheEndRecordBehindAnyCommentAndItsCentralDirectory() throws Exception {
        // Both an empty and a 10-character comment are used, so the search must find the record
        // both at the very end of the file and before trailing bytes.
        for (String comment : new String[]{"", "channel=mi"}) {
            File file = zip(comment);
            try (RandomAccessFile apk = new RandomAccessFile(file, "r")) {
                Pair eocd = ZipUtils.findEndOfCentralDir(apk);
                ByteBuffer record = (ByteBuffer) eocd.getFirst();
                long offset = (Long) eocd.getSecond();
                // The fixed part of the end record is 22 bytes and the comment follows it; for
                // example, with "channel=mi" the record starts at file length minus 32.
                assertEquals(file.length() - 22 - comment.length(), offset);
                // The comment length is the unsigned 16-bit field at offset 20 of the record.
                assertEquals(comment.length(), ZipUtils.readUnsignedShort(record, 20));
                // ZipOutputStream writes the central directory directly before the end record, so
                // its offset plus its size must equal the record's own position.
                assertEquals(offset, ZipUtils.getCentralDirectoryOffset(record) + ZipUtils.getCentralDirectorySize(record));
                assertFalse(ZipUtils.hasZip64EndLocator(apk, offset));

                // The offset is written into the returned buffer only, not into the file, which
                // stays open read-only.
                ZipUtils.setCentralDirectoryOffset(record, 1234);
                assertEquals(1234, ZipUtils.getCentralDirectoryOffset(record));
            }
        }
    }

    @Test
    public void aFileWithoutAnEndRecordHasNone() throws Exception {
        File file = File.createTempFile("plain", ".bin");
        file.deleteOnExit();
        // One hundred zero bytes hold no end-record signature, so the search must give null
        // instead of a false match.
        Files.write(file.toPath(), new byte[100]);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            assertNull(ZipUtils.findEndOfCentralDir(raf));
        }
        // At 10 bytes the file is shorter than a 22-byte end record, so this case tests a file too
        // small to hold any record.
        Files.write(file.toPath(), new byte[10]);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            assertNull(ZipUtils.findEndOfCentralDir(raf));
        }
    }
}
