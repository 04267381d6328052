/*
 * Describes the server endpoints for Retrofit. Each method maps one relative path to an rx
 * Observable of the decoded reply: @Query values go in the URL for GET, and @Field values go in a
 * url-encoded body for POST. Retrofit leaves out any query or field whose value is null, so boxed
 * and Object parameters are optional, while int and long ones are always sent. Several methods
 * build the same request under another name or with a different reply type, and overloads reach
 * different paths by argument list. Factory.getInstance hands out the implementation from
 * HttpClient.
 */
package cn.zaldemex.p.http;

import java.util.List;

import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.CompleteInfoBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.LogOutBean;
import cn.zaldemex.p.bean.OrderDetailBean;
import cn.zaldemex.p.bean.SelectionPointsBean;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.SearchBannerBean;
import cn.zaldemex.p.bean.VcodeValid;
import cn.zaldemex.p.bean.newbean.*;
import cn.zaldemex.p.bean.search.ArticleBean;
import cn.zaldemex.p.bean.search.ProductListBean;
import cn.zaldemex.p.bean.search.SkinSubjectBean;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 服务器接口。回包统一是 {ret, msg, result}，ret 为 0 表示成功。
 */
public interface ApiService {

    /**
     * Gives callers the service without naming HttpClient. It holds no instance of its own.
     */
    class Factory {
        /**
         * Returns HttpClient.getService() on every call, with nothing cached here.
         */
        public static ApiService getInstance() {
            return HttpClient.getService();
        }
    }

    /* ---------------- 启动、首页 ---------------- */

    @GET("api/app/red_dot_version")
    Observable<BaseResultBean<String>> getRedDotVersion(@Query("platform") String platform);

    /**
     * Takes only the platform, like getRedDotVersion, but its result is an Integer rather than a
     * String.
     */
    @GET("api/app/check_new_version")
    Observable<BaseResultBean<Integer>> checkNewVersion(@Query("platform") String platform);

    /**
     * The task id is a String here, whereas getOpenTask takes an int. Both end up as plain text in
     * the URL.
     */
    @GET("api/task/complete_info")
    Observable<BaseResultBean<CompleteInfoBean>> getTaskCompleteInfo(@Query("task_id") String taskId);

    /**
     * OpenTaskBean is named in full because it lives in the bean package, which the wildcard
     * import of bean.newbean does not cover.
     */
    @GET("api/task/open_task")
    Observable<BaseResultBean<cn.zaldemex.p.bean.OpenTaskBean>> getOpenTask(@Query("task_id") int taskId);

    /**
     * Same platform-only query as the other start-up calls, with a SearchBannerBean inside the
     * common envelope.
     */
    @GET("api/search/banner")
    Observable<BaseResultBean<SearchBannerBean>> getSearchBanner(@Query("platform") String platform);

    /**
     * The reply is OpenAdBannerBean itself rather than a BaseResultBean, so callers do not go
     * through getResult().
     */
    @GET("api/app/open_ad")
    Observable<OpenAdBannerBean> getOpenAdBanner(@Query("platform") String platform);

    /**
     * Returns the InitInfo type that CpsCallback reads composition descriptions from, inside the
     * common envelope.
     */
    @GET("api/app/init_info")
    Observable<BaseResultBean<InitInfo>> getInitInfo(@Query("platform") String platform);

    //启动时的用户信息、初始化数据版本号和版本检查
    @GET("api/app/open_app")
    Observable<OpenAppBean> openApp(@Query("platform") String platform);

    //首页头部（banner、热搜、图标、四宫格、精华评论、每日一问、PK）和第一页推荐
    @GET("api/home/info")
    Observable<BaseResultBean<HomeInfoBean>> getHomeInfo(@Query("page") int page, @Query("size") int size);

    //首页推荐（瀑布流）
    @GET("api/home/waterfall")
    Observable<BaseResultBean<List<RecommendBean>>> getHomeWaterfall(@Query("page") int page, @Query("size") int size);

    //首页跳转榜单用的 skinTopListId、classifyTopListId、topListParams
    @GET("api/home/extra")
    Observable<BaseResultBean<java.util.HashMap<String, String>>> getHomeExtra(@Query("skin") String skin);

    /**
     * activityId is a primitive int, so the query always carries it.
     */
    @GET("api/home/pk_support")
    Observable<BaseResultBean<PkSupportBean>> getPkSupport(@Query("activity_id") int activityId);

    //肤质页：美妆测试是否已做过（已做过则锁定，直接看结果）
    @GET("api/skin/check_lock")
    Observable<CheckLockBean> checkSkinLock(@Query("platform") String platform);

    //肤质页：顶部图和轮播文字
    @GET("api/skin/config")
    Observable<BaseResultBean<cn.zaldemex.p.bean.SkinConfigBean>> getSkinConfig(@Query("platform") String platform);

    //宝箱运营窗
    @GET("api/box/window")
    Observable<BaseResultBean<cn.zaldemex.p.bean.BoxWindowBean>> getBoxWindow(@Query("tag") String tag);

    //宝箱问卷窗
    @GET("api/box/wenjuan")
    Observable<BaseResultBean<cn.zaldemex.p.bean.WenjuanWindowBean>> getBoxWenjuan(@Query("tag") String tag);

    //超时后重新开始宝箱任务
    @FormUrlEncoded
    @POST("api/box/submit_task")
    Observable<BaseResultBean> submitBoxTask(@Field("task_id") long taskId, @Field("project_id") long projectId);

    //参与宝箱的标签评测
    @FormUrlEncoded
    @POST("api/box/join_tag")
    Observable<BaseResultBean> joinBoxTag(@Field("tag") String tag, @Field("project_id") long projectId);

    //发现页的标签
    @GET("api/practice/tags")
    Observable<BaseResultBean<List<TagListBean>>> getPracticeTags(@Query("platform") String platform);

    /**
     * All three fields are Strings, so a null one is dropped from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/promote/record")
    Observable<BaseResultBean> recordPromote(@Field("pid") String pid, @Field("key") String key, @Field("uuid") String uuid);

    /**
     * Looks up a box by tag. getBoxInfoByProject returns the same BoxInfoBean keyed by a long
     * project id instead.
     */
    @GET("api/box/info")
    Observable<BaseResultBean<BoxInfoBean>> getBoxInfo(@Query("tag") String tag);

    /**
     * CompareCommentHelper calls this with type compare_goods, the comma-joined mids as id, and
     * the share type's decimal string as platform, for example "2".
     */
    @GET("api/share/info")
    Observable<BaseResultBean<ShareInfoBean>> getShareInfo(@Query("type") String type, @Query("id") String id,
                                                          @Query("platform") String platform);

    /* ---------------- 护肤方案（SkinPlanApi） ---------------- */

    @GET("api/skin_plan/my_list")
    Observable<BaseResultBean<List<MySkinPlanListBean>>> getMySkinPlans();

    //护肤方案信息：标题、合计、各使用状态的数量、分类（SkinPlanLoadPresenter）
    @GET("api/skin_plan/detail")
    Observable<BaseResultBean<SkinPlanBean.ResultBean>> getSkinPlanDetail(@Query("mid") String skinPlanMid, @Query("used_type") int usedType);

    /**
     * A null categoryMid leaves category_mid out of the URL, while usedType, page and size are
     * ints and always present.
     */
    @GET("api/skin_plan/goods")
    Observable<BaseResultBean<List<SkinPlanGoodsBean.ResultBean>>> getSkinPlanGoods(@Query("mid") String skinPlanMid,
                                                                                    @Query("category_mid") String categoryMid,
                                                                                    @Query("used_type") int usedType,
                                                                                    @Query("page") int page, @Query("size") int size);

    //新建或修改护肤方案（SkinPlanPopup）：id 为空时新建
    @FormUrlEncoded
    @POST("api/skin_plan/save")
    Observable<BaseResultBean<MySkinPlanListBean>> saveSkinPlanInfo(@Field("id") String id, @Field("plan_name") String planName,
                                                                   @Field("description") String description);

    /**
     * The goods row is named by the int id, with plan_mid, plan_type and goods_mid alongside. The
     * result is an untyped Object.
     */
    @FormUrlEncoded
    @POST("api/skin_plan/goods_delete")
    Observable<BaseResultBean<Object>> deleteSkinPlanGoods(@Field("id") int goodsId, @Field("plan_mid") String skinPlanMid,
                                                           @Field("plan_type") int planType, @Field("goods_mid") String goodsMid);

    /**
     * Every field is a String, so any null one is left out. The reply is AddSkinPlanBean rather
     * than the envelope type.
     */
    @FormUrlEncoded
    @POST("api/skin_plan/goods_add")
    Observable<AddSkinPlanBean> addSkinPlanGoods(@Field("goods_id") String goodsId, @Field("goods_mid") String goodsMid,
                                                 @Field("plan_id") String skinPlanId, @Field("goods_name") String goodsName);

