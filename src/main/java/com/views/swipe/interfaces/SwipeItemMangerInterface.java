package com.views.swipe.interfaces;

import com.views.swipe.SwipeLayout;
import com.views.swipe.implments.SwipeItemMangerImpl;

import java.util.List;

/**
 * SwipeItemMangerInterface defines how the open and closed state of
 * swipe items is managed.
 */
public interface SwipeItemMangerInterface {

    /**
     * open an item.
     */
    void openItem(int position);

    /**
     * close an item.
     */
    void closeItem(int position);

    /**
     * close all items except the given layout.
     */
    void closeAllExcept(SwipeLayout layout);

    /**
     * return the opened items.
     */
    List<Integer> getOpenItems();

    /**
     * @return the opened SwipeLayout items
     */
    List<SwipeLayout> getOpenLayouts();

    /**
     * remove a SwipeLayout from the manger.
     */
    void removeShownLayouts(SwipeLayout layout);

    /**
     * whether the item is open.
     */
    boolean isOpen(int position);

    /**
     * Get mode of MultiView
     */
    SwipeItemMangerImpl.Mode getMode();

    /**
     * Set mode of MultiView
     */
    void setMode(SwipeItemMangerImpl.Mode mode);

}
