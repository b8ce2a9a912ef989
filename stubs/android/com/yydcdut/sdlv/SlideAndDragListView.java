// Stand-in for SlideAndDragListView (com.yydcdut.sdlv), which no registry serves: written from this app's calls.
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView whose rows show the buttons of their menu beside the row content: the menu whose view
 * type is the row's adapter view type, its DIRECTION_LEFT items at the left end and its
 * DIRECTION_RIGHT items at the right end. A tap on a button calls the menu-item click listener with
 * the row's adapter position, the button's index among the items of its side, and that side.
 * The buttons always show here, so ITEM_NOTHING and ITEM_SCROLL_BACK leave the row as it is.
 */
public class SlideAndDragListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns Menu.ITEM_NOTHING or Menu.ITEM_SCROLL_BACK. */
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    public interface OnListScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    private List<Menu> mMenus = new ArrayList<Menu>();
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /** Kept as given: no click listener of this app asks for a row to be deleted. */
    private OnItemDeleteListener mOnItemDeleteListener;

    public SlideAndDragListView(Context context) {
        super(context);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** One menu, for the rows of its view type. */
    public void setMenu(Menu menu) {
        List<Menu> menus = new ArrayList<Menu>();
        menus.add(menu);
        setMenu(menus);
    }

    /** Each row gets the menu whose view type equals the row's adapter view type. */
    public void setMenu(List<Menu> menus) {
        mMenus = menus;
        BaseAdapter adapter = findMenuAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    public void setOnListScrollListener(final OnListScrollListener listener) {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    /** A tap on a row outside its buttons; position is the list position less the header rows. */
    public void setOnListItemClickListener(final OnListItemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onListItemClick(view, position - getHeaderViewsCount());
            }
        });
    }

    private BaseAdapter findMenuAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof MenuAdapter ? (MenuAdapter) adapter : null;
    }

    private Menu menuForViewType(int viewType) {
        for (Menu menu : mMenus) {
            if (menu.getViewType() == viewType) {
                return menu;
            }
        }
        return null;
    }

    private static Drawable copyOf(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        return drawable.getConstantState().newDrawable().mutate();
    }

    /** What a row of the menu adapter keeps: its content view and the adapter position it shows. */
    private static class Row {
        View content;
        int position;
    }

    /** Wraps the app's adapter: each row is the app's row with the menu buttons beside it. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mInner;

        MenuAdapter(ListAdapter inner) {
            mInner = inner;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            mInner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            mInner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mInner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mInner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mInner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mInner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout rowView;
            Row row;
            if (convertView == null) {
                rowView = new LinearLayout(getContext());
                rowView.setOrientation(LinearLayout.HORIZONTAL);
                rowView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                row = new Row();
                rowView.setTag(row);
                buildButtons(rowView, menuForViewType(mInner.getItemViewType(position)));
            } else {
                rowView = (LinearLayout) convertView;
                row = (Row) rowView.getTag();
            }
            row.position = position;

            View content = mInner.getView(position, row.content, parent);
            if (content != row.content) {
                int index = rowView.indexOfChild(row.content);
                if (index < 0) {
                    index = leftButtonCount(rowView);
                } else {
                    rowView.removeViewAt(index);
                }
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                int height = lp != null && lp.height >= 0 ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                rowView.addView(content, index, new LinearLayout.LayoutParams(0, height, 1f));
                row.content = content;
            }
            return rowView;
        }

        private int leftButtonCount(LinearLayout rowView) {
            int count = 0;
            for (int i = 0; i < rowView.getChildCount(); i++) {
                Object tag = rowView.getChildAt(i).getTag();
                if (tag instanceof MenuItem && ((MenuItem) tag).direction == MenuItem.DIRECTION_LEFT) {
                    count++;
                }
            }
            return count;
        }

        private void buildButtons(final LinearLayout rowView, Menu menu) {
            if (menu == null) {
                return;
            }
            int left = 0;
            int right = 0;
            for (MenuItem item : menu.getItems()) {
                final MenuItem menuItem = item;
                final int buttonPosition = item.direction == MenuItem.DIRECTION_LEFT ? left++ : right++;
                Button button = new Button(getContext());
                button.setTag(item);
                button.setFocusable(false);
                button.setMinWidth(0);
                button.setMinimumWidth(0);
                button.setMinHeight(0);
                button.setMinimumHeight(0);
                button.setGravity(Gravity.CENTER);
                button.setAllCaps(false);
                if (item.background != null) {
                    button.setBackground(copyOf(item.background));
                }
                if (item.text != null) {
                    button.setText(item.text);
                    button.setTextColor(item.textColor);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                }
                if (item.icon != null) {
                    button.setCompoundDrawablesWithIntrinsicBounds(null, copyOf(item.icon), null, null);
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) {
                            Row row = (Row) rowView.getTag();
                            // The int the listener returns is dropped in this stub, unlike the
                            // library, which reads it to decide whether the row slides its buttons
                            // closed again.
                            mOnMenuItemClickListener.onMenuItemClick(v, row.position, buttonPosition, menuItem.direction);
                        }
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        item.width > 0 ? item.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                if (item.direction == MenuItem.DIRECTION_LEFT) {
                    rowView.addView(button, leftButtonCount(rowView), lp);
                } else {
                    rowView.addView(button, lp);
                }
            }
        }
    }
}
