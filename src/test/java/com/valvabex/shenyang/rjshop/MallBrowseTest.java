/*
 * Robolectric tests follow the mall's browsing path through three stages: the home screen's
 * categories, recommended goods, carousel and link tiles; finding goods by a home category, the
 * category tab and a keyword; and a goods page through spec choice into the cart. Each test starts
 * from openMall and checks three things: the intents that taps start, the text the screens show,
 * and the rows the server keeps, read back through mine.
 */
package com.valvabex.shenyang.rjshop;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.valvabex.shenyang.rjshop.activity.MallGoodsListActivity_;
import com.valvabex.shenyang.rjshop.activity.MallGoodsTypeActivity_;
import com.valvabex.shenyang.rjshop.activity.MallGoodsViewActivity;
import com.valvabex.shenyang.rjshop.activity.MallMainActivity_;
import com.valvabex.shenyang.rjshop.activity.MallShowWebPageActivity_;
import com.valvabex.shenyang.rjshop.view.AmountView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home, finding goods, the goods page, a spec into the cart. */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseTest extends MallTestBase {

    /**
     * Both the carousel's web slide (as the "weburl" extra) and the first link tile (as the URL
     * its WebView last loads) must lead to this address, so one constant serves both checks.
     */
    static final String WEB = "http://localhost:18760/volunteer/page/html/benefit.html";

    /** The home shows the home categories, the recommended goods, the carousel (goods and web page) and the link tiles. */
    @Test
    public void homeShowsCategoriesGoodsCarouselAndLinksTest() {
        MallMainActivity_ mall = openMall();
        waitShows(mall, "生活用品\n水杯\n雨伞");
        String shown = screenText(mall);
        // The category that the 分类 tab shows must not appear among the home categories.
        assertFalse(shown.contains("志愿纪念"));
        // Passing the whole screen text as the message makes a failing check print what was
        // actually shown.
        assertTrue(shown, shown.contains("志愿者纪念水杯\n29.00\n志愿者晴雨伞\n39.00"));

        SliderLayout carousel = (SliderLayout) mall.findViewById(R.id.indicate_view);
        waitUntil(carousel::isShown);
        // Started intents are cleared first, so the intents read next come from the slide clicks
        // and not from anything started while the home loaded.
        forgetStarted();
        // Passing false skips the slide animation, so getCurrentSlider returns the slide at index
        // 0 at once; slide 0 must open goods "1" and slide 1 the web page.
        carousel.setCurrentPosition(0, false);
        carousel.getCurrentSlider().getView().performClick();
        Intent goods = nextStartedIntent();
        assertEquals(MallGoodsViewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("goods_id"));
        carousel.setCurrentPosition(1, false);
        carousel.getCurrentSlider().getView().performClick();
        Intent web = nextStartedIntent();
        assertEquals(MallShowWebPageActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals(WEB, web.getStringExtra("weburl"));

        // the first link tile opens its page; the second (status "0", 敬请期待) opens nothing
        AdapterView<?> links = (AdapterView<?>) mall.findViewById(R.id.gl_external_links);
        assertEquals(2, links.getCount());
        links.performItemClick(links.getChildAt(1), 1, 0);
        // getNextStartedActivity returns null when nothing was started, which shows that the tile
        // with status "0" opens no page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        links.performItemClick(links.getChildAt(0), 0, 0);
        Activity page = nextActivity();
        assertEquals(WEB, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Goods are found by a home category, by the 分类 tab, and by a keyword; a keyword with no goods shows none. */
    @Test
    public void findGoodsByCategoryAndKeywordTest() {
        MallMainActivity_ mall = openMall();
        forgetStarted();
        // the home category's cell, not the recommended 志愿者晴雨伞 row that may show first
        waitUntil(() -> shows(mall, "雨伞"));
        tapItem(mall, "雨伞");
        Intent list = nextStartedIntent();
        // The category id comes from the tapped home cell; the list that opens must then show
        // umbrellas and no cups.
        assertEquals("12", list.getStringExtra("category_id"));
        assertEquals(MallGoodsListActivity_.class.getName(), list.getComponent().getClassName());
        Activity umbrellas = start(list);
        waitShows(umbrellas, "志愿者晴雨伞");
        assertFalse(screenText(umbrellas).contains("志愿者纪念水杯"));

        tapMallTab(mall, 1);
        tapItem(mall, "志愿纪念");
        // The subcategory 徽章 is tapped only after the title shows the chosen category, so the tap
        // lands in the refreshed panel.
        waitUntil(() -> text(mall, R.id.tv_categories).equals("志愿纪念"));
        tapItem(mall, "徽章");
        Activity badges = nextActivity();
        waitShows(badges, "志愿者纪念徽章（免费申领）");
        assertFalse(screenText(badges).contains("志愿者晴雨伞"));

        type(mall, R.id.et_search, "水杯");
        mall.findViewById(R.id.img_search).performClick();
        Intent byWord = nextStartedIntent();
        // A keyword search is expected to carry search_type "02" in the list's intent.
        assertEquals("02", byWord.getStringExtra("search_type"));
        Activity cups = start(byWord);
        waitShows(cups, "志愿者纪念水杯");
        assertEquals(1, ((AdapterView<?>) cups.findViewById(R.id.lv_list)).getCount());
        // The search box must be empty again after the search starts.
        assertEquals("", text(mall, R.id.et_search));

        type(mall, R.id.et_search, "自行车");
        mall.findViewById(R.id.img_search).performClick();
        Activity none = nextActivity();
        // With no goods there is no text to wait for, so the test drains background work and
        // settles before counting; otherwise it could read zero rows before the reply arrived.
        waitForBackgroundWork();
        settle(500);
        assertEquals(0, ((AdapterView<?>) none.findViewById(R.id.lv_list)).getCount());
    }

    /**
     * The goods page shows price, sales and reviews; a spec goes into the cart up to its stock (a quantity of 0 is
     * refused), and the cart badge counts it.
     */
    @Test
    public void goodsPageAndSpecIntoCartTest() {
        MallMainActivity_ mall = openMall();
        forgetStarted();
        tapItem(mall, "志愿者纪念水杯");
        // The page is kept as a controller, so later the test can pause and resume it as a user
        // coming back would.
        ActivityController<MallGoodsViewActivity> page = Robolectric.buildActivity(MallGoodsViewActivity.class, nextStartedIntent()).setup();
        MallGoodsViewActivity goods = page.get();
        waitShows(goods, "志愿者纪念水杯");
        String shown = screenText(goods);
        assertTrue(shown, shown.contains("29.00"));
        // "(1)" is the review count the page shows before MallOrdersTest adds a second review.
        assertTrue(shown, shown.contains("(1)"));
        waitShows(goods, "杯子很结实，颜色好看。");
        assertEquals("0", drawnText(goods.findViewById(R.id.bimg_cartcount)).trim());
        // A paid item offers the buy button tv_shop and hides tv_shop0, the button the free item
        // shows instead.
        assertTrue(goods.findViewById(R.id.tv_shop).isShown());
        assertFalse(goods.findViewById(R.id.tv_shop0).isShown());

        goods.findViewById(R.id.tv_addcart).performClick();
        MallGoodsTypeActivity_ spec = (MallGoodsTypeActivity_) nextActivity();
        waitShows(spec, "红色");
        tapItem(spec, "红色");
        // The red spec's stock is 3, which sets the ceiling tested below.
        assertEquals("3", text(spec, R.id.tv_stock_num));
        AmountView amount = (AmountView) spec.findViewById(R.id.amount_view);
        // With quantity 0, tapping tv_pay must bring the 请输入购买数量 toast and leave the cart empty.
        amount.getEtAmount().setText("0");
        spec.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> "请输入购买数量".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(mine("carts").isEmpty());
        amount.getEtAmount().setText("1");
        // Child 2 of the AmountView is tapped as its plus button: four taps from 1 would reach 5,
        // but the stock of 3 stops the amount at 3.
        for (int i = 0; i < 4; i++) {
            amount.getChildAt(2).performClick();
        }
        assertEquals("3", amount.getEtAmount().getText().toString());
        spec.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> "添加购物车成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JSONObject cart = mine("carts").getJSONObject(0);
        // "102" is the red cup spec's id; MallCartTest looks up the same line with cart("102").
        assertEquals("102", cart.getString("goods_property_dtl_id"));
        assertEquals("3", cart.getString("num"));
        // back on the goods page, the badge counts the cart
        page.pause().resume();
        waitUntil(() -> drawnText(goods.findViewById(R.id.bimg_cartcount)).trim().equals("3"));
    }
}
