/*
 * Holds a public name and value pair with setters; toString joins decoded text fragments around
 * value and name, closing each with a single quote.
 */
package app.model;

import strings.decode.StringDecoder;
import strings.decode.TextDecoder;

public class PluginInfo {

    public String name;
    public String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[] { }, 239) + value + "'"
                + TextDecoder.decode(new byte[] { }, 96) + name + "'}";
    }

    public String getName() {
        return name;
    }
}