    /**
     * Adds a product by name, image and int category rather than by goods id. It shares the
     * AddSkinPlanBean reply with addSkinPlanGoods.
     */
    @FormUrlEncoded
    @POST("api/skin_plan/product_add")
    Observable<AddSkinPlanBean> addSkinPlanProduct(@Field("plan_id") String skinPlanId, @Field("name") String name,
                                                   @Field("image") String image, @Field("category_id") int categoryId);

    /**
     * Multipart upload with a file part and a type part. uploadFile uses the same path but takes
     * its extra parts as a map.
     */
    @Multipart
    @POST("api/upload")
    Observable<AuthUpfileBean> upload(@Part MultipartBody.Part file, @Part("type") RequestBody type);

    //上传文件，表单字段 type、dir 等放在 params 里（FileUploader）
    @Multipart
    @POST("api/upload")
    Observable<AuthUpfileBean> uploadFile(@Part MultipartBody.Part file, @PartMap java.util.Map<String, RequestBody> params);

    //图片文字识别
    @Multipart
    @POST("api/ocr")
    Observable<cn.zaldemex.p.bean.OCRImageBean> recognizeText(@Part MultipartBody.Part file);

    //配料表文字纠正为成分（IngreAnalyzePresenter）；edited=1 为用户编辑过的文字
    @FormUrlEncoded
    @POST("api/ocr/ingredient_correct")
    Observable<BaseResultBean<cn.zaldemex.p.bean.newbean.OCRCorrBean>> correctOcrIngredients(@Field("content") String content, @Field("edited") int edited);

    //按成分 id 查成分及含这些成分的产品（IngreAnalyzePresenter）
    @GET("api/ocr/ingredient_goods")
    Observable<BaseResultBean<cn.zaldemex.p.bean.newbean.OCRIngreGoodsBean>> getOcrIngredientGoods(@Query("ids") String ingredientIds, @Query("goods_name") String goodsName);

    /* ---------------- 账号 ---------------- */

    @GET("api/user/info")
    Observable<BaseResultBean<UserInfo>> getUserInfo();

    /**
     * Shares its path with updatePushSwitches: the GET reads the switches and the POST form writes
     * them.
     */
    @GET("api/user/push_switches")
    Observable<BaseResultBean<UploadUmengTokenBean>> getPushSwitches(@Query("platform") String platform);

    /**
     * Each switch is a boxed Integer, so a null one is left out of the form and only the given
     * switches are sent.
     */
    @FormUrlEncoded
    @POST("api/user/push_switches")
    Observable<BaseResultBean<UploadUmengTokenBean>> updatePushSwitches(@Field("collection") Integer collection,
                                                                       @Field("comment") Integer comment,
                                                                       @Field("expire") Integer expire,
                                                                       @Field("like") Integer like,
                                                                       @Field("reply") Integer reply);

    /**
     * Country, account and password travel in the url-encoded body, so none of them appears in the
     * query string.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<AppRegisterBean> login(@Field("country_id") String countryId, @Field("account") String account,
                                      @Field("password") String password);

    /**
     * Signs in with only the union id, the same unionid field that registerWechat and appRegister
     * send.
     */
    @FormUrlEncoded
    @POST("api/user/login_wechat")
    Observable<AppRegisterBean> loginByWeChat(@Field("unionid") String unionId);

    /**
     * The reply is LogOutBean from the bean package, not the common envelope.
     */
    @FormUrlEncoded
    @POST("api/user/logout")
    Observable<LogOutBean> logout(@Field("platform") String platform);

    /**
     * Same platform-only form as logout, but on a separate path and with the envelope as reply.
     */
    @FormUrlEncoded
    @POST("api/youzan/logout")
    Observable<BaseResultBean> logoutYouzan(@Field("platform") String platform);

    /**
     * Same path and fields as registerWithCountry minus country_id, which is the only thing that
     * tells the two requests apart.
     */
    @FormUrlEncoded
    @POST("api/user/register")
    Observable<AppRegisterBean> register(@Field("account") String account, @Field("password") String password,
                                         @Field("invitation_code") String invitationCode, @Field("promote") String promote);

    /**
     * Identical to register except that country_id is added to the form.
     */
    @FormUrlEncoded
    @POST("api/user/register")
    Observable<AppRegisterBean> registerWithCountry(@Field("country_id") String countryId, @Field("account") String account,
                                                    @Field("password") String password,
                                                    @Field("invitation_code") String invitationCode,
                                                    @Field("promote") String promote);

    /**
     * Creates the account from WeChat profile fields plus account, password and vcode. Any null
     * String field is dropped from the form.
     */
    @FormUrlEncoded
    @POST("api/user/register_wechat")
    Observable<AppRegisterBean> registerWechat(@Field("country_id") String countryId, @Field("unionid") String unionid,
                                               @Field("openid") String openId, @Field("nickname") String nickName,
                                               @Field("account") String account, @Field("password") String password,
                                               @Field("vcode") String vcode, @Field("headimgurl") String headImgUrl,
                                               @Field("headimgurl_alt") String headImgUrlAlt);

    /**
     * Same path and fields as registerWechat without country_id.
     */
    @FormUrlEncoded
    @POST("api/user/register_wechat")
    Observable<AppRegisterBean> appRegister(@Field("unionid") String unionid, @Field("openid") String openId,
                                            @Field("nickname") String nickName, @Field("account") String account,
                                            @Field("password") String password, @Field("vcode") String vcode,
                                            @Field("headimgurl") String headImgUrl, @Field("headimgurl_alt") String headImgUrlAlt);

    /**
     * Same path as resetPasswordWithCountry, but this one omits country_id.
     */
    @FormUrlEncoded
    @POST("api/user/reset_password")
    Observable<AppRegisterBean> resetPassword(@Field("account") String account, @Field("password") String password);

    /**
     * Adds country_id to the account and password fields that resetPassword sends.
     */
    @FormUrlEncoded
    @POST("api/user/reset_password")
    Observable<AppRegisterBean> resetPasswordWithCountry(@Field("country_id") String countryId, @Field("account") String account,
                                                         @Field("password") String password);

    /**
     * Sends the new password with a verification code and no account, unlike resetPassword.
     */
    @FormUrlEncoded
    @POST("api/user/update_password")
    Observable<AppRegisterBean> updatePassword(@Field("password") String password, @Field("vcode") String vcode);

    /**
     * Posts only nickname and avatar url, to user/complete_info.
     */
    @FormUrlEncoded
    @POST("api/user/complete_info")
    Observable<AppRegisterBean> registerPic(@Field("nickname") String nickname, @Field("headimgurl") String headimgurl);

    /**
     * sex and age are boxed Integers, and every field is dropped when null, so a caller can send
     * only the values that changed.
     */
    @FormUrlEncoded
    @POST("api/user/update_info")
    Observable<AppRegisterBean> updateUserInfo(@Field("province") String province, @Field("city") String city,
                                               @Field("nickname") String nickname, @Field("sex") Integer sex,
                                               @Field("age") Integer age, @Field("headimgurl") String headimgurl);

    /**
     * All tags travel in one String field, so the caller joins them before the call.
     */
    @FormUrlEncoded
    @POST("api/user/skin_tags")
    Observable<AppRegisterBean> updateSkinTags(@Field("tags") String tags);

    /**
     * Sends email and its code in one form, with the AppRegisterBean reply shared by the other
     * account calls.
     */
    @FormUrlEncoded
    @POST("api/user/bind_email")
    Observable<AppRegisterBean> bindEmail(@Field("email") String email, @Field("vcode") String vcode);

    /**
     * phone and tel are separate form keys sent next to the vcode.
     */
    @FormUrlEncoded
    @POST("api/user/bind_phone")
    Observable<AppRegisterBean> bindPhone(@Field("phone") String phone, @Field("vcode") String vcode, @Field("tel") String tel);

    /**
     * All six fields are Strings, each dropped from the form when null.
     */
    @FormUrlEncoded
    @POST("api/user/address")
    Observable<AppRegisterBean> saveUserAddress(@Field("province") String province, @Field("city") String city,
                                                @Field("district") String district, @Field("detail") String detail,
                                                @Field("phone") String phone, @Field("receiver") String receiver);

    /**
     * Name and id card number go in the POST body, and the reply has its own VerifyIdcardBean
     * type.
     */
    @FormUrlEncoded
    @POST("api/user/verify_idcard")
    Observable<VerifyIdcardBean> verifyIdcard(@Field("real_name") String realName, @Field("idcard") String idcard);

    /**
     * The result is a String, not a boolean; the envelope's ret still carries success.
     */
    @GET("api/user/sign_in_status")
    Observable<BaseResultBean<String>> getSignInStatus(@Query("platform") String platform);

    /**
     * Returns a list of OrderDetailBean inside the envelope, with no paging parameters.
     */
    @GET("api/user/orders")
    Observable<BaseResultBean<List<OrderDetailBean>>> getOrders(@Query("platform") String platform);

    /**
     * type is a required int, while countryId and account are dropped from the query when null.
     */
    @GET("api/user/check_account")
    Observable<Vcode3Bean> checkAccount(@Query("country_id") String countryId, @Query("account") String account,
                                        @Query("type") int type);

