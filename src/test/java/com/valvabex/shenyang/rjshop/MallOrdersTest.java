/*
 * Order-side tests: claiming the free badge, refunding a line of the seeded received order, and
 * reviewing that line with a photo. The badge claim is checked for validation, one claim per ID
 * number, confirming receipt and deleting. The helpers serve these steps. claimFree fills and
 * sends the free claim form. freeOrders keeps orders whose is_free is "1". seededLine returns the
 * first line of the seeded order. photo writes a PNG for the image selector's result.
 */
package com.valvabex.shenyang.rjshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valvabex.shenyang.rjshop.activity.MallGoodsViewActivity;
import com.valvabex.shenyang.rjshop.activity.MallMainActivity_;
import com.valvabex.shenyang.rjshop.activity.MallMyOrdersCommentActivity_;
import com.valvabex.shenyang.rjshop.activity.MallMyOrdersListActivity_;
import com.valvabex.shenyang.rjshop.activity.MallOrdersPayZeroActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The free item, my orders (confirm receipt, delete, refund) and a review with photos. */
@RunWith(RobolectricTestRunner.class)
public class MallOrdersTest extends MallTestBase {

    /**
     * The seeded received order's code is used to find it in the order lists and the server rows.
     */
    static final String SEEDED = "SO202505010001";

