/*
 * Lets a user rate and comment on one order line. It shows the product image, checks the comment
 * text and the star rating, uploads any picked images, and then posts the comment. A save click
 * runs validate and then sendAttach, whose upload stream fills attachList. Only when that stream
 * completes does doSend build the form map and call addComment. The screen closes when that call
 * completes. The orderId and orderDetailInfo extras must be present, because initData and both
 * send steps read them.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.lanvetix.inputs.AndroidNextInputs;
import com.github.lanvetix.inputs.StaticScheme;
import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderDetailInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.UploadFileInfo;
import com.valvabex.shenyang.rjshop.net.rest.CommonRestService;
import com.valvabex.shenyang.rjshop.net.rest.utils.ObservableHelper;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressRequestBody;
import com.valvabex.shenyang.rjshop.net.rest.utils.ProgressSubscriber;
import com.valvabex.shenyang.rjshop.net.rest.utils.RetrofitBindHelper;
import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.valvabex.shenyang.rjshop.utils.NextInputsExtend.AndroidToastMessageDisplay;
import com.valvabex.shenyang.rjshop.utils.NextInputsExtend.InputsAccessExtend;
import com.valvabex.shenyang.rjshop.utils.NoDoubleClickUtils;
import com.valvabex.shenyang.rjshop.utils.ToastHelper;
import com.valvabex.shenyang.rjshop.utils.Util;
import com.valvabex.shenyang.rjshop.view.ImageGridView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.functions.Func1;

@EActivity(resName = "activity_mall_my_orders_comment")
public class MallMyOrdersCommentActivity extends BaseActivity {
    @ViewById Toolbar toolbar;
    @ViewById TextView toolbar_title;
    @Extra String orderId;
    /**
     * Supplies the image path, the goods id used for uploads and the order_dtl_id sent with the
     * comment; it is read without a null check, so callers must pass it.
     */
    @Extra OrderDetailInfo orderDetailInfo;
    @ViewById ImageView iv_logo;
    @ViewById EditText et_comment;
    @ViewById ImageGridView gl_images;
    @ViewById RatingBar rb;
    /**
     * Holds the file ids returned by each upload, in arrival order. doSend joins them into
     * img_ids, and sendAttach clears the list at the start of each save.
     */
    List<String> attachList = new ArrayList<>();
    @AfterViews
    void initView() {
        // `activity` is assigned first because initData and every callback below reach the screen
        // through it.
        activity = this;
        // The empty toolbar title keeps the toolbar's own title text blank, so only toolbar_title
        // shows a heading.
        toolbar.setTitle("");
        toolbar_title.setText(R.string.mall_my_orders_comment_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.mall_back_second);
        initData();
    }

    void initData(){
        // The full image URL (server root plus img_path) is mapped by FileHelper to a local cache
        // path, and the logo is loaded from that path.
        String logoLocalPath = FileHelper.getCache(activity,ConstUrls.getRoot()+ orderDetailInfo.getImg_path());
        Util.instance.setImage(activity,logoLocalPath ,iv_logo, R.dimen.mall_logo_width,R.drawable.mall_cp_logo);
    }

    @Click(resName = "btn_save") void onBtnSaveClick(View view) {
        // The keyboard is hidden before the double-click check, so even a rejected tap closes it.
        hideKeyboard();
        // A quick second tap is dropped, so one press starts at most one upload-and-post run.
        if (NoDoubleClickUtils.isDoubleClick())
            return;
        if (validate()) {
            sendAttach();
        }
    }

    boolean validate(){
        InputsAccessExtend host = new InputsAccessExtend(this);
        AndroidToastMessageDisplay toastMessageDisplay = new AndroidToastMessageDisplay();
        AndroidNextInputs inputs = new AndroidNextInputs();
        inputs.setMessageDisplay(toastMessageDisplay);
        inputs.add(host.findEditText(R.id.et_comment), StaticScheme.Required()
                .msg(getString(R.string.activity_my_orders_error1)));
        // The rating is checked apart from the inputs rules. Both checks run, so the user can see
        // both toasts. This returns true only for a non-empty comment with a rating of at least 1.
        float score = rb.getRating();
        if(score<1){
            ToastHelper.getInstance().showToast(R.string.activity_my_orders_error2);
        }
        return inputs.test()&&score>=1;
    }

    /**
     * Passed into every upload; progress reports are ignored.
     */
    ProgressRequestBody.UploadCallbacks uploadCallbacks = new ProgressRequestBody.UploadCallbacks() {
        @Override
        public void onProgressUpdate(String fileName, int progressInPercent) {

        }
    };

    // Compresses and uploads the chosen images, then submits the comment once all uploads are done
    void sendAttach(){
        // Without this clear, ids from an earlier press would be sent again in this run's img_ids.
        attachList.clear();
        // Emits one index per grid child, so three children give 0, 1, 2. The filter below drops
        // children with no image path: paths "", "a.jpg" leave only index 1.
        Observable.range(0,gl_images.getChildCount())
                .map(new Func1<Integer,Pair<Integer,String>>() {
                    @Override
                    public Pair<Integer,String> call(Integer integer) {
                        return new Pair(integer,gl_images.getImagePath(integer));
                    }
                })
                .filter(new Func1<Pair<Integer,String>, Boolean>() {
                    @Override
                    public Boolean call(Pair<Integer,String> integerStringPair) {
                        String imagePath = integerStringPair.second;
                        if(TextUtils.isEmpty(imagePath)) {
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Func1<Pair<Integer, String>, Pair<Integer, File>>() {
                    @Override
                    public Pair<Integer, File> call(Pair<Integer, String> integerStringPair) {
                        File file = new File(integerStringPair.second);
                        // Each image is compressed before upload, and the Pair keeps the grid
                        // index next to the compressed file.
                        File compressFile = Compressor.getDefault(activity).compressToFile(file);
                        return new Pair(integerStringPair.first, compressFile);
                    }
                })
                .compose(ObservableHelper.uploadFile(orderDetailInfo.getGoods_id(),"05",uploadCallbacks))
                .subscribe(new ProgressSubscriber<UploadFileInfo>(new ProgressSubscriber.SubscriberOnNextListener<UploadFileInfo>() {
                    @Override
                    public void onNext(UploadFileInfo uploadFileInfo) {
                        attachList.add(uploadFileInfo.getFile_id());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {
                        // Runs only after every upload has finished, so doSend sees the full id
                        // list; with no images the range completes at once and the comment is
                        // posted with an empty img_ids.
                        doSend();
                    }
                }, activity,true,false) );
    }

    void doSend(){
        Map<String,String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("order_dtl_id", orderDetailInfo.getOrder_dtl_id());
        // The float rating is truncated to an int, so 3.5 stars are sent as "3".
        map.put("grade", String.format("%d", new Float(rb.getRating()).intValue()));
        map.put("comments", et_comment.getText().toString());
        // Ids are joined with ";", so ["a", "b"] becomes "a;b" and an empty list becomes "".
        map.put("img_ids", TextUtils.join(";",attachList));
        RetrofitBindHelper.getInstance().doBind(CommonRestService.class).addComment(map)
                .compose(ObservableHelper.<String>getStringEntity())
                .subscribe(new ProgressSubscriber<String>(new ProgressSubscriber.SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String iFresult) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {
                        // The screen closes only after the post succeeds; on error onCompleted is
                        // not called and the screen stays open.
                        MallMyOrdersCommentActivity.this.activity.finish();
                    }
                }, MallMyOrdersCommentActivity.this.activity));
    }

    @OnActivityResult(ImageGridView.REQUEST_IMAGE)
    protected void onImageResult(int resultCode, Intent data) {
        // Image-picker results are passed to the grid so it can show the chosen image and report
        // its path to sendAttach.
        gl_images.onImageResult(resultCode, data);
    }
}
