/*
 * Holds the app's server endpoints, its local database name, social app ids, two OCR endpoints and
 * two display lists. Most endpoint strings are COMM_URL plus a path, so changing COMM_URL moves
 * all of them; COMM_SHARE_URL and the two OCR endpoints are written out in full and do not follow
 * it. Strings ending in "=" (COMM_PIC_URL, SHAREGOODSINFO_URL, SHAREQUESTIONS_URL) expect the
 * caller to append an id, for example COMM_PIC_URL plus a picture id. The String constants are
 * compile-time constants, so Java inlines them into the classes that use them, and those classes
 * must be recompiled when a value here changes. The two arrays are not inlined.
 */
package com.lormevo.jiuxiaovisa.base;

/**
 * 用于存储一些常量
 *
 */
public class MyConstant {
    /**
     * 服务器地址
     */
    public static final String COMM_URL = "https://www.visa-service.example/";
    /**
     * 服务器分享链接地址
     */
    public static final String COMM_SHARE_URL = "https://www.visa-service.example/";
    /**
     * 图片路径
     */
    public static final String COMM_PIC_URL = COMM_URL + "kaptcha/img?pictureId=";

    /**
     * 获取验证码
     */
    public static final String GETVERIFYCODE_URL = COMM_URL + "app/sendVerifyNumber";
    /**
     * 开放token
     */
    public static final String GETTOKEN_URL = COMM_URL + "app/sendToken";
    /**
     * 登录
     */
    public static final String AUTO_LOGIN = COMM_URL + "app/autoLogin";
    /**
     * Login endpoint for the QQ path, built on COMM_URL like AUTO_LOGIN above; it pairs with
     * QQAPPID further down, which holds the QQ application id.
     */
    public static final String QQ_LOGIN = COMM_URL + "app/qqLogin";
    /**
     * Login endpoint for the WeChat path, built the same way; it pairs with WXAPPID below, which
     * holds the WeChat application id.
     */
    public static final String WX_LOGIN = COMM_URL + "app/wxLogin";

    /**
     * 获取用户信息
     */
    public static final String GETUSERINFO_URL = COMM_URL + "app/selectUserInfoByPhone";
    /**
     * 更新用户信息
     */
    public static final String UPDATEUSERINFO_URL = COMM_URL + "app/updateUserinfoById";
    /**
     * 绑定手机号
     */
    public static final String BIND_PHONENUMBER_URL = COMM_URL + "app/bindingPhoneNumber";

    /**
     * 修改密码（根据原密码）
     */
    public static final String CHANGEPWD_OLDPWD_URL = COMM_URL + "app/updateUserPwd";

    /**
     * 获取首页轮播图
     */
    public static final String GETHOME_ADDPIC_URL = COMM_URL + "app/selectHomeSlideshow";
    /**
     * 上传图片
     */
    public static final String UPLOADIMAGE_URL = COMM_URL + "mgr/upload";

    /**
     * 获取图片路径
     */
    public static final String GETADPIC_PATH_URL = COMM_URL + "app/getBeenAdpic";
    /**
     * 数据可视化
     */
    public static final String GETPROVINCENAME_URL = COMM_URL + "region/selectAllProvincial";
    /**
     * 主要目的地
     */
    public static final String GETALLCOUNTRY_URL = COMM_URL + "region/selectAllCountry";
    /**
     * 热门国家/地区
     */
    public static final String GETHOTCOUNTRY_URL = COMM_URL + "region/selectHotCountry";

