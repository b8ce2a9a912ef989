// Stand-in for Menu (com.yydcdut.sdlv), which no registry serves: written from this app's calls.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of the rows of one view type of a SlideAndDragListView. The constants are what a
 * menu-item click listener returns.
 */
public class Menu {

    /** Leave the row as it is. */
    public static final int ITEM_NOTHING = 0;
    /** Close the row's buttons again. */
    public static final int ITEM_SCROLL_BACK = 1;

    private final int mViewType;
    private final List<MenuItem> mItems = new ArrayList<MenuItem>();

    /** The two flags are display options of the original that this stand-in does not use. */
    public Menu(boolean displayFlag1, boolean displayFlag2) {
        this(displayFlag1, displayFlag2, 0);
    }

    /** viewType is the adapter view type (getItemViewType) of the rows that get this menu. */
    public Menu(boolean displayFlag1, boolean displayFlag2, int viewType) {
        mViewType = viewType;
    }

    public void addItem(MenuItem item) {
        mItems.add(item);
    }

    int getViewType() {
        return mViewType;
    }

    List<MenuItem> getItems() {
        return mItems;
    }
}
