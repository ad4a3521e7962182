/*
 * Base for tasks loaded by class name; isAvailable decides whether each is kept.
 */
package app.startup2;

import android.content.Context;

public abstract class StartupTask {

    public abstract boolean isAvailable(Context context);

}