    /* ---------------- 验证码：短信与邮件 ---------------- */

    @FormUrlEncoded
    @POST("api/vcode/send")
    Observable<Vcode3Bean> getVerifyCode(@Field("country_id") String countryId, @Field("account") String account,
                                         @Field("type") int type, @Field("channel") Integer channel);

    /**
     * Same path as getVerifyCode without country_id and channel, so only account and type are
     * posted.
     */
    @FormUrlEncoded
    @POST("api/vcode/send")
    Observable<Vcode3Bean> sendVcode(@Field("account") String account, @Field("type") int type);

    /**
     * Checks a code together with country_id; checkVcode is the same request without it.
     */
    @FormUrlEncoded
    @POST("api/vcode/check")
    Observable<VcodeValidBean> validateVcode(@Field("country_id") String countryId, @Field("account") String account,
                                             @Field("type") int type, @Field("vcode") String vcode);

    /**
     * Same path as validateVcode, minus country_id.
     */
    @FormUrlEncoded
    @POST("api/vcode/check")
    Observable<VcodeValidBean> checkVcode(@Field("account") String account, @Field("type") int type,
                                          @Field("vcode") String vcode);

    /* ---------------- 我的：账号校验与图形验证码 ---------------- */

    @GET("api/vcode/captcha")
    Observable<BaseResultBean<String>> getCaptcha(@Query("account") String account);

    /**
     * Takes no parameters. CountryIdBean is named in full because it is not imported.
     */
    @GET("api/user/country_ids")
    Observable<BaseResultBean<List<cn.zaldemex.p.bean.CountryIdBean>>> getCountryIdList();

    /**
     * Like getVerifyCode, but sends a captcha field in place of channel, on the send_captcha path.
     */
    @FormUrlEncoded
    @POST("api/vcode/send_captcha")
    Observable<Vcode3Bean> sendCodeWithCaptcha(@Field("country_id") String countryId, @Field("account") String account,
                                               @Field("type") int type, @Field("captcha") String captcha);

    /* ---------------- 搜索 ---------------- */

    @GET("api/search/all")
    Observable<SearchBean> search(@Query("keyword") String keyword);

    /**
     * With four arguments, search goes to search/type instead of search/all, so the argument count
     * picks the endpoint.
     */
    @GET("api/search/type")
    Observable<ArticleBean> search(@Query("type") String type, @Query("keyword") String keyword,
                                   @Query("page") int page, @Query("size") int size);

    /**
     * Same path, parameters and reply as the four-argument search, so the two are interchangeable.
     */
    @GET("api/search/type")
    Observable<ArticleBean> searchArticles(@Query("type") String type, @Query("keyword") String keyword,
                                           @Query("page") int page, @Query("size") int size);

    /**
     * Paged user-part search; page and size are always present in the query.
     */
    @GET("api/search/userparts")
    Observable<SearchUserpartIndexBean> searchUserparts(@Query("keyword") String keyword, @Query("page") int page,
                                                        @Query("size") int size);

    /**
     * Same keyword, page and size shape as searchUserparts, on search/finds.
     */
    @GET("api/search/finds")
    Observable<SearchFindListBean> searchFind(@Query("keyword") String keyword, @Query("page") int page,
                                              @Query("size") int size);

    /**
     * search_type, list_type and keyword are Strings, each dropped from the URL when null.
     */
    @GET("api/search/more")
    Observable<SearchCompositionIndexBean> searchMore(@Query("search_type") String searchType, @Query("list_type") String listType,
                                                      @Query("keyword") String keyword, @Query("page") int page,
                                                      @Query("size") int size);

    /**
     * brand_id is an Object, converted to text by Retrofit, so an Integer 12 goes as "12".
     * Otherwise this matches searchProducts.
     */
    @GET("api/goods/list")
    Observable<ProductListBean> getProductList(@Query("index") String index, @Query("keyword") String keyword,
                                               @Query("sort") String sort, @Query("category") String category,
                                               @Query("goods_id") String goodsId, @Query("brand_id") Object brandId,
                                               @Query("composition_id") String compositionId,
                                               @Query("keyword_type") String keywordType,
                                               @Query("page") int page, @Query("size") int size);

    /**
     * Same request as getProductList with brand_id typed as String. Every null String filter is
     * left out of the query.
     */
    @GET("api/goods/list")
    Observable<ProductListBean> searchProducts(@Query("index") String index, @Query("keyword") String keyword,
                                               @Query("sort") String sort, @Query("category") String category,
                                               @Query("goods_id") String goodsId, @Query("brand_id") String brandId,
                                               @Query("composition_id") String compositionId,
                                               @Query("keyword_type") String keywordType,
                                               @Query("page") int page, @Query("size") int size);

    /**
     * Matches goods by recognised words; page and size are always sent.
     */
    @GET("api/goods/ocr_search")
    Observable<cn.zaldemex.p.bean.OCRGoodsBean> searchOcrGoods(@Query("words") String words, @Query("page") int page,
                                                               @Query("size") int size);

    /**
     * Sends the scanned code as a single query value.
     */
    @GET("api/goods/scan")
    Observable<GoodsScanBean> scanGoods(@Query("code") String code);

    /* ---------------- 实体详情、评论、点赞、收藏 ---------------- */

    @GET("api/entity/detail")
    Observable<EntityUserpartDetailBean> getEntityDetail(@Query("type") String type, @Query("id") String id,
                                                         @Query("mid") String mid);

    /**
     * Takes thirteen query values. e_index and adid are Objects, and they and any null String are
     * dropped, so unused tracking values can be passed as null. The three-argument overload hits
     * the same path but decodes EntityUserpartDetailBean.
     */
    @GET("api/entity/detail")
    Observable<EntityDetailBean> getEntityDetail(@Query("e_page") String page, @Query("e_key") String eKey,
                                                 @Query("tname") String tname, @Query("e_tag") String eTag,
                                                 @Query("e_mtag") String eMtag, @Query("e_id") String eId,
                                                 @Query("e_index") Object eIndex, @Query("e_time") String eTime,
                                                 @Query("e_page_index") String pageIndex, @Query("adid") Object adid,
                                                 @Query("type") String type, @Query("id") String id,
                                                 @Query("mid") String mid);

    /** 成分详情：result.entityInfo 是加密的成分 JSON。 */
    @GET("api/entity/detail")
    Observable<cn.zaldemex.p.bean.newbean.EntityCompositionDetailBean> getCompositionEntityDetail(
            @Query("e_page") String page, @Query("e_key") String eKey, @Query("tname") String tname,
            @Query("e_tag") String eTag, @Query("e_mtag") String eMtag, @Query("e_id") String eId,
            @Query("e_index") Object eIndex, @Query("e_time") String eTime,
            @Query("e_page_index") String pageIndex, @Query("adid") Object adid,
            @Query("type") String type, @Query("id") String id, @Query("mid") String mid);

    /**
     * Three-argument form of the entity/detail path, decoded as EntityHotlistsDetailBean.
     */
    @GET("api/entity/detail")
    Observable<EntityHotlistsDetailBean> getEntityInfo(@Query("type") String type, @Query("id") String id,
                                                       @Query("mid") String mid);

    /**
     * Same thirteen query names as the long getEntityDetail, but all typed String and decoded as
     * EntityWelfareDetailBean.
     */
    @GET("api/entity/detail")
    Observable<EntityWelfareDetailBean> getEntityInfo(@Query("e_page") String page, @Query("e_key") String eKey,
                                                      @Query("tname") String tname, @Query("e_tag") String eTag,
                                                      @Query("e_mtag") String eMtag, @Query("e_id") String eId,
                                                      @Query("e_index") String eIndex, @Query("e_time") String eTime,
                                                      @Query("e_page_index") String pageIndex, @Query("adid") String adid,
                                                      @Query("type") String type, @Query("id") String id,
                                                      @Query("mid") String mid);

    /**
     * The list id is an int and always sent.
     */
    @GET("api/lists/detail")
    Observable<HotlistDetailBean> getHotlistDetail(@Query("id") int id);

    /**
     * Identical request to the six-argument getComments. sort is an int, so it is always in the
     * URL.
     */
    @GET("api/comment/list")
    Observable<ProductCommentBean> getCommentList(@Query("type") String type, @Query("id") String id,
                                                  @Query("tag") String tag, @Query("page") int page,
                                                  @Query("size") int size, @Query("sort") int sort);

    /**
     * Same as getCommentList. Java picks this overload over the four-argument getComments by
     * argument count and types.
     */
    @GET("api/comment/list")
    Observable<ProductCommentBean> getComments(@Query("type") String type, @Query("id") String id,
                                               @Query("tag") String tag, @Query("page") int page,
                                               @Query("size") int size, @Query("sort") int sort);

    /**
     * skin is an int and always sent, while a null tag is omitted.
     */
    @GET("api/comment/goods")
    Observable<ProductCommentBean> getProductComments(@Query("id") String id, @Query("tag") String tag,
                                                      @Query("page") int page, @Query("size") int size,
                                                      @Query("skin") int skin);

