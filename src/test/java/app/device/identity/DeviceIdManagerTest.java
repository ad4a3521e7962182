/*
 * Tests how DeviceIdManager settles its uuid. A given id is hashed into a name-based UUID, while
 * an empty one makes it count a retry and then build an id from the device. Below API 26 the id
 * must not be made from Build.HARDWARE.
 */
package app.device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    @Test
    public void aGivenIdBecomesTheDevicesUuid() {
        DeviceIdManager manager = new DeviceIdManager();
        // UUID.nameUUIDFromBytes builds a type 3 (MD5 name-based) UUID, so the same given id
        // always gives the same uuid.
        manager.storeId("device-1", false);
        assertEquals(UUID.nameUUIDFromBytes("device-1".getBytes()).toString(), manager.uuid);
    }

    @Test
    public void withoutAGivenIdOneIsMadeFromTheDevice() {
        DeviceIdManager manager = new DeviceIdManager();
        // The first call with an empty id only increments retryCount.
        manager.storeId("", true);
        assertEquals(1, manager.retryCount);
        // The second call goes on to produce an id that passes isValidId.
        manager.storeId("", true);
        assertTrue(manager.isValidId(manager.uuid));
        // The device id has to be exactly 32 lowercase hex characters.
        assertTrue(manager.getDeviceId().matches("[0-9a-f]{32}"));
    }

    @Test
    public void belowApi26AMissingNativeIdIsNotMadeIntoAnIdFromTheHardwareName() {
        // Reflection is needed because SDK_INT is a static final field.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        DeviceIdManager manager = new DeviceIdManager();
        manager.generateId();
        // The uuid must not be the name-based UUID of the hardware name.
        assertNotEquals(UUID.nameUUIDFromBytes(Build.HARDWARE.getBytes()).toString(), manager.uuid);
    }
}
