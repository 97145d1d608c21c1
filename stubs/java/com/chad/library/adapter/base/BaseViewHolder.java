// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (not on Maven Central): only what this app calls.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain row holder; the app's holders extend it and look up their own views.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