    /**
     * commentId is a required int naming the parent comment; paging and sort work as in
     * getCommentList.
     */
    @GET("api/comment/replies")
    Observable<ProductCommentBean> getReplyList(@Query("type") String type, @Query("id") String id,
                                                @Query("comment_id") int commentId, @Query("page") int page,
                                                @Query("size") int size, @Query("sort") int sort);

    /**
     * Looks up the product a comment belongs to and returns it as EntityProductDetailBean.
     */
    @GET("api/comment/goods_of_comment")
    Observable<EntityProductDetailBean> getGoodsByCommentId(@Query("comment_id") int commentId);

    /**
     * Takes only page and size, and the reply SelectionPointsBean comes from the bean package.
     */
    @GET("api/comment/essence")
    Observable<SelectionPointsBean> getEssenceComments(@Query("page") int page, @Query("size") int size);

    /**
     * This getComments overload hits comment/mine. type is a boxed Integer, so a null leaves it
     * out.
     */
    @GET("api/comment/mine")
    Observable<MyCommentBean> getComments(@Query("tname") String tname, @Query("type") Integer type,
                                          @Query("page") int page, @Query("size") int size);

    /**
     * Same path as the four-argument getComments, but type is a String and there is no tname.
     */
    @GET("api/comment/mine")
    Observable<MyCommentBean> getMyComments(@Query("type") String type, @Query("page") int page, @Query("size") int size);

    /** 我的补录：按审核状态（0 审核中，1 通过，2 未通过）分页，第一页为 1（需登录） */
    @GET("api/user/corrections")
    Observable<BaseResultBean<List<cn.zaldemex.p.bean.newbean.CorrectionItemBean>>> getMyCorrections(@Query("check_status") int checkStatus,
                                                                                                  @Query("page") int page, @Query("size") int size);

    /** 产品/成分纠错：type 纠错类型，entity_type 1 产品 2 成分；price 只在参考价格纠错时带（需登录） */
    @FormUrlEncoded
    @POST("api/correction/submit")
    Observable<BaseResultBean<String>> submitCorrection(@Field("mid") String mid, @Field("data_entry") String dataEntry,
                                                        @Field("type") Integer type, @Field("entity_type") Integer entityType,
                                                        @Field("description") String description, @Field("price") String price,
                                                        @Field("images") String images);

    /** 两款产品的对比详情（mids 逗号分隔）：信息、成分、评价、价格、讨论各 tab 的数据 */
    @GET("api/compare/entity_detail")
    Observable<cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean> getCompareEntityDetail(@Query("mids") String mids);

    /** 对比详情页的“想用”：切换这组对比里一款产品的想用（需登录），返回切换后的状态 1 想用 0 不想用 */
    @FormUrlEncoded
    @POST("api/compare/use_goods")
    Observable<BaseResultBean<Integer>> useCompareGoods(@Field("sid") String sid, @Field("goods_id") int goodsId);

    /** 对比详情页的讨论：type 0 最新并带热门数，1 最新，2 热门；页码从 1 开始 */
    @GET("api/compare/discussion")
    Observable<BaseResultBean<cn.zaldemex.p.bean.CompareDiscussionBean>> getCompareDiscussion(@Query("sid") String sid, @Query("type") int type,
                                                                                                @Query("page") int page, @Query("size") int size);

    /** 用户等级：等级、经验和升级任务（需登录） */
    @GET("api/user/level")
    Observable<BaseResultBean<cn.zaldemex.p.bean.UserLevelInfoBean>> getUserLevel();

    /** 对未通过的纠错提出申诉（需登录） */
    @FormUrlEncoded
    @POST("api/correction/appeal")
    Observable<BaseResultBean<String>> submitCorrectionAppeal(@Field("id") Integer id, @Field("description") String description,
                                                              @Field("images") String images);

    /** 作者发表的视频，带作者资料 */
    @GET("api/author/videos")
    Observable<BaseResultBean<cn.zaldemex.p.bean.VideoBean>> getAuthorVideos(@Query("author_id") int authorId,
                                                                           @Query("page") int page, @Query("size") int size);

    /**
     * author_id, page and size are ints and always present.
     */
    @GET("api/author/articles")
    Observable<cn.zaldemex.p.bean.newbean.TagArticleListBean> getAuthorArticles(@Query("author_id") int authorId,
                                                                                 @Query("page") int page, @Query("size") int size);

    /**
     * is_concern is a required int. The fully named envelope is the same BaseResultBean as the
     * imported one.
     */
    @FormUrlEncoded
    @POST("api/author/concern")
    Observable<cn.zaldemex.p.bean.newbean.BaseResultBean<Integer>> concernAuthor(@Field("author_id") int authorId,
                                                                                @Field("is_concern") int isConcern);

    //标签（话题）下的文章，按时间倒序
    @GET("api/tag/articles")
    Observable<cn.zaldemex.p.bean.newbean.TagArticleListBean> getTagArticles(@Query("tag_id") int tagId,
                                                                          @Query("page") int page, @Query("size") int size);

    //试用报告的评分问卷：福利里每个产品一份
    @GET("api/apply/questions")
    Observable<ApplyQuestionListBean> getApplyQuestions(@Query("id") int applyGoodsId);

    //对比页支持其中一个产品（goods_id 为空时取消支持），回答支持的产品 id
    @FormUrlEncoded
    @POST("api/compare/like")
    Observable<BaseResultBean<Integer>> likeCompare(@Field("compare_id") String compareId, @Field("goods_id") Integer goodsId);

    //修行社首页：banner、按钮、热门榜单（第一页）和用户心得
    @GET("api/practice/info")
    Observable<cn.zaldemex.p.bean.PracticeInfoBean> getPracticeInfo(@Query("page") int page, @Query("size") int size);

    //发文章选标签：热门标签、按名字搜索
    @GET("api/tag/hot")
    Observable<BaseResultBean<List<HotTagKeyWords>>> getHotTags();

    /**
     * Paged tag search by keyword. getHotTags returns the same HotTagKeyWords list without paging.
     */
    @GET("api/tag/search")
    Observable<BaseResultBean<List<HotTagKeyWords>>> searchTags(@Query("keyword") String keyword, @Query("page") int page,
                                                                @Query("size") int size);

    //发布文章：type 1 文章，2 话题文章（relate_id 为话题的 tagId），3 试用报告（relate_id 为福利）
    @FormUrlEncoded
    @POST("api/article/publish")
    Observable<BaseResultBean<AddArticleBean.ResultBean>> publishArticle(@Field("relate_id") Integer relateId,
                                                                         @Field("work") String work, @Field("skin") String skin,
                                                                         @Field("like_brand") String likeBrand,
                                                                         @Field("user_answer") String userAnswer,
                                                                         @Field("details") String details, @Field("title") String title,
                                                                         @Field("image") String image, @Field("tags") String tags,
                                                                         @Field("type") int type);

    /**
     * Edits by mid and resends details, title, image and tags, leaving out fields passed as null.
     */
    @FormUrlEncoded
    @POST("api/article/edit")
    Observable<BaseResultBean<AddArticleBean.ResultBean>> editArticle(@Field("mid") String mid, @Field("details") String details,
                                                                      @Field("title") String title, @Field("image") String image,
                                                                      @Field("tags") String tags);

    //发现页推荐：全部文章，按时间倒序
    @GET("api/practice/recommend")
    Observable<cn.zaldemex.p.bean.newbean.TagArticleListBean> getRecommendArticles(@Query("page") int page,
                                                                                @Query("size") int size);

    //发现页关注：关注的作者的文章
    @GET("api/focus/list")
    Observable<BaseResultBean<List<FocusFindListBean>>> getFocusArticles(@Query("page") int page, @Query("size") int size);

    //推荐的作者（exclude 为已显示的作者 id，逗号分隔）
    @GET("api/kol/recommend")
    Observable<BaseResultBean<List<TagArticleDataBean.ResultBean.UserListBean>>> getRecommendKols(
            @Query("exclude") String exclude, @Query("size") int size);

    //列表展示过的文章（浏览数加一）
    @FormUrlEncoded
    @POST("api/find/exposure")
    Observable<BaseResultBean<Integer>> reportExposure(@Field("ids") String ids);

    //视频详情：视频、作者、当前用户的收藏和评论状态、介绍（VideoDetailPresenter）
    @GET("api/video/detail")
    Observable<BaseResultBean<cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean.ResultBean>> getVideoDetail(@Query("mid") String mid);

    //视频里出现的商品（VideoDetailPresenter）
    @GET("api/video/goods")
    Observable<BaseResultBean<List<cn.zaldemex.p.bean.newbean.ArticleGoodsItemBean>>> getVideoGoods(@Query("mid") String mid);

    //给作者打赏积分（ScoreRequest）：type 为内容类型，vid 为视频
    @FormUrlEncoded
    @POST("api/score/reward")
    Observable<BaseResultBean<Integer>> rewardScore(@Field("mid") String mid, @Field("score") int score, @Field("type") int type,
                                                    @Field("vid") String vid, @Field("author_name") String authorName);

