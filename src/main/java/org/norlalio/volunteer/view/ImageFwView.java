/*
 * Shows one local image with a delete icon and an upload status label, and forwards taps to a
 * custom two-method listener. The constructor inflates image_fw_view into this layout and routes
 * clicks on both the image and the delete icon to onClick. onClick picks onDeleteClick or onClick
 * by view id and passes this whole view. setImage loads the file and remembers its path; setStatus
 * switches the label and delete icon for uploading, success and failure.
 */
package org.norlalio.volunteer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.norlalio.volunteer.R;

public class ImageFwView extends RelativeLayout implements View.OnClickListener {
    private String imageUri;
    private Context m_Context;
    private View v;
    private ImageView imageView;
    private ImageView deleteView;
    private TextView tv_status;
    public ImageFwView.OnClickListener mOnClickListener;

    public ImageFwView(Context context) {
        super(context);
        this.m_Context = context;
        LayoutInflater m_Inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = m_Inflater.inflate(R.layout.image_fw_view, this);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        deleteView = (ImageView) v.findViewById(R.id.iv_delete);
        tv_status = (TextView) v.findViewById(R.id.tv_status);
        imageView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }


    public void setImage(String imageUri, int width, int height) {
        // Loads from a file path, scaled and center-cropped to width by height pixels; the path is
        // kept for getImageUri.
        Picasso.with(m_Context).load(new File(imageUri))
                .resize(width, height).centerCrop().into(imageView);
        this.imageUri = imageUri;
    }

    public String getImageUri(){
        return imageUri;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while this view is not clickable.
        if (!isClickable()) return ;
        if (v.getId() == R.id.iv_delete){
            if (mOnClickListener != null) mOnClickListener.onDeleteClick(ImageFwView.this);
        } else {
            if (mOnClickListener != null) mOnClickListener.onClick(ImageFwView.this);
        }

    }
    /**
     * Overloads View.setOnClickListener with a different parameter type; the listener is only
     * stored while this view is clickable.
     */
    public void setOnClickListener(@Nullable ImageFwView.OnClickListener l) {
        if (!isClickable()) return ;
        mOnClickListener = l;
    }

    public interface OnClickListener {

        void onClick(View v);

        void onDeleteClick(View v);
    }

    public void setStatus(int status){
        // Code 0 means uploading, 1 success and 2 failure; only failure shows the delete icon, and
        // other codes change nothing.
        switch (status) {
            case 0:
                tv_status.setText("上传中");
                tv_status.setVisibility(VISIBLE);
                deleteView.setVisibility(INVISIBLE);
                break;
            case 1:
                tv_status.setText("上传成功");
                tv_status.setVisibility(VISIBLE);
                deleteView.setVisibility(INVISIBLE);
                break;
            case 2:
                tv_status.setText("上传失败");
                tv_status.setVisibility(VISIBLE);
                deleteView.setVisibility(VISIBLE);
                break;
        }
    }

}
