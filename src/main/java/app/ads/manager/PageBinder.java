package app.ads.manager;

import app.ads.core.page.PlaceholderHolder;

/** The page an ad's view is bound to: its Activity, and where the view goes. */
public interface PageBinder extends PlaceholderHolder {
}
