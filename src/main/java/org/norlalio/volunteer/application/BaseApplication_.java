/*
 * Application subclass that stores itself in a static field in onCreate. getInstance returns that
 * instance, or null before onCreate runs.
 */
package org.norlalio.volunteer.application;


public final class BaseApplication_
    extends BaseApplication
{

    private static BaseApplication INSTANCE_;

    public static BaseApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}
