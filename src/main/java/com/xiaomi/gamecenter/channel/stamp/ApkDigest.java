/*
 * Computes a hex-encoded message digest of an APK file as if its channel entry had been removed
 * from the signing block. It checks that the ZIP layout is a plain signing block, then central
 * directory, then end-of-central-directory record, and parses the block into id/value entries. It
 * rebuilds the block without the channel entry and streams the file through the digest in
 * 8192-byte chunks. During that pass the new block is substituted for the original one, and the
 * central directory offset stored in the EOCD is patched.
 */
package com.xiaomi.gamecenter.channel.stamp;

import com.xiaomi.gamecenter.channel.st.st.HexEncoder;
import com.xiaomi.gamecenter.channel.st.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.st.zip.EocdParser;
import com.xiaomi.gamecenter.channel.st.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import guard.core.core.strings.strings.StringDecoder;
import guard.core.core.strings.strings.Placeholder;

/**
 * The five fields are only assigned by the constructor; the digest work happens in static methods.
 */
public class ApkDigest {


    private final ByteBuffer header;
    private final long offset;
    private final long length;
    private final long endOffset;
    private final ByteBuffer tail;

    public ApkDigest(ByteBuffer header, long offset, long length, long endOffset,
                     ByteBuffer tail) {
        this.header = header;
        this.offset = offset;
        this.length = length;
        this.endOffset = endOffset;
        this.tail = tail;
    }

    private static final long APK_SIG_BLOCK_MAGIC_LO = 2334950737559900225L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 3617552046287187010L;

    /**
     * Entry ids inside the signing block: the first must be present or parsing fails; the second
     * is the entry dropped before hashing.
     */
    private static final int APK_SIGNING_BLOCK_ID = -262969152;
    private static final int CHANNEL_VALUE_BLOCK_ID = 1296648281;

