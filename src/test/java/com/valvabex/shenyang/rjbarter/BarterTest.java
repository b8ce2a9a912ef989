/*
 * Robolectric tests that walk the barter screens from the main screen's 我 tab. They browse the
 * sample feed into its two detail screens, pick, view and delete photos and choose an area on the
 * post screen, and visit the 我的 tab's gives, applicants and takes. Each test rebuilds the path
 * through barterMain, and the counts checked are those of the sample data. photo, lists and choose
 * make picture files, find a dialog's list columns and tap a column row.
 */
package com.valvabex.shenyang.rjbarter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvabex.shenyang.rjbarter.activity.BarterDetailAActivity;
import com.valvabex.shenyang.rjbarter.activity.BarterDetailBActivity;
import com.valvabex.shenyang.rjbarter.activity.BarterMainActivity;
import com.valvabex.shenyang.rjbarter.activity.BarterMyGiveActivity;
import com.valvabex.shenyang.rjbarter.activity.BarterMyGiveDetailActivity;
import com.valvabex.shenyang.rjbarter.activity.BarterMyGiveToActivity;
import com.valvabex.shenyang.rjbarter.activity.BarterMyTakeActivity;
import com.valvabex.shenyang.rjbarter.activity.BarterPostActivity;
import com.valvabex.shenyang.rjbarter.activity.FullImageActivity_;
import com.valvabex.shenyang.rjbarter.view.ImageGridView;
import com.valvabex.shenyang.rjshop.view.CheckableLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.AppTestBase;
import org.norlalio.volunteer.activity.MainActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Barter on its sample data, opened from the personal centre's 易物 entry. */
@RunWith(RobolectricTestRunner.class)
public class BarterTest extends AppTestBase {

    /** The app's start, the 我 tab, the 易物 entry: the barter screen. */
    static BarterMainActivity barterMain() {
        MainActivity_ main = startToMain("13800000001");
        tapMe(main);
        main.findViewById(org.norlalio.volunteer.R.id.lay_barter).performClick();
        // The cast fails at once if the entry started a different screen.
        BarterMainActivity barter = (BarterMainActivity) nextActivity();
        waitUntil(() -> barter.findViewById(R.id.lv_list) != null);
        return barter;
    }

    /** The sample feed: a row opens detail A with its nine pictures, 下一步 opens detail B. */
    @Test
    public void browseToDetailBTest() {
        BarterMainActivity barter = barterMain();
        assertTrue(shows(barter, "易物"));
        ListView list = barter.findViewById(R.id.lv_list);
        assertEquals(8, list.getAdapter().getCount());
        // getView with no recycled view builds row 1 fresh, so its contents can be checked without
        // the list being laid out.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("我是一只小老鼠bb", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        // The feed row's ll_image has 10 children, while detail A's has 9.
        assertEquals(10, ((ViewGroup) row.findViewById(R.id.ll_image)).getChildCount());

        // Position and id are both 1, the same row as built above.
        list.performItemClick(row, 1, 1);
        BarterDetailAActivity a = (BarterDetailAActivity) nextActivity();
        assertTrue(shows(a, "详情"));
        assertEquals(9, ((ViewGroup) a.findViewById(R.id.ll_image)).getChildCount());
        a.findViewById(R.id.btn_next).performClick();
        BarterDetailBActivity b = (BarterDetailBActivity) nextActivity();
        assertTrue(shows(b, "详情"));
    }

