package com.views.swipe.interfaces;

/**
 * SwipeAdapterInterface provides the resource id used to
 * identify the SwipeLayout of the item at a position.
 */
public interface SwipeAdapterInterface {
    /**
     * Looked up per position, so rows may name different SwipeLayout ids.
     */
    int getSwipeLayoutResourceId(int position);
}
