/*
 * Lazy singleton holder for AuthInterceptor. The first getInstance_ call builds it on the
 * application context and fills root. Later calls return that same instance whatever Context they
 * pass, so every rest template shares one cookie.
 */
package org.norlalio.volunteer.net.rest.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthInterceptor_
    extends AuthInterceptor
{

    private static AuthInterceptor_ instance_;
    private Context context_;

    private AuthInterceptor_(Context context) {
        context_ = context;
    }

    public static AuthInterceptor_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AuthInterceptor_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        root = context_;
    }

}
