// Stand-in for the hybrid JS bridge library (not served): runs plugin actions named by
// "ldjsbridge://<plugin>/<action>?<url-encoded JSON object>" URLs. The plugins are listed in an
// asset: {"plugins":[{"name":"NavBar","class":"..."}]}.
package com.hybrid.bridgeapi;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class LDJSService {
    private final WebView mWebView;
    private final LDJSActivityInterface mActivityInterface;
    private final Map<String, String> mPluginClasses = new HashMap<>();
    private final Map<String, LDJSPlugin> mPlugins = new HashMap<>();

    public LDJSService(WebView webView, LDJSActivityInterface activityInterface, String configAssetName) {
        mWebView = webView;
        mActivityInterface = activityInterface;
        try (InputStream in = activityInterface.getContext().getAssets().open(configAssetName)) {
            JSONArray plugins = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONArray("plugins");
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject plugin = plugins.getJSONObject(i);
                mPluginClasses.put(plugin.getString("name"), plugin.getString("class"));
            }
        } catch (IOException | JSONException e) {
            // No usable config: no plugins.
        }
    }

    public boolean handleURLFromWebview(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getHost();
        String className = mPluginClasses.get(name);
        String path = uri.getPath();
        if (className == null || path == null || path.length() < 2) return false;
        try {
            LDJSPlugin plugin = mPlugins.get(name);
            if (plugin == null) {
                plugin = (LDJSPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
                plugin.activityInterface = mActivityInterface;
                plugin.webView = mWebView;
                mPlugins.put(name, plugin);
            }
            String query = uri.getEncodedQuery();
            JSONObject args = query == null ? new JSONObject() : new JSONObject(URLDecoder.decode(query, "UTF-8"));
            return plugin.execute(path.substring(1), args);
        } catch (ReflectiveOperationException | JSONException | UnsupportedEncodingException e) {
            return false;
        }
    }
}
