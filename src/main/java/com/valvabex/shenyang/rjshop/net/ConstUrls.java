/*
 * Central table of server endpoint paths plus shared request settings. Every path is relative and
 * must be appended to the string returned by getRoot, which assembles host, port and application
 * path from the app manifest's meta-data. The image loaders in the goods fragment, for example,
 * join getRoot() with an image path whenever a row is bound. TimeOut and PAGE_SIZE are public
 * static and not final, so any code can change them for every later request that reads them.
 */
package com.valvabex.shenyang.rjshop.net;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valvabex.shenyang.rjshop.application.BaseApplication;

/**
 * 接口访问地址
 * 使用时,需要在url 前面加上 getRoot() 返回的根路径
 */
public class ConstUrls {

    //请求超时时间
    public static int TimeOut=15;
    //分页请求的页大小
    public static int PAGE_SIZE=10;

    /**
     * 上传文件
     */
    public static final String UPLOAD_FILE = "phone/shop/upload/uploadFile.do";

    /**
     * 注册、登录
     */
    public static final String USER_LOGIN = "syrj_security_check";
    /**
     * Unlike USER_LOGIN above, the other paths end in .do and start without a slash, which is why
     * the root must supply the separating slash.
     */
    public static final String USER_LOGOUT = "logout.do";
    public static final String MEMBER_INFO = "phone/member/memberInfo.do";

    /**
     * 分类
     */
    public static final String GETALLTYPEMSG = "phone/shop/goods/getAllTypeMsg.do";  //获取主题列表
    public static final String GETSUBDTLLIST = "phone/shop/goods/getSubDtlList.do"; //获取子主题列表
    public static final String GET_CATEGORYS = "phone/shop/categorys/getCategorys.do";
    public static final String GET_GOODS_LIST = "phone/shop/goods/getGoodsList.do";
    public static final String GET_INDEX_GOODS_LIST="phone/shop/goods/getIndexGoodsList.do";
    public static final String GET_GOODS_INFO = "phone/shop/goods/getGoodsInfo.do";
    /**
     * 购物车
     */
    public static final String ADD_INTO_CART = "phone/shop/cart/addIntoCart.do";
    public static final String GET_CART_GOODS = "phone/shop/cart/getGoodsList.do";
    public static final String DELETE_CART_GOODS = "phone/shop/cart/delFromCart.do";
    public static final String GET_GOODS_COUNT = "phone/shop/cart/getGoodsCount.do";
    public static final String UPDATE_GOODS_NUM = "phone/shop/cart/uptGoodsNum.do";

    /**
     * 首页
     */
    public static final String GET_IDX_IMG_ROLLS = "phone/shop/index/getIdxImgRolls.do";
    public static final String GET_RECOMMENT_GOODS = "phone/shop/index/getRecomment.do";
    public static final String GET_INDEX_LINKS = "phone/shop/index/getIndexLinks.do";

    /**
     * 收货地址相关
     */
    public static final String GET_USER_ADDRESS_LIST = "phone/shop/address/getUserAddressList.do";
    public static final String GET_AREA_LIST = "phone/shop/address/getAreaList.do";
    public static final String DELETE_USER_ADDRESS = "phone/shop/address/delUserAddress.do";
    public static final String SAVE_MODIFY_USER_ADDRESS = "phone/shop/address/addOrModifyUserAddress.do";

    /**
     * 订单相关
     */
    public static final String ADD_ORDER = "phone/shop/order/addOrder.do"; //提交订单
    public static final String CONFIRM_ORDER = "phone/shop/order/confirmOrder.do";  //确认收货
    public static final String FREE_GOODS_ORDER = "phone/shop/order/freeGoodsOrder.do";
    public static final String GET_ORDER_LIST = "phone/shop/order/getOrderList.do";
    public static final String GET_ORDER_INFO = "phone/shop/order/getOrderInfo.do";
    public static final String GET_FREIGHT = "phone/shop/order/getFreight.do";
    public static final String DELETE_ORDER = "phone/shop/order/deleteOrder.do";
    public static final String DO_PROPOSE_REFUND = "phone/shop/order/doRefund.do";
    public static final String RESET_GROUP_INFO = "phone/shop/order/resetGroupInfo.do";

    /**
     * 评论相关接口
     */
    public static final String ADD_COMMENT = "phone/shop/comment/addComment.do";
    public static final String GET_COMMENT_LIST = "phone/shop/comment/getCommentList.do";

    public static final String GET_SYS_PARAMS = "phone/shop/system/getSysParams.do";
    public static final String GET_PAY_PARAMS = "phone/shop/system/getPayParams.do";

    /**
     * 获取配置文件中的根路径
     */
    public static final String getRoot() {
        // Each call repeats the PackageManager lookup; nothing is cached, so building many URLs
        // repeats the lookup.
        ApplicationInfo appInfo = null;
        String ret_host = "";
        String ret_port = "";
        String ret_app = "";
        try {
            // The SERVER_HOST, SERVER_PORT and SERVER_APP keys must be declared as meta-data on
            // the application element of the manifest.
            appInfo = BaseApplication.getInstance().getPackageManager().getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            ret_host = appInfo.metaData.getString("SERVER_HOST");
            // Bundle.getInt returns 0 for a missing key, so an absent SERVER_PORT gives port 0
            // instead of an error; a value of 8080 formats as 8080.
            ret_port = String.format("%d",appInfo.metaData.getInt("SERVER_PORT"));
            ret_app = appInfo.metaData.getString("SERVER_APP");

        } catch (PackageManager.NameNotFoundException e) {
        }
        // Joins host, a colon, the port and then the app path with no separator added, so host H,
        // port 8080 and app /shop/ give H:8080/shop/; SERVER_APP must end in a slash for the
        // relative paths to join. If the lookup throws NameNotFoundException, all three parts stay
        // empty and the result is just a colon.
        return ret_host + ":" + ret_port + ret_app + "";
    }
}
