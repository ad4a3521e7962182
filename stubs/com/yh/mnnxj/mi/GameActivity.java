// Stand-in for the game engine's main Activity: the engine (its native library and its
// rendering) is the host of this code and isn't here. This Activity shows a plain view and
// calls the project's entry points as the engine would on start.
package com.yh.mnnxj.mi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import sdk.analytics.core.AnalyticsHubService;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(R.string.app_name);
        setContentView(view);
        new AnalyticsHubService().activityOnCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new AnalyticsHubService().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        new AnalyticsHubService().activityOnPause(this);
    }
}
