/*
 * Builds each server endpoint URL as a static string by joining a base address with a relative
 * path. The base comes from the alvivia.baseurl system property, falling back to a fixed HTTPS
 * host, and HOST adds one slash. Every endpoint field is computed through append once, when the
 * class is first loaded, so setting the property after that has no effect on them.
 */
package com.alvivia.alvivia.config;

public class Config {
    /**
     * Read with System.getProperty once during class initialization; it must not end with a slash,
     * because HOST adds one.
     */
    public final static String BASEURL = System.getProperty("alvivia.baseurl", "https://wego1803.com");
    /**
     * The base plus a single slash; this is the prefix that append puts before each relative path.
     */
    public final static String HOST = BASEURL + "/";

    /**
     * Concatenates HOST and path without adding or removing separators, so path should be relative
     * with no leading slash; with the property unset, append("app/users/login") gives the default
     * host followed by /app/users/login.
     */
    public final static String append(String path) {
        return (new StringBuffer().append(HOST).append(path)).toString();
    }

    /**
     * These fields are initialized in declaration order after BASEURL and HOST, which append
     * depends on; a field placed above HOST would see it as null and get a URL starting with
     * "null". They are public and not final, so code can repoint any endpoint at runtime. Most
     * paths start with app/, while four goods endpoints use an app.php/ prefix, and AGREEMENT and
     * agreement resolve to the same URL.
     */
    public static String
//注册
            IMGCODE = append("app/users/verify"),//获取验证码
            MSGCODE = append("app/users/msgcode"),//获取信息验证码
            REGISTER = append("app/users/register"),//注册
            LOGIN = append("app/users/login"),//登录
            EDITPASSWORD = append("app/users/editPassword"),//修改密码
            RESET = append("app/users/reset"),//重置密码
//用户
            INDEX = append("app/users/index"),//首页
            IDENTIFYADS = append("app/users/identifyAds"),//认证专区广告
            CHAGECHECK = append("app/users/changeCheck"),//修改审核状态
//商家认证
            addIdentify = append("app/users/addIdentify"),//添加认证
            IDENTIFYINFO = append("app/users/identifyInfo"),//认证状态
//商品
            CATEGORY = append("app/goods/category"),//版块
            ADDTYPE = append("app/goods/addType"),//添加类型
            TYPELIST = append("app/goods/typeList"),//商家分类列表
            setFullCut = append("app/users/setFullCut"),//设置满减活动
            setCashCoupon = append("app/users/setCashCoupon"),//设置现金券
            FullCut = append("app/users/FullCut"),//满减活动
            CashCoupon = append("app/users/cashCoupon"),//显示现金券
            SETDISCOUNT = append("app/users/setDiscount"),//设置折扣详情 分类
            DISCOUNT = append("app/users/discount"),//本商家付款
            Declare_DISCOUNT = append("app/declare/discount"),//付款协议
            AGREEMENT = append("app/declare/agreement"),//注册用户协议
            ABOUTUS = append("app/declare/aboutUs"),//关于我们
            agreement = append("app/declare/agreement"),//商家入驻
            MESSAGE = append("app/users/message"),//消息列表
            messageList = append("app/users/messageList"),//消息列表
            messageDetail = append("app/users/messageDetail"),//消息详情
//店铺
            storeInfo = append("app/users/storeInfo"),//店铺信息
            Business = append("app/users/business"),//店铺信息2
            editStore = append("app/users/editStore"),//编辑店铺信息
            storeImgs = append("app/users/storeImgs"),//店铺相册列表
            editStoreImgs = append("app/users/editStoreImgs"),//店铺相册编辑
//用户支付
            paycode = append("app/users/paycode"),//支付码
            payPassword = append("app/users/payPassword"),//设置支付密码
            editPayWord = append("app/users/editPayWord"),//用户忘记支付密码

//意见信息
            feedback = append("app/users/feedback"),//提交意见
            feedbackList = append("app/users/feedbackList"),//意见列表

//用户资金流水
            fundDetails = append("app/users/fundDetails"),//流水列表
            banks = append("app/users/banks"),//银行卡\支付宝\微信列表
            AddCard = append("app/users/addCard"),//绑定卡
            addAlipay = append("app/users/addAlipay"),//绑定支付宝
            cardList = append("app/users/cardList"),//卡或者支付宝列表
            txDeclare = append("app/declare/txDeclare"),//提现说明
            withdrawal = append("app/users/withdrawal"),//申请提现

//图片上传
            saveGoods = append("app.php/goods/saveGoods"),
            allType = append("app/goods/allType"),//所有类型
            uploadPic = append("app.php/goods/uploadPic"),//上传图片
            goodsDetail = append("app.php/goods/goodsDetail"),///商品详情
            goodsTags = append("app.php/goods/goodsTags"),///标签编辑
            goodsSpec = append("app/goods/goodsSpec"),///商品图库
            delType = append("app/goods/delType"),//删除类型
            goodsList = append("app/goods/goodsList"),//商品列表
            onSale = append("app/goods/onSale"),//商品上下架
            goodsInfo = append("app/goods/goodsInfo"),//商品相册
            delGoods = append("app/goods/delGoods"),//删除商品
            orderList = append("app/orders/orderList"),//订单列表
            orderDetail = append("app/orders/orderDetail"),//订单详情
            unOrders = append("app/orders/unOrders"),//新订单列表
            takeOrder = append("app/orders/takeOrder"),//带出订单
            delOrder = append("app/orders/delOrder"),//删除订单
            deliverOrder = append("app/orders/deliverOrder"),//配送或配货
            confirmOrder = append("app/orders/confirmOrder"),//送达
            toStore = append("app/declare/toStore"),//到店
            toShipping = append("app/declare/toShipping"),//物流
            codeList = append("app/orders/codeList"),//核销列表
            checkDetail = append("app/orders/checkDetail"),//核销详情
            checkCode = append("app/orders/checkCode"),//核销
            storeComment = append("app/orders/storeComment"),//店铺评论
            comments = append("app/orders/comments"),//商品评论
            reply = append("app/orders/reply"),//回复评论
            statistics = append("app/goods/statistics"),//商品统计
            delCard = append("app/users/delCard"),//删除卡
            version = append("app/users/version");//获取版本号
}
