package com.sylelin.news.hybrid;

import com.hybrid.bridgeapi.LDJSPlugin;

import org.json.JSONObject;

/**
 * JS bridge plugin "NavBar": action showNavRight {"title", "script"} shows the right-hand nav
 * button with that title; a tap runs the script in the page.
 */
public class NavBarPlugin extends LDJSPlugin {

    @Override
    public boolean execute(String action, JSONObject args) {
        // Returns false for any other action and when the page is not in a HybridBrowserActivity.
        if (!"showNavRight".equals(action)) {
            return false;
        }
        if (!(activityInterface.getActivity() instanceof HybridBrowserActivity)) {
            return false;
        }
        final HybridBrowserActivity activity = (HybridBrowserActivity) activityInterface.getActivity();
        // Missing keys give empty strings; the script is captured now, and a later call replaces
        // the listener with its own.
        final String script = args.optString("script");
        activity.showNavRight(args.optString("title"));
        activity.setNavRightListener(new HybridBrowserActivity.NavRightListener() {
            @Override
            public void clickNavRight() {
                activity.clickNavRight(script);
            }
        });
        return true;
    }
}