    /**
     * 首页主界面后台获取搜索数据
     */
    public static final String SEARCHALL_URL = COMM_URL + "answerQuestions/selectHomeAll";
    /**
     * 从首页后台发送分享国家信息给搜索界面
     */
    public static final String SHAREGOODSINFO_URL = COMM_URL + "app/shareGoodsInfo?goodsId=";
    /**
     * 从首页后台发送分享问题信息给搜索界面
     */
    public static final String SHAREQUESTIONS_URL = COMM_URL + "app/selectShareAq?aqId=";
    /**
     * 查询全部商品信息
     */
    public static final String SEARCHALLGOODS_URL = COMM_URL + "answerQuestions/selectHomeGoodsInfoAll";
    /**
     * 查询全部问题信息
     */
    public static final String SEARCHALLQUESTIONS_URL = COMM_URL + "answerQuestions/selectHomeAllAq";
    /**
     * 获取下级国家信息列表
     */
    public static final String GETCOUNTRYLIST_URL = COMM_URL + "region/selectCountryByContinentId";
    /**
     * 获取所需申请人数据
     */
    public static final String GETAPPLICANTSLIST_URL = COMM_URL + "app/selectApplicantListsByUid";
    /**
     * 删除申请人数据
     */
    public static final String DELETEAPPLICANT_URL = COMM_URL + "app/delectApplicantInfoByAid";
    /**
     * 获取图片需要信息
     */
    public static final String GETPICREQUEST_URL = COMM_URL + "goods/selectPhotoData";
    /**
     * 申请人基础数据填写
     */
    public static final String EDITAPPLICANTDATA_FILLIN_URL = COMM_URL + "app/addApplicantInfoByAid";
    /* 申请人信息查询 */
    // 查询申请人基本信息  selectApplicantBasicInformation
    public static final String QUERY_APPLICANTBASEINFO_URL = COMM_URL + "app/selectApplicantBasicInformation";
    // 查询申请人护照信息  selectApplicantPassportInfo
    public static final String QUERY_APPLICANTPASSPORT_URL = COMM_URL + "app/selectApplicantPassportInfo";
    // 查询申请人家庭信息  selectApplicantHomeInfo
    public static final String QUERY_APPLICANTFAMILYORWORK_URL = COMM_URL + "app/selectApplicantHomeInfo";
    // 查询申请人其他信息  selectOtherInfo
    public static final String QUERY_APPLICANTOTHER_URL = COMM_URL + "app/selectOtherInfo";
    // 查询申请人背景信息  isCrime
    public static final String QUERY_APPLICANTBACKDROPS_URL = COMM_URL + "app/isCrime";
    // 查询申请人特殊信息
    public static final String QUERY_APPLICANTSPECIAL_URL = COMM_URL + "app/otherData";
    // 查询申请人旅行信息
    public static final String QUERY_APPLICANTTRAVEL_URL = COMM_URL + "app/selectApplicantVisaInfo";


    /**
     * 申请人额外信息数据填写
     */
    public static final String EDITAPPLICANTSPECIALDATA_FILLIN_URL = COMM_URL + "app/addSpecialValuer";
    /**
     * 申请人旅行卡信息数据填写
     */
    public static final String EDITAPPLICANTTRAVELDATA_FILLIN_URL = COMM_URL + "app/addApplicantVisaInfoByAid";
    /**
     * 申请人信息等待完成填写接口
     */
    public static final String FINISHAPPLICANTDATA_URL = COMM_URL + "app/isTrueWriteAndPictureData";
    /**
     * 申请人抄录与图片检查
     */
    public static final String GETAPPLICANTPICINFO_URL = COMM_URL + "app/selectApplicantPhotoInfo";
    /**
     * 被驳回原因接口
     */
    public static final String QUERYDENYREASON_URL = COMM_URL + "app/selectRejectReason";
    /**
     * 查询协议信息
     */
    public static final String GETAGREEMENTINFO_URL = COMM_URL + "app/selectAgreementByPid";
    /**
     * 接口描述：申请人复查资料：申请人复查确定接口
     */
    public static final String QUERY_SKOREA_APPLICANT_JOBINFO = COMM_URL + "app/selectEducationAndWorkInfo";
    /**
     * 接口描述：申请人复查资料：申请人复查界面接口
     */
    public static final String QUERY_SKOREA_APPLICANT_CONTACTINFO = COMM_URL + "app/selectContactsInfo";
    /**
     * 接口描述: 申请人复查公司证明函量表（模板）
     */
    public static final String GETCOMPANYTESTIFY_URL = COMM_URL + "app/selectCompanyTestify";
    /**
     * 发送模板至邮箱接口
     */
    public static final String SENDMOULDBYEMAIL_URL = COMM_URL + "goods/sendTestifyTemplate";
    /**
     * 更新订单进度
     */
    public static final String CHANGEORDERSTATE_URL = COMM_URL + "app/updateOrderSucceed";

    /**
     * 查询订单详情（包含物流信息）
     */
    public static final String QUERYORDERINFO_URL = COMM_URL + "app/selectOrderInfoByOidUid";
    /**
     * 查询申请人与该笔订单的关系
     */
    public static final String GETORDERAPPLICANTS_URL = COMM_URL + "app/isTrueOrderApplicant";
    /**
     * 获取申请人需要填写的表
     */
    public static final String GETAPPLICANT_NEEDS_URL = COMM_URL + "app/selectPostDataByOid";

