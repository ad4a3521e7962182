package app.ads.splash.core.base;

/** The source the game started its ads with. */
public class SourceHolder {
    private static final SourceHolder INSTANCE = new SourceHolder();
    private String source;

    public static SourceHolder getInstance() {
        return INSTANCE;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
