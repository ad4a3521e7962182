/*
 * Declares setting an app id string and initialising with a Context.
 */
package app.cache.store.disk.provider.callback;

import android.content.Context;

public interface AppInitializer2 {

    public void setAppId(String appId);


    public void init(Context context);

}
