package com.valvabex.shenyang.rjshop.net.rest;

import com.valvabex.shenyang.rjshop.net.jsonbean.AddressInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.CarouselImage;
import com.valvabex.shenyang.rjshop.net.jsonbean.CartGoodsInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.CategoryList;
import com.valvabex.shenyang.rjshop.net.jsonbean.CommentEntity;
import com.valvabex.shenyang.rjshop.net.jsonbean.ExternalLink;
import com.valvabex.shenyang.rjshop.net.jsonbean.FreightGroup;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsEntity;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsTypeEntity;
import com.valvabex.shenyang.rjshop.net.jsonbean.GoodsTypeStaticEntity;
import com.valvabex.shenyang.rjshop.net.jsonbean.JsonResponse;
import com.valvabex.shenyang.rjshop.net.jsonbean.MemberInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.OrderInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.SysParams;
import com.valvabex.shenyang.rjshop.net.jsonbean.SysPayParams;
import com.valvabex.shenyang.rjshop.net.jsonbean.UploadFileInfo;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * REST接口信息接口
 */

public interface CommonRestService {
    /**
     * 用户登录
     *
     * @param loginname 用户登录帐号
     * @param password  用户密码
     * @param isPhone   是否手机
     * @return JsonResponse 用户登录信息
     */
    @FormUrlEncoded
    @POST("syrj_security_check")
    Observable<JsonResponse<String>> userLogin(@Field("loginname") String loginname,
                                               @Field("password") String password,
                                               @Field("is_phone") int isPhone);

    /**
     * 用户登出
     *
     * @return JsonResponse<String>
     */
    @POST("logout.do")
    Observable<JsonResponse<String>> userLogout();

    /**
     * 获取我的信息
     *
     * @param memberId 用户ID
     * @return 我的用户信息
     */
    @POST("phone/member/memberInfo.do")
    Observable<JsonResponse<MemberInfo>> getMemberInfo(@Query("member_id") String memberId);

    /**
     * 获取最新的通用参数信息
     *
     * @return 通用参数信息
     */
    @POST("phone/shop/system/getSysParams.do")
    Observable<JsonResponse<SysParams>> getSysParams();

    /**
     * 首页获取轮播图片
     *
     * @return 轮播图片
     */
    @POST("phone/shop/index/getIdxImgRolls.do")
    Observable<JsonResponse<List<CarouselImage>>> getIndexImage();

    /**
     * 首页获取外部链接
     *
     * @return 外部链接
     */
    @POST("phone/shop/index/getIndexLinks.do")
    Observable<JsonResponse<List<ExternalLink>>> getIndexLinks();

    /**
     * 首页获取分类列表
     *
     * @param category_type 带有is_index标签的分类标志
     * @return 分类列表
     */
    @POST("phone/shop/categorys/getCategorys.do")
    Observable<JsonResponse<List<CategoryList>>> getCategorys(@Query("is_index") String category_type);


    /**
     * 获取支付参数
     *
     * @param params 查询参数
     * @return 支付参数
     */
    @POST("phone/shop/system/getPayParams.do")
    Observable<JsonResponse<SysPayParams>> getPayParams(@QueryMap Map<String, String> params);

    /**
     * 首页获取推荐物品
     *
     * @return 推荐物品列表
     */
    @POST("phone/shop/index/getRecomment.do")
    Observable<JsonResponse<List<GoodsEntity>>> getRecommentGoods();

    /**
     * 获取物品分类信息
     *
     * @param params 查询细节参数
     * @return 物品分类信息
     */
    @POST("phone/shop/goods/getSubDtlList.do")
    Observable<JsonResponse<List<GoodsTypeEntity>>> getSubDtlList(@QueryMap Map<String, String> params);

    @POST("phone/shop/goods/getAllTypeMsg.do")
    Observable<JsonResponse<GoodsTypeStaticEntity>> getAllTypeMsg(@QueryMap Map<String, String> params);

    /**
     * 获取物品列表
     *
     * @param params 查询细节参数
     * @return 物品列表信息
     */
    @POST("phone/shop/goods/getIndexGoodsList.do")
    Observable<JsonResponse<List<GoodsEntity>>> getGoodsList(
            @QueryMap Map<String, String> params);

    /**
     * 获取物品详细信息
     *
     * @param params 物品查询参数
     * @return 物品详细信息
     */
    @POST("phone/shop/goods/getGoodsInfo.do")
    Observable<JsonResponse<GoodsEntity>> getGoodsInfo(@QueryMap Map<String, String> params);

    /**
     * 获取购物车物品数量
     *
     * @param params 查询参数
     * @return 物品数量
     */
    @POST("phone/shop/cart/getGoodsCount.do")
    Observable<JsonResponse<String>> getGoodsCount(@QueryMap Map<String, String> params);

    /**
     * 获取我的订单列表
     *
     * @param params 查询参数
     * @return 我的订单列表
     */
    @POST("phone/shop/order/getOrderList.do")
    Observable<JsonResponse<List<OrderInfo>>> getMyOrderList(@QueryMap Map<String, String> params);

