package app.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageCacheTest {

    @Test
    public void dispatchCountsAndTellsTheListenerOfRegisteredPages() {
        PageCache cache = PageCache.getInstance();
        List<HashMap<String, String>> heard = new ArrayList<>();
        // The counted kind of event is named by a hidden string (""), and so are the parameters' keys.
        cache.setPages(new ArrayList<>(Collections.singletonList("")));
        cache.setListener((key, parameters) -> heard.add(parameters));
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("", "shop");
        int before = cache.getCount("shop");

        cache.dispatch("", parameters);
        // Both counters of the page share one key while the prefixes are hidden: each adds one.
        assertEquals(before + 2, cache.getCount("shop"));
        assertEquals(Collections.singletonList(parameters), heard);

        cache.dispatch("other", parameters);
        assertEquals(before + 2, cache.getCount("shop"));
        assertEquals(1, heard.size());
    }
}
