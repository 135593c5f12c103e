/*
 * Declares the server endpoints as a Retrofit service interface: each method binds one relative
 * path to a GET or POST and returns an unexecuted Call typed with the model its reply is decoded
 * into. The paths have no leading slash, so Retrofit resolves them under the path of the base URL
 * it is built with. Calls made for a signed-in user pass an authsign value, as a query, form field
 * or multipart part depending on the endpoint. Nothing goes out until a caller runs execute or
 * enqueue on the returned Call, and each Call runs only once.
 */
package com.ixrinia.network;

import com.ixrinia.model.AddResourceResponse;
import com.ixrinia.model.AppImgResponse;
import com.ixrinia.model.AvatarResponse;
import com.ixrinia.model.BaseReponse;
import com.ixrinia.model.CancelFavoriteResponse;
import com.ixrinia.model.ChapterInfoResponse;
import com.ixrinia.model.ChapterListResponse;
import com.ixrinia.model.CommentsResponse;
import com.ixrinia.model.ContributionTypeResponse;
import com.ixrinia.model.GetFavoriteResponse;
import com.ixrinia.model.GetHotSearchResponse;
import com.ixrinia.model.GetShareUrlResponse;
import com.ixrinia.model.IdolInfoResponse;
import com.ixrinia.model.IdolListResponse;
import com.ixrinia.model.IdolRecommendResponse;
import com.ixrinia.model.IdolResourcesResponse;
import com.ixrinia.model.LoginResponse;
import com.ixrinia.model.MyContributionResponse;
import com.ixrinia.model.RecommendationResponse;
import com.ixrinia.model.RegistResponse;
import com.ixrinia.model.ResourceInformationResponse;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.model.SearchTypeNumResponse;
import com.ixrinia.model.SetCommentPraiseResponse;
import com.ixrinia.model.SetCommentResponse;
import com.ixrinia.model.SetFavoriteResponse;
import com.ixrinia.model.SetFeedbackResponse;
import com.ixrinia.model.SetInfoResponse;
import com.ixrinia.model.SetPraiseResponse;
import com.ixrinia.model.ThemeInformationResponse;
import com.ixrinia.model.ThemeListResponse;
import com.ixrinia.model.UpdateAttachmentResponse;
import com.ixrinia.model.UpdateFeedbackAttachmentResponse;
import com.ixrinia.model.UpdateHttpAttachmentResponse;
import com.ixrinia.model.VersionResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiStores {

    /**
     * Each map entry becomes one part named by its key, so every field, wrapped as a RequestBody,
     * comes from the caller's map.
     */
    @Multipart
    @POST("acresources/deliver")
    Call<AddResourceResponse> addResourse(@PartMap Map<String, RequestBody> partMap);    //添加资源

    /**
     * Sends its two values as multipart text parts, while setFavorite uses GET queries.
     */
    @Multipart
    @POST("acresources/cancelFavorites")
    Call<CancelFavoriteResponse> cancelFavorite(@Part("authsign") RequestBody authsign, @Part("resources_ids") RequestBody resources_ids);   //取消收藏

    /**
     * Decoded as bare BaseReponse, so only the shared reply fields are read.
     */
    @GET("publics/pageview")
    Call<BaseReponse> count(@Query("push_index") String push_index);     //统计页面浏览量

    /**
     * Retrofit URL-encodes the url value because encoded=true is not set, and sends the int
     * position as decimal text.
     */
    @GET("resources/share")
    Call<BaseReponse> countShare(@Query("resources_id") String resources_id, @Query("position") int position, @Query("url") String url);     //计算分享量

    @GET("publics/getappimage")
    Call<AppImgResponse> getAppImage();                 //获取引导页链接

    @GET("publics/getAppVersion")
    Call<VersionResponse> getAppVersion();               //获取最新版本信息

    /**
     * Same path as getComment below, adding an authsign query; a null authsign is dropped by
     * Retrofit, which makes the request match getComment.
     */
    @GET("resources/getComment")
    Call<CommentsResponse> getCertifiedComment(@Query("authsign") String authsign, @Query("resources_id") String resources_id, @Query("page") int page, @Query("sort") String sort);     //获取资源评论

    @GET("resources/getChapterInfo")
    Call<ChapterInfoResponse> getChapterInfo(@Query("uuid") String uuid, @Query("chapter") int chapter);    //获取资源章节信息

    @GET("resources/getChapterList")
    Call<ChapterListResponse> getChapterList(@Query("uuid") String uuid);      //获取资源章节列表

    /**
     * Here code is an int query, but getPass sends code as a String form field, so convert between
     * them.
     */
    @GET("auth/getcode")
    Call<RegistResponse> getCode(@Query("mobile") String mobile, @Query("code") int code);    //获取验证码

    @GET("resources/getComment")
    Call<CommentsResponse> getComment(@Query("resources_id") String resources_id, @Query("page") int page, @Query("sort") String sort);      //获取评论

    @GET("acresources/getFavoriteResources")
    Call<GetFavoriteResponse> getFavorite(@Query("authsign") String authsign, @Query("page") int page);   //获取收藏资源列表

    @GET("publics/getHotSearchWord")
    Call<GetHotSearchResponse> getHotSearchWord();   //获取搜索热词

    @GET("idol/info")
    Call<IdolInfoResponse> getIdolInfo(@Query("idol_id") String idol_id);    //获取偶像信息

    @GET("idol/lists")
    Call<IdolListResponse> getIdolList(@Query("page") int page);    //获取偶像列表

    @GET("idol/recommend")
    Call<IdolRecommendResponse> getIdolRecommend();     //获取推荐偶像列表

    @GET("idol/getIdolResources")
    Call<IdolResourcesResponse> getIdolResources(@Query("page") int page, @Query("idol_id") String idol_id, @Query("sort") String sort);   //获取偶像相关资料

    @GET("resources/info")
    Call<ResourceInformationResponse> getMusicInformation(@Query("authsign") String authsign, @Query("uuid") String uuid, @Query("searchkey") String searchkey);    //获取资源信息

    /**
     * Form-encoded POST: the three values go in the body as URL-encoded fields, not in the query
     * string.
     */
    @FormUrlEncoded
    @POST("auth/getpass")
    Call<BaseReponse> getPass(@Field("mobile") String mobile, @Field("code") String code, @Field("password") String password);    //重置密码

    /**
     * Retrofit throws IllegalArgumentException when this map holds a null key or value, so fill
     * every entry first; login below works the same way.
     */
    @FormUrlEncoded
    @POST("auth/register")
    Call<RegistResponse> getRegistResult(@FieldMap Map<String, String> map);    //注册

    /**
     * The int queries are always sent, so there is no way to leave the type or attr filter out;
     * String arguments passed as null are dropped from the URL.
     */
    @GET("resources/lists")
    Call<ResourcesListResponse> getResourcesList(@Query("authsign") String authsign, @Query("page") int page, @Query("resources_type_id") int resources_type_id, @Query("resources_attr") int resources_attr, @Query("sort") String sort);    //获取资源列表

    @GET("publics/searchTypeNum")
    Call<SearchTypeNumResponse> getSearchTypeNum(@Query("keyword") String keyword);    //获取关键词搜索资源各种类型数量

    @GET("publics/getshareurl")
    Call<GetShareUrlResponse> getShareUrl(@Query("id") String id, @Query("type") int type);     //获取分享链接

    @GET("resources/specialinfo")
    Call<ThemeInformationResponse> getThemeInformation(@Query("sid") String sid);    //获取主题资源列表

    @GET("resources/special")
    Call<ThemeListResponse> getThemeList(@Query("page") int page);  //获取主题列表

    @GET("resources/type")
    Call<ContributionTypeResponse> getType();   //获取资源分类

    @GET("acresources/getUserResources")
    Call<MyContributionResponse> getUserResources(@Query("authsign") String authsign, @Query("page") int page, @Query("status") int status);   //获取用户投稿列表

    @GET("publics/indexRecommend")
    Call<RecommendationResponse> indexRecommend();   //获取首页推荐

    @FormUrlEncoded
    @POST("auth/login")
    Call<LoginResponse> login(@FieldMap Map<String, String> map);     //登录

    /**
     * Returns the same ResourcesListResponse as getResourcesList, but takes the type id first and
     * the page last.
     */
    @GET("publics/search")
    Call<ResourcesListResponse> search(@Query("resources_type_id") int resources_type_id, @Query("keyword") String keyword, @Query("page") int page);    //搜索

    /**
     * Three text parts; each argument must already be a RequestBody, e.g. built from a String with
     * a text media type.
     */
    @Multipart
    @POST("acresources/setComment")
    Call<SetCommentResponse> setComment(@Part("authsign") RequestBody authsign, @Part("resources_id") RequestBody resources_id, @Part("content") RequestBody content);    //发表评论

    /**
     * A state change made through a GET with query values, unlike setComment, which posts
     * multipart.
     */
    @GET("acresources/setCommentPraise")
    Call<SetCommentPraiseResponse> setCommentPraise(@Query("authsign") String authsign, @Query("type") String type, @Query("mid") String mid);     //评论点赞

    @GET("acresources/setFavorite")
    Call<SetFavoriteResponse> setFavorite(@Query("authsign") String authsign, @Query("resources_id") String resources_id, @Query("type") String type);    //收藏

    @Multipart
    @POST("user/setFeedback")
    Call<SetFeedbackResponse> setFeedback(@PartMap Map<String, RequestBody> partMap);   //投诉与建议

    /**
     * authsign comes last here, unlike most calls, so keep argument order in mind when calling.
     */
    @GET("user/setbasicinfo")
    Call<SetInfoResponse> setInfo(@Query("nickname") String nickname, @Query("sex") String sex, @Query("authsign") String authsign);  //修改基本信息

    @GET("acresources/setPraise")
    Call<SetPraiseResponse> setPraise(@Query("authsign") String authsign, @Query("type") String type, @Query("resources_id") String resources_id);    //点赞

    /**
     * The file part has no name in the annotation because a MultipartBody.Part carries its own
     * form-data name and filename.
     */
    @Multipart
    @POST("acresources/updateattachment")
    Call<UpdateAttachmentResponse> updateAttachment(@Part("authsign") RequestBody authsign, @Part("resources_type_id") RequestBody resources_type_id, @Part MultipartBody.Part part);    //上传资源

    @Multipart
    @POST("user/updateFeedbackAttachment")
    Call<UpdateFeedbackAttachmentResponse> updateFeedbackAttachment(@Part("authsign") RequestBody authsign, @Part MultipartBody.Part part);    //投诉建议上传图片

    /**
     * Sends only the two text parts and no file, unlike updateAttachment, though both post under
     * acresources.
     */
    @Multipart
    @POST("acresources/initpartupload")
    Call<UpdateHttpAttachmentResponse> updateHttpAttachment(@Part("authsign") RequestBody authsign, @Part("resources_type_id") RequestBody resources_type_id);    //初始化分片上传

    /**
     * Same file-part pattern as updateFeedbackAttachment, under a different path and reply model.
     */
    @Multipart
    @POST("user/setavatar")
    Call<AvatarResponse> uploadAvatar(@Part("authsign") RequestBody authsign, @Part MultipartBody.Part part);   //上传头像
}
