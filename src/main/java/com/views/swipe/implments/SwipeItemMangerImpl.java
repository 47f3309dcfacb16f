package com.views.swipe.implments;

/**
 * Keeps which swipe items are open.
 */
public class SwipeItemMangerImpl {

    /**
     * Single: opening an item closes the others. Multiple: any number of items may be open.
     */
    public enum Mode {
        Single, Multiple
    }
}
