/*
 * Bridges the lifecycle service interface to StartupManager: attaching the context starts its
 * init, and startInit registers a callback that forwards completion to the adapter when it is
 * non-null.
 */
package app.startup2;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.idcard.util.check.AdAdapter;
import app.registry.cache.base.ReporterRegistry.lookup.LookupComponent;

@ServiceImpl
public class StartupServiceImpl implements LookupComponent {

    @Override
    public void startInit(final AdAdapter adapter) {
        StartupManager.obtain().setCallback(new StartupManager.InitCallback() {
            @Override
            public void onFinish() {
                if (adapter != null) {
                    adapter.onFinish();
                }
            }
        });
    }

    /**
     * Nothing runs here; startup begins in onAttachContext.
     */
    @Override
    public void onAppCreate(Application app) {

    }

    @Override
    public void onAttachContext(Context app) {
        StartupManager.obtain().init();
    }
}
