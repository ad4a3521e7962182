/*
 * A value object for one fetch request, holding an index, an application name, a load-ad flag, an
 * ad slot and a request id. It is built through the nested AppointEventListener builder: chained
 * setters fill the builder's public fields, and build() passes the builder to the constructor. The
 * constructor then copies each value through the builder's static accessors. The builder has no
 * requestId setter, so requestId comes from its public field, which is null unless assigned
 * directly. The entry's setRequestId can set it later.
 */
package app.fetch.model;

import app.common.base.util.text.StringDecoder;
import app.common.base.util.text.TextDecoder;

public class FetchEntry {
    public int index = -1;
    public String application;
    public boolean loadAd = false;
    public String adSlot;
    public String requestId;

    /**
     * Copies the builder's values at construction time, so later builder changes do not reach this
     * entry. An index never set on the builder arrives as -1.
     */
    public FetchEntry(AppointEventListener builder) {
        index = AppointEventListener.indexOf(builder);
        application = AppointEventListener.applicationOf(builder);
        loadAd = AppointEventListener.loadAdOf(builder);
        adSlot = AppointEventListener.adSlotOf(builder);
        requestId = AppointEventListener.requestIdOf(builder);
    }


    public static class AppointEventListener {
        public int index = -1;
        public String application;
        public boolean loadAd = false;
        public String adSlot;
        public String requestId;

        public AppointEventListener setIndex(int index) {
            this.index = index;
            return this;
        }

        public AppointEventListener setApplication(String application) {
            this.application = application;
            return this;
        }


        public AppointEventListener setLoadAd(boolean loadAd) {
            this.loadAd = loadAd;
            return this;
        }

        public AppointEventListener setAdSlot(String adSlot) {
            this.adSlot = adSlot;
            return this;
        }


        /**
         * Each call makes a separate entry from the builder's current state. For example,
         * building, then calling setIndex(3) and building again gives entries with index -1 and 3.
         */
        public FetchEntry build() {
            return new FetchEntry(this);
        }

        public static int indexOf(AppointEventListener builder) {
            return builder.index;
        }

        public static boolean loadAdOf(AppointEventListener builder) {
            return builder.loadAd;
        }


        public static String applicationOf(AppointEventListener builder) {
            return builder.application;
        }

        public static String adSlotOf(AppointEventListener builder) {
            return builder.adSlot;
        }

        public static String requestIdOf(AppointEventListener builder) {
            return builder.requestId;
        }


    }


    @Override
    public String toString() {
        // Concatenates decoded label text with each field value. String concatenation prints null
        // fields as "null", and the output ends with the request id followed by "'}".
        return StringDecoder.decode(new byte[]{}, 117) + index +
                StringDecoder.decode(new byte[]{}, 67) + application + "'" +
                TextDecoder.decode(new byte[]{}, 127) + loadAd +
                TextDecoder.decode(new byte[]{}, 38) + adSlot + "'" +
                TextDecoder.decode(new byte[]{}, 15) + requestId + "'}";
    }

    public boolean isLoadAd() {
        return loadAd;
    }


    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getAdSlot() {
        return adSlot;
    }

    public String getApplication() {
        return application;
    }

    public int getIndex() {
        return index;
    }


    public void setAdSlot(String adSlot) {
        this.adSlot = adSlot;
    }


    public String getRequestId() {
        return requestId;
    }
}
