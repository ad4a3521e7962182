package com.viewer;

import com.braratra.WebViewActivity;

/** The in-app web page, under the name ClassLookup.openActivity starts it by: it shows the url and title it is given. */
public class ContentActivity extends WebViewActivity {
}
