/*
 * Holds one event record as a mutable bean: a name, a value, a size limit, a timestamp and an
 * optional byte payload, each also reachable through its public field. The timestamp has no
 * accessor, so it is read and written only through the field itself.
 */
package app.util.logger.internal.client;

import app.support.text.internal.codec.StringCipher;
import app.support.text.internal.codec.StringCodec;

public class AdEvent {
    public int sizeLimit;
    public String eventValue;
    public String eventName;
    public long timestamp;
    public byte[] data;

    /**
     * Defaults are a limit of 500, empty name and value strings and a zero timestamp; data is not
     * set here and stays null until setData is called.
     */
    public AdEvent() {
        sizeLimit = 500;
        eventValue = "";
        eventName = "";
        timestamp = 0L;
    }

    @Override
    public String toString() {
        // Builds a one-line description by joining decoded label text with the quoted name, the
        // limit, the timestamp and the quoted value, closing with a brace; the data array never
        // appears in it.
        return StringCipher.decode(new byte[]{}, 199) + this.eventName + '\'' +
                StringCodec.decode(new byte[]{}, 97) + this.sizeLimit +
                StringCipher.decode(new byte[]{}, 57) + this.timestamp +
                StringCodec.decode(new byte[]{}, 229) + this.eventValue + '\'' +
                '}';
    }

    public String getEventName() {
        return eventName;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public String getEventValue() {
        return eventValue;
    }
}