    //文章详情：文章、作者、当前用户的收藏和评论状态、正文
    @GET("api/article/detail")
    Observable<BaseResultBean<cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean.ResultBean>> getArticleDetail(
            @Query("mid") String mid, @Query("id") String id);

    //话题详情：标题、封面、介绍和话题所属的标签 parentId
    @GET("api/topic/detail")
    Observable<BaseResultBean<cn.zaldemex.p.bean.newbean.TopListDetailBean.ResultBean>> getTopicDetail(@Query("mid") String mid);

    /**
     * The reply reuses MyCommentBean, the same type as the user's own comment list.
     */
    @GET("api/author/comments")
    Observable<MyCommentBean> getAuthorComments(@Query("author_id") int authorId, @Query("page") int page, @Query("size") int size);

    /**
     * getCommentShare, getCommentShareInfo, getShareCommentInfo and shareComment all build the
     * same request and can be swapped freely.
     */
    @GET("api/comment/share")
    Observable<CommentShareBean> getCommentShare(@Query("comment_id") String commentId);

    /**
     * Same request as getCommentShare.
     */
    @GET("api/comment/share")
    Observable<CommentShareBean> getCommentShareInfo(@Query("comment_id") String commentId);

    /**
     * Same request as getCommentShare.
     */
    @GET("api/comment/share")
    Observable<CommentShareBean> getShareCommentInfo(@Query("comment_id") String commentId);

    /**
     * Same GET as getCommentShare.
     */
    @GET("api/comment/share")
    Observable<CommentShareBean> shareComment(@Query("comment_id") String commentId);

    /**
     * id, score, pid and apply_reason are Objects, so CompareCommentHelper can pass a String sid,
     * an Integer or null. Null ones are left out of the form.
     */
    @FormUrlEncoded
    @POST("api/comment/send")
    Observable<SendCommentBean> sendComment(@Field("type") String type, @Field("id") Object id,
                                            @Field("content") String content, @Field("score") Object score,
                                            @Field("images") String images, @Field("pid") Object pid,
                                            @Field("tags") String tags, @Field("apply_reason") Object applyReason);

    /**
     * Same path as sendComment, with every field a String and no score or apply_reason.
     */
    @FormUrlEncoded
    @POST("api/comment/send")
    Observable<SendCommentBean> postComment(@Field("type") String type, @Field("id") String id,
                                            @Field("content") String content, @Field("images") String images,
                                            @Field("pid") String pid, @Field("tags") String tags);

    /**
     * comment_id is an Object and is sent as its string form.
     */
    @FormUrlEncoded
    @POST("api/comment/like")
    Observable<CommentLikeBean> likeComment(@Field("type") String type, @Field("comment_id") Object commentId);

    /**
     * like, setLike and likeEntity post the same form to entity/like; status is a required int.
     */
    @FormUrlEncoded
    @POST("api/entity/like")
    Observable<Vcode3Bean> like(@Field("type") String type, @Field("id") String id, @Field("status") int status);

    /**
     * Same request as like.
     */
    @FormUrlEncoded
    @POST("api/entity/like")
    Observable<Vcode3Bean> setLike(@Field("type") String type, @Field("id") String id, @Field("status") int status);

    /**
     * Same request as like.
     */
    @FormUrlEncoded
    @POST("api/entity/like")
    Observable<Vcode3Bean> likeEntity(@Field("type") String type, @Field("id") String id, @Field("status") int status);

    /**
     * collect and updateCollect post the same form, and status is always sent.
     */
    @FormUrlEncoded
    @POST("api/entity/collect")
    Observable<Vcode3Bean> collect(@Field("type") String type, @Field("id") String id, @Field("status") int status);

    /**
     * Same request as collect.
     */
    @FormUrlEncoded
    @POST("api/entity/collect")
    Observable<Vcode3Bean> updateCollect(@Field("type") String type, @Field("id") String id, @Field("status") int status);

    /**
     * status, page and size are ints, so only type can be left out.
     */
    @GET("api/collect/list")
    Observable<MyCollectBean> getCollectList(@Query("type") String type, @Query("status") int status,
                                             @Query("page") int page, @Query("size") int size);

    /**
     * ids is a single String, so several ids must be joined by the caller.
     */
    @FormUrlEncoded
    @POST("api/collect/delete")
    Observable<Vcode3Bean> deleteCollect(@Field("type") String type, @Field("ids") String ids, @Field("status") int status);

    /* ---------------- 发现、话题、用户帖 ---------------- */

    @GET("api/find/list")
    Observable<FindListBean> getFindList(@Query("sort") int sort, @Query("type") int type, @Query("tags") String tags,
                                         @Query("page") int page, @Query("size") int size);

    /**
     * With three arguments, getFindList reaches find/list without sort and type, and decodes
     * SkinFindListBean instead of FindListBean.
     */
    @GET("api/find/list")
    Observable<SkinFindListBean> getFindList(@Query("tags") String tags, @Query("page") int page, @Query("size") int size);

    /**
     * Same parameters and reply as the three-argument getFindList, but on find/skin.
     */
    @GET("api/find/skin")
    Observable<SkinFindListBean> getSkinFindList(@Query("tags") String tags, @Query("page") int page, @Query("size") int size);

    /**
     * Paged topic list, with a TopListNewBean reply that is not the envelope type.
     */
    @GET("api/lists/list")
    Observable<TopListNewBean> getTopicList(@Query("page") int page, @Query("size") int size);

    /**
     * sort and id are required ints, as are page and size.
     */
    @GET("api/lists/userparts")
    Observable<UserpartListBean> getUserpartList(@Query("sort") int sort, @Query("id") int id,
                                                 @Query("page") int page, @Query("size") int size);

    /**
     * Takes only page and size, and decodes MyTopicListBean.
     */
    @GET("api/lists/mine")
    Observable<MyTopicListBean> getMyJoinTopics(@Query("page") int page, @Query("size") int size);

    /**
     * getUserPartList and getUserParts differ only in path (mine versus mine_page); both decode
     * MyUserPartBean.
     */
    @GET("api/userpart/mine")
    Observable<MyUserPartBean> getUserPartList(@Query("page") int page, @Query("size") int size);

    /**
     * Differs from getUserPartList only by the mine_page path.
     */
    @GET("api/userpart/mine_page")
    Observable<MyUserPartBean> getUserParts(@Query("page") int page, @Query("size") int size);

    /**
     * entity_id is a boxed Integer dropped when null, while type is a required int.
     */
    @FormUrlEncoded
    @POST("api/userpart/add")
    Observable<AddUserpartBean> requestAddUserPart(@Field("from_type") String fromType, @Field("tags") String tags,
                                                   @Field("images") String images, @Field("title") String title,
                                                   @Field("details") String details, @Field("type") int type,
                                                   @Field("entity_id") Integer entityId);

    /**
     * The update is keyed by an int id, and the reply is VcodeValid from the bean package.
     */
    @FormUrlEncoded
    @POST("api/userpart/update")
    Observable<VcodeValid> requestUpdateUserPart(@Field("id") int id, @Field("tags") String tags,
                                                 @Field("images") String images, @Field("title") String title,
                                                 @Field("details") String details);

    /**
     * category, tag and sort are Strings dropped when null; page and size are always sent.
     */
    @GET("api/subject/list")
    Observable<SkinSubjectBean> getSkinSubjectList(@Query("category") String category, @Query("tag") String tag,
                                                   @Query("sort") String sort, @Query("page") int page,
                                                   @Query("size") int size);

    /* ---------------- 对比 ---------------- */

    @GET("api/compare/list")
    Observable<CompareListBean> getCompareList(@Query("sort") int sort, @Query("page") int page, @Query("size") int size);

    /**
     * A null tag is omitted; page and size are required.
     */
    @GET("api/compare/comments")
    Observable<CompareCommentListBean> getCompareCommentList(@Query("compare_id") String compareId,
                                                             @Query("tag") String tag, @Query("page") int page,
                                                             @Query("size") int size);

    /**
     * Sends the same tracking values as the long getEntityDetail, followed by mids.
     */
    @GET("api/compare/goods_detail")
    Observable<CompareGoodsBean> getCompareGoodsDetail(@Query("e_page") String page, @Query("e_key") String eKey,
                                                       @Query("tname") String tname, @Query("e_tag") String eTag,
                                                       @Query("e_mtag") String eMtag, @Query("e_id") String eId,
                                                       @Query("e_index") Object eIndex, @Query("e_time") String eTime,
                                                       @Query("e_page_index") String pageIndex,
                                                       @Query("adid") Object adid, @Query("mids") String mids);

    /* ---------------- 福利试用 ---------------- */

    @GET("api/apply/list")
    Observable<ApplyGoodsListBean> getApplyGoodsList(@Query("page") int page, @Query("size") int size);

    /* ---------------- 首页部分（home）的接口 ---------------- */

    /** 榜单的分类配置：每个榜单（rid2：2 品牌、69 新品、3 分类、4 肤质）带子榜单和头部文字。 */
    @GET("api/rank/categories")
    Observable<BaseResultBean<List<DataCategoryBean>>> getRankCategories();

