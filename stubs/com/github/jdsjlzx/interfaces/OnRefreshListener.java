// Stand-in for the LRecyclerView library (com.github.jdsjlzx): listener called when the list is
// pulled down to refresh.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
