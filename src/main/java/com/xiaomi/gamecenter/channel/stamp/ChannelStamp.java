/*
 * Stores an encrypted text record at the end of a zip file's EOCD comment and reads it back or
 * removes it. The stamp is laid out as [encrypted bytes][2-byte little-endian length of those
 * bytes][6-byte marker equal to Magic.bytes], and the EOCD comment-length field is grown or shrunk
 * to cover it. Every read or remove path first checks the last 6 bytes against the marker, then
 * reads the length just before it. encrypt and decrypt build their key from a decoded hex string,
 * so writing and reading must use matching keys. computeDigest hashes the file as it would look
 * without the stamp.
 */
package com.xiaomi.gamecenter.channel.stamp;

import com.xiaomi.gamecenter.channel.st.st.HexEncoder;
import com.xiaomi.gamecenter.channel.st.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.st.zip.SignatureException;
import com.xiaomi.gamecenter.channel.st.zip.ZipUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import strings.decode.device.TextDecoder;
import strings.decode.device.StringDecoder;

/**
 * 渠道信息的读取、写入
 *
 */
public class ChannelStamp {
	public Pair firstSection;
	public Pair secondSection;
	public Pair thirdSection;
	public Pair fourthSection;

	public static byte[] encrypt(String strData) throws Exception {
		try {
			// The key is hex-decoded and must come to exactly 16 bytes. Any failure, including
			// these checks, is caught below and rethrown wrapped with a decoded message.
			byte[] keyBytes = hexToBytes(StringDecoder.decode(new byte[]{}, 22));
			if (keyBytes == null) {
				System.out.print(TextDecoder.decode(new byte[]{}, 22));
				throw new Exception(StringDecoder.decode(new byte[]{}, 95));
			}
			if (keyBytes.length != 16) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 6));
			}
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,
					TextDecoder.decode(new byte[]{}, 185));
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 249));
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec); //加密模式
			// The plaintext is encoded with a decoded charset name, which readChannelInfo uses
			// again when turning the decrypted bytes back into text.
			byte[] encrypted = cipher.doFinal(strData.getBytes(TextDecoder.decode(new byte[]{}, 175)));
			return encrypted;
		} catch (Exception e) {
			System.out.println(TextDecoder.decode(new byte[]{}, 209));
			throw new Exception(TextDecoder.decode(new byte[]{}, 162), e);
		}
	}

	/**
	 * 解密信息
	 *
	 * @param ss 密文
	 * @return byte[]
	 * @throws Exception 异常
	 */
	public static byte[] decrypt(byte[] ss) throws Exception {
		try {
			// Mirrors encrypt: the same 16-byte key check, with the algorithm and transformation
			// taken from decoded names.
			byte[] keyBytes = hexToBytes(StringDecoder.decode(new byte[]{}, 105));
			if (keyBytes == null) {
				System.out.print(TextDecoder.decode(new byte[]{}, 183));
				throw new Exception(StringDecoder.decode(new byte[]{}, 205));
			}

			if (keyBytes.length != 16) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 119));
			}
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,
					TextDecoder.decode(new byte[]{}, 44));
			Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 60));
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec); //解密模式
			byte[] encrypted = cipher.doFinal(ss);

			return encrypted;
		} catch (Exception e) {
			System.out.println(StringDecoder.decode(new byte[]{}, 81));
			throw new Exception(TextDecoder.decode(new byte[]{}, 249), e);
		}
	}

	/**
	 * 删除字节
	 *
	 * @param file 文件
	 * @return boolean
	 */
	public static boolean removeChannelInfo(File file) throws Exception {
		if (file == null || !file.exists() || !file.isFile()) {
			throw new Exception(StringDecoder.decode(new byte[]{}, 200) + file);
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, TextDecoder.decode(new byte[]{}, 165));

			// 检查是否有渠道信息Magic
			byte[] magic = Magic.bytes;
			byte[] buffer = new byte[6];
			// A file shorter than 6 bytes makes this seek offset negative, and
			// RandomAccessFile.seek then throws an IOException.
			raf.seek(raf.length() - 6);
			raf.readFully(buffer);
			if (!isMagic(buffer)) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 97));
			}

			// 获取渠道信息的区段长度
			raf.seek(raf.length() - 6 - 2);
			// The length is read as a signed short, so a stored value above 32767 comes back
			// negative and is rejected by the check below.
			int fieldLength = readShortLE(raf);
			if (fieldLength <= 0) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 232));
			}

			// 删除渠道信息
			Pair eocdAndOffsetInFile = EocdLocator.locate(raf);
			// The EOCD comment-length field sits at EOCD offset + 20. Example: the old comment
			// length is 40 and fieldLength is 32, so 40 - 32 - 8 = 0 is written, and 40 bytes are
			// then cut from the end of the file.
			raf.seek((Long) eocdAndOffsetInFile.getSecond() + 22 - 2);
			writeShortLE(ZipUtils.readUnsignedShort((ByteBuffer) eocdAndOffsetInFile.getFirst(), 20) - fieldLength - 6 - 2, raf); // 先写回原注释的长度
			int readLength = fieldLength + 6 + 2;
			raf.setLength(file.length() - readLength);
		} finally {
			if (raf != null) {
				raf.close();
				raf = null;
			}
		}
		return true;
	}

	/**
	 * 删除字节
	 *
	 * @param file file
	 * @return boolean
	 * @throws Exception IO异常
	 */
	public static boolean removeChannelInfoVerified(File file) throws Exception {
		if (file == null || !file.exists() || !file.isFile()) {
			throw new Exception(StringDecoder.decode(new byte[]{}, 14) + file);
		}
		// 校验渠道信息
		readChannelInfo(file);

		// 删除渠道信息
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, TextDecoder.decode(new byte[]{}, 215));

			// 检查是否有渠道信息Magic
			byte[] magic = Magic.bytes;
			byte[] buffer = new byte[6];
			raf.seek(raf.length() - 6);
			raf.readFully(buffer);
			if (!isMagic(buffer)) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 108));
			}

			// 获取渠道信息的区段长度
			raf.seek(raf.length() - 6 - 2);
			int fieldLength = readShortLE(raf);
			if (fieldLength <= 0) {
				throw new Exception(TextDecoder.decode(new byte[]{}, 23));
			}

			// 删除渠道信息
			Pair eocdAndOffsetInFile = EocdLocator.locate(raf);
			raf.seek((Long) eocdAndOffsetInFile.getSecond() + 22 - 2);
			writeShortLE(ZipUtils.readUnsignedShort((ByteBuffer) eocdAndOffsetInFile.getFirst(), 20) - fieldLength - 6 - 2, raf); // 先写回原注释的长度
			int readLength = fieldLength + 6 + 2;
			raf.setLength(file.length() - readLength);
		} finally {
			if (raf != null) {
				raf.close();
				raf = null;
			}
		}
		return true;
	}

	/**
	 * 读取信息
	 *
	 * @param file 文件
	 * @return String
	 */
	public static String readChannelInfo(File file) throws Exception {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 154));

			// 检查是否有渠道信息Magic
			byte[] magic = Magic.bytes;
			byte[] buffer = new byte[6];
			raf.seek(raf.length() - 6);
			raf.readFully(buffer);
			if (!isMagic(buffer)) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 193));
			}

			// 获取渠道信息的长度
			raf.seek(raf.length() - 6 - 2);
			int fieldLength = readShortLE(raf);
			if (fieldLength <= 0) {
				throw new Exception(StringDecoder.decode(new byte[]{}, 254));
			}

			// The encrypted bytes sit directly before the 2-byte length and the 6-byte marker.
			raf.seek(raf.length() - 6 - 2 - fieldLength);
			byte[] bytes = new byte[fieldLength];
			raf.readFully(bytes);

			byte[] decBytes = decrypt(bytes);
			return new String(decBytes, StringDecoder.decode(new byte[]{}, 195));
		} finally {
			if (raf != null) {
				raf.close();
			}
		}
	}

	/**
	 * Reports only whether the last 6 bytes equal the marker. It does not check the length field
	 * or the EOCD.
	 */
	private static boolean hasMagicTrailer(File file) throws IOException {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 4));
			byte[] magic = Magic.bytes;
			byte[] buffer = new byte[6];
			raf.seek(raf.length() - 6);
			raf.readFully(buffer);
			if (isMagic(buffer)) {
				return true;
			}
		} finally {
			if (raf != null) {
				raf.close();
			}
		}
		return false;
	}

	/**
	 * 写入文件
	 *
	 * @param file 文件
	 * @param data 数据
	 */
	public static void writeChannelInfo(File file, String data) throws Exception {

		if (file == null || !file.exists() || !file.isFile() || data == null || data.isEmpty()) {
			throw new Exception(TextDecoder.decode(new byte[]{}, 6) + file
					+ TextDecoder.decode(new byte[]{}, 81) + data);
		}

		// Encryption runs before the file is opened, so a key failure leaves the file untouched.
		byte[] byteData = encrypt(data);

		// 获取EOCD位置
		Pair eocdAndOffsetInFile;
		if (file != null && file.exists() && file.isFile()) {
			RandomAccessFile eocdRaf = new RandomAccessFile(file,
					StringDecoder.decode(new byte[]{}, 57));
			eocdAndOffsetInFile = EocdLocator.locate(eocdRaf);
			// Zip64 archives are refused with SignatureException, so only the classic 22-byte EOCD
			// layout is handled below.
			if (ZipUtils.hasZip64EndLocator(eocdRaf, ((Long) eocdAndOffsetInFile.getSecond()).longValue())) {
				throw new SignatureException(TextDecoder.decode(new byte[]{}, 172));
			}
		} else {
			eocdAndOffsetInFile = null;
		}

		// 获取Magic
		byte[] magic = Magic.bytes;

		// 判断注释中是否已经有渠道信息
		int remainingLength = 0;
		// A remaining size of exactly 22 means the EOCD has no comment. Its comment-length field
		// is then the last 2 bytes of the file, which is why the seek goes to file.length() - 2.
		if (((ByteBuffer) eocdAndOffsetInFile.getFirst()).remaining() == 22) { // 没有注释时直接写入渠道信息
			remainingLength = 0;
			RandomAccessFile raf = new RandomAccessFile(file,
					TextDecoder.decode(new byte[]{}, 157));
			raf.seek(file.length() - 2);
			// Example: 32 encrypted bytes give a comment length of 32 + 2 + 6 = 40.
			int totalLength = remainingLength + byteData.length + 2 + 6; // 2 指第三段的渠道信息长度
			writeShortLE(totalLength, raf);
			raf.write(byteData); // 写入新的渠道信息
			writeShortLE(byteData.length, raf); // 写入第三段的渠道信息长度
			raf.write(magic);
			raf.close();
		} else {
			// When a stamp is already present, neither branch writes anything and the call returns
			// without error. Otherwise the stamp goes after the existing comment.
			if (!hasMagicTrailer(file)) {
				// Example: an existing 10-byte comment and 32 encrypted bytes give a new comment
				// length of 50, and the data is written at EOCD offset + 22 + 10.
				remainingLength = ZipUtils.readUnsignedShort((ByteBuffer) eocdAndOffsetInFile.getFirst(), 20);
				int totalLength = remainingLength + byteData.length + 2 + 6; // 2 指第三段的渠道信息长度
				RandomAccessFile raf = new RandomAccessFile(file,
						TextDecoder.decode(new byte[]{}, 83));
				raf.seek((Long) eocdAndOffsetInFile.getSecond() + 22 - 2);
				writeShortLE(totalLength, raf);
				raf.seek((Long) eocdAndOffsetInFile.getSecond() + 22 + remainingLength);
				raf.write(byteData);// 写入第三段字节数组
				writeShortLE(byteData.length, raf); // 写入第三段的渠道信息长度
				raf.write(magic);
				raf.close();
			}
		}
	}

	/**
	 * Compares the bytes one by one against Magic.bytes. Any length other than 6 is a mismatch.
	 */
	private static boolean isMagic(byte[] buff) {
		if (buff.length != 6) {
			return false;
		}
		for (int i = 0; i < 6; i++) {
			if (buff[i] != Magic.bytes[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 读取小端short
	 *
	 * @param in in
	 * @return short
	 * @throws IOException IO异常
	 */
	private static short readShortLE(DataInput in) throws IOException {
		byte[] bc = new byte[2];
		in.readFully(bc);
		ByteBuffer bb = ByteBuffer.wrap(bc).order(ByteOrder.LITTLE_ENDIAN);
		return bb.getShort(0);
	}

	/**
	 * 写入小端short
	 *
	 * @param v   v
	 * @param out out
	 * @throws IOException IO异常
	 */
	private static void writeShortLE(int v, DataOutput out) throws IOException {
		ByteBuffer bb = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
		// The cast keeps only the low 16 bits, so the caller must keep values within the zip
		// comment-length range.
		bb.putShort((short) v);
		out.write(bb.array());
	}

	/**
	 * Returns null for an odd-length string. A non-hex pair throws NumberFormatException. Example:
	 * "0aff" gives {0x0a, (byte) 0xff}, which is {10, -1}.
	 */
	public static byte[] hexToBytes(String hexString) {
		int l = hexString.length();
		if (l % 2 == 1) {
			return null;
		}
		byte[] b = new byte[l / 2];
		for (int i = 0; i != l / 2; i++) {
			b[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	/**
	 * Returns null when there is no marker or the stored length is not positive. Otherwise it
	 * returns the hex digest of the unstamped bytes.
	 */
	public static String computeDigest(String fileName, String digestAlgorithm)
			throws IOException, NoSuchAlgorithmException {
		RandomAccessFile rafile = new RandomAccessFile(fileName,
				StringDecoder.decode(new byte[]{}, 19));
		// 检查是否有渠道信息Magic
		byte[] magic = Magic.bytes;
		byte[] buffer = new byte[6];
		rafile.seek(rafile.length() - 6);
		rafile.readFully(buffer);
		if (!isMagic(buffer)) {
			rafile.close();
			return null;
		}

		// 获取渠道信息的区段长度
		rafile.seek(rafile.length() - 6 - 2);
		int fieldLength = readShortLE(rafile);
		if (fieldLength <= 0) {
			rafile.close();
			return null;
		}
		rafile.seek(0);
		MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
		byte[] buf = new byte[8192];
		long pos = 0;
		// Stops 10 bytes past the stamp data: data + 2-byte length + 6-byte marker + the 2-byte
		// EOCD comment-length field. The two zero bytes fed afterwards stand in for that field, so
		// a file stamped with no prior comment hashes like its unstamped form.
		long ln = rafile.length() - (fieldLength + 6 + 4);
		while (pos < ln) {
			long remain = ln - pos;
			// The read is capped at the remaining count, so no bytes past the cut are hashed. A -1
			// result ends the loop early.
			int count = remain > buf.length ? buf.length : (int) remain;
			int bytesRead = rafile.read(buf, 0, count);
			if (bytesRead == -1) {
				break;
			} else {
				pos += bytesRead;
				md.update(buf, 0, bytesRead);
			}
		}
		md.update((byte) 0);
		md.update((byte) 0);
		rafile.close();
		return HexEncoder.encode(md.digest());
	}

	public static boolean hasMatchingJarEntry(File apkFile) {
		try {
			JarFile apkJarFile = new JarFile(apkFile);
			// This looks up one fixed entry name. The loop below then finds the first entry whose
			// name matches a decoded regular expression.
			JarEntry namedEntry = apkJarFile.getJarEntry(
					StringDecoder.decode(new byte[]{}, 128));
			JarEntry matchingEntry = null;
			Enumeration entries = apkJarFile.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = (JarEntry) entries.nextElement();
				if (!entry.getName().matches(TextDecoder.decode(new byte[]{}, 237))) {
					continue;
				}
				matchingEntry = apkJarFile.getJarEntry(entry.getName());
				break;
			}
			// Returns true only if both the named entry and at least one matching entry exist. An
			// IOException is printed and gives false.
			if (namedEntry != null && matchingEntry != null) {
				return true;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return false;
	}

	@Override
	public String toString() {
		// Joins the four section fields, each preceded by a decoded label.
		return StringDecoder.decode(new byte[]{}, 126) + firstSection
				+ TextDecoder.decode(new byte[]{}, 255) + secondSection
				+ TextDecoder.decode(new byte[]{}, 33) + thirdSection
				+ TextDecoder.decode(new byte[]{}, 82) + fourthSection;
	}
}
