// Working replacement for the swipe library's list adapter base (not served by any registry):
// subclasses hand each row's SwipeLayout to bind() from getView().
package com.daimajia.swipe.adapters;

import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private final SwipeItemMangerImpl itemManger = new SwipeItemMangerImpl();

    public void setMode(SwipeItemMangerImpl.Mode mode) {
        itemManger.setMode(mode);
    }

    protected void bind(SwipeLayout layout, int position) {
        itemManger.bind(layout, position);
    }
}
