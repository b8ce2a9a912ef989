/*
 * Turns intents into calls on DownloadService: a nested builder packs an action name and URL
 * extras, and onHandleIntent reads the same action and extra keys back and calls doDownload or
 * doCache.
 */
package com.valvabex.shenyang.rjshop.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class DownloadService_ extends DownloadService {

    /**
     * These action and extra strings are the contract between the builder and the handler; both
     * sides must use the same values.
     */
    public static final String ACTION_DO_DOWNLOAD = "doDownload";
    public static final String FROM_URL_EXTRA = "fromUrl";
    public static final String TO_URL_EXTRA = "toUrl";
    public static final String ACTION_DO_CACHE = "doCache";

    
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        if (intent == null) {
            return;
        }
        // An intent with an unknown action or with no extras is ignored without error; a missing
        // extra arrives as null and is passed on as null.
        final String action = intent.getAction();
        if (ACTION_DO_CACHE.equals(action)) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                final String fromUrl = extras.getString(FROM_URL_EXTRA);
                super.doCache(fromUrl);
            }
        }else if (ACTION_DO_DOWNLOAD.equals(action)) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                final String fromUrl = extras.getString(FROM_URL_EXTRA);
                final String toUrl = extras.getString(TO_URL_EXTRA);
                super.doDownload(fromUrl, toUrl);
            }
        }
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, DownloadService_.class);
        }

        /**
         * Sets the action and both URLs so onHandleIntent takes the download branch.
         */
        public IntentBuilder_ doDownload(String fromUrl, String toUrl) {
            action(ACTION_DO_DOWNLOAD);
            super.extra(FROM_URL_EXTRA, fromUrl);
            super.extra(TO_URL_EXTRA, toUrl);
            return this;
        }

        /**
         * Only fromUrl is set; the cache branch works out the target path itself.
         */
        public IntentBuilder_ doCache(String fromUrl) {
            action(ACTION_DO_CACHE);
            super.extra(FROM_URL_EXTRA, fromUrl);
            return this;
        }
    }
}
