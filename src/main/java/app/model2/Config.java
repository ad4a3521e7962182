package app.model2;

import app.common.util.strings.codec.ByteDecoder;
import app.common.util.strings.codec.StringDecoder;

public class Config {
    public String path;
    public String scheme;

    public Config(Builder b) {
        this.limit = Builder.limit(b);
        this.host = Builder.host(b);
        this.enabled = Builder.enabled(b);
        this.path = Builder.path(b);
        this.scheme = Builder.scheme(b);
    }

    public int limit = -1;
    public String host;
    public boolean enabled = false;

    public String getPath() { return this.path; }

    public void setPath(String p) { this.path = p; }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 77) + limit + ByteDecoder.decode(new byte[]{}, 109) + host + '\'' + StringDecoder.decode(new byte[]{}, 107) + enabled + StringDecoder.decode(new byte[]{}, 81) + path + '\'' + ByteDecoder.decode(new byte[]{}, 178) + scheme + '\'' + '}';
    }

    public void setScheme(String s) { this.scheme = s; }

    public String getScheme() { return this.scheme; }

    public static class Builder {

        public static String scheme(Builder b) { return b.scheme; }
        public String host;
        public int limit = -1;

        public static String host(Builder b) { return b.host; }
        public boolean enabled = false;

        public static boolean enabled(Builder b) { return b.enabled; }
        public String path;

        public static String path(Builder b) { return b.path; }
        public String scheme;

        public static int limit(Builder b) { return b.limit; }

        public Builder withHost(String host) {
            this.host = host;
            return this;
        }

        public Config build() {
            return new Config(this);
        }

        public Builder withEnabled(boolean e) {
            this.enabled = e;
            return this;
        }

        public Builder withLimit(int l) {
            this.limit = l;
            return this;
        }

        public Builder withPath(String path) {
            this.path = path;
            return this;
        }
    }

    public boolean isEnabled() { return this.enabled; }

    public int getLimit() { return this.limit; }

    public String getHost() { return this.host; }
}
