/*
 * Tests that findById searches by id and not by type.
 */
package app.core.ads.service;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StringDecoderTest {

    @Test
    public void findByIdMatchesThePlaceholdersId() {
        StringDecoder config = new StringDecoder();
        StringDecoder.Placeholder first = new StringDecoder.Placeholder();
        // Type and id are swapped between the two items, so a search by type for 2 would return
        // first, while a search by id has to return second.
        first.setType(2);
        first.setId(1);
        StringDecoder.Placeholder second = new StringDecoder.Placeholder();
        second.setType(1);
        second.setId(2);
        config.items.add(first);
        config.items.add(second);
        assertSame(second, config.findById(2));
    }
}