    /** 子榜单的产品，按名次排；publish_time 为 0 时取最新一期。 */
    @GET("api/rank/list")
    Observable<CategoryDataListBean> getRankList(@Query("id") int id, @Query("publish_time") long publishTime,
                                                 @Query("page") int page, @Query("size") int size);

    /** 新品首发榜：按分组（mark）列出一期的产品。 */
    @GET("api/rank/new_products")
    Observable<BaseResultBean<cn.zaldemex.p.bean.NewProductsBean>> getNewProducts(@Query("id") String id);

    /** 我的优惠券：还没用的（需登录） */
    @GET("api/user/coupon/list")
    Observable<BaseResultBean<cn.zaldemex.p.bean.CouponBean>> getCoupons();

    /** 优惠券使用说明 */
    @GET("api/coupon/description")
    Observable<BaseResultBean<String>> getCouponDescription();

    /** 我的优惠券明细：获取记录和使用记录（需登录） */
    @GET("api/user/coupon/detail")
    Observable<BaseResultBean<cn.zaldemex.p.bean.CouponDetailBean>> getCouponDetail();

    /** 产品的精选内容：关联这个产品的文章，tag_id 为空时不限标签；结果带标签列表。 */
    @GET("api/goods/well_chosen")
    Observable<BaseResultBean<cn.zaldemex.p.bean.newbean.WellChosenBean>> getWellChosen(@Query("goods_id") String goodsId,
                                                                                      @Query("tag_id") String tagId,
                                                                                      @Query("is_tag") int isTag,
                                                                                      @Query("page") int page, @Query("size") int size);

    /**
     * 产品搜索（带筛选）。各 id 参数是逗号分隔的列表，为空时不按它筛选；回包 data 带本次结果里出现的品牌和分类，
     * searchVo 说明是否改成了模糊搜索（searchType 4）。
     */
    @GET("api/goods/search")
    Observable<cn.zaldemex.p.bean.search.SearchProductListBean> searchGoods(
            @Query("keyword") String keyword, @Query("sort") String sort, @Query("category") String category,
            @Query("sub_category") String subCategory, @Query("no_composition_ids") String noCompositionIds,
            @Query("no_brand_id") String noBrandId, @Query("brand_ids") String brandIds,
            @Query("tag_ids") String tagIds, @Query("composition_ids") String compositionIds,
            @Query("skin_ids") String skinIds, @Query("safety") String safety, @Query("gravida") Integer gravida,
            @Query("search_type") int searchType, @Query("corr_input") String corrInput,
            @Query("page") int page, @Query("size") int size);

    /**
     * 产品详情。entityInfoString（产品、成分、规格等）和 entityString（评分等）是 Base64 的 JSON；
     * e_* 是进入详情前的分析参数，服务端只记录。
     */
    @GET("api/goods/detail")
    Observable<EntityProductDetailBean> getGoodsDetail(@Query("mid") String mid, @Query("e_page") String page,
                                                       @Query("e_key") String eKey, @Query("e_id") String eId);

    /** 产品评论：精华评论（doyen；有规格时为各规格的 doyenList）和按时间排的其余评论。 */
    @GET("api/goods/comments")
    Observable<NewProductCommentBean> getGoodsComments(@Query("mid") String mid, @Query("specs") int specs,
                                                       @Query("page") int page, @Query("size") int size);

    /** 保健品详情。 */
    @GET("api/health/detail")
    Observable<BaseResultBean<HealthProductDetailBean.ResultBean>> getHealthProductDetail(@Query("mid") String mid);

    /** 保健品评论，结构同产品评论（不分规格）。 */
    @GET("api/health/comments")
    Observable<NewProductCommentBean> getHealthProductComments(@Query("mid") String mid, @Query("page") int page,
                                                               @Query("size") int size);

    /**
     * 产品或保健品（tname）的评论。type：0 全部（另带精华评论 doyen / doyenList），1 精华，2 同肤质，3 有图；
     * scope 为 comment9 时只取这个规格的评论，comment10 时取所有规格的。
     */
    @GET("api/entity/comments")
    Observable<NewProductCommentBean> getEntityComments(@Query("tname") String tname, @Query("mid") String mid,
                                                        @Query("scope") String scope, @Query("tag") String tag,
                                                        @Query("type") int type, @Query("page") int page,
                                                        @Query("size") int size);

    /** 用户心得详情：作者、正文各段（userPartDetails）。 */
    @GET("api/userpart/detail")
    Observable<BaseResultBean<UserPartDetailBean.ResultBean>> getUserPartDetail(@Query("id") int id);

    /** 当前用户与内容的关系：收藏数、是否已收藏（like）、是否已评论（isComment）。 */
    @GET("api/entity/relation")
    Observable<BaseResultBean<EntityRelationBean.ResultBean>> getEntityRelation(@Query("type") String type,
                                                                                @Query("id") String id);

    /** 评论列表，按新评论在前。 */
    @GET("api/comment/list")
    Observable<NewProductCommentBean> getCommentHotList(@Query("type") String type, @Query("id") String id,
                                                        @Query("page") int page, @Query("size") int size);

    /** 好价优选的标签（优惠券、直降…）。 */
    @GET("api/cps/tags")
    Observable<BaseResultBean<List<CpsArticleTagBean>>> getCpsTags();

    /** 好价优选列表。各筛选项为空时不按它筛选；type 1 最新在前，2 最热在前。 */
    @GET("api/cps/list")
    Observable<BaseResultBean<List<CpsCategoryListBean>>> getCpsList(
            @Query("category_id") String categoryId, @Query("shop_id") Integer shopId,
            @Query("min_price") String minPrice, @Query("max_price") String maxPrice, @Query("type") Integer type,
            @Query("tag_id") Integer tagId, @Query("page") int page, @Query("size") int size);

    /** 优惠福利：带优惠券的购买渠道。sort "1" 价格从低到高，"0" 从高到低。 */
    @GET("api/cps/welfare")
    Observable<BaseResultBean<List<CpsWelfareBean>>> getCpsWelfare(@Query("category_id") String categoryId,
                                                                   @Query("shop_id") String shopId,
                                                                   @Query("sort") String sort,
                                                                   @Query("page") int page, @Query("size") int size);

    /** 输入框联想词：产品、品牌、成分名里含关键词的词，以及与输入相同的词对应的品牌、成分。 */
    @GET("api/search/suggest")
    Observable<BaseResultBean<SearchSuggestBean>> getSearchSuggest(@Query("keyword") String keyword);

    /** 含该成分的产品所属的分类（“全部”由页面自己加在最前）。 */
    @GET("api/composition/goods_categories")
    Observable<BaseResultBean<java.util.ArrayList<cn.zaldemex.p.bean.RuleOutGoods>>> getCompositionGoodsCategories(
            @Query("composition_id") int compositionId);

    /** 出现在对比里的产品分类。 */
    @GET("api/compare/tags")
    Observable<BaseResultBean<List<HotTagKeyWords>>> getCompareTags();

    /** category_id 为 0 时不按分类筛选。 */
    @GET("api/compare/hall")
    Observable<CompareListBean> getCompareHall(@Query("category_id") int categoryId, @Query("page") int page,
                                               @Query("size") int size);

    /** authorInfo.isConcern：1 已关注，2 未关注。 */
    @GET("api/author/info")
    Observable<AuthorListBean> getAuthorInfo(@Query("author_id") int authorId);

    /**
     * author_id, page and size always go in the query.
     */
    @GET("api/author/finds")
    Observable<FindListBean> getAuthorFinds(@Query("author_id") int authorId, @Query("page") int page, @Query("size") int size);

    /**
     * Takes no parameters and shares HotTagKeyWords with the other tag lists.
     */
    @GET("api/kol/tags")
    Observable<BaseResultBean<List<HotTagKeyWords>>> getKolTags();

    /** tag 为空时不按标签筛选。 */
    @GET("api/kol/list")
    Observable<BaseResultBean<KolRecommendBean>> getKolList(@Query("tag") String tag, @Query("page") int page,
                                                            @Query("size") int size);

    /**
     * Paged broadcast messages; the result is a single MessageIndexBean, not a list.
     */
    @GET("api/message/broadcast")
    Observable<BaseResultBean<MessageIndexBean>> getBroadcastMessages(@Query("page") int page, @Query("size") int size);

    /** type 为 comment（收到的评论）或 like（赞和收藏）。 */
    @GET("api/message/list")
    Observable<BaseResultBean<List<MessageOtherBean>>> getOtherMessages(@Query("type") String type, @Query("page") int page,
                                                                        @Query("size") int size);

    /** history 0 为正在进行的试用（第 1 页另带可申请的产品），1 为已结束的试用。 */
    @GET("api/apply/zero_goods")
    Observable<BaseResultBean<ZeroGoodsBean>> getZeroGoods(@Query("page") int page, @Query("size") int size,
                                                           @Query("history") int history);

    /**
     * Pages by offset rather than page number, unlike the other apply lists.
     */
    @GET("api/apply/mine")
    Observable<MyApplyListBean> getMyApplyList(@Query("offset") int offset, @Query("size") int size);

