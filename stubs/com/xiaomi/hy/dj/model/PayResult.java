// Stand-in for the game-centre billing's wallet result: "key={value};key={value}" as the wallet answers.
package com.xiaomi.hy.dj.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayResult {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public PayResult(String raw) {
        if (raw != null) {
            for (String field : raw.split(";")) {
                int eq = field.indexOf("={");
                if (eq > 0 && field.endsWith("}")) {
                    fields.put(field.substring(0, eq), field.substring(eq + 2, field.length() - 1));
                }
            }
        }
    }

    public String getResultStatus() {
        String status = fields.get("resultStatus");
        return status == null ? "" : status;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
