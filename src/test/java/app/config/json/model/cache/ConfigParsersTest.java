/*
 * Tests the JSON config parser (Placeholder) and the XML config parser (ClassLookup) on small
 * inputs. Each input is written to a temporary file and read back as text, then parsed. Malformed
 * input or input of the wrong shape has to produce null rather than an exception.
 */
package app.config.json.model.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON and XML config parsers read files. The JSON keys are hidden strings, all "" here. */
@RunWith(RobolectricTestRunner.class)
public class ConfigParsersTest {

    /**
     * Returns the text read back from the file, not its path, so the parsers receive the contents
     * as a String.
     */
    static String write(String text) throws Exception {
        File file = File.createTempFile("config", ".txt");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theJsonConfigParsesItsGroupsEventsAndTrackers() throws Exception {
        // One outer entry holding two empty objects has to give one group with two callbacks, and
        // one event and one tracker.
        Placeholder config = Placeholder.fromJson(write("{\"\": [{\"\": [{}, {}]}]}"));
        assertEquals(1, config.groups.size());
        assertEquals(2, config.groups.get(0).callbacks.size());
        assertEquals(1, config.events.size());
        assertEquals(1, config.trackers.size());
        // An empty top-level array is not a usable config and yields null.
        assertNull(Placeholder.fromJson(write("{\"\": []}")));
        // Text that is not JSON also yields null instead of throwing.
        assertNull(Placeholder.fromJson(write("not json")));
    }

    @Test
    public void theXmlConfigMapsElementsToTheirText() throws Exception {
        // Each child element maps to its text content.
        ClassLookup values = ClassLookup.fromXml(write("<config><host>local</host><empty/></config>"));
        assertEquals("local", values.getValue("host", "none"));
        // An element with no text falls back to the default given to getValue.
        assertEquals("none", values.getValue("empty", "none"));
        // An unclosed root element is malformed XML, and parsing it returns null.
        assertNull(ClassLookup.fromXml(write("<config>")));
    }
}
