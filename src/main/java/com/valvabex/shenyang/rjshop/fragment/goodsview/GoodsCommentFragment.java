/*
 * Shows a paged list of comments for the goods held by the host MallGoodsViewActivity, inside a
 * pull-to-refresh view. onRefresh resets to page 1 and clears the list, and onLoadMore asks for
 * the next page; both go through initList, which posts goods_id, page_num and page_size to the
 * comment endpoint and appends the results. The refresh_type argument (1 for refresh, anything
 * else for load more) decides which progress indicator is stopped, and whether pageNum is moved
 * back when a request fails. If the activity has no goods entity yet, initList only stops the
 * indicator.
 */
package com.valvabex.shenyang.rjshop.fragment.goodsview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.activity.MallGoodsViewActivity;
import com.valvabex.shenyang.rjshop.net.jsonbean.CommentEntity;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.valvabex.shenyang.rjshop.view.CustomerFooter;
import com.valvabex.shenyang.rjshop.view.ImageGridView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCommentFragment extends Fragment {

    /**
     * Set in onAttach; the cast there means the fragment can only be hosted by
     * MallGoodsViewActivity.
     */
    public MallGoodsViewActivity activity;
    public TextView tv_comment_count, tv_good_comment;
    ListView lv_list;
    private CommonAdapter<CommentEntity> adapter;
    /**
     * Last page requested, starting at 1; incremented before a load more request and moved back by
     * one if that request fails.
     */
    int pageNum = 1;
    int pageSize = 10;
    XRefreshView xrv_edit;

    /**
     * The adapter holds this same list object, so callbacks must change it in place; reassigning
     * the field after initLocalView would detach it from the adapter.
     */
    private List<CommentEntity> datas = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MallGoodsViewActivity) context;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so layout parameters on the root of fragment_goods_comment
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_goods_comment, null);
        initView(view);
        initLocalView();
        return view;
    }

    private void initView(View view) {
        tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
        tv_good_comment = (TextView) view.findViewById(R.id.tv_good_comment);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        xrv_edit = (XRefreshView) view.findViewById(R.id.xrv_edit);
    }


    private void initLocalView() {

        // A fresh list is made just before the adapter is built, so the adapter and the field
        // refer to the same object.
        datas = new ArrayList<>();

        adapter = new CommonAdapter<CommentEntity>(activity, R.layout.view_item_commentlist,
                datas) {
            @Override
            protected void convert(ViewHolder viewHolder, final CommentEntity item, int position) {
                viewHolder.setText(R.id.txtname, item.getOp_name());
                viewHolder.setText(R.id.txttime, item.getOp_date());
                RatingBar rb_level_num = (RatingBar) viewHolder.getConvertView().findViewById(R.id.rb_level_num);
                // The grade string has to parse as a float; rb_level_num shows it directly as the
                // number of stars.
                rb_level_num.setRating(Float.parseFloat(item.getGrade()));
                viewHolder.setText(R.id.txtcomment, item.getComments());
                ImageGridView gl_images = (ImageGridView) viewHolder.getConvertView().findViewById(R.id.gl_images);
                // The comment's image list is turned into an array by Util.ImagetoArrach and shown
                // in a grid of images.
                gl_images.setImageList(Util.instance.ImagetoArrach(item.getImg_list()));

            }
        };

        lv_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Nothing in this fragment starts a request itself; all loading is triggered by these
        // refresh view callbacks.
        xrv_edit.setAutoRefresh(true);
        xrv_edit.setPullLoadEnable(true);
        xrv_edit.setPinnedTime(100);
        xrv_edit.setAutoLoadMore(true);
        xrv_edit.setCustomFooterView(new CustomerFooter(activity.getBaseContext()));
        xrv_edit.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Example: with pages 1 and 2 loaded, pageNum becomes 3 and page 3 is requested;
                // if that fails, onError brings it back to 2 so the next load more asks for page 3
                // again.
                pageNum += 1;
                initList(pageNum, pageSize, 0);
            }
        });

    }

    /**
     * Clears the list before the request, so a refresh shows only page 1 and does not add
     * duplicates to rows already loaded.
     */
    void reloadList() {
        pageNum = 1;
        datas.clear();
        initList(pageNum, pageSize, 1);
    }


    void initList(int pagenum, int pagesize, int refresh_type) {
        if (activity.get_goodsentity() != null) {
            // Shows the goods' total comment count in parentheses, for example "(12)".
            tv_comment_count.setText("(" + activity.get_goodsentity().getComment_num() + ")");

            Map<String, String> param = new HashMap<>();
            param.put("goods_id", activity.get_goodsentity().getGoods_id());
            param.put("page_num", Util.instance.integer2String(pagenum));
            param.put("page_size", Util.instance.integer2String(pagesize));

            RetrofitBindHelper.getInstance().doBind(CommonRestService.class)
                    .getCommentList(param)
                    .compose(ObservableHelper.<List<CommentEntity>>getEntity())
                    .subscribe(new ProgressSubscriber<List<CommentEntity>>(new ProgressSubscriber.SubscriberOnNextListener<List<CommentEntity>>() {
                        @Override
                        public void onNext(List<CommentEntity> result) {
                            // Appends rather than replaces, which is how pages build up under load
                            // more.
                            datas.addAll(result);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCompleted() {
                            // refresh_type 1 came from reloadList; any other value came from
                            // onLoadMore.
                            if (refresh_type == 1) {
                                xrv_edit.stopRefresh();
                            } else {
                                xrv_edit.stopLoadMore();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (refresh_type == 1) {
                                xrv_edit.stopRefresh();
                            } else {
                                pageNum -= 1;
                                xrv_edit.stopLoadMore();
                            }
                        }
                    }, activity));
        } else {
            // With no goods entity there is no goods_id to request, so only the indicator that was
            // started is stopped.
            if (refresh_type == 1) {
                xrv_edit.stopRefresh();
            } else {
                xrv_edit.stopLoadMore();
            }
        }
    }
}
