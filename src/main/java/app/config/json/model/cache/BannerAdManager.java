/*
 * Built by AdEvent from the attributes of each ad tag.
 */
package app.config.json.model.cache;

import java.util.HashMap;

public class BannerAdManager {

    public BannerAdManager(HashMap<String, String> attributes) {
    }

}