    /**
     * 查询全部加收费用信息
     */
    public static final String QUERYGOODSNEEDS_URL = COMM_URL + "goods/selectPtypeInfo";

    /**
     * 订单列表接口
     */
    public static final String QUERYORDERLIST_URL = COMM_URL + "app/selectOrderListsByUid";

    /**
     * 创建订单
     */
    public static final String CREATORDER_URL = COMM_URL + "app/createOrder";

    /**
     * 获取物流信息
     */
    public static final String QUERYLOGISTICSINFO_URL = COMM_URL + "app/selectLogisticsInfo";


    /**
     * 搜索界面商品信息数据
     */
    public static final String QUERYGOODSLIST_URL = COMM_URL + "goods/selectGoodsLists";

    /**
     * 查询商品信息
     */
    public static final String QUERYGOODSINFO_URL = COMM_URL + "goods/selectGoodsInfoByGid";

    /**
     * 查询商品评价信息
     */
    public static final String QUERYGOODSCOMMENT_URL = COMM_URL + "goods/selectGoodsCommentByGid";

    /**
     * 商品收藏与取消收藏
     */
    public static final String FAVORITEGOODS_URL = COMM_URL + "goods/goodsIsCollect";

    /**
     * 查询已收藏商品列表
     */
    public static final String FAVORITEGOODSLIST_URL = COMM_URL + "goods/selectCollectListsByUid";

    /**
     * 评价商品
     */
    public static final String CREATGOODSEVALUATE_URL = COMM_URL + "goods/creatGoodsComment";

    /**
     * 取消订单
     */
    public static final String CANCELORDER_URL = COMM_URL + "app/setOrderStat";

    /**
     * 联系我们
     */
    public static final String CONTACTUS_URL = COMM_URL + "app/contactUs";

    /**
     * 查询进行中进度
     */
    public static final String QUERYSCHEDULE_URL = COMM_URL + "app/selectOrderSchedule";

    /**
     * 问答首页后台数据获取
     */
    public static final String GETHOME_QUESTION_URL = COMM_URL + "answerQuestions/home";

    /**
     * 分页获取问答
     */
    public static final String GETQUESTION_URL = COMM_URL + "answerQuestions/selectPaging";


    /**
     * 收藏和分享
     */
    public static final String COLLECTION_SHARE_URL = COMM_URL + "answerQuestions/clickCollectOrShare";


    /**
     * 查询收获地址
     */
    public static final String QUERYRECEIVE_ADDRESS_URL = COMM_URL + "app/selectOrderAddress";

    /**
     * 添加收货地址
     */
    public static final String ADDRECEIVE_ADDRESS_URL = COMM_URL + "app/addOrderAddress";

    /**
     * 设置删除与默认收获地址
     */
    public static final String DELETE_OR_SETDEFAULT_ADDRESS = COMM_URL + "app/delectOrderAddress";

    /**
     * 为订单添加收货地址
     */
    public static final String ADD_ORDERADDRESS_URL = COMM_URL + "app/orderAddStie";

    /**
     * 获取收藏的问题列表
     */
    public static final String COLLECTION_QUEATIONS_URL = COMM_URL + "answerQuestions/selectAqListByUid";

    /**
     * 新增与修改图片信息
     */
    public static final String ADDORUPDATEPIC_URL = COMM_URL + "app/addApplicantPictureByAid";

    /**
     * 支付订单
     */
    public static final String PAYORDER_URL = COMM_URL + "Payment/paymentOrder";
    /**
     * 申请退款
     */
    public static final String APPLYREFUND_URL = COMM_URL + "Payment/refundOrder";
    /**
     * 本地数据库名称
     */
    public static final String DB_NAME = "jiuxiao.db";
    //申请类别
    public static final String[] APPLICANT_TYPE_STRINGS = {"测试数据", "在校学生", "在职人员", "自由职业",
            "退休人员", "学前儿童"};
    //申请人旅行目的
    public static final String[] VISIT_AIM_STRINGS = {"旅行", "商务", "探亲", "访友",
            "学习", "医疗", "参展", "观展", "过境"};

    //微信ID，朋友圈
    public static final String WXAPPID="YOUR_WX_APP_ID";
    //QQID，QQ空间
    public static final String QQAPPID="YOUR_QQ_APP_ID";


    //身份证识别
    public static final String RECOGNITION_IDCARD= "https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json";
    //护照识别
    public static final String  RECOGNITION_PASSPORT= "https://ocrhz.market.alicloudapi.com/rest/160601/ocr/ocr_passport.json";

}
