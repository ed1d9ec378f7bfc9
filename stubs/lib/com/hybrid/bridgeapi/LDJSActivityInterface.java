// Stand-in for the hybrid JS bridge library (not served): what a bridge host gives its plugins.
package com.hybrid.bridgeapi;

import android.app.Activity;
import android.content.Context;

public interface LDJSActivityInterface {
    Activity getActivity();

    Context getContext();
}
