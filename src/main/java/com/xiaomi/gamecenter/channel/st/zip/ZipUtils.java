/*
 * Locates and edits the end-of-central-directory (EOCD) record of a ZIP file. findEndOfCentralDir
 * reads the tail of the file into a little-endian buffer. It first assumes there is no archive
 * comment, then allows a comment of up to 65535 bytes. findEocdOffset scans that buffer backwards
 * for the record signature whose comment-length field matches its distance from the end. The
 * result pairs a slice starting at the record with the record's absolute file offset, and the
 * getters and setter read or write the central directory fields relative to that slice's position.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.xiaomi.gamecenter.channel.stamp.Pair;
import encoded.strings.decoder.support.runtime.StringDecoder;

/**
 * ZIP 结构读取与修改的工具方法。
 */
public abstract class ZipUtils {

	/**
	 * 小端字节顺序
	 * **/
	private static void checkLittleEndian(ByteBuffer buffer) {
		// ZIP fields are little-endian, and absolute getInt/getShort follow the buffer's order, so
		// a big-endian buffer would yield byte-swapped values.
		if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[] {},94));
		}
	}

	private static long readUnsignedInt(ByteBuffer buffer, int offset) {
		// Masking into a long keeps values above 0x7fffffff positive, e.g. bytes FF FF FF FF read
		// as 4294967295 rather than -1.
		return buffer.getInt(offset) & 0xffffffffL;
	}

	public static int readUnsignedShort(ByteBuffer buffer, int offset) {
		return buffer.getShort(offset) & 0xffff;
	}

	/**
	 * 获取文件中ZIP中央目录偏移
	 */
	public static long getCentralDirectoryOffset(ByteBuffer eocd) {
		checkLittleEndian(eocd);
		// The central directory offset sits at byte 16 of the record, counted from position() so a
		// slice or a buffer positioned at the record both work.
		return readUnsignedInt(eocd, eocd.position() + 16 );
	}

	/**
	 * Fixed part of the record, i.e. its whole size when the comment is empty.
	 */
	private static final int ZIP_EOCD_REC_MIN_SIZE = 22;
	private static final int ZIP_EOCD_REC_SIG = 0x06054b50;
	private static final int ZIP_EOCD_COMMENT_LENGTH_FIELD_OFFSET = 20;

	/**
	 * 返回结束位置的索引
	 */
	private static int findEocdOffset(ByteBuffer candidateEocd) {
		checkLittleEndian(candidateEocd);

		int capacity = candidateEocd.capacity();
		if (capacity < ZIP_EOCD_REC_MIN_SIZE) {
			return -1;
		}

		// The comment-length field is 16 bits, and the buffer cannot hold more than capacity minus
		// the fixed 22 bytes.
		int maxCommentLength = Math.min(capacity - ZIP_EOCD_REC_MIN_SIZE, 0xffff);
		int maxEocdStart = capacity - ZIP_EOCD_REC_MIN_SIZE;
		int eocdStart = -1;
		// 向后搜索EOCD魔术数字和有效组合
		for (int expectedCommentLength = 0;
		     (expectedCommentLength <= maxCommentLength)
				     && (eocdStart == -1);
		     expectedCommentLength++) {
			// For comment length L, the record would start at capacity-22-L so that record plus
			// comment end exactly at the buffer's end; e.g. capacity 30 and L=8 give start 0.
			int candidateStart = maxEocdStart - expectedCommentLength;
			// 检查候选位置的4个字节是否是EOCD的签名
			int magic = candidateEocd.getInt(candidateStart);
			if (magic != ZIP_EOCD_REC_SIG) {
				continue;
			}

			// 检查候選EOCD是否以评论结尾
			int commentLengthOffset =
					candidateStart + ZIP_EOCD_COMMENT_LENGTH_FIELD_OFFSET;
			int commentLength = readUnsignedShort(candidateEocd, commentLengthOffset);
			// Requiring the stored length to match rejects signature bytes that merely occur
			// inside a comment; the loop stops at the first match, the smallest comment length.
			if (commentLength == expectedCommentLength) {
				eocdStart = candidateStart;
			}
		}
		return eocdStart;
	}

	/**
	 * 修改ZIP中央目录结束记录中的中央目录偏移。
	 */
	public static void setCentralDirectoryOffset(ByteBuffer zipEndOfCentralDirectory, long offset) {
		checkLittleEndian(zipEndOfCentralDirectory);
		final int centralDirectoryOffsetFieldOffsetInEocd = 16;

		int fieldPosition =
				zipEndOfCentralDirectory.position() + centralDirectoryOffsetFieldOffsetInEocd;
		// The field is an unsigned 32-bit value; the int cast keeps the low 32 bits, so 0xFFFFFFFF
		// is stored as -1 and reads back correctly through readUnsignedInt.
		if ((offset < 0) || (offset > 0xffffffffL)) {
			throw new IllegalArgumentException(StringDecoder.decode(new byte[] {},220) + offset);
		}
		zipEndOfCentralDirectory.putInt(fieldPosition, (int) offset);
	}

	/**
	 * 获取ZIP中央目录的大小。
	 */
	public static long getCentralDirectorySize(ByteBuffer zipEndOfCentralDirectory) {
		checkLittleEndian(zipEndOfCentralDirectory);
		// The central directory size is stored at byte 12 of the record.
		final int centralDirectorySizeFieldOffsetInEocd = 12;
		return readUnsignedInt(
				zipEndOfCentralDirectory,
				zipEndOfCentralDirectory.position() + centralDirectorySizeFieldOffsetInEocd);
	}

	/**
	 * 找到结束的ZIP
	 */
	public static Pair findEndOfCentralDir(RandomAccessFile f) throws IOException {
		/* The maximum archive comment is 65535 bytes long. */
		final int maxCommentLength = 0xffff;

		if (f.length() < ZIP_EOCD_REC_MIN_SIZE) {
			/* File is too short for this
			 * */
			return null;
		}

		// A comment length of 0 reads only the last 22 bytes, the common case; the 65535 retry
		// reads up to 65557 bytes.
		Pair eocdAndOffsetInFile =
				findEndOfCentralDirInRange(f, 0);
		if (eocdAndOffsetInFile != null) {
			return eocdAndOffsetInFile;
		}

		// End Of Central Directory不存在，这是正常的，让我们尝试根据定义的最大值，结束中央目录评论检索
		return findEndOfCentralDirInRange(f, maxCommentLength);
	}

	/**
	 * 找到End Of Central Directory.
	 */
	private static Pair findEndOfCentralDirInRange(RandomAccessFile f, int maxCommentLength)
			throws IOException {
		if ((maxCommentLength < 0) || (maxCommentLength > 0xffff)) {
			throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[] {},91) + maxCommentLength);
		}

		long fileSize = f.length();
		if (fileSize < ZIP_EOCD_REC_MIN_SIZE) {
			// 文件过短，无法容纳EOCD记录
			return null;
		}

		// Clamped to the file: a 100-byte file with limit 65535 gives 78 comment bytes, a 100-byte
		// buffer and a file offset of 0.
		int maxCommentSize = (int) Math.min(maxCommentLength, fileSize - ZIP_EOCD_REC_MIN_SIZE);
		// 将文件末尾的数据读入缓冲区
		ByteBuffer buf = ByteBuffer.allocate(ZIP_EOCD_REC_MIN_SIZE + maxCommentSize);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		long bufOffsetInFile = fileSize - buf.capacity();
		f.seek(bufOffsetInFile);
		// readFully throws EOFException if the file yields fewer bytes; allocate gives an
		// array-backed buffer, so writing into array() fills buf.
		f.readFully(buf.array(), buf.arrayOffset(), buf.capacity());

		int eocdOffsetInBuf = findEocdOffset(buf);
		if (eocdOffsetInBuf == -1) {
			// EOCD记录不存在
			return null;
		}

		buf.position(eocdOffsetInBuf);
		// The slice shares content and starts at index 0 on the record, which is what the
		// position()-relative getters expect; slice() resets the order to big-endian, hence the
		// next line.
		ByteBuffer eocdBuf = buf.slice();
		eocdBuf.order(ByteOrder.LITTLE_ENDIAN);

		// Absolute offset is where the buffer began in the file plus the record's index within it.
		return Pair.of(eocdBuf, bufOffsetInFile + eocdOffsetInBuf);
	}

	/**
	 * 判断文件是否是64位ZIP文件。此方法通过查找ZIP64 end of central directory
	 * locator是否存在来判断。
	 */
	public static final boolean hasZip64EndLocator(RandomAccessFile file, long eocdOffset)
			throws IOException {

		final int ZIP64_EOCD_LOCATOR_MAGIC = 0x504b0607; // "PK\6\7"
		final int ZIP64_EOCD_LOCATOR_SIZE = 20;
		// The 20-byte ZIP64 locator must lie immediately before the EOCD record, so an EOCD closer
		// than 20 bytes to the file start cannot have one.
		if (eocdOffset - ZIP64_EOCD_LOCATOR_SIZE < 0) {
			return false;
		}

		file.seek(eocdOffset - ZIP64_EOCD_LOCATOR_SIZE);
		// RandomAccessFile.readInt is big-endian, so the constant is written in big-endian form to
		// match the on-disk bytes "PK\6\7".
		return file.readInt() == ZIP64_EOCD_LOCATOR_MAGIC;
	}
}
