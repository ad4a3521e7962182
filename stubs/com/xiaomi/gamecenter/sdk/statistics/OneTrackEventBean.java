// Stand-in for the game-centre SDK's page-view statistics event.
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackEventBean {
    public final String curpageName;
    public final String curpageEventName;
    public final String curpageEventId;

    private OneTrackEventBean(Builder builder) {
        curpageName = builder.curpageName;
        curpageEventName = builder.curpageEventName;
        curpageEventId = builder.curpageEventId;
    }

    public static class Builder {
        private String curpageName;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String name) {
            this.curpageName = name;
            return this;
        }

        public Builder curpageEventName(String name) {
            this.curpageEventName = name;
            return this;
        }

        public Builder curpageEventId(String id) {
            this.curpageEventId = id;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
