package sdk.core.base.model.track;

/** One download the web page asks for: its url, title and settings. */
public class ActivityTracker {
    public int adSlots;
    public int requestCount;
    public int displayCount;
    public String loadState;
    public String url;
    public int index;
}
