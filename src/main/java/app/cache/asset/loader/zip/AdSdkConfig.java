/*
 * Holds two mutable ints that are set together by the constructor.
 */
package app.cache.asset.loader.zip;

public class AdSdkConfig {
    public int first,second;

    public AdSdkConfig(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
