/*
 * A contract for a native ad view: a close listener, an ad context, closing, releasing.
 */
package app.ads.plugin.nativead.view;

import ad.plugin.loader.AdContext;

public interface ClassLookup {
    void setOnCloseListener(AdEvent listener);

    void setAdContext(AdContext context);

    void close();

    void release();
}
