// Stand-in for the IRecyclerView library (no served build): whether the next result replaces the list.
package com.aspsine.irecyclerview.bean;

public class PageBean {
    private boolean mRefresh = true;

    public boolean isRefresh() {
        return mRefresh;
    }

    public void setRefresh(boolean refresh) {
        mRefresh = refresh;
    }
}
