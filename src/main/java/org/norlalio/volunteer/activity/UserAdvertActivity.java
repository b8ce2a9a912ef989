/*
 * Shows a splash image from external storage with a countdown, then opens the main screen; when
 * the image file is absent, it goes straight to the main screen. A Timer drives the countdown off
 * the main thread and posts each label update back to it. The activity finishes itself when it
 * switches screens.
 */
package org.norlalio.volunteer.activity;

import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.norlalio.volunteer.R;

@EActivity(R.layout.activity_user_advert)
public class UserAdvertActivity extends BaseActivity {

    private Activity activity;

    @ViewById(R.id.img_selectimg)
    ImageView img_selectimg;
    @ViewById
    TextView  tv_second;

    TimerTask timerTask;
    Timer     timer;

    int count = 4;

    @AfterViews
    void initLocalView() {
        activity = this;
        hideStatusBar(true);
        searchfile();
    }

    void searchfile() {
        // Only this one fixed file name under the external storage root is checked.
        File imgFile = new File(Environment.getExternalStorageDirectory() + "/Volunteer/AdvertImg/advertimg2.png");
        if (imgFile.exists()) {
            Picasso.with(activity).load(imgFile).fit().into(img_selectimg);
            count = 4;
            startCount();
        } else {
            doStartMain();
        }
    }

    public void startCount() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks start immediately and repeat every second. With count 4, the label shows
                // 4, 3, 2, 1 on the first four ticks; the fifth tick, about four seconds in, sees
                // 0 and switches screens.
                if (count > 0) {
                    // Copied because count is decremented right after, possibly before the posted
                    // label update runs.
                    final int shown = count;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_second.setEnabled(false);
                            tv_second.setText(" " + shown + " 秒 ");
                        }
                    });
                } else {
                    doStartMain();
                    timer.cancel();
                }
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so none reaches this activity after it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    void doStartMain() {
        MainActivity_.intent(activity).start();
        activity.finish();
    }

}
