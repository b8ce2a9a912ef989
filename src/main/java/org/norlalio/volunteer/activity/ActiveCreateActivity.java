/*
 * Shows the first step of activity creation by building the step-one fragment from the
 * ActivityInfo extra, placing it in the content container, and passing activity results to it.
 */
package org.norlalio.volunteer.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.fragment.ActiveCreateSetp1Fragment_;
import org.norlalio.volunteer.net.jsonbean.ActivityInfo;

@EActivity(R.layout.activity_active_create)
public class ActiveCreateActivity extends BaseActivity {
    @FragmentById(R.id.fragment_content)
    Fragment setp1fragment;
    @Extra("_activityinfov")
    ActivityInfo _activityinfov;

    @AfterViews
    void initView() {
        setp1fragment = ActiveCreateSetp1Fragment_.builder()._activityinfo(_activityinfov).build();
        // Keeps the reference that addFragment returns, because that is the one results are
        // forwarded to below.
        setp1fragment = addFragment(R.id.fragment_content, setp1fragment);
        commitFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to the step-one fragment after the base class has handled it.
        setp1fragment.onActivityResult(requestCode, resultCode, data);
    }
}
