/*
 * Shows a two-pane product category browser with a keyword search box. initData fetches the
 * category tree once; when the request completes, the first category is checked and showProduct
 * fills the grid with that category's subcategories. Choosing a category in the list swaps in a
 * new grid adapter, and tapping a grid cell opens the goods list filtered by that subcategory's
 * id. Pressing the search action, Enter, the search icon or any change of focus on the box calls
 * loopgoodslist, which opens the goods list for the typed keyword when there is one.
 */
package com.valvabex.shenyang.rjshop.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.activity.MallGoodsListActivity_;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.CategoryItem;
import com.valvabex.shenyang.rjshop.net.jsonbean.CategoryList;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "mall_fragment_product_categories")
public class MallProductCategoriesFragment extends BaseFragment {
    @ViewById
    ListView lv_categories;
    @ViewById
    GridView gl_product;
    @ViewById
    TextView tv_categories;
    @ViewById
    EditText et_search;
    @ViewById
    TextView toolbar_title;

    /**
     * Rebuilt by each showProduct call, so the grid click listener reads whichever adapter is
     * current at click time.
     */
    private CommonAdapter<CategoryList> adapterCategories;
    private CommonAdapter<CategoryItem> adapterProduct;
    /**
     * Shared by the list adapter and initData: the adapter keeps this exact list, so the callbacks
     * change it in place with clear and addAll rather than replacing it.
     */
    private List<CategoryList> dataCategories = new ArrayList<>();

    @AfterViews
    void initView() {
        toolbar_title.setText(R.string.mall_produect_categories_title);
        // The left list shows only each category's name; the row position is also the index into
        // dataCategories used by the click listener.
        adapterCategories = new CommonAdapter<CategoryList>(m_Activity,
                R.layout.view_item_categories, dataCategories) {
            @Override
            protected void convert(ViewHolder viewHolder, CategoryList item, int position) {
                viewHolder.setText(R.id.tv, item.getCategory_name());
            }
        };
        lv_categories.setAdapter(adapterCategories);
        // Single choice mode lets onCompleted mark the first row as checked with setItemChecked.
        lv_categories.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProduct(dataCategories.get(position));
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Some keyboards report the search action id and others send an Enter key event,
                // so either one starts the search; returning true consumes the event.
                if (i == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    loopgoodslist();
                    return true;
                }
                return false;
            }
        });
        // Runs on both gaining and losing focus; loopgoodslist does nothing while the box is
        // empty.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                loopgoodslist();
            }
        });
        initData();
    }

    @Click(resName = "img_search")
    void onImg_SearchClick(View v) {
        loopgoodslist();
    }

    /**
     * Does nothing for empty text. Otherwise it opens the goods list with search type "02" and the
     * keyword, then clears the box, so a later focus change or key press cannot launch the same
     * keyword again.
     */
    void loopgoodslist() {

        if (!TextUtils.isEmpty(et_search.getText().toString())) {
            String kw = et_search.getText().toString();
            MallGoodsListActivity_.intent(m_Activity).search_type("02")
                    .search_content(kw).start();
            et_search.setText("");
        }
    }

    /**
     * The empty string is passed straight to getCategorys; the ProgressSubscriber ties the request
     * to the host activity.
     */
    void initData() {
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                .getCategorys("")
                .compose(ObservableHelper.<List<CategoryList>>getEntity())
                .subscribe(new ProgressSubscriber<List<CategoryList>>(new ProgressSubscriber.SubscriberOnNextListener<List<CategoryList>>() {
                    @Override
                    public void onNext(List<CategoryList> result) {
                        // Replaces the whole category list with the server result instead of
                        // appending to it.
                        dataCategories.clear();
                        dataCategories.addAll(result);
                    }

                    @Override
                    public void onCompleted() {
                        // The subclass sets the views to null in onDestroyView, so a response that
                        // arrives after the view is gone returns here without touching the UI.
                        if (lv_categories == null) {
                            return;
                        }
                        // With at least one category, row 0 is checked and its subcategories are
                        // shown, so the grid is not blank on first display; an empty result leaves
                        // both panes empty.
                        if (!dataCategories.isEmpty()) {
                            lv_categories.setItemChecked(0, true);
                            showProduct(dataCategories.get(0));
                        }
                        // Done after the selection so the list redraws with both the new rows and
                        // the checked state.
                        adapterCategories.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }, m_Activity));
    }

    /**
     * Puts the category name in the header and builds a fresh grid adapter over item.getIn_list(),
     * that category's own subcategory list.
     */
    void showProduct(CategoryList item) {
        tv_categories.setText(item.getCategory_name());
        adapterProduct = new CommonAdapter<CategoryItem>(m_Activity, R.layout.view_item_product, item.getIn_list()) {
            @Override
            protected void convert(ViewHolder viewHolder, final CategoryItem item, int position) {
                viewHolder.setText(R.id.tv, item.getCategory_name());
                ImageView imageView = viewHolder.getView(R.id.iv_logo);
                // The image URL is the server root from ConstUrls.getRoot() followed by the item's
                // relative img_path, passed to FileHelper.getCache before loading.
                String imgPath = FileHelper.getCache(m_Activity, ConstUrls.getRoot() + item.getImg_path());
                // Loads the image into the cell at the mall_logo_width2 size, with mall_cp_logo
                // used as the fallback drawable.
                Util.instance.setImage(m_Activity, imgPath, imageView, R.dimen.mall_logo_width2,
                        R.drawable.mall_cp_logo);
            }
        };
        gl_product.setAdapter(adapterProduct);
        gl_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the subcategory's id from the adapter at the clicked position and opens
                // the goods list filtered by that category id.
                MallGoodsListActivity_
                        .intent(m_Activity)
                        .category_id(adapterProduct.getItem(position).getCategory_id())
                        .start();
            }
        });
        adapterProduct.notifyDataSetChanged();
    }

}