    /** A free item is claimed once (an empty required field and a second claim are refused); its receipt is confirmed and the order deleted. */
    @Test
    public void freeItemThenConfirmReceiptAndDeleteTest() {
        MallMainActivity_ mall = openMall();
        tapMallTab(mall, 1);
        tapItem(mall, "志愿纪念");
        waitUntil(() -> text(mall, R.id.tv_categories).equals("志愿纪念"));
        tapItem(mall, "徽章");
        Activity list = nextActivity();
        tapItem(list, "志愿者纪念徽章（免费申领）");
        MallGoodsViewActivity page = (MallGoodsViewActivity) nextActivity();
        // A free item's page shows tv_shop0 and hides add-to-cart.
        waitUntil(() -> page.findViewById(R.id.tv_shop0).isShown());
        assertFalse(page.findViewById(R.id.tv_addcart).isShown());

        // An empty ID number must be refused with no order created.
        Activity claim = claimFree(page, "");
        waitUntil(() -> "请输入身份证号码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(freeOrders().isEmpty());
        type(claim, R.id.et_idcard_num, "210102199001011237");
        claim.findViewById(R.id.tv_pay).performClick();
        waitUntil(claim::isFinishing);
        assertEquals("订单生成成功！", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, freeOrders().size());
        // A second claim with the same ID number must be refused, and the form stays open.
        Activity again = claimFree(page, "210102199001011237");
        waitShows(again, "您已申领过该物品");
        assertFalse(again.isFinishing());
        assertEquals(1, freeOrders().size());
        String code = freeOrders().getJSONObject(0).getString("order_code_unit");

        Activity orders = myOrders(mall);
        orders.findViewById(R.id.ll_noreceipt).performClick();
        // The 待收货 tab must show the new free order and not the seeded one, which is already
        // received.
        waitShowsOnly(orders, code, SEEDED);
        tapItem(orders, code);
        Activity detail = nextActivity();
        waitShows(detail, "待收货");
        detail.findViewById(R.id.tv_receipt).performClick();
        confirmDialog();
        waitShows(detail, "已收货");
        // After confirming receipt, the stored status must read "30".
        assertEquals("30", freeOrders().getJSONObject(0).getString("status"));
        assertTrue(detail.findViewById(R.id.tv_delete).isShown());
        detail.findViewById(R.id.tv_delete).performClick();
        confirmDialog();
        waitUntil(detail::isFinishing);
        assertTrue(freeOrders().isEmpty());
    }

    /** A refund asked for a received line shows 退款中. */
    @Test
    public void refundTest() {
        Activity orders = myOrders(openMall());
        waitShows(orders, SEEDED);
        assertTrue(screenText(orders).contains("已收货"));

        orders.findViewById(R.id.tv_refunds).performClick();
        confirmDialog();
        waitShows(orders, "退款中");
        // Asking for a refund must set the seeded line's cancel_status to "01".
        assertEquals("01", seededLine().getString("cancel_status"));
    }

    /** A received line is reviewed with a rating, words and a photo; the goods page then shows the review, and the line no longer offers one. */
    @Test
    public void reviewWithPhotoShowsOnGoodsPageTest() throws IOException {
        MallMainActivity_ mall = openMall();
        ActivityController<MallMyOrdersListActivity_> list = myOrdersScreen(mall);
        Activity orders = list.get();
        orders.findViewById(R.id.ll_noevaluate).performClick();
        waitForBackgroundWork();
        // Order rows load in the background, so the review button is waited for before it is read.
        waitUntil(() -> orders.findViewById(R.id.tv_evaluate) != null);
        assertEquals("评价", text(orders, R.id.tv_evaluate));
        orders.findViewById(R.id.tv_evaluate).performClick();
        MallMyOrdersCommentActivity_ review = (MallMyOrdersCommentActivity_) nextActivity();
        ((RatingBar) review.findViewById(R.id.rb)).setRating(4);
        type(review, R.id.et_comment, "结实耐用，推荐");
        ((android.view.ViewGroup) review.findViewById(R.id.gl_images)).getChildAt(0).performClick();
        Intent pick = shadowOf(review).getNextStartedActivityForResult().intent;
        // The selector's answer carries the picked file paths under "select_result".
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo())));
        shadowOf(review).receiveResult(pick, Activity.RESULT_OK, picked);
        // The grid growing to two children shows the picked photo was added.
        waitUntil(() -> ((android.view.ViewGroup) review.findViewById(R.id.gl_images)).getChildCount() == 2);
        review.findViewById(R.id.btn_save).performClick();
        waitUntil(review::isFinishing);

        JSONObject added = server.table("comments").getJSONObject(server.table("comments").size() - 1);
        assertEquals("结实耐用，推荐", added.getString("comments"));
        assertEquals("4", added.getString("grade"));
        assertEquals(1, added.getJSONArray("img_list").size());
        // After the review, the seeded line's comments_status must read "02".
        assertEquals("02", seededLine().getString("comments_status"));

        list.pause().resume();
        waitUntil(() -> orders.findViewById(R.id.tv_evaluate) != null && text(orders, R.id.tv_evaluate).equals("已评价"));

        tapMallTab(mall, 0);
        tapItem(mall, "志愿者纪念水杯");
        Activity goods = nextActivity();
        waitShows(goods, "结实耐用，推荐");
        // The goods page's review count rises from (1) to (2).
        assertTrue(screenText(goods).contains("(2)"));
    }

    static Activity claimFree(MallGoodsViewActivity page, String idcard) {
        page.findViewById(R.id.tv_shop0).performClick();
        Activity claim = nextActivity();
        assertTrue(claim instanceof MallOrdersPayZeroActivity_);
        // tv_pay becomes enabled once the claim form has loaded, so the fields are typed only
        // after that.
        waitUntil(() -> claim.findViewById(R.id.tv_pay).isEnabled());
        type(claim, R.id.et_user_name, "张志愿");
        type(claim, R.id.et_mobile_num, "13800000001");
        type(claim, R.id.et_idcard_num, idcard);
        type(claim, R.id.et_address, "和平区南京北街1号");
        claim.findViewById(R.id.tv_pay).performClick();
        waitForBackgroundWork();
        return claim;
    }

    static JSONArray freeOrders() {
        JSONArray out = new JSONArray();
        for (Object o : mine("orders")) {
            if ("1".equals(((JSONObject) o).getString("is_free"))) {
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject seededLine() {
        for (Object o : mine("orders")) {
            if (SEEDED.equals(((JSONObject) o).getString("order_code_unit"))) {
                return ((JSONObject) o).getJSONArray("order_dtl").getJSONObject(0);
            }
        }
        throw new AssertionError("seeded order gone");
    }

    /** A picture in the app's files, as the image selector hands back its path. */
    static String photo() throws IOException {
        // The file goes in the app's cache dir; a 40×30 bitmap filled with one colour is enough
        // for a real PNG the review can upload.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "review.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
