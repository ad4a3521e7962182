package app.registry.cache.base.ReporterRegistry.lookup;

import android.app.Application;
import android.content.Context;

import app.idcard.util.check.AdAdapter;

/** A component the Application starts: told when its base context is attached and when it is created. */
public interface LookupComponent {

    void startInit(AdAdapter adapter);

    void onAppCreate(Application app);

    void onAttachContext(Context app);
}
