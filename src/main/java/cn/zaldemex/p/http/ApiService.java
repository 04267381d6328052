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
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 服务器接口。回包统一是 {ret, msg, result}，ret 为 0 表示成功。
 */
public interface ApiService {

    class Factory {
        public static ApiService getInstance() {
            return HttpClient.getService();
        }
    }

    /* ---------------- 启动、首页 ---------------- */

    @GET("api/app/red_dot_version")
    Observable<BaseResultBean<String>> getRedDotVersion(@Query("platform") String platform);

    @GET("api/app/check_new_version")
    Observable<BaseResultBean<Integer>> checkNewVersion(@Query("platform") String platform);

    @GET("api/task/complete_info")
    Observable<BaseResultBean<CompleteInfoBean>> getTaskCompleteInfo(@Query("task_id") String taskId);

    @GET("api/search/banner")
    Observable<BaseResultBean<SearchBannerBean>> getSearchBanner(@Query("platform") String platform);

    @GET("api/app/open_ad")
    Observable<OpenAdBannerBean> getOpenAdBanner(@Query("platform") String platform);

    @GET("api/app/init_info")
    Observable<BaseResultBean<InitInfo>> getInitInfo(@Query("platform") String platform);

    @FormUrlEncoded
    @POST("api/promote/record")
    Observable<BaseResultBean> recordPromote(@Field("pid") String pid, @Field("key") String key, @Field("uuid") String uuid);

    @GET("api/box/info")
    Observable<BaseResultBean<BoxInfoBean>> getBoxInfo(@Query("tag") String tag);

    @GET("api/share/info")
    Observable<BaseResultBean<ShareInfoBean>> getShareInfo(@Query("type") String type, @Query("id") String id,
                                                          @Query("platform") String platform);

    @Multipart
    @POST("api/upload")
    Observable<AuthUpfileBean> upload(@Part MultipartBody.Part file, @Part("type") RequestBody type);

    /* ---------------- 账号 ---------------- */

    @GET("api/user/info")
    Observable<BaseResultBean<UserInfo>> getUserInfo();

    @GET("api/user/push_switches")
    Observable<BaseResultBean<UploadUmengTokenBean>> getPushSwitches(@Query("platform") String platform);

    @FormUrlEncoded
    @POST("api/user/push_switches")
    Observable<BaseResultBean<UploadUmengTokenBean>> updatePushSwitches(@Field("collection") int collection,
                                                                       @Field("comment") int comment,
                                                                       @Field("expire") int expire,
                                                                       @Field("like") int like,
                                                                       @Field("reply") int reply);

    @FormUrlEncoded
    @POST("api/user/login")
    Observable<AppRegisterBean> login(@Field("country_id") String countryId, @Field("account") String account,
                                      @Field("password") String password);

    @FormUrlEncoded
    @POST("api/user/login_wechat")
    Observable<AppRegisterBean> loginByWeChat(@Field("unionid") String unionId);

    @FormUrlEncoded
    @POST("api/user/logout")
    Observable<LogOutBean> logout(@Field("platform") String platform);

    @FormUrlEncoded
    @POST("api/youzan/logout")
    Observable<BaseResultBean> logoutYouzan(@Field("platform") String platform);

    @FormUrlEncoded
    @POST("api/user/register")
    Observable<AppRegisterBean> register(@Field("account") String account, @Field("password") String password,
                                         @Field("invitation_code") String invitationCode, @Field("promote") String promote);

    @FormUrlEncoded
    @POST("api/user/register")
    Observable<AppRegisterBean> registerWithCountry(@Field("country_id") String countryId, @Field("account") String account,
                                                    @Field("password") String password,
                                                    @Field("invitation_code") String invitationCode,
                                                    @Field("promote") String promote);

    @FormUrlEncoded
    @POST("api/user/register_wechat")
    Observable<AppRegisterBean> registerWechat(@Field("country_id") String countryId, @Field("unionid") String unionid,
                                               @Field("openid") String openId, @Field("nickname") String nickName,
                                               @Field("account") String account, @Field("password") String password,
                                               @Field("vcode") String vcode, @Field("headimgurl") String headImgUrl,
                                               @Field("headimgurl_alt") String headImgUrlAlt);

