// Stand-in for OnInfiniteCyclePageTransformListener (com.gigamole.infinitecycleviewpager), which no registry serves: written from this app's calls.
package com.gigamole.infinitecycleviewpager;

import android.view.View;

/** Told before and after each page of a HorizontalInfiniteCycleViewPager is transformed. */
public interface OnInfiniteCyclePageTransformListener {

    void onPreTransform(View page, float position);

    void onPostTransform(View page, float position);
}
