/*
 * Callbacks for an ad view: register a close listener and ad info, then close or report clicks.
 */
package app.ads.nativead.view;

import app.ad.video.HttpResponse;
import app.ads.manager.PageBinder;

public interface AdCloseListener {
    public void setOnCloseListener(HttpResponse onCloseListener) ;
    public void setAdInfo(PageBinder adInfo);
    public void close();
    public void onClick();

}