    @FormUrlEncoded
    @POST("api/user/register_wechat")
    Observable<AppRegisterBean> appRegister(@Field("unionid") String unionid, @Field("openid") String openId,
                                            @Field("nickname") String nickName, @Field("account") String account,
                                            @Field("password") String password, @Field("vcode") String vcode,
                                            @Field("headimgurl") String headImgUrl, @Field("headimgurl_alt") String headImgUrlAlt);

    @FormUrlEncoded
    @POST("api/user/reset_password")
    Observable<AppRegisterBean> resetPassword(@Field("account") String account, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/user/reset_password")
    Observable<AppRegisterBean> resetPasswordWithCountry(@Field("country_id") String countryId, @Field("account") String account,
                                                         @Field("password") String password);

    @FormUrlEncoded
    @POST("api/user/update_password")
    Observable<AppRegisterBean> updatePassword(@Field("password") String password, @Field("vcode") String vcode);

    @FormUrlEncoded
    @POST("api/user/complete_info")
    Observable<AppRegisterBean> registerPic(@Field("nickname") String nickname, @Field("headimgurl") String headimgurl);

    @FormUrlEncoded
    @POST("api/user/update_info")
    Observable<AppRegisterBean> updateUserInfo(@Field("province") String province, @Field("city") String city,
                                               @Field("nickname") String nickname, @Field("sex") Integer sex,
                                               @Field("age") Integer age, @Field("headimgurl") String headimgurl);

    @FormUrlEncoded
    @POST("api/user/skin_tags")
    Observable<AppRegisterBean> updateSkinTags(@Field("tags") String tags);

    @FormUrlEncoded
    @POST("api/user/bind_email")
    Observable<AppRegisterBean> bindEmail(@Field("email") String email, @Field("vcode") String vcode);

    @FormUrlEncoded
    @POST("api/user/bind_phone")
    Observable<AppRegisterBean> bindPhone(@Field("phone") String phone, @Field("vcode") String vcode, @Field("tel") String tel);

    @FormUrlEncoded
    @POST("api/user/address")
    Observable<AppRegisterBean> saveUserAddress(@Field("province") String province, @Field("city") String city,
                                                @Field("district") String district, @Field("detail") String detail,
                                                @Field("phone") String phone, @Field("receiver") String receiver);

    @FormUrlEncoded
    @POST("api/user/verify_idcard")
    Observable<VerifyIdcardBean> verifyIdcard(@Field("real_name") String realName, @Field("idcard") String idcard);

    @GET("api/user/sign_in_status")
    Observable<BaseResultBean<String>> getSignInStatus(@Query("platform") String platform);

    @GET("api/user/orders")
    Observable<BaseResultBean<List<OrderDetailBean>>> getOrders(@Query("platform") String platform);

    @GET("api/user/check_account")
    Observable<Vcode3Bean> checkAccount(@Query("country_id") String countryId, @Query("account") String account,
                                        @Query("type") int type);

    /* ---------------- 验证码：短信与邮件 ---------------- */

    @FormUrlEncoded
    @POST("api/vcode/send")
    Observable<Vcode3Bean> sendCode(@Field("country_id") String countryId, @Field("account") String account,
                                    @Field("type") int type, @Field("channel") int channel);

    @FormUrlEncoded
    @POST("api/vcode/send")
    Observable<Vcode3Bean> requestVcode(@Field("country_id") String countryId, @Field("account") String account,
                                        @Field("type") int type, @Field("channel") int channel);

    @FormUrlEncoded
    @POST("api/vcode/send")
    Observable<Vcode3Bean> getVcode(@Field("country_id") String countryId, @Field("account") String account,
                                    @Field("type") int type, @Field("channel") int channel);

    @FormUrlEncoded
    @POST("api/vcode/send")
    Observable<Vcode3Bean> getVerifyCode(@Field("country_id") String countryId, @Field("account") String account,
                                         @Field("type") int type, @Field("channel") int channel);

    @FormUrlEncoded
    @POST("api/vcode/send")
    Observable<Vcode3Bean> sendVcode(@Field("account") String account, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/vcode/check")
    Observable<VcodeValidBean> validateCode(@Field("country_id") String countryId, @Field("account") String account,
                                            @Field("type") int type, @Field("vcode") String vcode);

    @FormUrlEncoded
    @POST("api/vcode/check")
    Observable<VcodeValidBean> validateVcode(@Field("country_id") String countryId, @Field("account") String account,
                                             @Field("type") int type, @Field("vcode") String vcode);

    @FormUrlEncoded
    @POST("api/vcode/check")
    Observable<VcodeValidBean> checkVcode(@Field("country_id") String countryId, @Field("account") String account,
                                          @Field("type") int type, @Field("vcode") String vcode);

    @FormUrlEncoded
    @POST("api/vcode/check")
    Observable<VcodeValidBean> checkVcode(@Field("account") String account, @Field("type") int type,
                                          @Field("vcode") String vcode);

    @FormUrlEncoded
    @POST("api/vcode/check")
    Observable<VcodeValidBean> validVcode(@Field("account") String account, @Field("type") int type,
                                          @Field("vcode") String vcode);

    /* ---------------- 我的：账号校验与图形验证码 ---------------- */

    @GET("api/vcode/captcha")
    Observable<BaseResultBean<String>> getCaptcha(@Query("account") String account);

    @GET("api/user/country_ids")
    Observable<BaseResultBean<List<cn.zaldemex.p.bean.CountryIdBean>>> getCountryIdList();

    @FormUrlEncoded
    @POST("api/vcode/send_captcha")
    Observable<Vcode3Bean> sendCodeWithCaptcha(@Field("country_id") String countryId, @Field("account") String account,
                                               @Field("type") int type, @Field("captcha") String captcha);

    /* ---------------- 搜索 ---------------- */

    @GET("api/search/all")
    Observable<SearchBean> search(@Query("keyword") String keyword);

    @GET("api/search/type")
    Observable<ArticleBean> search(@Query("type") String type, @Query("keyword") String keyword,
                                   @Query("page") int page, @Query("size") int size);

    @GET("api/search/type")
    Observable<ArticleBean> searchArticles(@Query("type") String type, @Query("keyword") String keyword,
                                           @Query("page") int page, @Query("size") int size);

    @GET("api/search/userparts")
    Observable<SearchUserpartIndexBean> searchUserparts(@Query("keyword") String keyword, @Query("page") int page,
                                                        @Query("size") int size);

    @GET("api/search/finds")
    Observable<SearchFindListBean> searchFind(@Query("keyword") String keyword, @Query("page") int page,
                                              @Query("size") int size);

    @GET("api/search/more")
    Observable<SearchCompositionIndexBean> searchMore(@Query("search_type") int searchType, @Query("list_type") String listType,
                                                      @Query("keyword") String keyword, @Query("page") int page,
                                                      @Query("size") int size);

    @GET("api/goods/list")
    Observable<ProductListBean> getProductList(@Query("index") String index, @Query("keyword") String keyword,
                                               @Query("sort") String sort, @Query("category") String category,
                                               @Query("goods_id") String goodsId, @Query("brand_id") String brandId,
                                               @Query("composition_id") String compositionId,
                                               @Query("keyword_type") String keywordType,
                                               @Query("page") int page, @Query("size") int size);

    @GET("api/goods/list")
    Observable<ProductListBean> searchProducts(@Query("index") String index, @Query("keyword") String keyword,
                                               @Query("sort") String sort, @Query("category") String category,
                                               @Query("goods_id") String goodsId, @Query("brand_id") String brandId,
                                               @Query("composition_id") String compositionId,
                                               @Query("keyword_type") String keywordType,
                                               @Query("page") int page, @Query("size") int size);

    @GET("api/goods/scan")
    Observable<GoodsScanBean> scanGoods(@Query("code") String code);

    /* ---------------- 实体详情、评论、点赞、收藏 ---------------- */

    @GET("api/entity/detail")
    Observable<EntityUserpartDetailBean> getEntityDetail(@Query("type") String type, @Query("id") String id,
                                                         @Query("mid") String mid);

    @GET("api/entity/detail")
    Observable<EntityDetailBean> getEntityDetail(@Query("e_page") String page, @Query("e_key") String eKey,
                                                 @Query("tname") String tname, @Query("e_tag") String eTag,
                                                 @Query("e_mtag") String eMtag, @Query("e_id") String eId,
                                                 @Query("e_index") String eIndex, @Query("e_time") String eTime,
                                                 @Query("e_page_index") String pageIndex, @Query("adid") String adid,
                                                 @Query("type") String type, @Query("id") String id,
                                                 @Query("mid") String mid);

    @GET("api/entity/detail")
    Observable<EntityHotlistsDetailBean> getEntityInfo(@Query("type") String type, @Query("id") String id,
                                                       @Query("mid") String mid);

    @GET("api/entity/detail")
    Observable<EntityWelfareDetailBean> getEntityInfo(@Query("e_page") String page, @Query("e_key") String eKey,
                                                      @Query("tname") String tname, @Query("e_tag") String eTag,
                                                      @Query("e_mtag") String eMtag, @Query("e_id") String eId,
                                                      @Query("e_index") String eIndex, @Query("e_time") String eTime,
                                                      @Query("e_page_index") String pageIndex, @Query("adid") String adid,
                                                      @Query("type") String type, @Query("id") String id,
                                                      @Query("mid") String mid);

    @GET("api/lists/detail")
    Observable<HotlistDetailBean> getHotlistDetail(@Query("id") int id);

    @GET("api/comment/list")
    Observable<ProductCommentBean> getCommentList(@Query("type") String type, @Query("id") String id,
                                                  @Query("tag") String tag, @Query("page") int page,
                                                  @Query("size") int size, @Query("sort") int sort);

    @GET("api/comment/list")
    Observable<ProductCommentBean> getComments(@Query("type") String type, @Query("id") String id,
                                               @Query("tag") String tag, @Query("page") int page,
                                               @Query("size") int size, @Query("sort") int sort);

    @GET("api/comment/goods")
    Observable<ProductCommentBean> getProductComments(@Query("id") int id, @Query("tag") String tag,
                                                      @Query("page") int page, @Query("size") int size,
                                                      @Query("skin") int skin);

    @GET("api/comment/replies")
    Observable<ProductCommentBean> getReplyList(@Query("type") String type, @Query("id") String id,
                                                @Query("comment_id") String commentId, @Query("page") int page,
                                                @Query("size") int size, @Query("sort") int sort);

    @GET("api/comment/goods_of_comment")
    Observable<EntityProductDetailBean> getGoodsByCommentId(@Query("comment_id") String commentId);

    @GET("api/comment/essence")
    Observable<SelectionPointsBean> getEssenceComments(@Query("page") int page, @Query("size") int size);

    @GET("api/comment/mine")
    Observable<MyCommentBean> getComments(@Query("tname") String tname, @Query("type") int type,
                                          @Query("page") int page, @Query("size") int size);

    @GET("api/comment/mine")
    Observable<MyCommentBean> getMyComments(@Query("type") int type, @Query("page") int page, @Query("size") int size);

    @GET("api/comment/share")
    Observable<CommentShareBean> getCommentShare(@Query("comment_id") String commentId);

    @GET("api/comment/share")
    Observable<CommentShareBean> getCommentShareInfo(@Query("comment_id") String commentId);

    @GET("api/comment/share")
    Observable<CommentShareBean> getShareCommentInfo(@Query("comment_id") String commentId);

    @GET("api/comment/share")
    Observable<CommentShareBean> shareComment(@Query("comment_id") String commentId);

    @FormUrlEncoded
    @POST("api/comment/send")
    Observable<SendCommentBean> sendComment(@Field("type") String type, @Field("id") String id,
                                            @Field("content") String content, @Field("score") String score,
                                            @Field("images") String images, @Field("pid") String pid,
                                            @Field("tags") String tags, @Field("apply_reason") String applyReason);

    @FormUrlEncoded
    @POST("api/comment/send")
    Observable<SendCommentBean> postComment(@Field("type") String type, @Field("id") String id,
                                            @Field("content") String content, @Field("images") String images,
                                            @Field("pid") String pid, @Field("tags") String tags);

    @FormUrlEncoded
    @POST("api/comment/like")
    Observable<CommentLikeBean> likeComment(@Field("type") String type, @Field("comment_id") String commentId);

    @FormUrlEncoded
    @POST("api/entity/like")
    Observable<Vcode3Bean> like(@Field("type") String type, @Field("id") String id, @Field("status") int status);

    @FormUrlEncoded
    @POST("api/entity/like")
    Observable<Vcode3Bean> setLike(@Field("type") String type, @Field("id") String id, @Field("status") int status);

    @FormUrlEncoded
    @POST("api/entity/like")
    Observable<Vcode3Bean> likeEntity(@Field("type") String type, @Field("id") String id, @Field("status") int status);

    @FormUrlEncoded
    @POST("api/entity/collect")
    Observable<Vcode3Bean> collect(@Field("type") String type, @Field("id") String id, @Field("status") int status);

    @FormUrlEncoded
    @POST("api/entity/collect")
    Observable<Vcode3Bean> updateCollect(@Field("type") String type, @Field("id") String id, @Field("status") int status);

    @GET("api/collect/list")
    Observable<MyCollectBean> getCollectList(@Query("type") String type, @Query("status") int status,
                                             @Query("page") int page, @Query("size") int size);

    @FormUrlEncoded
    @POST("api/collect/delete")
    Observable<Vcode3Bean> deleteCollect(@Field("type") String type, @Field("ids") String ids, @Field("status") int status);

    /* ---------------- 发现、话题、用户帖 ---------------- */

    @GET("api/find/list")
    Observable<FindListBean> getFindList(@Query("sort") int sort, @Query("type") int type, @Query("tags") String tags,
                                         @Query("page") int page, @Query("size") int size);

    @GET("api/find/list")
    Observable<SkinFindListBean> getFindList(@Query("tags") String tags, @Query("page") int page, @Query("size") int size);

    @GET("api/find/skin")
    Observable<SkinFindListBean> getSkinFindList(@Query("tags") String tags, @Query("page") int page, @Query("size") int size);

    @GET("api/lists/list")
    Observable<TopListNewBean> getTopicList(@Query("page") int page, @Query("size") int size);

    @GET("api/lists/userparts")
    Observable<UserpartListBean> getUserpartList(@Query("sort") int sort, @Query("id") int id,
                                                 @Query("page") int page, @Query("size") int size);

    @GET("api/lists/mine")
    Observable<MyTopicListBean> getMyJoinTopics(@Query("page") int page, @Query("size") int size);

    @GET("api/userpart/mine")
    Observable<MyUserPartBean> getUserPartList(@Query("page") int page, @Query("size") int size);

    @GET("api/userpart/mine")
    Observable<MyUserPartBean> getUserParts(@Query("page") int page, @Query("size") int size);

    @FormUrlEncoded
    @POST("api/userpart/add")
    Observable<AddUserpartBean> requestAddUserPart(@Field("from_type") String fromType, @Field("tags") String tags,
                                                   @Field("images") String images, @Field("title") String title,
                                                   @Field("details") String details, @Field("type") String type,
                                                   @Field("entity_id") String entityId);

    @FormUrlEncoded
    @POST("api/userpart/update")
    Observable<VcodeValid> requestUpdateUserPart(@Field("id") String id, @Field("tags") String tags,
                                                 @Field("images") String images, @Field("title") String title,
                                                 @Field("details") String details);

    @GET("api/subject/list")
    Observable<SkinSubjectBean> getSkinSubjectList(@Query("category") String category, @Query("tag") String tag,
                                                   @Query("sort") String sort, @Query("page") int page,
                                                   @Query("size") int size);

    /* ---------------- 对比 ---------------- */

    @GET("api/compare/list")
    Observable<CompareListBean> getCompareList(@Query("sort") int sort, @Query("page") int page, @Query("size") int size);

    @GET("api/compare/comments")
    Observable<CompareCommentListBean> getCompareCommentList(@Query("compare_id") String compareId,
                                                             @Query("tag") String tag, @Query("page") int page,
                                                             @Query("size") int size);

    @GET("api/compare/goods_detail")
    Observable<CompareGoodsBean> getCompareGoodsDetail(@Query("e_page") String page, @Query("e_key") String eKey,
                                                       @Query("tname") String tname, @Query("e_tag") String eTag,
                                                       @Query("e_mtag") String eMtag, @Query("e_id") String eId,
                                                       @Query("e_index") String eIndex, @Query("e_time") String eTime,
                                                       @Query("e_page_index") String pageIndex,
                                                       @Query("adid") String adid, @Query("mids") String mids);

    /* ---------------- 福利试用 ---------------- */

    @GET("api/apply/list")
    Observable<ApplyGoodsListBean> getApplyGoodsList(@Query("page") int page, @Query("size") int size);

    @GET("api/apply/mine")
    Observable<MyApplyListBean> getMyApplyList(@Query("offset") int offset, @Query("size") int size);

    @GET("api/apply/goods")
    Observable<ApplyGoodsBean> getApplyGoods(@Query("id") int id);

    @GET("api/apply/users")
    Observable<ApplyDetailUserBean> getApplyUsers(@Query("id") int id, @Query("page") int page,
                                                  @Query("size") int size, @Query("status") int status);

    @GET("api/apply/users")
    Observable<UserListBean> getUserList(@Query("id") int id, @Query("status") int status,
                                         @Query("page") int page, @Query("size") int size);

    @FormUrlEncoded
    @POST("api/apply/apply")
    Observable<Vcode2SubmitBean> applyGoods(@Field("id") int id);

    /* ---------------- 肤质、护肤品管理 ---------------- */

    @GET("api/skin/manager")
    Observable<SkinManagerBean> getSkinManager(@Query("skin") String skin);

    @FormUrlEncoded
    @POST("api/skin/set")
    Observable<SetSkinBean> setSkin(@Field("key") String key, @Field("level") int level);

    @GET("api/skin_goods/categories")
    Observable<SkinCategoryBean> getCategories(@Query("platform") String platform);

    @GET("api/skin_goods/list")
    Observable<SkinGoodsBean> getGoodsByCategory(@Query("category_id") int categoryId);

    @FormUrlEncoded
    @POST("api/skin_goods/category_save")
    Observable<Vcode3Bean> saveSkinPlan(@Field("id") String id, @Field("name") String name, @Field("pid") String pid);

    @FormUrlEncoded
    @POST("api/skin_goods/category_delete")
    Observable<Vcode3Bean> deleteSkinCategory(@Field("pid") String pid, @Field("id") String id);

    /* ---------------- 反馈、纠错、消息 ---------------- */

    @FormUrlEncoded
    @POST("api/feedback/submit")
    Observable<FeedBackBean> submitFeedback(@Field("action_name") String actionName, @Field("action") String action,
                                            @Field("action_id") String actionId, @Field("desc_id") String descId,
                                            @Field("content") String content, @Field("images") String images,
                                            @Field("platform") String platform, @Field("link") String link);

    @FormUrlEncoded
    @POST("api/feedback/submit")
    Observable<FeedBackBean> submitGuestFeedback(@Field("action_name") String actionName, @Field("action") String action,
                                                 @Field("action_id") String actionId, @Field("desc_id") String descId,
                                                 @Field("content") String content, @Field("images") String images,
                                                 @Field("platform") String platform, @Field("link") String link);

    @FormUrlEncoded
    @POST("api/goods/complement")
    Observable<Vcode3Bean> complementGoods(@Field("img3") String img3, @Field("name") String name,
                                           @Field("img2") String img2, @Field("standard") String standard,
                                           @Field("img1") String img1, @Field("source") String source,
                                           @Field("standard_en_name") String standardEnName, @Field("id") String id,
                                           @Field("record_id") String recordId, @Field("upc") String upc);

    @FormUrlEncoded
    @POST("api/goods/image")
    Observable<Vcode3Bean> submitGoodsImage(@Field("id") String id, @Field("image") String image);

    @FormUrlEncoded
    @POST("api/message/delete")
    Observable<Vcode3Bean> deleteMessage(@Field("ids") String ids);
}
