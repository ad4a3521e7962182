package app.download.core.util.report.response;

/** The reporter's answer to a registration. */
public interface HttpResponse {
}
