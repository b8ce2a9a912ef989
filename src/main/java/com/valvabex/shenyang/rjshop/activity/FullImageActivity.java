/*
 * Full-screen zoomable image viewer. A ViewPager shows one PhotoView per image, opening at the
 * page given by index. Images come either from an array of drawable resource ids, when type is
 * "id", or from an array of strings. A string is loaded as a local file when it names one and as a
 * URL otherwise.
 */
package com.valvabex.shenyang.rjshop.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.valvabex.shenyang.rjshop.utils.FileHelper;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoView;

@EActivity(resName = "activity_mall_full_image")
public class FullImageActivity extends BaseActivity {

    @Extra("image_url")
    String[] url;

    @Extra("image_id")
    int[] id;

    /**
     * Any value other than "id", including the empty default, selects the url array, so url must
     * then be supplied for getCount to work.
     */
    @Extra("image_type")
    String type = "";

    /**
     * Page shown first; defaults to the first image.
     */
    @Extra("default_index")
    int index = 0;

    @ViewById(resName = "container")
    ViewPager mViewPager;

    @AfterViews
    void initView(){
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.setCurrentItem(index, true);
    }

    private ImagePagerAdapter imagePagerAdapter;

    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return type.equals("id")? id.length : url.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            if (type.equals("id")) {
                Picasso.with(activity).load(id[position]).into(photoView);
            } else if (FileHelper.fileIsExists(url[position])) {
                Picasso.with(activity).load(new File(url[position])).into(photoView);
            } else {
                Picasso.with(activity).load(url[position]).into(photoView);
            }
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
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
