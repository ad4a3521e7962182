/*
 * Stores an encrypted string in the trailing comment of a ZIP archive, reads it back, removes it,
 * and hashes the file as it was without it. The appended trailer is the encrypted bytes, then a
 * 2-byte little-endian count of those bytes, then the 6-byte ChannelMagic.MAGIC; the EOCD
 * comment-length field is grown or shrunk so the trailer stays inside the ZIP comment.
 * writeComment builds the trailer, while readComment, removeComment, removeSignature and
 * computeDigest find it by reading backwards from the magic. encrypt and decrypt turn a decoded
 * key string into a 16-byte key through hexToBytes.
 */
package com.xiaomi.gamecenter.channel.storage;

import com.xiaomi.gamecenter.channel.st.zip.ZipEocdReader;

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

import stringcodec.core.core.util.util.ByteDecoder;
import stringcodec.core.core.util.util.PlaceholderHolder;

public class ApkSignatureEditor {

  /**
   * In the shown code these fields are only read by toString.
   */
  public Pair eocd, centralDir, signatureBlock;
  public Pair archiveInfo;

  // 读取并解密 ZIP 文件末尾注释中写入的内容
  public static String readComment(File file) throws Exception {
    RandomAccessFile raf = null;
    try {
      // The trailer is checked from the end of the file: the last 6 bytes must equal the magic or
      // nothing more is read.
      raf = new RandomAccessFile(file, PlaceholderHolder.decode(new byte[] {}, 57));
      long len = raf.length();
      byte[] magic = ChannelMagic.MAGIC;
      byte[] buffer = new byte[6];
      raf.seek(len - 6);
      raf.readFully(buffer);
      if (!isMagic(buffer)) {
        throw new Exception(PlaceholderHolder.decode(new byte[] {}, 196));
      }
      // 注释数据长度存放在魔数前的2个字节里
      raf.seek(len - 6 - 2);
      // The length is read as a signed short, so a stored value above 32767 comes back negative
      // and is rejected together with zero.
      short commentLen = readShortLE(raf);
      if (commentLen <= 0) {
        throw new Exception(PlaceholderHolder.decode(new byte[] {}, 205));
      }
      // 文件指针移动到读取到的注释文本的开头位置（注意：注释内容是从前往后在文件末尾顺序写的）
      raf.seek(len - 6 - 2 - commentLen);
      byte[] commentBuffer = new byte[commentLen];
      raf.readFully(commentBuffer);
      // A decryption failure propagates out of this method; the file is only read, never changed.
      byte[] bytes = decrypt(commentBuffer);
      return new String(bytes, PlaceholderHolder.decode(new byte[] {}, 241));
    } finally {
      if (raf != null) {
        raf.close();
      }
    }
  }

  // 计算去掉末尾注释数据后的文件摘要，文件末尾没有魔数或注释数据时返回 null
  public static String computeDigest(String apkPath, String algorithm) throws IOException, NoSuchAlgorithmException {
    RandomAccessFile raf = new RandomAccessFile(apkPath, ByteDecoder.decode(new byte[] {}, 108));
    long len = raf.length();
    byte[] magic = ChannelMagic.MAGIC;
    byte[] buffer = new byte[6];
    raf.seek(len - 6);
    raf.readFully(buffer);
    // A missing trailer yields null here instead of the exception readComment throws.
    if (!isMagic(buffer)) {
      raf.close();
      return null;
    }
    raf.seek(len - 6 - 2);
    short commentLen = readShortLE(raf);
    if (commentLen <= 0) {
      raf.close();
      return null;
    }
    raf.seek(0);
    MessageDigest digest = MessageDigest.getInstance(algorithm);
    byte[] chunk = new byte[8192];
    int byteCount;
    long totalReads = 0;
    // The trailer takes commentLen + 8 bytes, and the extra 2 skip the EOCD comment-length field
    // before it. With len 1000 and commentLen 32, 958 bytes are hashed. This matches the layout
    // writeComment builds when the archive had no comment before.
    long chunkSize = len - (commentLen + 6 + 4);
    // Reads at most 8192 bytes per pass and stops early if the file ends sooner.
    while (totalReads < chunkSize) {
      long byteCountToRead = chunkSize - totalReads;
      if (byteCountToRead > chunk.length) {
        byteCountToRead = chunk.length;
      }
      byteCount = raf.read(chunk, 0, (int) byteCountToRead);
      if (byteCount == -1) {
        break;
      }
      totalReads += byteCount;
      digest.update(chunk, 0, byteCount);
    }
    // 以长度为 0 的注释长度字段代替原字段参与摘要
    digest.update((byte) 0);
    digest.update((byte) 0);
    raf.close();
    // The digest comes back as a hex string built by HexUtil.
    return com.xiaomi.gamecenter.channel.st.st.HexUtil.bytesToHex(digest.digest());
  }

