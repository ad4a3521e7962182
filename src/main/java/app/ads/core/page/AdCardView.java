/*
 * Holds a string table parsed by RemoteConfig and reads ad fields from it by decoded keys. The
 * getters return an empty string when the table or the key is absent. loadFrom adopts a parsed
 * table only when it contains one required key.
 */
package app.ads.core.page;

import java.util.HashMap;

import app.config.remote.RemoteConfig;
import app.common.util.text.decode.StringDecoder;

public class AdCardView {

    /**
     * Stays null until the first loadFrom that accepts its input, so getValue must check for null.
     */
    public HashMap<String, String> values = null;

    public String getUrl(){
        return getValue(StringDecoder.decode(new byte[]{}, 244));
    }

    public String getTitle(){
        return getValue(StringDecoder.decode(new byte[]{}, 124));
    }

    public String getValue(final String key) {
        String result;
        result = (values != null ? values.get(key) : null);
        return result != null ? result : "";
    }

    public boolean loadFrom(final String rawValue) {
        final HashMap<String, String> table = RemoteConfig.parse(rawValue);
        // 필수 키가 있을 때만 값을 채택한다.
        if(table.containsKey(StringDecoder.decode(new byte[]{}, 81))){
            // A rejected input leaves the previous table in place rather than clearing it.
            values = table;
            return true;
        }
        return false;
    }
}