    /**
     * The id is a String here, while getApplyQuestions takes an int.
     */
    @GET("api/apply/goods")
    Observable<ApplyGoodsBean> getApplyGoods(@Query("id") String id);

    /**
     * status is a required int, together with page and size.
     */
    @GET("api/apply/users")
    Observable<ApplyDetailUserBean> getApplyUsers(@Query("id") String id, @Query("page") int page,
                                                  @Query("size") int size, @Query("status") int status);

    //福利的试用报告（用户心得）
    @GET("api/apply/user_parts")
    Observable<welfareUserPartListBean> getApplyUserParts(@Query("id") int id, @Query("page") int page,
                                                          @Query("size") int size);

    //中奖待提交报告的用户（status 2），直接是用户列表
    @GET("api/apply/user_list")
    Observable<UserListBean> getUserList(@Query("id") int id, @Query("status") int status,
                                         @Query("page") int page, @Query("size") int size);

    /**
     * id is an Object, so it may be a String or a number and is sent as its string form.
     */
    @FormUrlEncoded
    @POST("api/apply/apply")
    Observable<Vcode2SubmitBean> applyGoods(@Field("id") Object id);

    /* ---------------- 肤质、护肤品管理 ---------------- */

    @GET("api/skin/manager")
    Observable<BaseResultBean<SkinManagerBean>> getSkinManager(@Query("skin") String skin);

    /**
     * level is a required int, while a null key is dropped.
     */
    @FormUrlEncoded
    @POST("api/skin/set")
    Observable<SetSkinBean> setSkin(@Field("key") String key, @Field("level") int level);

    /**
     * Platform-only query, with a SkinCategoryBean reply that is not the envelope type.
     */
    @GET("api/skin_goods/categories")
    Observable<SkinCategoryBean> getCategories(@Query("platform") String platform);

    /**
     * category_id is an int and always sent.
     */
    @GET("api/skin_goods/list")
    Observable<SkinGoodsBean> getGoodsByCategory(@Query("category_id") int categoryId);

    /**
     * id and pid are boxed Integers left out when null; the request posts to
     * skin_goods/category_save.
     */
    @FormUrlEncoded
    @POST("api/skin_goods/category_save")
    Observable<Vcode3Bean> saveSkinPlan(@Field("id") Integer id, @Field("name") String name, @Field("pid") Integer pid);

    /**
     * Here pid is a String and id a boxed Integer, the reverse of their types in saveSkinPlan.
     */
    @FormUrlEncoded
    @POST("api/skin_goods/category_delete")
    Observable<Vcode3Bean> deleteSkinCategory(@Field("pid") String pid, @Field("id") Integer id);

    /* ---------------- 肤质测试（skin） ---------------- */

    @GET("api/skin/questions")
    Observable<cn.zaldemex.p.bean.newbean.SkinManagerTestBean> getSkinTestQuestions(@Query("block_id") int blockId, @Query("retest") int retest);

    /**
     * The ids are ints and start_time a long, so every field is always sent.
     */
    @FormUrlEncoded
    @POST("api/skin/answer")
    Observable<cn.zaldemex.p.bean.newbean.SkinManagerResultBean> saveSkinAnswer(@Field("block_id") int blockId, @Field("question_id") int questionId,
                                                                                @Field("answer_id") int answerId, @Field("start_time") long startTime);

    /**
     * The chosen ids travel as one String, and the reply type is shared with saveSkinAnswer.
     */
    @FormUrlEncoded
    @POST("api/skin/submit")
    Observable<cn.zaldemex.p.bean.newbean.SkinManagerResultBean> submitSkinTest(@Field("block_id") int blockId, @Field("ids") String ids,
                                                                                @Field("title") String title);

    /**
     * block_id is required, while skin_key and name are dropped when null.
     */
    @FormUrlEncoded
    @POST("api/skin/set_type")
    Observable<cn.zaldemex.p.bean.newbean.SkinManagerResultBean> setSkinType(@Field("block_id") int blockId, @Field("skin_key") String skinKey,
                                                                             @Field("name") String name);

    /**
     * Takes no parameters and returns the server's time as CurrentTimeBean.
     */
    @GET("api/app/current_time")
    Observable<cn.zaldemex.p.bean.newbean.CurrentTimeBean> getCurrentTime();

    /**
     * birthday is a String and sex a required int.
     */
    @FormUrlEncoded
    @POST("api/user/age_sex")
    Observable<AppRegisterBean> submitAgeSex(@Field("birthday") String birthday, @Field("sex") int sex);

    /**
     * needs and brands are single Strings, so lists must be joined by the caller.
     */
    @FormUrlEncoded
    @POST("api/user/skin_need")
    Observable<AppRegisterBean> submitSkinNeeds(@Field("needs") String needs, @Field("brands") String brands);

    /**
     * tag_id is an int and always sent.
     */
    @GET("api/test/questions")
    Observable<cn.zaldemex.p.bean.newbean.TestInfoBean> getTestQuestions(@Query("tag_id") int tagId);

    /**
     * Sends seven fields: the ints and the long are always present, and cate_name is dropped when
     * null.
     */
    @FormUrlEncoded
    @POST("api/test/answer")
    Observable<BaseResultBean> saveTestAnswer(@Field("tag_id") int tagId, @Field("cate_id") int cateId, @Field("cate_name") String cateName,
                                              @Field("question_id") int questionId, @Field("answer_id") int answerId,
                                              @Field("score") int score, @Field("start_time") long startTime);

    /**
     * Sends only the tag id, and the envelope has no result type.
     */
    @FormUrlEncoded
    @POST("api/test/submit")
    Observable<BaseResultBean> submitTest(@Field("tag_id") int tagId);

    /**
     * Returns the result for one tag as TestAnswerResultsBean.ResultBean inside the envelope.
     */
    @GET("api/test/result")
    Observable<BaseResultBean<cn.zaldemex.p.bean.newbean.TestAnswerResultsBean.ResultBean>> getTestResult(@Query("tag_id") int tagId);

    /**
     * Takes no parameters; the result is a list of AnswerResultsAnalyzeBean.ResultBean.
     */
    @GET("api/test/analyze")
    Observable<BaseResultBean<java.util.List<cn.zaldemex.p.bean.newbean.AnswerResultsAnalyzeBean.ResultBean>>> getTestAnalyze();

    /**
     * task_id and project_id are longs, both always sent.
     */
    @GET("api/box/help_task")
    Observable<cn.zaldemex.p.bean.RegisterProjectBean> getHelpTaskDetail(@Query("task_id") long taskId, @Query("project_id") long projectId);

    /**
     * The result is a Long, the same type that getHelpTaskDetail and getHelpShareInfo take as
     * task_id.
     */
    @FormUrlEncoded
    @POST("api/box/create_help_task")
    Observable<BaseResultBean<Long>> createHelpTask(@Field("tag") String tag);

    /**
     * channel and third are required ints sent next to the task and project ids.
     */
    @GET("api/box/help_share")
    Observable<BaseResultBean<ShareInfoBean>> getHelpShareInfo(@Query("task_id") long taskId, @Query("project_id") long projectId,
                                                               @Query("channel") int channel, @Query("third") int third);

    /**
     * Same BoxInfoBean as getBoxInfo, but selected by a long project id.
     */
    @GET("api/box/info_by_project")
    Observable<BaseResultBean<BoxInfoBean>> getBoxInfoByProject(@Query("project_id") long projectId);

    /**
     * Same path as buyBoxFrom, sending tag instead of source; a null tag is left out.
     */
    @FormUrlEncoded
    @POST("api/box/buy")
    Observable<BaseResultBean> buyBox(@Field("tag") String tag, @Field("project_id") long projectId);

    //盒子列表页下单（BoxBuyModel），source 为下单来源
    @FormUrlEncoded
    @POST("api/box/buy")
    Observable<BaseResultBean> buyBoxFrom(@Field("project_id") long projectId, @Field("source") String source);

    //盒子商店：轮播、肤质分类、用户肤质和默认分类的盒子（BoxStorePresenter）
    @GET("api/box/store")
    Observable<BaseResultBean<cn.zaldemex.p.bean.BoxStoreBean>> getBoxStore();

    //一个肤质分类下的盒子（BoxStorePresenter、BoxListPresenter）
    @GET("api/box/list")
    Observable<BaseResultBean<List<cn.zaldemex.p.bean.BoxListBean>>> getBoxList(@Query("tag") String tag);

    /**
     * Same parameters and reply as getHelpTaskDetail, on comment_task.
     */
    @GET("api/box/comment_task")
    Observable<cn.zaldemex.p.bean.RegisterProjectBean> getCommentTaskDetail(@Query("task_id") long taskId, @Query("project_id") long projectId);

    /**
     * user_project_id is a long, and the reply is a list of GoodsBean.ItemsBean.
     */
    @GET("api/box/comment_goods")
    Observable<BaseResultBean<List<cn.zaldemex.p.bean.search.GoodsBean.ItemsBean>>> getCommentBoxGoods(@Query("user_project_id") long userProjectId);

