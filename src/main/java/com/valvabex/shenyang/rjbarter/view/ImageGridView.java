/*
 * Shows a grid of image tiles for a list of paths, with an optional add tile that opens a
 * multi-image selector. imageDatas holds the current paths, and every change goes through
 * showImage, which rebuilds all children from it. Images arrive from three places: the selector
 * result passed to onImageResult, server attachments through setImageList, and deletions from a
 * tile's delete icon. The readOnly attribute from layout XML hides the delete icons and the add
 * tile. The ImageGridView_ subclass inflates the layout, calls initView once views exist, and
 * routes showImage to the UI thread.
 */
package com.valvabex.shenyang.rjbarter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.valvabex.shenyang.rjbarter.R;
import com.valvabex.shenyang.rjbarter.activity.FullImageActivity_;
import com.valvabex.shenyang.rjbarter.net.ConstUrls;
import com.valvabex.shenyang.rjbarter.net.jsonbean.AttachInfo;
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
    /**
     * Set to this view itself in initView; tiles are added directly to it.
     */
    GridLayout gl_images;
    /**
     * Request code passed to the selector; the host activity must match it and forward the result
     * to onImageResult.
     */
    public static final int REQUEST_IMAGE = 202;
    ArrayList<String> imageDatas;
    private Context mContext;
    TypedArray typedArray;
    boolean readOnly;

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.mContext = context;
        typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ImageGridView, 0, 0);
        // Reads the readOnly attribute, false when absent, before the TypedArray is recycled.
        readOnly=typedArray.getBoolean(R.styleable.ImageGridView_readOnly,false);
        typedArray.recycle();
    }
    @AfterViews
    void initView() {
        gl_images=this;
        imageDatas=new ArrayList<String>();
        showImage(imageDatas);
    }

    @UiThread
    void showImage(final List<String> imageDatas) {
        gl_images.removeAllViews();
        for (String path:imageDatas) {
            gl_images.addView(getImageView(path));
        }
        // Nine-tile limit, the same as the selector's count: with 8 images the add tile becomes
        // the ninth child, and with 9 it is left out.
        if(!readOnly&&gl_images.getChildCount()<9){
            gl_images.addView(getAddImageView());
        }
    }
    View getImageView(final String path){
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_homework_details_image,null);
        ImageView iv_delete = (ImageView)view.findViewById(R.id.iv_delete);
        ImageView iv_image = (ImageView)view.findViewById(R.id.iv_image);
        // The path is stored on both the image and the delete icon so each click handler gets it
        // from the view rather than from a list position.
        iv_image.setTag(R.id.path,path);
        iv_delete.setTag(R.id.path,path);
        Util.instance.setImage(mContext, path, iv_image,R.dimen.activity_homework_image_size1, -1);
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the field at click time, so the viewer gets the current list; indexOf
                    // returns the first match, so duplicate paths open at the earlier copy.
                    FullImageActivity_.intent(mContext).extra("image_url", imageDatas.toArray(new String[imageDatas.size()])).extra("image_type","file").extra("default_index",imageDatas.indexOf(path)).start();
                }
            });
        if(readOnly){
            iv_delete.setVisibility(INVISIBLE);
        }else{
            iv_delete.setVisibility(VISIBLE);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the first entry equal to the tagged path, then rebuilds the whole
                    // grid, which can bring back the add tile.
                    String path = view.getTag(R.id.path).toString();
                    imageDatas.remove(path);
                    showImage(imageDatas);
                }
            });
        }

        return view;
    }
    View getAddImageView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_homework_add_image,null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the selector with the camera, multi mode, up to 9 picks and the current
                // paths preselected; mContext must be an Activity for the cast.
                MultiImageSelector selector = MultiImageSelector.create(mContext);
                selector.showCamera(true);
                selector.count(9);
                selector.multi();
                selector.origin(imageDatas);
                selector.start((Activity) mContext,REQUEST_IMAGE);
            }
        });
        return view;
    }
    // Called with the selector activity's result code; replaces the list with the selected paths.
    public void onImageResult(int resultCode, Intent data) {
        if (resultCode==Activity.RESULT_OK) {
            imageDatas=data.getStringArrayListExtra("select_result");
                showImage(imageDatas);
        }
    }


    public void setImageList(List<AttachInfo> imageList) {
        // Prefixes each attachment path with SERVER_ROOT and collects the results into one list;
        // with no scheduler given, this runs on the calling thread.
        Observable.from(imageList).map(new Func1<AttachInfo, String>() {
            @Override
            public String call(AttachInfo attachInfo) {
                return ConstUrls.SERVER_ROOT+attachInfo.getAttach_path();
            }
        }).toList().subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<String> strings) {
                // An empty attachment list keeps the current images rather than clearing them.
                if(!strings.isEmpty()) {
                    imageDatas = new ArrayList<String>(strings);
                    showImage(imageDatas);
                }
            }
        });
    }

    /**
     * Returns the path tagged on the image in the child at that index, or an empty string when the
     * tag is missing.
     */
    public String getImagePath(int position){
        ImageView iv_image = (ImageView)gl_images.getChildAt(position).findViewById(R.id.iv_image);
        if(iv_image.getTag(R.id.path)==null)return "";
        return  iv_image.getTag(R.id.path).toString();
    }
}