    /**
     * 获取订单详细信息
     *
     * @param params 查询订单参数
     * @return 订单详细信息
     */
    @POST("phone/shop/order/getOrderInfo.do")
    Observable<JsonResponse<OrderInfo>> getOrderInfo(@QueryMap Map<String, String> params);

    /**
     * 获取地区列表
     *
     * @return 地区列表
     */
    @POST("phone/shop/address/getAreaList.do")
    Observable<JsonResponse<String>> getAreaList();

    /**
     * 确认订单信息
     *
     * @param params 订单参数
     * @return 结果参数
     */
    @POST("phone/shop/order/confirmOrder.do")
    Observable<JsonResponse<String>> confirmOrder(@QueryMap Map<String, String> params);

    /**
     * 免费物品申领订单信息
     *
     * @param params 订单头参数
     * @return 订单头参数
     */
    @POST("phone/shop/order/freeGoodsOrder.do")
    Observable<JsonResponse<String>> freeGoodsOrder(@QueryMap Map<String, String> params);

    /**
     * 提交订单
     *
     * @param params 订单信息参数
     * @return 订单信息
     */
    @POST("phone/shop/order/addOrder.do")
    Observable<JsonResponse<String>> addOrder(@QueryMap Map<String, String> params);

    /**
     * 获取临时订单信息
     *
     * @param params 订单头参数
     * @return 临时订单信息
     */
    @POST("phone/shop/order/resetGroupInfo.do")
    Observable<JsonResponse<OrderInfo>> resetGroupInfo(@QueryMap Map<String, String> params);

    /**
     * 保存或修改收货地址
     *
     * @param params 地址信息
     * @return 保存结果
     */
    @POST("phone/shop/address/addOrModifyUserAddress.do")
    Observable<JsonResponse<String>> saveModifyUserAddress(@QueryMap Map<String, String> params);

    /**
     * 删除常用地址
     *
     * @param params 删除地址参数
     * @return 删除结果
     */
    @POST("phone/shop/address/delUserAddress.do")
    Observable<JsonResponse<String>> deleteUserAddress(@QueryMap Map<String, String> params);

    /**
     * 获取常用地址列表
     *
     * @param params 获取地址参数
     * @return 常用地址列表
     */
    @POST("phone/shop/address/getUserAddressList.do")
    Observable<JsonResponse<List<AddressInfo>>> getUserAddressList(@QueryMap Map<String, String> params);

    /**
     * 删除订单
     *
     * @param params 删除订单参数
     * @return 删除结果
     */
    @POST("phone/shop/order/deleteOrder.do")
    Observable<JsonResponse<String>> deleteOrder(@QueryMap Map<String, String> params);

    /**
     * 申请退款
     *
     * @param params 申请退款参数
     * @return 退款结果
     */
    @POST("phone/shop/order/doRefund.do")
    Observable<JsonResponse<String>> doProposeRefund(@QueryMap Map<String, String> params);

    /**
     * 添加评论意见反馈
     *
     * @param commentmap 评论参数
     * @return JsonResponse 返回参数
     */
    @POST("phone/shop/comment/addComment.do")
    Observable<JsonResponse<String>> addComment(@QueryMap Map<String, String> commentmap);

    /**
     * 上传评论图片
     *
     * @param params   评论图片参数
     * @param img_file 上传的文件
     * @return 上传文件信息
     */
    @Multipart
    @POST("phone/shop/upload/uploadFile.do")
    Observable<JsonResponse<UploadFileInfo>> uploadFile(@QueryMap Map<String, String> params,
                                                        @Part("img_file") RequestBody img_file);

    /**
     * 将物品加入购物车
     *
     * @param params 物品参数
     * @return 加入结果
     */
    @POST("phone/shop/cart/addIntoCart.do")
    Observable<JsonResponse<String>> addIntoCart(@QueryMap Map<String, String> params);


    /**
     * 更新购物车物品数量
     *
     * @param params 物品参数
     * @return 更新结果
     */
    @POST("phone/shop/cart/uptGoodsNum.do")
    Observable<JsonResponse<String>> updateGoodsNum(@QueryMap Map<String, String> params);

    /**
     * 查询运费
     *
     * @param params 查询参数
     * @return 运费信息
     */
    @POST("phone/shop/order/getFreight.do")
    Observable<JsonResponse<FreightGroup>> getFreight(@QueryMap Map<String, String> params);

    /**
     * 获取商品评论列表
     *
     * @param params 查询参数
     * @return 评论列表
     */
    @POST("phone/shop/comment/getCommentList.do")
    Observable<JsonResponse<List<CommentEntity>>> getCommentList(@QueryMap Map<String, String> params);

    /**
     * 获取购物车列表
     *
     * @param params 查询参数
     * @return 购物车物品列表
     */
    @POST("phone/shop/cart/getGoodsList.do")
    Observable<JsonResponse<List<CartGoodsInfo>>> getCartGoods(@QueryMap Map<String, String> params);

    /**
     * 从购物车删除物品
     *
     * @param params 删除参数
     * @return 删除结果
     */
    @POST("phone/shop/cart/delFromCart.do")
    Observable<JsonResponse<String>> deleteCartGoods(@QueryMap Map<String, String> params);
}
