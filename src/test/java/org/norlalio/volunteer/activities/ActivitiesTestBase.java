package org.norlalio.volunteer.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.norlalio.volunteer.AppTestBase;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.MainActivity_;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ways to the activity screens (home tiles, 我的活动) and the pickers, rows and snackbars they use. */
abstract class ActivitiesTestBase extends AppTestBase {

    /** The user taps a view of the screen; the screen it opens is started and its first load let finish. */
    static Activity open(Activity from, int viewId) {
        forgetStarted();
        from.findViewById(viewId).performClick();
        Activity next = nextActivity();
        waitForBackgroundWork();
        return next;
    }

    /** Signs in, taps 我 and its 我的活动 entry, and waits for the list. */
    static Activity myActivities(String login, String password) {
        MainActivity_ main = mainScreen(login, password);
        tapMe(main);
        Activity my = open(main, R.id.lay_myactive);
        waitUntil(() -> list(my).getCount() > 0);
        return my;
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.pull_down_view);
    }

    /** The position of the row showing this name (its tv_team_name), or -1. */
    static int row(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) v.findViewById(R.id.tv_team_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The names the list's rows show, in order. */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_team_name)).getText().toString());
        }
        return out;
    }

    /** The row view on screen for this position (the list lays its rows out). */
    static View rowView(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row showing this name and starts the screen it opens. */
    static Activity tapRow(Activity screen, String name) {
        ListView list = list(screen);
        int i = row(list, name);
        assertTrue(name + " listed", i >= 0);
        forgetStarted();
        list.performItemClick(rowView(list, i), i, i);
        Activity next = nextActivity();
        waitForBackgroundWork();
        return next;
    }

    /** Taps a time field and takes the date and time the picker offers (now). */
    static void pickTime(FragmentActivity screen, View field) {
        field.performClick();
        waitUntil(() -> true);
        List<android.support.v4.app.Fragment> shown = screen.getSupportFragmentManager().getFragments();
        for (android.support.v4.app.Fragment f : shown) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                ((AlertDialog) ((DialogFragment) f).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                waitUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no time picker");
    }

    /** Taps the action of the snackbar the screen shows. */
    static void tapSnackbarAction(Activity screen) {
        waitUntil(() -> screen.findViewById(R.id.snackbar_action) != null && screen.findViewById(R.id.snackbar_action).isShown());
        screen.findViewById(R.id.snackbar_action).performClick();
        waitForBackgroundWork();
    }

    /** The server's row of this table whose key column holds this value, or null. */
    static JSONObject stored(String table, String key, String value) {
        for (Object o : server.table(table)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The server's activity_members row of this member in this activity, or null. */
    static JSONObject membership(String activityId, String memberId) {
        for (Object o : server.table("activity_members")) {
            JSONObject row = (JSONObject) o;
            if (activityId.equals(row.getString("activity_id")) && memberId.equals(row.getString("member_id"))) {
                return row;
            }
        }
        return null;
    }

    /** On step 1 of the create screen, picks a logo through the image selector and waits for its upload. */
    static void chooseLogo(Activity create) throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        forgetStarted();
        create.findViewById(R.id.img_selectimg).performClick();
        Intent selector = nextStartedIntent();
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo.getAbsolutePath());
        shadowOf(create).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        waitUntil(() -> create.findViewById(R.id.img_selectimg).getTag(R.id.image_id) != null
                && !create.findViewById(R.id.img_selectimg).getTag(R.id.image_id).toString().isEmpty());
    }

    /** Taps 下一步 / 保存 of the create screen and waits for this check's message. */
    static void refused(Activity create, String message) {
        create.findViewById(R.id.button).performClick();
        try {
            waitUntil(() -> shows(create, message));
        } catch (AssertionError e) {
            throw new AssertionError("no " + message + " in:\n" + screenText(create));
        }
    }

    static final String RIGHTS = "提供饮用水、防晒用品和意外伤害保险，活动结束后开具志愿服务时长证明。";
    static final String DETAILS = "本次活动面向社区居民招募志愿者，内容包括清理公共区域垃圾、宣传垃圾分类知识、"
            + "引导居民正确投放，并在活动结束后整理物资、记录服务情况。请志愿者穿着舒适衣物，按时到达集合地点签到，"
            + "服从现场负责人安排，注意自身安全。";

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }
}
