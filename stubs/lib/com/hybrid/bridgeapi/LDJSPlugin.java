// Stand-in for the hybrid JS bridge library (not served): base of a bridge plugin.
package com.hybrid.bridgeapi;

import android.webkit.WebView;

import org.json.JSONObject;

public abstract class LDJSPlugin {
    public LDJSActivityInterface activityInterface;
    public WebView webView;

    /** Runs the action; false when the plugin does not know it. */
    public abstract boolean execute(String action, JSONObject args);
}
