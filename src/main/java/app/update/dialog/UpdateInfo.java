package app.update.dialog;

/** An update the prompt offers: where to get it, what its button does (0 download, 1 open the app, 2 open the url) and if its buttons are reported. */
public class UpdateInfo {
    private final String url;
    private final int action;
    private final boolean reportEnabled;

    public UpdateInfo(String url, int action, boolean reportEnabled) {
        this.url = url;
        this.action = action;
        this.reportEnabled = reportEnabled;
    }

    public String getUrl() {
        return url;
    }

    public int getAction() {
        return action;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }
}
