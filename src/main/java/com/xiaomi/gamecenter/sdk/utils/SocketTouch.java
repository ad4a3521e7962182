/*
 * Static helpers for random numbers, elapsed time from a stored timestamp, formatting of amounts
 * in hundredths, a salted token, hashes of a package's signing certificate, a short Base64 digest,
 * and environment checks made through reflection. Every method first passes its arguments to
 * PatchProxy.proxy with its own index and returns that result whenever isSupported is set, so its
 * body runs only otherwise. The version checks share loadVersionCode, which caches the parsed
 * value in cachedVersion. isEnvironmentReady and checkUidPermitted run their reflective reads only
 * after a version check passes.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.UUID;

import encoded.strings.decoder.support.runtime.StringDecoder;
import encoded.strings.decoder.support.runtime.Placeholder;

public class SocketTouch {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * -1 means not loaded; a failed or negative load leaves it below zero, so loadVersionCode
	 * tries again on the next call.
	 */
	private static int cachedVersion = -1;
	private static final int MIN_VERSION_SIX = 6;
	private static final int MIN_VERSION_FOUR = 4;


	/**
	 * 获取一个随机数
	 *
	 * @param max 上限
	 * @return int
	 */
	public static int nextRandom(int max) {
		Object[] objArr = {new Integer(max)};
		ChangeQuickRedirect changeQuickRedirect = SocketTouch.changeQuickRedirect;
		Class[] clsArr = new Class[1];
		clsArr[0] = int.class;
		PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 1791, clsArr, int.class);
		if (proxy.isSupported) {
			return ((Integer) proxy.result).intValue();
		}
		// nextInt(max) yields 0..max-1, so adding 1 gives 1..max, e.g. nextRandom(20) is in 1..20;
		// max must be positive or nextInt throws IllegalArgumentException.
		return new SecureRandom().nextInt(max) + 1;
	}

	/**
	 * 获取时间差
	 *
	 * @return String
	 */
	public static String getElapsedTime() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1788, new Class[0], String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		// A stored value is read under a decoded key; Long.valueOf throws NumberFormatException if
		// it is not numeric.
		String str = cn.com.wali.basetool.ValueStore.getInstance().getValue(Placeholder.decode(new byte[]{}, 227));
		long now = Calendar.getInstance().getTimeInMillis();
		if (!TextUtils.isEmpty(str)) {
			return String.valueOf(now - Long.valueOf(str));
		}
		// With nothing stored, the raw current time in milliseconds is returned rather than a
		// difference.
		return String.valueOf(now);
	}

	/**
	 * 格式化金额
	 *
	 * @param amount long
	 * @return String
	 */
	public static String formatAmount(long amount) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(amount)}, null, changeQuickRedirect, true, 1792, new Class[]{long.class}, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		// The amount is in hundredths: integer division turns 1500 into "15".
		String total = String.valueOf(amount / 100);
		// Any remainder, e.g. 1234 or -150, switches to formatting amount/100 as a double (12.34)
		// with a decoded pattern.
		if ((double) amount % 100 != 0) {
			total = String.format(StringDecoder.decode(new byte[]{},163), ((double) amount / 100));
		}
		return total;
	}

	/**
	 * 生成密鑰
	 *
	 * @param partnerId String
	 * @param openid    String
	 * @return String
	 */
	public static String buildSignedToken(String partnerId, String openid) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{partnerId, openid}, null, changeQuickRedirect, true, 1790, new Class[]{String.class, String.class}, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		// Null or empty inputs become "", so building the salt string never dereferences null.
		if (TextUtils.isEmpty(partnerId)) {
			partnerId = "";
		}
		if (TextUtils.isEmpty(openid)) {
			openid = "";
		}
		String salt = MD5.toMd5Hex(new StringBuilder(partnerId).append(StringDecoder.decode(new byte[]{}, 251)).append(openid).toString().getBytes());
		// 取盐的起始位置
		int saltOffset = nextRandom(20);
		// 取盐的长度
		int saltSize = nextRandom(salt.length() - saltOffset);
		// 得到盐值
		String saltValue = salt.substring(saltOffset, saltOffset + saltSize);
		// 合并盐长度参数
		String saltParams = new StringBuilder().append(saltOffset).append(Placeholder.decode(new byte[]{}, 153)).append(saltSize).toString();
		// Offset and size are appended after the salt slice, so the slice's position within the
		// full salt can be found from the token.
		return new StringBuilder(StringDecoder.decode(new byte[]{}, 100)).append(saltValue).append(StringDecoder.decode(new byte[]{}, 187)).append(saltParams).toString();
	}


	/**
	 * 获取hash值
	 *
	 * @param bytes byte[]
	 * @return String
	 */
	private static String computeSignatureHash(byte[] bytes) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 1787, new Class[]{byte[].class}, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		// Null input returns null without hashing.
		if (bytes == null) {
			return null;
		}

		String reverseToken;
		String token = HmacSHA1Encryption.encode(bytes).toString();
		try {
			// The first encoding's string form is encoded with a decoded charset, passed through
			// MD5, and encoded again.
			reverseToken = HmacSHA1Encryption.encode(MD5.toMd5Bytes(token.getBytes(StringDecoder.decode(new byte[]{}, 165)))).toString();
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			// An unsupported charset yields null, the same result as null input.
			reverseToken = null;
		}
		return reverseToken;
	}

	/**
	 * 获取摘要
	 *
	 * @param content String
	 * @return String
	 */
	public static String shortDigest(String content) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 1801, new Class[]{String.class}, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		String shotDigest = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 138));
			byte[] digest = messageDigest.digest(content.getBytes());
			// Flag 8 is Base64.URL_SAFE, which uses '-' and '_' in place of '+' and '/'.
			String str = Base64.encodeToString(digest, 8);
			// substring throws if the encoding is shorter than 16 characters; the catch below then
			// leaves the result "".
			shotDigest = str.substring(0, 16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, including a NullPointerException from null content, returns "".
		return shotDigest;
	}

	/**
	 * 获取签名
	 *
	 * @param context     Context
	 * @param packageName String
	 * @return String[]
	 */
	public static String[] getPackageSignatureInfo(Context context, String packageName) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 1786, new Class[]{Context.class, String.class}, String[].class);
		if (proxy.isSupported) {
			return (String[]) proxy.result;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// Flag 64 is PackageManager.GET_SIGNATURES, needed for packageInfo.signatures to be
			// filled.
			packageInfo = pm.getPackageInfo(packageName, 64);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An unknown package name returns null.
			return null;
		}
		String[] packageSignatureInfo = null;
		if (packageInfo != null) {
			// Only the first signature is used, and the result is {hash, versionCode as decimal};
			// the hash entry can be null.
			packageSignatureInfo = new String[]{computeSignatureHash(packageInfo.signatures[0].toByteArray()), "" + packageInfo.versionCode};
		}
		return packageSignatureInfo;
	}


	/**
	 * 判断环境是否可用
	 *
	 * @param context Context
	 * @return boolean
	 */
	public static boolean isEnvironmentReady(Context context) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1793, new Class[]{Context.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		// The reflective flag is read only when the version code is at least 4; otherwise the
		// result is false.
		if (isVersionAtLeastFour(context)) {
			return readStaticFlag();
		}
		return false;
	}

	/**
	 * 生成一个随机ID
	 *
	 * @return String
	 */
	public static String generateRandomId() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1789, new Class[0], String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		String uuid = UUID.randomUUID().toString();
		// A fresh random UUID is hashed, so each call gives a new ID.
		return MD5.toMd5String(uuid.getBytes());
	}


	/**
	 * 通过反射调用静态方法获取字符串结果
	 *
	 * @return String
	 */
	private static String reflectInvoke(String position) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{position}, null, changeQuickRedirect, true, 1799, new Class[]{String.class}, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		// Stays "" if the class or method lookup, the invoke or the cast fails.
		String result = "";
		try {
			Class clsLoader = Class.forName(Placeholder.decode(new byte[]{}, 253));
			Method method = clsLoader.getMethod(Placeholder.decode(new byte[]{}, 232), String.class);
			// A null receiver is allowed because the invoked method is expected to be static.
			result = (String) method.invoke(null, position);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 通过反射读取静态布尔字段
	 *
	 * @return boolean
	 */
	public static boolean readStaticFlag() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1800, new Class[0], Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		try {
			Class clsLoader = Class.forName(Placeholder.decode(new byte[]{}, 105));
			Field field = clsLoader.getField(Placeholder.decode(new byte[]{}, 103));
			// For a static field the receiver is ignored; a null value fails to unbox and is
			// caught, giving false.
			return (Boolean) field.get(clsLoader);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 通过反射检查当前进程的UID
	 *
	 * @return boolean
	 */
	public static boolean checkUidPermitted(Context context) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1796, new Class[]{Context.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		if (isVersionAtLeastSix(context)) {
			try {
				// The process's own UID is passed to a static method found by reflection.
				int myUid = Process.myUid();
				Class clsLoader = Class.forName(Placeholder.decode(new byte[]{}, 100));
				Method method = clsLoader.getMethod(StringDecoder.decode(new byte[]{}, 226), int.class);
				Object checkResult = method.invoke(clsLoader, myUid);
				// A non-Boolean result falls through to false.
				if (checkResult instanceof Boolean) {
					return ((Boolean) checkResult).booleanValue();
				}
			} catch (Throwable th) {
				th.printStackTrace();
			}
			return false;
		}
		return false;
	}

	/**
	 * 版本号是否大于0
	 *
	 * @return boolean
	 */
	public static boolean isVersionPositive(Context context) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1797, new Class[]{Context.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		int definedVersion = loadVersionCode();
		// Zero and the -1 failure value both count as not positive.
		if (definedVersion <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * 判断是否大于检测版本
	 *
	 * @return boolean
	 */
	public static boolean isVersionAtLeastSix(Context context) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1795, new Class[]{Context.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		int definedVersion = loadVersionCode();
		if (definedVersion < MIN_VERSION_SIX) {
			return false;
		}
		return true;
	}

	/**
	 * 判断是否大于检测版本
	 *
	 * @return boolean
	 */
	private static boolean isVersionAtLeastFour(Context context) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1794, new Class[]{Context.class}, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		int definedVersion = loadVersionCode();
		if (definedVersion < MIN_VERSION_FOUR) {
			return false;
		}
		return true;
	}

	/**
	 * 通过反射读取版本号并缓存
	 *
	 * @return int
	 */
	private static int loadVersionCode() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1798, new Class[0], Integer.TYPE);
		if (proxy.isSupported) {
			return ((Integer) proxy.result).intValue();
		}
		// Only a negative cache triggers a load, so a successful parse is reused for the life of
		// the process.
		if (cachedVersion < 0) {
			try {
				Class clsLoader = Class.forName(Placeholder.decode(new byte[]{}, 240));
				Method getPropertyMethod = clsLoader.getMethod(Placeholder.decode(new byte[]{}, 250), String.class, String.class);
				// Invokes a static method taking two Strings and parses its result; a null or
				// non-numeric result throws, is caught, and leaves the cache at -1.
				cachedVersion = Integer.parseInt((String) getPropertyMethod.invoke(clsLoader, Placeholder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 122)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return cachedVersion;
	}

}
