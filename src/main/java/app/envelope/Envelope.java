package app.envelope;

import app.common.util.strings.codec.ByteDecoder;
import app.common.util.strings.codec.StringDecoder;
import app.crash.sdk.bridge.callback.listener.markers.PlaceholderHolder;

public class Envelope implements PlaceholderHolder {
    public String name;
    public String value;
    public String label;

    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        return ByteDecoder.decode(new byte[]{}, 186) + value + '\'' + StringDecoder.decode(new byte[]{}, 226) + label + '\'' + StringDecoder.decode(new byte[]{}, 22) + name + '\'' + '}';
    }

    public void setValue(String value) { this.value = value; }

    public void setLabel(String label) { this.label = label; }
}
