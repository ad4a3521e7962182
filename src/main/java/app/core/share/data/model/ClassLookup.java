/*
 * Starts screens that show a URL: a content screen via openActivity, or a web view screen via
 * openPage, which openUrl calls with a null title. The URL, title and content go in as intent
 * extras whose keys come from decoder calls. The instance comes from the shared singleton base.
 * openPage posts its work to the main thread and works from any context, while openActivity runs
 * on the caller's thread and starts its screen only from an Activity.
 */
package app.core.share.data.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.viewer.ContentActivity;
import com.braratra.WebViewActivity;
import app.core.share.common.util.Logger2;
import app.core.share.common.util.MainHandler;
import app.res.text.codec.decoder.KeyDecoder;
import app.res.text.codec.decoder.TextDecoder;
import sdk.common.text.codec.strings.Placeholder;
import sdk.common.text.codec.strings.StringDecoder;

public class ClassLookup extends app.core.share.common.base.SingletonBase {
	public static ClassLookup getInstance() {
		return app.core.share.common.base.SingletonBase.getInstance(ClassLookup.class);
	}
	public void openUrl(Context context, String url) {
		openPage(context, url, null);
	}
	public void openActivity(Context context, String url, String title, String content) {
		if (context instanceof Activity) {
			Intent intent = new Intent(context, ContentActivity.class);
			intent.putExtra(KeyDecoder.decode(new byte[]{}, 118), url);
			intent.putExtra(TextDecoder.decode(new byte[]{}, 120), title);
			intent.putExtra(TextDecoder.decode(new byte[]{}, 140), content);
			context.startActivity(intent);
		} else {
			// Only an Activity context is used to start the screen; otherwise the request is logged.
			String message = TextDecoder.decode(new byte[]{}, 0) + url;
			Logger2.log(TextDecoder.decode(new byte[]{}, 216), message);
		}
	}

	public void openPage(final Context context, final String url, final String title) {
		MainHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra(StringDecoder.decode(new byte[]{}, 132), title);
				intent.putExtra(Placeholder.decode(new byte[]{}, 17), url);
				// A context that is not an Activity, such as the application context, has no task
				// to join, so Android refuses to start an activity from it without
				// FLAG_ACTIVITY_NEW_TASK.
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		});
	}
}
