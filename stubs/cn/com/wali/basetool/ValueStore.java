// Stand-in for the game-centre SDK's base-tool value store: an in-memory store the service fills (the
// stand-in service stores nothing in it).
package cn.com.wali.basetool;

import java.util.HashMap;
import java.util.Map;

public class ValueStore {
    private static final ValueStore instance = new ValueStore();
    private final Map<String, String> values = new HashMap<>();

    public static ValueStore getInstance() {
        return instance;
    }

    public synchronized String getValue(String key) {
        return values.get(key);
    }
}
