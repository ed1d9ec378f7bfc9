// Stand-in for the IRecyclerView library (no served build): holds the load-more status.
package com.aspsine.irecyclerview.widget;

import android.content.Context;
import android.view.View;

public class LoadMoreFooterView extends View {

    public enum Status {GONE, LOADING, ERROR, THE_END}

    private Status mStatus = Status.GONE;

    public LoadMoreFooterView(Context context) {
        super(context);
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }
}
