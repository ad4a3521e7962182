/*
 * Tests that ConfigLoader builds both an ordered list of items and a map from each item's key to
 * that same item, taken from a JSON profile. A null profile leaves the list unset.
 */
package app.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile loader reads a JSON file. Its keys are hidden strings, all "" here. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    @Test
    public void itemsAreListedAndKeyedInTheFilesOrder() throws Exception {
        File file = File.createTempFile("profile", ".json");
        Files.write(file.toPath(), "{\"\": [{\"\": \"first\"}, {\"\": \"second\"}]}".getBytes(StandardCharsets.UTF_8));
        // The JSON text makes a round trip through a temporary file before it is parsed.
        ConfigLoader loader = new ConfigLoader(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        // Both array entries become items, in the order they appear in the file.
        assertEquals(2, loader.items.size());
        assertEquals("first", loader.items.get(0).key);
        // The map has to hold the same item object as the list, looked up by its key.
        assertEquals(loader.items.get(1), loader.itemsByKey.get("second"));
    }

    @Test
    public void noProfileGivesNoItems() {
        // With no profile, items stays null instead of becoming an empty list.
        assertNull(new ConfigLoader(null).items);
    }
}