    /**
     * Returns null when the file does not exist or has no channel entry; malformed layouts throw
     * ZipFormatException.
     */
    public static String computeFileDigest(String filePath, String digestAlgorithm) throws ZipFormatException, IOException, NoSuchAlgorithmException {
        File apkFile = new File(filePath);
        if (!apkFile.exists()) {
            return null;
        }
        RandomAccessFile apk = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 94));
        try {
            Pair eocd = EocdParser.locateEocd(apk);
            ByteBuffer eocdBuf = (ByteBuffer) eocd.getFirst();
            long eocdOffset = (Long) eocd.getSecond();
            // ZIP64 archives are rejected, so the 32-bit offsets read from the EOCD are taken as
            // complete.
            if (ZipUtils.hasZip64EndLocator(apk, eocdOffset)) {
                throw new ZipFormatException(Placeholder.decode(new byte[]{}, 188));
            }
            long cdOffset = ZipUtils.getCentralDirectoryOffset(eocdBuf);
            if (cdOffset > eocdOffset) {
                throw new ZipFormatException(StringDecoder.decode(new byte[]{}, 220) + cdOffset + Placeholder.decode(new byte[]{}, 85) + eocdOffset);
            }
            // The central directory must end exactly where the EOCD begins, so no bytes lie
            // between them.
            if (ZipUtils.getCentralDirectorySize(eocdBuf) + cdOffset != eocdOffset) {
                throw new ZipFormatException(Placeholder.decode(new byte[]{}, 110));
            }
            // Less than 32 bytes before the central directory cannot hold a block's 8-byte size
            // field plus its 24-byte footer.
            if (cdOffset < 32) {
                throw new ZipFormatException(StringDecoder.decode(new byte[]{}, 30) + cdOffset);
            }
            // read signing block footer
            ByteBuffer footer = ByteBuffer.allocate(24);
            // The footer is the last 24 bytes before the central directory: a size long followed
            // by two magic longs.
            footer.order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(cdOffset - footer.capacity());
            apk.readFully(footer.array(), footer.arrayOffset(), footer.capacity());

            if ((footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO) || (footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI)) {
                throw new ZipFormatException(StringDecoder.decode(new byte[]{}, 63));
            }
            long blockSize = footer.getLong(0);
            // The lower bound requires room for the footer; the upper bound keeps 8 + blockSize
            // within an int allocation.
            if (blockSize < footer.capacity() || blockSize > Integer.MAX_VALUE - 8) {
                throw new ZipFormatException(
                        StringDecoder.decode(new byte[]{}, 237) + blockSize);
            }

            // The size field does not count itself, so a blockSize of 4088 gives totalSize 4096,
            // and the block starts 4096 bytes before cdOffset.
            int totalSize = (int) (8 + blockSize);
            long blockStartOffset = cdOffset - totalSize;
            if (blockStartOffset < 0) {
                throw new ZipFormatException(Placeholder.decode(new byte[]{}, 104) + blockStartOffset);
            }
            // read signing block
            ByteBuffer block = ByteBuffer.allocate(totalSize);
            block.order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(blockStartOffset);
            apk.readFully(block.array(), block.arrayOffset(), block.capacity());

            // The leading size field must match the footer's copy, which confirms the computed
            // start offset.
            long blockSize2 = block.getLong(0);
            if (blockSize2 != blockSize) {
                throw new ZipFormatException(Placeholder.decode(new byte[]{}, 190) + blockSize2 + Placeholder.decode(new byte[]{}, 162) + blockSize);
            }

            ChannelStamp stamp = new ChannelStamp();
            Pair bLockPair = Pair.of(block, blockStartOffset);
            Pair cDPair = Pair.of(readRange(apk, cdOffset, (int) (eocdOffset - cdOffset)), cdOffset);
            // The head is every byte before the signing block, so its size equals
            // blockStartOffset.
            Pair headPair = Pair.of(readRange(apk, 0, (int) (blockStartOffset)), (long) 0);
            stamp.first = headPair;
            stamp.second = bLockPair;
            stamp.third = cDPair;
            stamp.fourth = eocd;
            Map<Integer, ByteBuffer> signingBlocks = parseIdValuePairs((ByteBuffer) bLockPair.getFirst());
            if (!signingBlocks.containsKey(APK_SIGNING_BLOCK_ID)) {
                throw new ZipFormatException(StringDecoder.decode(new byte[]{}, 128));
            }
            // Without a channel entry no digest is produced and null is returned.
            if (!signingBlocks.containsKey(CHANNEL_VALUE_BLOCK_ID)) {
                return null;
            }
            // Removal from the LinkedHashMap keeps the remaining entries in their original file
            // order for re-encoding.
            signingBlocks.remove(CHANNEL_VALUE_BLOCK_ID);
            ByteBuffer newSigningBlock = encodeSigningBlock(signingBlocks);
            byte[] newSigningBlockBuff = newSigningBlock.array();

            long startSize = ((ByteBuffer) stamp.first.getFirst()).remaining();
            long originalSigningBlockSize = ((ByteBuffer) stamp.second.getFirst()).remaining();
            long cd_offset = (Long) stamp.third.getSecond();
            // The EOCD stores the central directory offset at byte 16, so this marks where that
            // 4-byte field starts.
            long cd_end_offset = (Long) stamp.fourth.getSecond() + 16;

            ByteBuffer bb = ByteBuffer.allocate(8192);

            RandomAccessFile apkFile2 = new RandomAccessFile(filePath, Placeholder.decode(new byte[]{}, 89));

            long fileSize = apkFile2.length();

            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            byte[] chunk;
            long remaining;
            long pos = 0;
            boolean beforeIR = false;
            boolean afterIR = false;
            boolean sigBlockReplaced = false;
            boolean afterSB = false;
            // pos always tracks offsets in the original file, even after the shorter replacement
            // block has been hashed in place of the original.
            while (pos < fileSize) {
                // The first read stopped exactly at the block start, so the rebuilt block is
                // hashed here and the original block is skipped by seeking to the central
                // directory.
                if (beforeIR && !sigBlockReplaced) {
                    md.update(newSigningBlockBuff);
                    apkFile2.seek(cd_offset);
                    pos += originalSigningBlockSize;
                    sigBlockReplaced = true;
                }
                // The previous read stopped exactly at the EOCD's offset field, so the adjusted
                // offset is hashed in its place. For example, a block shrinking from 4096 to 4000
                // bytes turns offset 100000 into 99904.
                if (afterSB && !afterIR) {
                    // central directory offset adjusted for the shrunken signing block
                    int n = (int) ((Long) stamp.third.getSecond() - (originalSigningBlockSize - newSigningBlock.remaining()));
                    // The patched offset is written little-endian, low byte first, to match the
                    // ZIP field encoding.
                    chunk = new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >>> 24)};
                    md.update(chunk);
                    apkFile2.skipBytes(4);
                    pos += 4;
                    afterIR = true;
                }
                // Reads are clipped so a chunk never crosses the block start or the EOCD offset
                // field; this lets the two substitutions above run at exact boundaries.
                if (!beforeIR && (pos + 8192 > startSize)) {
                    beforeIR = true;
                    remaining = startSize - pos;
                } else if (!afterSB && (pos + 8192 > cd_end_offset)) {
                    afterSB = true;
                    remaining = cd_end_offset - pos;
                } else {
                    remaining = fileSize - pos;
                    if (remaining > 8192) {
                        remaining = 8192;
                    }
                }
                int blocksize = apkFile2.read(bb.array(), 0, (int) remaining);
                if (blocksize == -1) {
                    break;
                } else {
                    pos += blocksize;
                    md.update(bb.array(), 0, blocksize);
                }
            }
            apkFile2.close();
            return HexEncoder.encode(md.digest());
        } finally {
            apk.close();
        }
    }

    /**
     * Reads exactly size bytes at offset into a new little-endian buffer; readFully fails if the
     * file ends first.
     */
    private static ByteBuffer readRange(
            RandomAccessFile file, long offset, int size) throws IOException {
        ByteBuffer result = ByteBuffer.allocate(size);
        result.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(result.array(), result.arrayOffset(), result.capacity());
        return result;
    }

    /**
     * Builds a block in the same layout that parseIdValuePairs reads: a size long, then entries of
     * a length long, an int id and value bytes, then the footer.
     */
    private static ByteBuffer encodeSigningBlock(Map<Integer, ByteBuffer> signingBlockMap) {
        if (signingBlockMap == null || signingBlockMap.isEmpty()) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 206));
        }
        // totalSize counts everything after the leading size field. One entry with a 100-byte
        // value gives 24 + 8 + 4 + 100 = 136, so the buffer holds 144 bytes.
        long totalSize = 8 * 3; // footer size + magic long 1 + magic long 2
        for (Map.Entry<Integer, ByteBuffer> blockEntry : signingBlockMap.entrySet()) {
            totalSize += 8 + 4 + blockEntry.getValue().remaining();
        }
        final ByteBuffer newSignBlock = ByteBuffer.allocate(8 + (int) totalSize);
        newSignBlock.order(ByteOrder.LITTLE_ENDIAN);
        newSignBlock.putLong(totalSize);
        for (Map.Entry<Integer, ByteBuffer> blockEntry : signingBlockMap.entrySet()) {
            ByteBuffer blockBuff = blockEntry.getValue();
            // Each entry's length covers the 4-byte id plus the value, but not the length field
            // itself.
            long blockLen = 4 + blockBuff.remaining();
            newSignBlock.putLong(blockLen);
            int id = blockEntry.getKey();
            newSignBlock.putInt(id);
            newSignBlock.put(blockBuff.array(), blockBuff.arrayOffset() + blockBuff.position(), blockBuff.remaining());
        }

        newSignBlock.putLong(totalSize);
        newSignBlock.putLong(APK_SIG_BLOCK_MAGIC_LO);
        newSignBlock.putLong(APK_SIG_BLOCK_MAGIC_HI);

        int length = newSignBlock.remaining();

        // The buffer must be filled exactly; any bytes left over mean the size calculation and the
        // writes disagree.
        if (length > 0) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 39));
        }

        ((Buffer) newSignBlock).flip();
        return newSignBlock;
    }

    /**
     * Only little-endian buffers are accepted, because all length and id fields are read with the
     * buffer's own byte order.
     */
    private static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer apkSigBlock)
            throws ZipFormatException {
        if (apkSigBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 58));
        }
        // Skips the leading 8-byte size field and the trailing 24-byte footer, leaving only the
        // id/value entries.
        ByteBuffer pairs = EocdLocator.slice(apkSigBlock, 8, apkSigBlock.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<Integer, ByteBuffer>();
        int entryIndex = 0;
        while (pairs.hasRemaining()) {
            entryIndex++;
            if (pairs.remaining() < 8) {
                throw new ZipFormatException(
                        StringDecoder.decode(new byte[]{}, 38) +
                                entryIndex);
            }
            long lenLong = pairs.getLong();
            // The length must at least cover the 4-byte id and must fit in an int.
            if ((lenLong < 4) || (lenLong > Integer.MAX_VALUE)) {
                throw new ZipFormatException(
                        StringDecoder.decode(new byte[]{}, 134) + entryIndex
                                + Placeholder.decode(new byte[]{}, 135) + lenLong);
            }
            int len = (int) lenLong;
            // The next entry's start is computed before the id is read, because len includes the
            // id bytes.
            int nextEntryPos = pairs.position() + len;
            if (len > pairs.remaining()) {
                throw new ZipFormatException(
                        StringDecoder.decode(new byte[]{}, 48) + entryIndex
                                + StringDecoder.decode(new byte[]{}, 47) + len + Placeholder.decode(new byte[]{}, 148) + pairs.remaining());
            }
            int id = pairs.getInt();
            // A duplicate id replaces the earlier value but keeps the map position of the first
            // occurrence.
            idValues.put(id, EocdLocator.slice(pairs, len - 4));
            ((Buffer) pairs).position(nextEntryPos);
        }
        // A block with no entries is treated as malformed.
        if (idValues.isEmpty()) {
            throw new ZipFormatException(Placeholder.decode(new byte[]{}, 102) + entryIndex);
        }
        return idValues;
    }


}
