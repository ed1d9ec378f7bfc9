// Stand-in for the IRecyclerView library (no served build): load-more callback.
package com.aspsine.irecyclerview;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
