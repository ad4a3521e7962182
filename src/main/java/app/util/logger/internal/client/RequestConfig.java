/*
 * Carries connection settings for a request: three timeouts and a header map, all public and
 * changed directly on the fields, since there are no setters.
 */
package app.util.logger.internal.client;

import app.support.text.internal.codec.StringCipher;
import app.support.text.internal.codec.StringCodec;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public Map<String, String> headers;

    /**
     * All three timeouts start at 60, in whatever unit the caller applies; a LinkedHashMap keeps
     * headers in insertion order, so toString lists them in the order they were added.
     */
    public RequestConfig() {
        this.connectTimeout = 60;
        this.readTimeout = 60;
        this.writeTimeout = 60;
        this.headers = new LinkedHashMap<>();
    }

    @Override
    public String toString() {
        return StringCipher.decode(new byte[]{}, 243) + this.connectTimeout +
                StringCodec.decode(new byte[]{}, 84) + this.headers +
                StringCodec.decode(new byte[]{}, 170) + this.readTimeout +
                StringCipher.decode(new byte[]{}, 175) + this.writeTimeout +
                '}';
    }
}
