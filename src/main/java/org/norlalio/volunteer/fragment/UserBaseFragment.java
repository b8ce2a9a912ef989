package org.norlalio.volunteer.fragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.UserLoginActivity_;
import org.norlalio.volunteer.utils.SnackbarHelper;

/**
 * 需要登录的页面基类：未登录时转到登录页
 */
@EFragment
public abstract class UserBaseFragment extends BaseFragment {

    @AfterViews
    void initUserBase() {
        if (!m_Activity.isLogin()) {
            SnackbarHelper.showSanckbar(m_Activity, R.string.net_session_error, 0);
            UserLoginActivity_.intent(this).start();
        }
    }
}
