/*
 * Holds a flat record of numeric and text fields plus a map of extra string pairs, and converts it
 * to and from a HashMap<String, String>. The map constructor sends each recognized key to its
 * setter, parsing numbers where needed, and keeps any other pair in extras. createDefaults goes
 * the other way: it writes every field under its own key and then lays the extras on top. copyFrom
 * fills size and total from a BaseAdUnit, and setStatus also rewrites note, so the order in which
 * status and note are set decides the final note.
 */
package app.pay.order;

import app.res.res.decoder.decoder.Decoder;
import app.res.res.decoder.decoder.ResDecoder;
import com.f.j.BaseAdUnit;

import java.util.HashMap;
import java.util.Map;

public class JniHost {
    public int index = 1;
    public int size = 0;
    /**
     * Starts at -1 and is only ever changed by copyFrom, since there is no setter and the map
     * constructor never assigns it.
     */
    public int total = -1;
    public int count = -1;
    public int flags = 0;
    public String title = "";
    public String author = "";
    /**
     * Starts outside -1..-3, so a fresh object has no status-driven note text.
     */
    public int status = -4;
    public String subtitle = "";
    public String note = "";
    public String label = "";
    public int rank = 0;
    public float ratio = 0.0f;
    public float scale = 1.0f;
    public String caption = "";
    public String url = "";
    /**
     * Receives every constructor pair whose key matched no field, and is written back last by
     * createDefaults.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public JniHost() {
    }

    /**
     * Each pair goes through the public setters, so the same rules apply as for direct calls.
     * HashMap iteration order is unspecified, so if the map holds the note key and also a status
     * of -1, -2 or -3, whichever entry is visited last decides note.
     */
    public JniHost(HashMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // A pair with a null key or value is dropped entirely; it is not kept in extras
            // either.
            if (key != null && value != null) {
                // Known keys set a field; any other pair is kept in extras.
                switch (key.hashCode()) {
                    // The hashCode switch only narrows the candidates. The equals check is still
                    // needed because different strings can share a hash, and a hash hit whose
                    // equals fails breaks out to putExtra.
                    case -1349088399:
                        if (key.equals(Decoder.decode(new byte[]{}, 172))) {
                            setUrl(value);
                            // continue skips putExtra, so a matched key is stored only in its
                            // field and not also in extras.
                            continue;
                        }
                        break;
                    case -1067372129:
                        if (key.equals(Decoder.decode(new byte[]{}, 250))) {
                            setSubtitle(value);
                            continue;
                        }
                        break;
                    case -934964668:
                        if (key.equals(ResDecoder.decode(new byte[]{}, 177))) {
                            setNote(value);
                            continue;
                        }
                        break;
                    case -859355419:
                        if (key.equals(ResDecoder.decode(new byte[]{}, 193))) {
                            // Integer.parseInt throws NumberFormatException on text such as "abc"
                            // or "". The exception escapes the constructor and aborts it, and the
                            // same holds for the other integer keys.
                            setStatus(Integer.parseInt(value));
                            continue;
                        }
                        break;
                    case -787923275:
                        if (key.equals(Decoder.decode(new byte[]{}, 161))) {
                            setTitle(value);
                            continue;
                        }
                        break;
                    case -787902631:
                        if (key.equals(ResDecoder.decode(new byte[]{}, 200))) {
                            setAuthor(value);
                            continue;
                        }
                        break;
                    case -787406846:
                        if (key.equals(ResDecoder.decode(new byte[]{}, 155))) {
                            setSize(Integer.parseInt(value));
                            continue;
                        }
                        break;
                    case -619304987:
                        if (key.equals(ResDecoder.decode(new byte[]{}, 35))) {
                            setRank(Integer.parseInt(value));
                            continue;
                        }
                        break;
                    case -516318940:
                        if (key.equals(Decoder.decode(new byte[]{}, 105))) {
                            // Float.parseFloat turns "0.75" into 0.75f; malformed text throws
                            // NumberFormatException just like the integer cases.
                            setRatio(Float.parseFloat(value));
                            continue;
                        }
                        break;
                    case -266011147:
                        if (key.equals(ResDecoder.decode(new byte[]{}, 62))) {
                            setCaption(value);
                            continue;
                        }
                        break;
                    case 106442723:
                        if (key.equals(ResDecoder.decode(new byte[]{}, 214))) {
                            setCount(Integer.parseInt(value));
                            continue;
                        }
                        break;
                    case 273184065:
                        if (key.equals(Decoder.decode(new byte[]{}, 195))) {
                            setScale(Float.parseFloat(value));
                            continue;
                        }
                        break;
                    case 722137681:
                        if (key.equals(Decoder.decode(new byte[]{}, 115))) {
                            setLabel(value);
                            continue;
                        }
                        break;
                    case 1356282241:
                        if (key.equals(ResDecoder.decode(new byte[]{}, 211))) {
                            setFlags(Integer.parseInt(value));
                            continue;
                        }
                        break;
                    case 1359712126:
                        if (key.equals(ResDecoder.decode(new byte[]{}, 159))) {
                            setIndex(Integer.parseInt(value));
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                // Reached after break, which covers both unknown hashes and hash collisions whose
                // equals failed.
                putExtra(key, value);
            }
        }
    }

    /**
     * The puts run in the instance initializer of an anonymous HashMap subclass, so the returned
     * map is a subclass instance that holds a reference to host. A later put under an equal key
     * replaces an earlier one. Fields passed through String.valueOf turn a null String into the
     * text "null". Author, subtitle, label, caption and url are put unchanged and may be null
     * values.
     */
    public static HashMap<String, String> createDefaults(final JniHost host) {
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                String string2 = String.valueOf(host.getIndex());
                put(ResDecoder.decode(new byte[]{}, 197), string2);
                String string3 = String.valueOf(host.getSize());
                put(Decoder.decode(new byte[]{}, 128), string3);
                String string4 = String.valueOf(host.getTotal());
                put(ResDecoder.decode(new byte[]{}, 42), string4);
                String string5 = String.valueOf(host.getCount());
                put(ResDecoder.decode(new byte[]{}, 216), string5);
                String string6 = String.valueOf(host.getFlags());
                put(ResDecoder.decode(new byte[]{}, 162), string6);
                String string7 = String.valueOf(host.getTitle());
                put(Decoder.decode(new byte[]{}, 19), string7);
                String string8 = host.getAuthor();
                put(ResDecoder.decode(new byte[]{}, 110), string8);
                String string9 = String.valueOf(host.getStatus());
                put(ResDecoder.decode(new byte[]{}, 211), string9);
                String string10 = host.getSubtitle();
                put(Decoder.decode(new byte[]{}, 106), string10);
                String string11 = String.valueOf(host.getNote());
                put(ResDecoder.decode(new byte[]{}, 110), string11);
                String string12 = host.getLabel();
                put(Decoder.decode(new byte[]{}, 0), string12);
                String string13 = String.valueOf(host.getRank());
                put(ResDecoder.decode(new byte[]{}, 205), string13);
                String string14 = String.valueOf(host.getRatio());
                put(ResDecoder.decode(new byte[]{}, 228), string14);
                String string15 = String.valueOf(host.getScale());
                put(Decoder.decode(new byte[]{}, 136), string15);
                String string16 = host.getCaption();
                put(ResDecoder.decode(new byte[]{}, 52), string16);
                String string17 = host.getUrl();
                put(ResDecoder.decode(new byte[]{}, 120), string17);
            }
        };
        // Extras are copied after the fields, so an extra whose key equals a field key overrides
        // that field's value. Entries with a null or empty key, or a null value, are skipped.
        for (Map.Entry<String, String> entry : host.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!(key == null || key.equals("") || value == null)) {
                map.put(key, value);
            }
        }
        return map;
    }

    public int getCount() {
        // Stays -1 until set through setCount or the map constructor.
        return this.count;
    }

    /**
     * Replaces any earlier value for the same key. It has no null check, so direct callers can
     * store nulls, which createDefaults later skips.
     */
    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    /**
     * null becomes an empty string, so note is never null after this setter. setLabel and
     * setSubtitle follow the same rule, while setAuthor, setCaption, setTitle and setUrl store
     * null as given.
     */
    public void setNote(String str) {
        String str2 = "";
        if (str == null) {
            str = str2;
        }
        this.note = str;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setLabel(String str) {
        String str2 = "";
        if (str == null) {
            str = str2;
        }
        this.label = str;
    }

    public void setFlags(int i) {
        this.flags = i;
    }

    public float getRatio() {
        return this.ratio;
    }

    // Status codes -1, -2 and -3 also replace the note with a matching text.
    public void setStatus(int i) {
        String str;
        // status is stored before the branch, so every value is kept. For example, 5 sets status
        // to 5 and leaves note as it was.
        this.status = i;
        if (i == -1) {
            str = Decoder.decode(new byte[]{}, 191);
        } else if (i == -2) {
            str = ResDecoder.decode(new byte[]{}, 196);
        } else if (i != -3) {
            // Any value other than -1, -2 or -3 leaves here without touching note.
            return;
        } else {
            str = ResDecoder.decode(new byte[]{}, 253);
        }
        // This overwrites note even if setNote ran earlier, so setNote must be called after
        // setStatus for its text to survive.
        this.note = str;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void copyFrom(BaseAdUnit splashAd) {
        // Only size and total are overwritten, from the unit's getPayType and getPayChannel
        // results; every other field and extras stay as they were. A null argument throws
        // NullPointerException.
        this.size = splashAd.getPayType();
        this.total = splashAd.getPayChannel();
    }

    public HashMap<String, String> getExtras() {
        // Returns the live map rather than a copy, so a caller's changes show up in this object
        // and in later createDefaults output.
        return this.extras;
    }

    public float getScale() {
        return this.scale;
    }

    public int getSize() {
        return this.size;
    }

    public String getLabel() {
        return this.label;
    }

    public String getCaption() {
        return this.caption;
    }

    public void setScale(float f) {
        // No range check is made, so zero or negative scales are stored as given.
        this.scale = f;
    }

    public int getIndex() {
        return this.index;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setSize(int i) {
        this.size = i;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAuthor(String str) {
        // Unlike setNote, this stores null as given; the map constructor never passes null because
        // it skips null values.
        this.author = str;
    }

    public void setCaption(String str) {
        this.caption = str;
    }

    public void setSubtitle(String str) {
        String str2 = "";
        if (str == null) {
            str = str2;
        }
        this.subtitle = str;
    }

    public String getNote() {
        return this.note;
    }

    public void setRatio(float f) {
        this.ratio = f;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setRank(int i) {
        this.rank = i;
    }

    public int getRank() {
        return this.rank;
    }

    public int getTotal() {
        // Stays -1 unless copyFrom has run.
        return this.total;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public int getStatus() {
        // Stays -4 until setStatus runs, directly or through the map constructor.
        return this.status;
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
