/*
 * Displays the privacy agreement layout and adds no behaviour beyond BaseActivity's.
 */
package org.norlalio.volunteer.activity;

import org.androidannotations.annotations.EActivity;
import org.norlalio.volunteer.R;

@EActivity(R.layout.activity_privacy_agreement)
public class PrivacyAgreementActivity extends BaseActivity{

}
