// Stand-in for the game-centre SDK's account verification page, for the account signed in through the service:
// a plain field (the SDK's VerifyFocusListener on it), and the SDK's VerifyAntiRunnable checking the account's
// real-name state in the background.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class MiVerifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText field = new EditText(this);
        field.setHint("ID number");
        field.setOnFocusChangeListener(new VerifyFocusListener(this));
        setContentView(field);
        new Thread(new VerifyAntiRunnable(this)).start();
    }

    public static String getSession(MiVerifyActivity activity) {
        return MiCommplatform.getInstance().signedIn.getSessionId();
    }

    public static long getUserId(MiVerifyActivity activity) {
        return Long.parseLong(MiCommplatform.getInstance().signedIn.getUid());
    }

    public static String getUserToken(MiVerifyActivity activity) {
        return MiCommplatform.getInstance().signedIn.getSessionId();
    }

    public static int getUserType(MiVerifyActivity activity) {
        return 0;
    }
}
