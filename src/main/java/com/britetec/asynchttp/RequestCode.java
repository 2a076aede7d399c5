/*
 * Constant int codes for requests: seventeen named codes, numbered one apiece from 100 to 116, and
 * a separate run CODE_0 to CODE_10 whose values match their names.
 */
package com.britetec.asynchttp;

//请求code类
public class RequestCode {
    /**
     * The named codes run consecutively from here, so a new one would take 117 to stay distinct
     * from the others in this class.
     */
    public static final int CODE_LOGIN = 100;
    public static final int CODE_CREATE_ORDER_DINGGOU = 101;
    public static final int CODE_CREATE_ORDER_DINGZHI = 102;
    public static final int CODE_GET_PHONE_CODE = 103;
    public static final int CODE_GET_TOKEN = 104;
    /**
     * 微信支付
     */
    public static final int CODE_WEIXIN_PAY = 105;
    /**
     * 获取融云用户名
     */

    public static final int CODE_RONG_USER = 106;

    /**
     * 获取轮播图
     */
    public static final int CODE_LUNBO_IMAGE=107;

    /**
     * 获取搜索关键字
     */
    public static final int CODE_FIND_WORD=108;

    /**
     * 获取网课详情
     */
    public static final int CODE_NET_CLASS_DETAIL=109;
    /**
     * 创建预包2的订单
     */
    public static final int CODE_PRE_ORDER_2=110;


    /**
     * 零元购
     */
    public static final int CODE_BUY_ZERO_NET_CLASS=111;

    public static final int CODE_SINA=112;
    /**
     * 微信支付失败
     */
    public static final int CODE_WEIXIN_PAY_ERROR=113;
    /**
     * 商品数量
     */
    public static final int CODE_CART_PRO_NUM=114;

    public static final int CODE_SIMPLE_SERIES=115;

    public static final int CODE_SIMPLE_SUBJECT=116;

    /**
     * These values of 0 to 10 lie below 100, so they never equal any named code above.
     */
    public static final int CODE_0=0;
    public static final int CODE_1=1;
    public static final int CODE_2=2;
    public static final int CODE_3=3;
    public static final int CODE_4=4;
    public static final int CODE_5=5;
    public static final int CODE_6=6;
    public static final int CODE_7=7;
    public static final int CODE_8=8;
    public static final int CODE_9=9;
    public static final int CODE_10=10;
}