    /**
     * The result is a BoxInfoBean.TaskInfoBean inside the envelope.
     */
    @FormUrlEncoded
    @POST("api/box/start_comment_task")
    Observable<BaseResultBean<BoxInfoBean.TaskInfoBean>> startCommentTask(@Field("tag") String tag);

    /**
     * The result is a Boolean inside the envelope, and the type and id parameters match
     * obtainComment.
     */
    @GET("api/comment/has_commented")
    Observable<BaseResultBean<Boolean>> hasCommented(@Query("type") String type, @Query("id") String id);

    /** 当前用户对这条内容发表的评论（编辑评论时取回）。 */
    @GET("api/comment/obtain")
    Observable<ObtainCommentBean> obtainComment(@Query("type") String type, @Query("id") String id);

    /**
     * score is a boxed Integer left out when null, so a text-only edit need not resend it.
     */
    @FormUrlEncoded
    @POST("api/comment/update")
    Observable<SendCommentBean> updateComment(@Field("comment_id") String commentId, @Field("content") String content,
                                              @Field("images") String images, @Field("score") Integer score,
                                              @Field("tags") String tags);

    /* ---------------- skin end ---------------- */

    /* ---------------- 反馈、纠错、消息 ---------------- */

    @FormUrlEncoded
    @POST("api/feedback/submit")
    Observable<FeedBackBean> submitFeedback(@Field("action_name") String actionName, @Field("action") int action,
                                            @Field("action_id") Integer actionId, @Field("desc_id") Integer descId,
                                            @Field("content") String content, @Field("images") String images,
                                            @Field("platform") String platform, @Field("link") String link);

    /**
     * Same path and fields as submitFeedback; the two differ only by name.
     */
    @FormUrlEncoded
    @POST("api/feedback/submit")
    Observable<FeedBackBean> submitGuestFeedback(@Field("action_name") String actionName, @Field("action") int action,
                                                 @Field("action_id") Integer actionId, @Field("desc_id") Integer descId,
                                                 @Field("content") String content, @Field("images") String images,
                                                 @Field("platform") String platform, @Field("link") String link);

    /**
     * Sends ten fields: source is a required int, and record_id is a boxed Integer left out when
     * null.
     */
    @FormUrlEncoded
    @POST("api/goods/complement")
    Observable<Vcode3Bean> complementGoods(@Field("img3") String img3, @Field("name") String name,
                                           @Field("img2") String img2, @Field("standard") String standard,
                                           @Field("img1") String img1, @Field("source") int source,
                                           @Field("standard_en_name") String standardEnName, @Field("id") String id,
                                           @Field("record_id") Integer recordId, @Field("upc") String upc);

    /**
     * Pairs a goods id with a single image string.
     */
    @FormUrlEncoded
    @POST("api/goods/image")
    Observable<Vcode3Bean> submitGoodsImage(@Field("id") String id, @Field("image") String image);

    /**
     * ids is one String field, so several messages are deleted in a single request.
     */
    @FormUrlEncoded
    @POST("api/message/delete")
    Observable<Vcode3Bean> deleteMessage(@Field("ids") String ids);

    // -------- 积分商城（mine）
    @GET("api/integral/products")
    Observable<BaseResultBean<cn.zaldemex.p.bean.StoreProductResultBean>> getStoreProducts(@Query("page") int page, @Query("size") int size);

    /**
     * Looks up one store product by goods number; the result is the nested StoreProductBean.
     */
    @GET("api/integral/product_detail")
    Observable<BaseResultBean<cn.zaldemex.p.bean.StoreProductResultBean.StoreProductBean>> getStoreProductDetail(@Query("goods_no") String goodsNo);

    /**
     * Takes no parameters; the result is an Integer.
     */
    @GET("api/integral/mine")
    Observable<BaseResultBean<Integer>> getUserIntegral();

    /**
     * Takes no parameters; the result is a RulesBean.
     */
    @GET("api/integral/rules")
    Observable<BaseResultBean<cn.zaldemex.p.bean.RulesBean>> getIntegralRules();

    /**
     * goods_no is the only field, and the result is an untyped Object.
     */
    @FormUrlEncoded
    @POST("api/integral/exchange")
    Observable<BaseResultBean<Object>> exchangeProduct(@Field("goods_no") String goodsNo);

    /**
     * Returns an unpaged list of IntegralRecordBean.
     */
    @GET("api/integral/records")
    Observable<BaseResultBean<List<cn.zaldemex.p.bean.IntegralRecordBean>>> getIntegralRecords();

    /**
     * Takes no parameters; the result is a PromoterBean.
     */
    @GET("api/user/promoter")
    Observable<BaseResultBean<PromoterBean>> getPromoter();

    // -------- 开瓶笔记（mine）
    @GET("api/skin_plan/note")
    Observable<BaseResultBean<OpenNoteItemBean>> getOpenNote(@Query("id") int noteId);

    /**
     * noteId is a boxed Integer, so a null leaves id out of the form, while entity_id is a
     * required int.
     */
    @FormUrlEncoded
    @POST("api/skin_plan/note_save")
    Observable<BaseResultBean<OpenNoteItemBean>> saveOpenNote(@Field("skin_plan_id") String skinPlanId, @Field("skin_plan_goods_id") String skinPlanGoodsId,
                                                             @Field("id") Integer noteId, @Field("entity_id") int entityId, @Field("entity_mid") String entityMid,
                                                             @Field("title") String title, @Field("content") String content);

    /**
     * The note id is a required int.
     */
    @FormUrlEncoded
    @POST("api/skin_plan/note_delete")
    Observable<BaseResultBean<Object>> deleteOpenNote(@Field("id") int noteId);

    /**
     * Paged list decoded into ConcernAuthorListBean rather than the envelope type.
     */
    @GET("api/author/concern_list")
    Observable<ConcernAuthorListBean> getConcernAuthors(@Query("page") int page, @Query("size") int size);

    // -------- 发现页标签编辑（mine）
    @GET("api/practice/menu_tags")
    Observable<BaseResultBean<MenuTagsBean.ResultBean>> getMenuTags();

    /**
     * tag_id is a long and always sent; addMenuTag and deleteMenuTag share this one-field form.
     */
    @FormUrlEncoded
    @POST("api/practice/menu_tag_add")
    Observable<BaseResultBean<Object>> addMenuTag(@Field("tag_id") long tagId);

    /**
     * Same one-field form as addMenuTag, on the delete path.
     */
    @FormUrlEncoded
    @POST("api/practice/menu_tag_delete")
    Observable<BaseResultBean<Object>> deleteMenuTag(@Field("tag_id") long tagId);

    // -------- 护肤方案成分分析（mine）：filter 1 时隐藏较安全的成分
    @GET("api/skin_plan/compositions")
    Observable<CompositionAnalyseBean> getSkinPlanCompositions(@Query("plan_mid") String planMid, @Query("filter") int filter,
                                                             @Query("page") int page, @Query("size") int size);

    // -------- 订单物流（mine）
    @GET("api/user/order_logistics")
    Observable<BaseResultBean<cn.zaldemex.p.bean.OrderWuliuBean>> getOrderLogistics(@Query("order_no") String orderNo, @Query("project_id") long projectId);

    // -------- 每日签到（mine）：result 为签到后的积分
    @POST("api/user/sign_in")
    Observable<BaseResultBean<Integer>> signIn();

    // -------- 护肤方案里的一个产品（妆品管理，mine）
    @GET("api/skin_plan/goods_detail")
    Observable<SkinPlanGoodsDetailBean> getSkinPlanGoodsDetail(@Query("id") String skinPlanGoodsId);

    /**
     * Each boxed value (Integer, Float, Long) and each null String is left out, so only the given
     * fields go in the form.
     */
    @FormUrlEncoded
    @POST("api/skin_plan/goods_update")
    Observable<SkinPlanGoodsDetailBean> updateSkinPlanGoods(@Field("id") String skinPlanGoodsId, @Field("channel_name") String channelName,
                                                           @Field("skin_channel_id") Integer skinChannelId, @Field("goods_price") Float goodsPrice,
                                                           @Field("qunlity_month") Integer qunlityMonth, @Field("open_date") Long openDate,
                                                           @Field("expire_date") Long expireDate, @Field("used_period") Integer usedPeriod);

    /**
     * Sends only the goods id, and the reply is the same SkinPlanGoodsDetailBean as
     * updateSkinPlanGoods.
     */
    @FormUrlEncoded
    @POST("api/skin_plan/goods_reset")
    Observable<SkinPlanGoodsDetailBean> resetSkinPlanGoods(@Field("id") String skinPlanGoodsId);

    /**
     * Pages by last_id rather than page number; lastId and size are both required ints.
     */
    @GET("api/skin_plan/notes")
    Observable<BaseResultBean<List<OpenNoteItemBean>>> getOpenNotes(@Query("skin_plan_goods_id") String skinPlanGoodsId,
                                                                   @Query("last_id") int lastId, @Query("size") int size);
}