    /**
     * The 发布 tab opens the post screen (the feed stays selected): three photos picked, the second
     * shown full size, the first deleted, and an area picked.
     */
    @Test
    public void postPhotosAndAreaTest() throws IOException {
        BarterMainActivity barter = barterMain();
        FragmentTabHost tabs = barter.findViewById(R.id.tabhost);
        // Tab 1 is 发布. It starts BarterPostActivity instead of switching, so the current tab stays
        // 0.
        tabs.getTabWidget().getChildAt(1).performClick();
        assertEquals(0, tabs.getCurrentTab());
        BarterPostActivity post = (BarterPostActivity) nextActivity();
        ImageGridView grid = post.findViewById(R.id.gl_images);
        // The grid starts with a single cell, and tapping it asks for pictures.
        waitUntil(() -> grid.getChildCount() == 1);

        grid.getChildAt(0).performClick();
        // The picker must be started for a result with ImageGridView.REQUEST_IMAGE, which
        // receiveResult then answers.
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(ImageGridView.REQUEST_IMAGE, pick.requestCode);
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo("a"), photo("b"), photo("c")));
        // Answers with RESULT_OK and the three paths under "select_result", as the picker would.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(photos)));
        // The three picture cells join the first cell, four in all, and index 2 holds the third
        // photo.
        waitUntil(() -> grid.getChildCount() == 4);
        assertEquals(photos.get(2), grid.getImagePath(2));

        grid.getChildAt(1).findViewById(R.id.iv_image).performClick();
        Intent full = nextStartedIntent();
        // The full-size screen gets every picked path, in order, not only the tapped one.
        assertArrayEquals(photos.toArray(), full.getStringArrayExtra("image_url"));
        Activity shown = start(full);
        assertTrue(shown instanceof FullImageActivity_);
        ViewPager pager = shown.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        // Item 1 is current because the second picture was tapped.
        assertEquals(1, pager.getCurrentItem());

        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deleting the first picture shifts the others down: b to index 0, c to index 1.
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals(photos.get(1), grid.getImagePath(0));
        assertEquals(photos.get(2), grid.getImagePath(1));

        post.findViewById(R.id.ll_modify_address).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<ListView> columns = new ArrayList<>();
        lists(picker.getWindow().getDecorView(), columns);
        // Columns come in view-tree order. Column 0 is left as it is, and row 1 is picked in
        // columns 1 and 2.
        choose(columns.get(1), 1);
        choose(columns.get(2), 1);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertEquals("辽宁省 大连市 西岗区", ((TextView) post.findViewById(R.id.tv_area)).getText().toString());
    }

    /** 我的: my gives with their doing/done tabs, a give's detail and applicants; my takes. */
    @Test
    public void myGivesAndTakesTest() {
        BarterMainActivity barter = barterMain();
        FragmentTabHost tabs = barter.findViewById(R.id.tabhost);
        // Tab 2 is 我的. Unlike 发布, its content loads inside this activity, so ll_give is looked up
        // on barter.
        tabs.getTabWidget().getChildAt(2).performClick();
        waitUntil(() -> barter.findViewById(R.id.ll_give) != null);
        assertTrue(shows(barter, "我的"));

        barter.findViewById(R.id.ll_give).performClick();
        BarterMyGiveActivity give = (BarterMyGiveActivity) nextActivity();
        assertTrue(shows(give, "我赠送的"));
        CheckableLinearLayout doing = give.findViewById(R.id.ll_doing), done = give.findViewById(R.id.ll_done);
        // ll_doing starts checked. Clicking ll_done moves the check, so only one of the two is
        // checked at a time.
        assertTrue(doing.isChecked() && !done.isChecked());
        done.performClick();
        assertTrue(done.isChecked() && !doing.isChecked());
        ListView list = give.findViewById(R.id.lv_list);
        assertEquals(8, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        BarterMyGiveDetailActivity detail = (BarterMyGiveDetailActivity) nextActivity();
        assertEquals(9, ((ViewGroup) detail.findViewById(R.id.ll_image)).getChildCount());
        // The same detached row built for the item click also serves for its btn_give_to button.
        row.findViewById(R.id.btn_give_to).performClick();
        BarterMyGiveToActivity to = (BarterMyGiveToActivity) nextActivity();
        assertTrue(shows(to, "申请人"));
        assertEquals(8, ((ListView) to.findViewById(R.id.lv_list)).getAdapter().getCount());

        // Back on the barter activity, whose 我的 tab is still showing.
        barter.findViewById(R.id.ll_take).performClick();
        BarterMyTakeActivity take = (BarterMyTakeActivity) nextActivity();
        assertTrue(shows(take, "我申请的"));
        // The takes screen must stay open after it is created.
        assertFalse(take.isFinishing());
    }

    /** A picture file as the gallery holds it. */
    static String photo(String name) throws IOException {
        // An 8x8 PNG in the app's cache dir. The stream is closed before the path returns, so the
        // file is complete.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static void lists(View view, List<ListView> out) {
        // Walks depth-first in child order. A ListView is added without looking inside it.
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The user taps a row of a picker column. */
    static void choose(ListView column, int position) {
        // Builds the row's view and clicks it with id equal to position, as a user's tap on that
        // row would.
        column.performItemClick(column.getAdapter().getView(position, null, column), position, position);
    }
}
