/*
 * Shows one image full screen in a ZoomImageView, loading it with Picasso either from a local file
 * path or from a URL, as the image_type extra selects.
 */
package org.norlalio.volunteer.activity;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.view.ZoomImageView;

@EActivity(R.layout.activity_full_image)
public class FullImageActivity extends BaseActivity {

    @ViewById(R.id.imageView)
    ZoomImageView imageView;

    @Extra("image_url")
    String url;

    @Extra("image_type")
    String type = "";

    @AfterViews
    void initView() {
        // Only the exact type "file" treats url as a local path; the default empty type, or any
        // other value, passes url to Picasso as a URI string.
        if(type.equals("file")) {
            Picasso.with(this).load(new File(url)).into(imageView);
        } else {
            Picasso.with(this).load(url).into(imageView);
        }
    }
}
