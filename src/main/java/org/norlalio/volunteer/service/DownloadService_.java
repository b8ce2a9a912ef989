/*
 * Routes intents to DownloadService's action methods and builds those intents. IntentBuilder_
 * stores the action name and URL extras under the constants below, and onHandleIntent reads them
 * back and calls doCache or doDownload, so builder and dispatcher must share the same keys.
 */
package org.norlalio.volunteer.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class DownloadService_ extends DownloadService {

    public static final String FROM_URL_EXTRA = "fromUrl";
    public static final String ACTION_DO_CACHE = "doCache";
    public static final String TO_URL_EXTRA = "toUrl";
    public static final String ACTION_DO_DOWNLOAD = "doDownload";

    public static DownloadService_.IntentBuilder_ intent(Context context) {
        return new DownloadService_.IntentBuilder_(context);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The base onHandleIntent is empty, so calling it first does not affect dispatch.
        super.onHandleIntent(intent);
        // A null intent, an unknown action or an intent without extras is ignored; a single
        // missing extra reaches the action method as null.
        if (intent == null) {
            return ;
        }
        String action = intent.getAction();
        if (ACTION_DO_CACHE.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            if (extras_!= null) {
                final String fromUrl = extras_.getString(FROM_URL_EXTRA);
                doCache(fromUrl);
            }
        } else {
            if (ACTION_DO_DOWNLOAD.equals(action)) {
                final Bundle extras_ = intent.getExtras();
                if (extras_!= null) {
                    final String fromUrl = extras_.getString(FROM_URL_EXTRA);
                    final String toUrl = extras_.getString(TO_URL_EXTRA);
                    doDownload(fromUrl, toUrl);
                }
            }
        }
    }

    public static class IntentBuilder_
            extends ServiceIntentBuilder<DownloadService_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, DownloadService_.class);
        }

        public DownloadService_.IntentBuilder_ doCache(String fromUrl) {
            // Each builder method overwrites the action, so chaining doCache and doDownload on one
            // builder keeps only the last action.
            action(ACTION_DO_CACHE);
            super.extra(FROM_URL_EXTRA, fromUrl);
            return this;
        }

        public DownloadService_.IntentBuilder_ doDownload(String fromUrl, String toUrl) {
            action(ACTION_DO_DOWNLOAD);
            super.extra(FROM_URL_EXTRA, fromUrl);
            super.extra(TO_URL_EXTRA, toUrl);
            return this;
        }

    }

}
