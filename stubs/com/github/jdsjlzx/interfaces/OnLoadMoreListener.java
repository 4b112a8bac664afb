// Stand-in for the LRecyclerView library (com.github.jdsjlzx): listener called when the list is
// scrolled to its end and more items may be loaded.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