  /**
   * Reads two bytes from the current file position and decodes them little-endian, the byte order
   * ZIP uses.
   */
  private static short readShortLE(DataInput input) throws IOException {
    byte[] temp = new byte[2];
    input.readFully(temp);
    return ByteBuffer.wrap(temp).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
  }

  /**
   * Only the low 16 bits of value are written, little-endian, at the current position.
   */
  private static void writeShortLE(int value, DataOutput output) throws IOException {
    ByteBuffer temp = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
    temp.putShort((short) value);
    output.write(temp.array());
  }

  // 加密字符串后写入 ZIP 文件末尾的注释中
  public static void writeComment(File file, String comment) throws Exception {
    Pair eocdReads = null;
    // Bad input is rejected before any file is opened or anything is encrypted.
    if (file == null || !file.exists() || !file.isFile() || (comment == null) || comment.isEmpty()) {
      throw new Exception(new StringBuilder(ByteDecoder.decode(new byte[] {}, 42)).append(file).
          append(ByteDecoder.decode(new byte[] {}, 213)).append(comment).toString());
    }
    // Encrypting first means a cipher failure throws before the file is touched.
    byte[] comment2 = encrypt(comment);
    if (file == null || !file.exists() || !file.isFile()) {
      eocdReads = null;
    } else {
      RandomAccessFile rdFile = new RandomAccessFile(file, ByteDecoder.decode(new byte[] {}, 22));
      eocdReads = com.xiaomi.gamecenter.channel.st.zip.ZipEocdLocator.findEocd(rdFile);
      // Archives with a Zip64 locator are refused.
      if (ZipEocdReader.hasZip64Locator(rdFile, ((Long) eocdReads.second()).longValue())) {
        throw new com.xiaomi.gamecenter.channel.st.zip.ZipFormatException(PlaceholderHolder.decode(new byte[] {}, 146));
      }
    }
    // An EOCD record of exactly 22 bytes has an empty comment, so its length field is the file's
    // last 2 bytes. Example: 32 encrypted bytes give a field value of 40, and the file grows by 40
    // bytes (2 + 32 + 2 + 6 minus the overwritten 2).
    if (((ByteBuffer) eocdReads.first()).remaining() == 22) {
      RandomAccessFile raf = new RandomAccessFile(file, ByteDecoder.decode(new byte[] {}, 65));
      raf.seek(raf.length() - 2);
      writeShortLE(comment2.length + 2 + 6, raf);
      raf.write(comment2);
      writeShortLE(comment2.length, raf);
      raf.write(ChannelMagic.MAGIC);
      raf.close();
      return;
    }
    // If the magic is already at the end, the method returns without writing, so repeated calls do
    // not stack trailers.
    if (hasMagicTrailer(file)) {
      return;
    }
    // Offset 20 of the EOCD record holds the length of the existing comment.
    int binaryLen = ZipEocdReader.readUnsignedShort((ByteBuffer) eocdReads.first(), 20);
    // Example: an existing 10-byte comment and 32 encrypted bytes give dataLen 44, and the field
    // becomes 50, which also counts the 6 magic bytes.
    int dataLen = comment2.length + binaryLen + 2;
    byte[] magic = ChannelMagic.MAGIC;
    RandomAccessFile raf = new RandomAccessFile(file, ByteDecoder.decode(new byte[] {}, 154));
    raf.seek(((Long) eocdReads.second()).longValue() + 22 - 2);
    writeShortLE((dataLen + 6), raf);
    // The new data starts right after the existing comment, which is kept unchanged.
    raf.seek(((Long) eocdReads.second()).longValue() + 22 + binaryLen);
    raf.write(comment2);
    writeShortLE((short) comment2.length, raf);
    raf.write(magic);
    raf.close();
  }

