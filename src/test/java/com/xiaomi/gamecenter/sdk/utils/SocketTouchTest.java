/*
 * Tests the game-centre signing helpers: random ids, MD5 hex, a token built from a salted MD5,
 * amount formatting, elapsed time and the package signature hash. Most checks compare against
 * results computed in the test itself, and the signature check installs a package with a known
 * signature through the Robolectric package manager.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game-centre's signing helpers: ids, salted tokens, amounts, and the package signature hash. */
@RunWith(RobolectricTestRunner.class)
public class SocketTouchTest {

    @Test
    public void tokensIdsAndAmounts() {
        // An id is exactly 32 lowercase hex characters.
        assertTrue(SocketTouch.generateRandomId().matches("[0-9a-f]{32}"));
        // The expected value is the standard MD5 digest of "abc", which confirms that toMd5Hex
        // gives lowercase hex of the whole digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.toMd5Hex("abc".getBytes()));

        // The token's separators are hidden strings (""): it is a piece of the salt, then its offset and size.
        String salt = MD5.toMd5Hex("partneropenid".getBytes());
        String token = SocketTouch.buildSignedToken("partner", "openid");
        boolean found = false;
        // Every offset from 1 to 20 and every size that fits in the 32-character salt is tried, so
        // the test holds whichever piece the token picks.
        for (int offset = 1; offset <= 20; offset++) {
            for (int size = 1; offset + size <= salt.length(); size++) {
                found |= token.equals(salt.substring(offset, offset + size) + offset + size);
            }
        }
        assertTrue(token, found);

        // An amount of 1200 is formatted as "12".
        assertEquals("12", SocketTouch.formatAmount(1200));
        long now = System.currentTimeMillis();
        assertTrue(Long.parseLong(SocketTouch.getElapsedTime()) >= now);  // no start time stored
    }

    @Test
    public void packageSignatureHashStopsAtItsHiddenCharsetName() throws Exception {
        // A package with one two-byte signature, given in hex, is installed so the hash has known
        // input.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo app = pm.getPackageInfo("com.yh.mnnxj.mi", 0);
        app.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(pm).installPackage(app);
        String[] info = SocketTouch.getPackageSignatureInfo(RuntimeEnvironment.getApplication(), "com.yh.mnnxj.mi");
        // With a known package the helper returns an array, but its first entry stays null.
        assertNull(info[0]);
        // For a package that is not installed the whole result is null, not an array of nulls.
        assertNull(SocketTouch.getPackageSignatureInfo(RuntimeEnvironment.getApplication(), "no.such.app"));
    }
}
