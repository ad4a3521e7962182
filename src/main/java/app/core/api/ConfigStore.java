package app.core.api;

import java.util.HashMap;

/** A social agent's answer (a login, an account, a share result) as named values. */
public class ConfigStore {
    private final HashMap<String, String> values;

    public ConfigStore(HashMap<String, String> values) {
        this.values = values;
    }

    /** Copies the answer's values into the given map. */
    public void setData(HashMap<String, String> target) {
        target.putAll(values);
    }

    /** The answer's values, as handed on when the agent's work is done. */
    public HashMap<String, String> complete() {
        return values;
    }
}