  /**
   * Every failure, including the key checks below, is caught, a message is printed, and it is
   * rethrown wrapped with the cause.
   */
  public static byte[] encrypt(String clear) throws Exception {
    try {
      String keyString = PlaceholderHolder.decode(new byte[] {}, 94);
      byte[] keyByte = hexToBytes(keyString);
      if (keyByte == null) {
        System.out.print(ByteDecoder.decode(new byte[] {}, 70));
        throw new Exception(ByteDecoder.decode(new byte[] {}, 78));
      }
      if (keyByte.length != 16) {
        throw new Exception(ByteDecoder.decode(new byte[] {}, 119));
      }
      SecretKeySpec skeySpec = new SecretKeySpec(keyByte, PlaceholderHolder.decode(new byte[] {}, 210));
      Cipher cipher = Cipher.getInstance(PlaceholderHolder.decode(new byte[] {}, 185));
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
      // The plain text is turned into bytes with a decoded charset name before encryption.
      byte[] encryptedBytes = cipher.doFinal(clear.getBytes(PlaceholderHolder.decode(new byte[] {}, 0)));
      return encryptedBytes;
    } catch (Exception e) {
      System.out.println(PlaceholderHolder.decode(new byte[] {}, 139));
      throw new Exception(ByteDecoder.decode(new byte[] {}, 193), e);
    }
  }

  /**
   * Mirrors encrypt in DECRYPT_MODE with the same 16-byte key check and the same wrapping of
   * failures.
   */
  public static byte[] decrypt(byte[] encrypted) throws Exception {
    try {
      String keyString = ByteDecoder.decode(new byte[] {}, 176);
      byte[] keyByte = hexToBytes(keyString);
      if (keyByte == null) {
        System.out.print(ByteDecoder.decode(new byte[] {}, 178));
        throw new Exception(ByteDecoder.decode(new byte[] {}, 38));
      }
      if (keyByte.length != 16) {
        throw new Exception(PlaceholderHolder.decode(new byte[] {}, 247));
      }
      SecretKeySpec skeySpec = new SecretKeySpec(keyByte, ByteDecoder.decode(new byte[] {}, 63));
      Cipher cipher = Cipher.getInstance(ByteDecoder.decode(new byte[] {}, 103));
      cipher.init(Cipher.DECRYPT_MODE, skeySpec);
      byte[] decryptedBytes = cipher.doFinal(encrypted);
      return decryptedBytes;
    } catch (Exception e) {
      System.out.println(ByteDecoder.decode(new byte[] {}, 145));
      throw new Exception(PlaceholderHolder.decode(new byte[] {}, 35), e);
    }
  }

  /**
   * The file is changed in place by rewriting the EOCD comment-length field and then truncating
   * the trailer.
   */
  public static boolean removeComment(File file) throws Exception {
    if (file == null || !file.exists() || !file.isFile()) {
      throw new Exception(new StringBuilder(ByteDecoder.decode(new byte[] {}, 114)).
              append(file).toString());
    }
    RandomAccessFile rdFile = null;
    try {
      rdFile = new RandomAccessFile(file, ByteDecoder.decode(new byte[] {}, 224));
      long len = rdFile.length();
      byte[] magic = ChannelMagic.MAGIC;
      byte[] buffer = new byte[6];
      // 让文件指针指向读取的内容处
      rdFile.seek(len - 6);
      rdFile.readFully(buffer);
      boolean bValid = isMagic(buffer);
      if (!bValid) {
        throw new Exception(PlaceholderHolder.decode(new byte[] {}, 254));
      }
      // 注释数据长度存放在魔数前的2个字节里
      rdFile.seek(len - 6 - 2);
      short commentLen = readShortLE(rdFile);
      if (commentLen <= 0) {
        throw new Exception(ByteDecoder.decode(new byte[] {}, 243));
      }
      // 将 ZIP 注释长度字段改回原注释的长度，再截掉注释数据
      Pair eocdReads = com.xiaomi.gamecenter.channel.st.zip.ZipEocdLocator.findEocd(rdFile);
      rdFile.seek(((Long) eocdReads.second()).longValue() + 22 - 2);
      // Example: a field of 40 with commentLen 32 becomes 40 − 32 − 6 − 2 = 0, and the file then
      // shrinks by 40 bytes.
      writeShortLE(ZipEocdReader.readUnsignedShort((ByteBuffer) eocdReads.first(), 20) - commentLen - 6 - 2, rdFile);
      rdFile.setLength(file.length() - (commentLen + 6 + 2));
      return true;
    } finally {
      if (rdFile != null) {
        rdFile.close();
      }
    }
  }

