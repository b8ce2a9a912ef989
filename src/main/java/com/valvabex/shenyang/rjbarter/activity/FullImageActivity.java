/*
 * Shows a swipeable full-screen gallery of zoomable images. The generated subclass fills the
 * fields from intent extras and binds the pager, then calls initView, which attaches the adapter
 * and jumps to the start index. The adapter uses the int array when type is "id" and the string
 * array otherwise. It creates one PhotoView per page, loaded by Picasso, and removes it again in
 * destroyItem.
 */
package com.valvabex.shenyang.rjbarter.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.valvabex.shenyang.rjbarter.utils.FileHelper;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoView;

@EActivity(resName = "activity_barter_full_image")
public class FullImageActivity extends AppCompatActivity {

    @ViewById(resName = "container")
    ViewPager mViewPager;

    @Extra("image_url")
    String[] url;

    @Extra("image_id")
    int[] id;

    /**
     * Only the exact value "id" selects the id array; the default selects the url array.
     */
    @Extra("image_type")
    String type = "";

    @Extra("default_index")
    int index = 0;

    private Activity activity;

    @AfterViews
    void initView(){
        // Picasso below uses this as its context, so the field must be set before the adapter
        // creates pages.
        activity = this;
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.setCurrentItem(index,true);
    }

    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Must choose the same array as instantiateItem, or positions would index the other
            // array.
            if (type.equals("id")){
                return id.length;
            } else {
                return url.length;
            }
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            if (type.equals("id")){
                Picasso.with(activity)
                        .load(id[position])
                        .into(photoView);
            } else {
                // A url naming an existing local file is loaded from disk; anything else goes to
                // Picasso as a string.
                if (FileHelper.fileIsExists(url[position])) {
                    Picasso.with(activity)
                            .load(new File(url[position]))
                            .into(photoView);
                } else {
                    Picasso.with(activity)
                            .load(url[position])
                            .into(photoView);
                }
            }
            // The returned view is also the page key, which isViewFromObject compares by identity
            // and destroyItem removes.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
