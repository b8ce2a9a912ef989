/*
 * Grid of image thumbnails built from a list of file paths, read from XML as read-only or editable
 * with an image limit. Tapping a thumbnail opens the full-screen viewer at that image. In edit
 * mode, a delete button asks for confirmation in a snackbar, and an add tile starts a multi-image
 * selector with REQUEST_IMAGE. The host Activity must pass that result to onImageResult. Every
 * change to imageDatas goes through showImage, which rebuilds all children from the list.
 * setImageList fills the grid from server attachments through their cached local files.
 */
package com.valvabex.shenyang.rjshop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.valvabex.shenyang.rjshop.R;
import com.valvabex.shenyang.rjshop.activity.FullImageActivity_;
import com.valvabex.shenyang.rjshop.net.ConstUrls;
import com.valvabex.shenyang.rjshop.net.jsonbean.AttachInfo;
import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.valvabex.shenyang.rjshop.utils.SnackbarHelper;
import com.valvabex.shenyang.rjshop.utils.Util;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

@EViewGroup(resName = "view_image_gridview")
public class ImageGridView extends GridLayout {

    private Context mContext;
    TypedArray typedArray;
    /**
     * From XML, false by default. When true, delete buttons are hidden and the add tile is never
     * shown.
     */
    boolean readOnly;
    /**
     * From XML, 9 by default. It limits when the add tile appears and how many images the selector
     * may return.
     */
    int imageCount;
    /**
     * Request code the host Activity must match before forwarding the result to onImageResult.
     */
    public static final int REQUEST_IMAGE = 202;

    /**
     * Set to this in initView, so it stays null until the generated subclass has finished its
     * views.
     */
    GridLayout gl_images;
    /**
     * Delete changes this list in place, while onImageResult and setImageList replace it with a
     * new one.
     */
    ArrayList<String> imageDatas;

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        typedArray = mContext.getTheme().obtainStyledAttributes(attrs,
                R.styleable.ImageGridView, 0, 0);
        readOnly = typedArray.getBoolean(R.styleable.ImageGridView_readOnly, false);
        imageCount = typedArray.getInteger(R.styleable.ImageGridView_imageCount, 9);

        // Recycled once both attributes are read, because a TypedArray must not be used after
        // recycle.
        typedArray.recycle();
    }

    @AfterViews
    void initView(){
        this.gl_images = this;
        imageDatas = new ArrayList<>();

        showImage(imageDatas);
    }

    @UiThread
    void showImage(List<String> imageDatas) {
        gl_images.removeAllViews();
        for (final String imagePath : imageDatas) {
            gl_images.addView(getImageView(imagePath));
        }
        if (!readOnly && gl_images.getChildCount() < imageCount) {
            gl_images.addView(getAddImageView());
        }
    }

    View getImageView(final String imagePath) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_homework_details_image, null);

        final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);

        // The path is tagged on both views. The delete handler and getImagePath read it back from
        // the tag.
        iv_image.setTag(R.id.path, imagePath);
        iv_delete.setTag(R.id.path, imagePath);

        Util.instance.setImage(mContext, imagePath, iv_image, R.dimen.activity_homework_image_size, -1);
        iv_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets the whole list as file paths. indexOf returns the first match,
                // so a duplicate path opens at its first copy.
                FullImageActivity_.intent(mContext)
                        .extra("image_url", imageDatas.toArray(new String[imageDatas.size()]))
                        .extra("image_type", "file")
                        .extra("default_index", imageDatas.indexOf(imagePath))
                        .start();
            }
        });
        if (readOnly) {
            iv_delete.setVisibility(INVISIBLE);
        } else {
            iv_delete.setVisibility(VISIBLE);
            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final String fileName = v.getTag(R.id.path).toString();
                    SnackbarHelper.showSanckbar(mContext, R.string.activity_send_homework_delete_image,
                            Snackbar.LENGTH_LONG, R.string.activity_send_homework_delete_do, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // remove(Object) drops only the first equal path, and the
                                    // rebuild then brings the add tile back if the count is now
                                    // below the limit.
                                    imageDatas.remove(fileName);
                                    showImage(imageDatas);
                                }
                            });
                }
            });
        }
        return view;
    }

    View getAddImageView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_homework_add_image, null);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current list is passed as origin so the selector starts with those images
                // checked, and count caps the total selection. mContext must be an Activity,
                // because start needs one.
                MultiImageSelector selector = MultiImageSelector.create(mContext);
                selector.showCamera(true);
                selector.count(imageCount);
                selector.multi();
                selector.origin(imageDatas);
                selector.start((Activity) mContext, REQUEST_IMAGE);
            }
        });
        return view;
    }

    public void onImageResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The selector's full result replaces the list. A result that is not OK leaves the
            // current images unchanged.
            imageDatas = data.getStringArrayListExtra("select_result");
            showImage(imageDatas);
        }
    }

    public void setImageList(List<AttachInfo> attachInfoList){
        // Each attachment becomes the root URL plus its path, mapped to a cached file by
        // FileHelper.getCache. toList gathers them into one list.
        Observable.from(attachInfoList)
                .map(new Func1<AttachInfo, String>() {
                    @Override
                    public String call(AttachInfo attachInfo) {
                        return FileHelper.getCache(mContext,
                                ConstUrls.getRoot() + attachInfo.getAttach_path());
                    }
                })
                .toList()
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<String> strings) {
                        // An empty attachment list is ignored rather than clearing the grid.
                        if(!strings.isEmpty()){
                            imageDatas = new ArrayList<>(strings);
                            showImage(imageDatas);
                        }
                    }
                });
    }

    /**
     * The index counts all children, including the add tile. A thumbnail without a path tag gives
     * "".
     */
    public String getImagePath(int index) {
        ImageView iv_image = (ImageView) gl_images.getChildAt(index).findViewById(R.id.iv_image);
        return iv_image.getTag(R.id.path) == null ? "" : iv_image.getTag(R.id.path).toString();
    }
}