  /**
   * Only an exact 6-byte match against the magic counts; any other buffer length is rejected.
   */
  private static boolean isMagic(byte[] buffer) {
    byte[] magic = ChannelMagic.MAGIC;
    if (buffer.length != 6) {
      return false;
    }
    for (int i = 0; i < 6; i++) {
      if (buffer[i] != magic[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Odd-length input gives null. "0a1B" gives {0x0A, 0x1B}, an empty string gives an empty array,
   * and a non-hex pair throws NumberFormatException.
   */
  public static byte[] hexToBytes(String hexString) {
    int len = hexString.length();
    if (len % 2 == 1) {
      return null;
    }
    byte[] result = new byte[len / 2];
    for (int i = 0; i != len / 2; i++) {
      result[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
    }
    return result;
  }

  // 先读取并解密注释确认其有效，再删除注释数据
  public static boolean removeSignature(File file) throws Exception {
    if (file == null || !file.exists() || !file.isFile()) {
      throw new Exception(new StringBuilder(PlaceholderHolder.decode(new byte[] {}, 16)).
              append(file).toString());
    }
    RandomAccessFile rdFile = null;
    // readComment runs before the file is opened for editing, so a comment that cannot be read or
    // decrypted aborts with the file unchanged.
    readComment(file);
    try {
      rdFile = new RandomAccessFile(file, ByteDecoder.decode(new byte[] {}, 173));
      long len = rdFile.length();
      byte[] magic = ChannelMagic.MAGIC;
      byte[] buffer = new byte[6];
      rdFile.seek(len - 6);
      rdFile.readFully(buffer);
      boolean bValid = isMagic(buffer);
      if (!bValid) {
        throw new Exception(PlaceholderHolder.decode(new byte[] {}, 39));
      }
      rdFile.seek(len - 6 - 2);
      short commentLen = readShortLE(rdFile);
      if (commentLen <= 0) {
        throw new Exception(ByteDecoder.decode(new byte[] {}, 137));
      }
      Pair eocdReads = com.xiaomi.gamecenter.channel.st.zip.ZipEocdLocator.findEocd(rdFile);
      rdFile.seek(((Long) eocdReads.second()).longValue() + 22 - 2);
      writeShortLE(ZipEocdReader.readUnsignedShort((ByteBuffer) eocdReads.first(), 20) - commentLen - 6 - 2, rdFile);
      rdFile.setLength(file.length() - (commentLen + 6 + 2));
      return true;
    } finally {
      if (rdFile != null) {
        rdFile.close();
      }
    }
  }

  /**
   * Returns true only when the named entry exists and at least one entry name matches the pattern.
   * The search stops at the first match, and an IOException is printed and yields false.
   */
  public static boolean isJarSigned(File content) {
    try {
      JarFile jFile = new JarFile(content);
      JarEntry entry = jFile.getJarEntry(PlaceholderHolder.decode(new byte[] {}, 198));
      Enumeration<JarEntry> entryEnum = jFile.entries();
      JarEntry rsaEntry = null;
      while (entryEnum.hasMoreElements()) {
        JarEntry jarEntry = entryEnum.nextElement();
        String name = jarEntry.getName();
        if (name.matches(PlaceholderHolder.decode(new byte[] {}, 174))) {
          rsaEntry = jFile.getJarEntry(name);
          break;
        }
      }
      if ((entry != null) && (rsaEntry != null)) {
        return true;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Used by writeComment to skip files that already end with the magic.
   */
  private static boolean hasMagicTrailer(File file) throws IOException {
    RandomAccessFile input = null;
    try {
      input = new RandomAccessFile(file, ByteDecoder.decode(new byte[] {}, 49));
      long fileSize = input.length();
      byte[] magic = ChannelMagic.MAGIC;
      byte[] checkLastBytes = new byte[6];
      input.seek(fileSize - 6);
      input.readFully(checkLastBytes);
      return isMagic(checkLastBytes);
    } finally {
      if (input != null) {
        input.close();
      }
    }
  }

  @Override
  public String toString() {
    // Joins the four Pair fields with decoded separator strings.
    return new StringBuilder(ByteDecoder.decode(new byte[] {}, 89)).append(eocd).append(
        ByteDecoder.decode(new byte[] {}, 217)).append(centralDir).append(ByteDecoder.decode(new byte[] {}, 202)).
            append(signatureBlock).append(ByteDecoder.decode(new byte[] {}, 215)).append(archiveInfo).toString();
  }
}
