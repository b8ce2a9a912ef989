/*
 * Tests the 动态 feed of activity posts as member 13800000001. Another member first adds six posts
 * over HTTP, so the store holds 2 + 6 = 8 posts. The feed shows a first page of 5, grows to 8 on
 * load more, and reaches 9 on refresh after one more post is added. The test then likes and
 * unlikes a post, deletes its own post (back to 8), shares a post and opens a photo full size.
 * post() finds a post by its words in the adapter and scrolls to it, because row views exist only
 * for rows on screen and are reused, so each step looks its row up again instead of keeping an old
 * view.
 */
package org.norlalio.volunteer.timeline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.activity.FullImageActivity_;
import org.norlalio.volunteer.activity.MainActivity_;
import org.norlalio.volunteer.activity.ShareInfo;
import org.norlalio.volunteer.activity.ShareSelectActivity;
import org.norlalio.volunteer.net.jsonbean.DynamicInfo;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: the 动态 feed of activity posts (seed: two posts with a photo; 13800000001 wrote the second). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends TimelineTestBase {

    /** 13800000003 posts a few words on their activity 图书馆整理志愿. */
    static void postByOther(String words) throws Exception {
        // The empty file_ids gives a post with words only and no photo.
        assertEquals("1", asMember("13800000003", "123456", "phone/activity_show/saveShow.do",
                "activity_id", "3", "comments", words, "file_ids", "").getString("error_code"));
    }

    /** Scrolls the feed to the post with these words, as the user would, and returns its row. */
    static View post(ListView feed, String words) {
        // The search runs over the adapter's items rather than the shown children, so posts that
        // are off screen are found as well.
        for (int i = 0; i < feed.getCount(); i++) {
            if (words.equals(((DynamicInfo) feed.getItemAtPosition(i)).getComments())) {
                // Scrolling makes the list build a row view for the post; the loop then waits
                // until that row is among the children.
                feed.setSelection(i);
                waitWithClock(() -> rowWith(feed, words) != null);
                return rowWith(feed, words);
            }
        }
        // Returns null when no loaded post has these words, which the delete step uses to prove
        // the post is gone.
        return null;
    }

    @Test
    public void feedRefreshLoadMoreLikeDeleteShareAndFullImageTest() throws Exception {
        // Six posts, from 第3条 to 第8条, are added on top of the two seeded ones.
        for (int i = 3; i <= 8; i++) {
            postByOther("第" + i + "条");
        }
        MainActivity_ main = mainScreen("13800000001", "123456");
        tapTab(main, 3);
        ListView feed = (ListView) main.findViewById(R.id.lv_list);
        XRefreshView pull = (XRefreshView) main.findViewById(R.id.xrv_list);
        // The first page holds 5 posts, newest first, so 第8条 is on top.
        waitUntil(() -> feed.getCount() == 5);
        assertTrue(textOf(feed.getChildAt(0)).contains("第8条"));

        // older posts on load more, once scrolled to the end
        post(feed, "第4条");
        pull.invokeLoadMore();
        waitUntil(() -> feed.getCount() == 8);
        // The seeded post by the other member only appears among the older posts fetched by load
        // more.
        assertTrue(post(feed, "图书馆整理活动圆满结束，感谢大家！") != null);

        // newer posts on refresh
        postByOther("第9条");
        pull.startRefresh();
        waitUntil(() -> feed.getCount() == 9);
        // The row shows the name of the activity the post belongs to.
        assertTrue(textOf(post(feed, "第9条")).contains("图书馆整理志愿"));

        // like and unlike my post
        View mine = post(feed, "今天陪老人们包了饺子。");
        mine.findViewById(R.id.ll_like).performClick();
        // A like adds the member's id "1" to the post's zans array in the store; the row's count
        // is then read from a freshly found row.
        waitUntil(() -> row("shows", "activity_show_id", "2").getJSONArray("zans").contains("1"));
        waitUntil(() -> "1".equals(likes(post(feed, "今天陪老人们包了饺子。"))));
        post(feed, "今天陪老人们包了饺子。").findViewById(R.id.ll_like).performClick();
        waitUntil(() -> row("shows", "activity_show_id", "2").getJSONArray("zans").isEmpty());
        waitUntil(() -> "0".equals(likes(post(feed, "今天陪老人们包了饺子。"))));

        // delete is offered on my post only
        assertTrue(post(feed, "第9条").findViewById(R.id.tv_delete_dynamic).getVisibility() != View.VISIBLE);
        post(feed, "今天陪老人们包了饺子。").findViewById(R.id.tv_delete_dynamic).performClick();
        // Deleting a post takes the feed from 9 to 8 and removes it from the store.
        waitUntil(() -> feed.getCount() == 8);
        assertNull(row("shows", "activity_show_id", "2"));
        assertNull(post(feed, "今天陪老人们包了饺子。"));

        // share to WeChat: the sheet sends the post's page and closes
        forgetStarted();
        post(feed, "第9条").findViewById(R.id.ll_share).performClick();
        Intent shareIntent = nextStartedIntent();
        assertEquals(ShareSelectActivity.class.getName(), shareIntent.getComponent().getClassName());
        ShareInfo info = (ShareInfo) shareIntent.getSerializableExtra("SHARE_INFO");
        // The share URL points at the server's share page for this post, and page() fetches that
        // page to check that it holds the post's words.
        assertTrue(info.getWebpageUrl().startsWith(ROOT + "phone/activity_show/sharePage.do?activity_show_id="));
        assertTrue(page(info.getWebpageUrl()).contains("第9条"));
        Activity share = start(shareIntent);
        share.findViewById(R.id.ll_wx_session).performClick();
        // Choosing a WeChat session target closes the share sheet.
        waitWithClock(share::isFinishing);

        // a photo opens full size
        View withPhoto = post(feed, "图书馆整理活动圆满结束，感谢大家！");
        // The photo view is looked up only after it appears in the row.
        waitWithClock(() -> withPhoto.findViewById(R.id.iv_image) != null);
        forgetStarted();
        withPhoto.findViewById(R.id.iv_image).performClick();
        Intent full = nextStartedIntent();
        // The full-size screen gets the seeded photo's URL under the server root.
        assertEquals(ROOT + "img/show_1.png", full.getStringExtra("image_url"));
        Activity image = start(full);
        assertTrue(image instanceof FullImageActivity_);
        waitWithClock(() -> ((ImageView) image.findViewById(R.id.imageView)).getDrawable() != null);
    }

    /** The like count a post's row shows. */
    static String likes(View row) {
        return ((TextView) row.findViewById(R.id.tv_all_zan)).getText().toString();
    }
}
