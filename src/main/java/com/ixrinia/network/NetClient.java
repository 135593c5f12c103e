/*
 * Wraps a single lazily created Retrofit client over the ApiStores interface and gives one method
 * per server operation. Most methods build request data as a map, query values or multipart text
 * parts, enqueue the call asynchronously and report the result through a ResponseListener.
 * Operations tied to a logged-in user add the token from UserUtils.getAuthsign. A 2xx response is
 * judged by the body's error code: "0" goes to onSuccess and other codes go to onFaile with the
 * server's message, while some methods first send "1000" to onReLogin. Transport failures map to
 * one of two fixed messages, and a few methods either skip the error-code check or ignore the
 * outcome entirely.
 */
package com.ixrinia.network;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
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
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.listener.ResponseListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The constructor is private, so every request in the app goes through the one instance returned
 * by getInstance and shares its OkHttp client, interceptor and converter.
 */
public class NetClient {

    /**
     * Read when the instance is created, so the ixrinia.api.url system property only takes effect
     * if it is set before the first getInstance call; without it the built-in default is used.
     * Retrofit rejects a base URL whose path does not end in a slash, and endpoint paths are
     * resolved against this value.
     */
    private String BASE_URL = System.getProperty("ixrinia.api.url", "http://api.app.example/");

    /**
     * Stays null until the first getInstance call, then holds the same object for the rest of the
     * process.
     */
    private static NetClient instance = null;
    /**
     * Kept after construction only as the factory that produced service; no method below uses it
     * directly.
     */
    private Retrofit retrofit;
    /**
     * Generated implementation of ApiStores; every public method below gets its Call from it.
     */
    private  ApiStores service;

    private NetClient() {
        // Builds the client once. LoggingInterceptor is in the OkHttp chain, so every request from
        // every method passes through it. The Gson converter turns each JSON response body into
        // the model class that the matching ApiStores method declares.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // create reads the annotations on ApiStores and returns an object whose methods each
        // return a new, not yet executed Call.
        service = retrofit.create(ApiStores.class);
    }

    /**
     * Lazy creation with an outer check, a lock on the class object and a second check. After the
     * first call, later callers return at once without taking the lock.
     */
    public static NetClient getInstance() {
        if (instance == null) {
            synchronized (NetClient.class) {
                // Checked again inside the lock because another thread may have built the instance
                // between the outer check and acquiring the lock; without it two clients could be
                // created and one would be lost.
                if (instance == null) {
                    instance = new NetClient();
                }
            }
        }
        return instance;
    }


    /**
     * Registers an account. Fields are sent as a name-to-value map; device_token and invite go in
     * exactly as passed, null or empty included. The result takes the usual path: 2xx, then error
     * code, then listener.
     */
    public void regist(final String mobile, String password, String code, String device_token, String invite, final ResponseListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The password is not sent as typed but as getBase64String's output mixed with this
        // mobile. The same derivation with the same mobile is used by login and getPass, so the
        // values match across the three calls.
        map.put("password", getBase64String(password, mobile));
        // The confirmation field gets the identical derived value, so the server always sees the
        // two agree; any check that the user typed the password twice has to happen before this
        // method is called.
        map.put("ckpassword", getBase64String(password, mobile));
        map.put("code", code);
        map.put("device_token", device_token);
        map.put("invite", invite);
        // Building the Call sends nothing; the request only starts at enqueue below.
        Call<RegistResponse> call = service.getRegistResult(map);
        // enqueue returns at once and runs the request on OkHttp's threads. The outcome arrives
        // later in exactly one of the two callbacks, which Retrofit on Android delivers on the
        // main thread, so the listener may touch views.
        call.enqueue(new Callback<RegistResponse>() {
            @Override
            public void onResponse(Call<RegistResponse> call, Response<RegistResponse> response) {
                // A non-2xx status, or a 2xx whose body did not parse into an object, reaches
                // neither listener method, so the caller gets no callback at all in those cases.
                if (response.isSuccessful()) {
                    RegistResponse result = response.body();
                    if (result != null) {
                        // The server's verdict is in the body. Only the string "0" counts as
                        // success; any other code, for example "2", passes the server's msg text
                        // to onFaile.
                        if (result.getErrorCode().equals("0"))
                            listener.onSuccess(result);
                        else
                            listener.onFaile(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<RegistResponse> call, Throwable t) {
                // onFailure is for errors that produced no usable HTTP response. A
                // NoNetWorkException gets the fixed no-network text; any other throwable is
                // printed and turned into the fixed server-problem text, so the listener never
                // sees the exception itself.
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 密码字符串处理
     *
     * @param passsowrd 输入的密码
     * @param mobile    手机
     */
    private String getBase64String(String passsowrd, String mobile) {
        // Starts as null, so if encoding fails the method returns null rather than a half-built
        // value.
        String pwd = null;
        try {
            // Two Base64 passes with NO_WRAP so neither result contains line breaks. The UTF-8
            // password is encoded, the mobile number is appended to that text, and the joined
            // string is encoded again. For password "abc" and mobile "1": "abc" becomes "YWJj",
            // the joined text is "YWJj1", and the result is "WVdKajE=". The same password yields a
            // different result for a different mobile number.
            pwd = Base64.encodeToString((Base64.encodeToString(passsowrd.getBytes("UTF-8"), Base64.NO_WRAP) + mobile).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only logs; if it did run, pwd
            // would stay null and null would be what gets sent.
            e.printStackTrace();
        }
        return pwd;
    }

    /**
     * 修改密码
     *
     * @param mobile    手机
     * @param code      验证码
     * @param password  新密码
     * @param listener
     */
    public void getPass(String mobile, String code, String password, final ResponseListener listener) {
        // Resets the password of the account given by mobile, proven by the SMS code. The new
        // password goes through getBase64String with the same mobile, so a later login with that
        // number and password produces the same derived value.
        Call<BaseReponse> call = service.getPass(mobile, code, getBase64String(password, mobile));
        call.enqueue(new Callback<BaseReponse>() {
            @Override
            public void onResponse(Call<BaseReponse> call, Response<BaseReponse> response) {
                if (response.isSuccessful()) {
                    BaseReponse result = response.body();
                    if (result != null) {
                        // Same routing as regist: "0" calls onSuccess, any other code calls
                        // onFaile with the server's message, and a null body calls nothing.
                        if (result.getErrorCode().equals("0"))
                            listener.onSuccess(result);
                        else
                            listener.onFaile(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseReponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 发送短信验证码
     *
     * @param mobile
     * @param code
     * @param listener
     */
    public void getCode(String mobile, int code, final ResponseListener listener) {
        // Asks the server to send an SMS verification code to mobile; the int code is passed to
        // the service unchanged and is not checked here.
        Call<RegistResponse> call = service.getCode(mobile, code);
        call.enqueue(new Callback<RegistResponse>() {
            @Override
            public void onResponse(Call<RegistResponse> call, Response<RegistResponse> response) {
                if (response.isSuccessful()) {
                    RegistResponse result = response.body();
                    if (result != null) {
                        // Unlike most methods, the body reaches onSuccess whatever its error code,
                        // so the caller must read the RegistResponse itself to tell a refused
                        // request from a sent code. Only a null body or a non-2xx status skips the
                        // listener.
                        listener.onSuccess(result);
                    }
                }
            }

            @Override
            public void onFailure(Call<RegistResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 登录
     * @param mobile
     * @param password
     * @param listener
     */
    public void login(String mobile, String password, final ResponseListener listener) {
        // Login fields are sent as a map, with two of the four values fixed rather than taken from
        // the caller.
        Map<String, String> map = new HashMap<>();
        // from is always the string "0" for this call.
        map.put("from", "0");
        // The mobile number is sent under the account key. The same value feeds getBase64String
        // below, so it must be the number used at registration for the derived password to match.
        map.put("account", mobile);
        map.put("password", getBase64String(password, mobile));
        // device_token is always the empty string here, whereas regist sends the caller's token.
        map.put("device_token", "");
        Call<LoginResponse> call = service.login(map);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    LoginResponse result = response.body();
                    if (result != null) {
                        // Login has no onReLogin branch; every nonzero code, "1000" included, goes
                        // to onFaile with the server's message.
                        if (result.getErrorCode().equals("0"))
                            listener.onSuccess(result);
                        else
                            listener.onFaile(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    //设置头像
    public void setAvatar(String path, final ResponseListener listener) {
        // Uploads a new avatar from the local file at path. Nothing here checks that the file
        // exists; a file that cannot be read fails only when OkHttp writes the request body, not
        // at this line.
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part photo =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // The token goes as a separate text part next to the file rather than as a query value,
        // because the request is multipart.
        RequestBody bodyAuthsign = RequestBody.create(MediaType.parse("multipart/form-data"), UserUtils.getAuthsign());
        Call<AvatarResponse> call = service.uploadAvatar(bodyAuthsign, photo);
        call.enqueue(new Callback<AvatarResponse>() {
            @Override
            public void onResponse(Call<AvatarResponse> call, Response<AvatarResponse> response) {
                if (response.isSuccessful()) {
                    AvatarResponse result = response.body();
                    if (result != null) {
                        // The avatar response has no onReLogin branch; an expired token surfaces
                        // only as onFaile with the server's message.
                        if (result.getErrorCode().equals("0"))
                            listener.onSuccess(result);
                        else
                            listener.onFaile(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<AvatarResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 修改性别和昵称
     * @param name     昵称
     * @param gender   性别
     * @param listener
     */
    public void setInfo(String name, String gender, final ResponseListener listener) {
        try {
            // Name and gender are URL-encoded as UTF-8 before reaching the service, so a name "a
            // b" is passed on as "a+b" and non-ASCII characters become percent escapes.
            String nameURL = URLEncoder.encode(name, "utf-8");
            String genderURL = URLEncoder.encode(gender, "utf-8");
            // The token is read once here and passed next to the two encoded values.
            String authsign = UserUtils.getAuthsign();
            Call<SetInfoResponse> call = service.setInfo(nameURL, genderURL, authsign);
            call.enqueue(new Callback<SetInfoResponse>() {
                @Override
                public void onResponse(Call<SetInfoResponse> call, Response<SetInfoResponse> response) {
                    if (response.isSuccessful()) {
                        SetInfoResponse result = response.body();
                        if (result.getErrorCode().equals("0"))
                            listener.onSuccess(result);
                        else
                            listener.onFaile(result.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<SetInfoResponse> call, Throwable t) {
                    if (t instanceof NoNetWorkException)
                        listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                    else {
                        t.printStackTrace();
                        listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Both encode calls and the enqueue sit inside the try, so if encoding threw, no
            // request would be sent and the listener would not be called.
            e.printStackTrace();
        }
    }

    //获取类型
    public void getType(final ResponseListener listener) {
        // Fetches the contribution types without sending a token; "0" goes to onSuccess and any
        // other code to onFaile.
        Call<ContributionTypeResponse> call = service.getType();
        call.enqueue(new Callback<ContributionTypeResponse>() {
            @Override
            public void onResponse(Call<ContributionTypeResponse> call, Response<ContributionTypeResponse> response) {
                if (response.isSuccessful()) {
                    ContributionTypeResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ContributionTypeResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    //取消收藏
    public void cancelFavorite(List<String> resources_ids, final ResponseListener listener) {
        // Removes several favorites in one request; the token and the id list each travel as a
        // multipart text part.
        RequestBody bodyAuthsign = RequestBody.create(MediaType.parse("multipart/form-data"), UserUtils.getAuthsign());
        Gson gson = new Gson();
        // Gson turns the ids into a JSON array string, so a list holding "3" and "7" is sent as
        // the text ["3","7"], and an empty list as [].
        String resourceJson = gson.toJson(resources_ids);
        RequestBody bodyResourceId = RequestBody.create(MediaType.parse("multipart/form-data"), resourceJson);
        Call<CancelFavoriteResponse> call = service.cancelFavorite(bodyAuthsign, bodyResourceId);
        call.enqueue(new Callback<CancelFavoriteResponse>() {
            @Override
            public void onResponse(Call<CancelFavoriteResponse> call, Response<CancelFavoriteResponse> response) {
                if (response.isSuccessful()) {
                    CancelFavoriteResponse result = response.body();
                    // For operations that need a login, one branch is added: code "1000" calls
                    // onReLogin with no message instead of onFaile. "0" and all other codes behave
                    // as in the other methods.
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<CancelFavoriteResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 添加贡献
     *
     * @param typeId           资源类型ID
     * @param attr             资源属性ID
     * @param title            资源标题
     * @param sub_title        副标题
     * @param tags             资源标签
     * @param idol_id          明星ID
     * @param desc             描述
     * @param attachment_src   附件
     * @param head_img         图片(头像)
     * @param listener
     */
    public void addResource(String typeId, String attr, String title, String sub_title, List<String> tags, List<String> idol_id, String desc, List<String> attachment_src, String head_img, final ResponseListener listener) {
        // Submits a new contribution as ten multipart text parts. Single values are sent as plain
        // text and the three lists as JSON array strings. Code "1000" leads to onReLogin as in the
        // other token-bearing writes.
        RequestBody bodyAuthsign = RequestBody.create(MediaType.parse("multipart/form-data"), UserUtils.getAuthsign());
        RequestBody bodyTypeId = RequestBody.create(MediaType.parse("multipart/form-data"), typeId);
        RequestBody bodyAttr = RequestBody.create(MediaType.parse("multipart/form-data"), attr);
        RequestBody bodyTitle = RequestBody.create(MediaType.parse("multipart/form-data"), title);
        RequestBody bodySubTitle = RequestBody.create(MediaType.parse("multipart/form-data"), sub_title);
        // One Gson instance serialises all three lists.
        Gson gson = new Gson();
        // tags, idol_id and attachment_src each become a JSON array string, so a single tag "pop"
        // is sent as ["pop"] and two idol ids "1" and "2" as ["1","2"].
        String tagsJson = gson.toJson(tags);
        String idolIdJson = gson.toJson(idol_id);
        String attchJson = gson.toJson(attachment_src);
        RequestBody bodyTags = RequestBody.create(MediaType.parse("multipart/form-data"), tagsJson);
        RequestBody bodyIdolId = RequestBody.create(MediaType.parse("multipart/form-data"), idolIdJson);
        RequestBody bodyDesc = RequestBody.create(MediaType.parse("multipart/form-data"), desc);
        RequestBody bodyAttachment = RequestBody.create(MediaType.parse("multipart/form-data"), attchJson);
        RequestBody bodyHeadImg = RequestBody.create(MediaType.parse("multipart/form-data"), head_img);
        // Parts are collected in one map keyed by the field names the request carries. Adding a
        // field means creating its RequestBody above and putting it here under its key; a key put
        // twice keeps only the last value.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("authsign", bodyAuthsign);
        map.put("resources_type_id", bodyTypeId);
        map.put("resources_attr", bodyAttr);
        map.put("title", bodyTitle);
        map.put("sub_title", bodySubTitle);
        map.put("tags", bodyTags);
        map.put("idol_id", bodyIdolId);
        map.put("desc", bodyDesc);
        map.put("attachment_src", bodyAttachment);
        map.put("head_img", bodyHeadImg);
        Call<AddResourceResponse> call = service.addResourse(map);
        call.enqueue(new Callback<AddResourceResponse>() {
            @Override
            public void onResponse(Call<AddResourceResponse> call, Response<AddResourceResponse> response) {
                if (response.isSuccessful()) {
                    AddResourceResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<AddResourceResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 上传资源地址
     * @param typeId   类型
     * @param listener
     */
    public void uploadHttpAttachment(String typeId, final ResponseListener listener) {
        // Sends only the token and the type id, with no file part, unlike uploadAttachment. Code
        // "1000" calls onReLogin.
        RequestBody bodyAuthsign = RequestBody.create(MediaType.parse("multipart/form-data"), UserUtils.getAuthsign());
        RequestBody bodyTypeId = RequestBody.create(MediaType.parse("multipart/form-data"), typeId);
        Call<UpdateHttpAttachmentResponse> call = service.updateHttpAttachment(bodyAuthsign, bodyTypeId);
        call.enqueue(new Callback<UpdateHttpAttachmentResponse>() {
            @Override
            public void onResponse(Call<UpdateHttpAttachmentResponse> call, Response<UpdateHttpAttachmentResponse> response) {
                if (response.isSuccessful()) {
                    UpdateHttpAttachmentResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<UpdateHttpAttachmentResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 上传资源文件
     * @param typeId     类型
     * @param path
     * @param listener
     */
    public void uploadAttachment(String typeId, String path, final ResponseListener listener) {
        // Uploads a local file as a resource attachment. The file part is named "file" and carries
        // the file's name, as in setAvatar, with the token and type id as extra text parts.
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part photo =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody bodyAuthsign = RequestBody.create(MediaType.parse("multipart/form-data"), UserUtils.getAuthsign());
        RequestBody bodyTypeId = RequestBody.create(MediaType.parse("multipart/form-data"), typeId);
        // Argument order is token, type id, then file part; the service receives the parts in that
        // order.
        Call<UpdateAttachmentResponse> call = service.updateAttachment(bodyAuthsign, bodyTypeId, photo);
        call.enqueue(new Callback<UpdateAttachmentResponse>() {
            @Override
            public void onResponse(Call<UpdateAttachmentResponse> call, Response<UpdateAttachmentResponse> response) {
                if (response.isSuccessful()) {
                    UpdateAttachmentResponse result = response.body();
                    // Code "1000" calls onReLogin, "0" calls onSuccess, and the rest pass the
                    // server's msg to onFaile.
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<UpdateAttachmentResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 上传图片(反馈)
     * @param path
     * @param listener
     */
    public void updateFeedbackAttachment(String path, final ResponseListener listener) {
        // Uploads one feedback image using the same file-part pattern as setAvatar, but this path
        // also routes code "1000" to onReLogin.
        File file = new File(path);
        RequestBody requestFile =
                 RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part photo =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody bodyAuthsign = RequestBody.create(MediaType.parse("multipart/form-data"), UserUtils.getAuthsign());
        // Only the token and the file are sent; feedback images carry no type id.
        Call<UpdateFeedbackAttachmentResponse> call = service.updateFeedbackAttachment(bodyAuthsign, photo);
        call.enqueue(new Callback<UpdateFeedbackAttachmentResponse>() {
            @Override
            public void onResponse(Call<UpdateFeedbackAttachmentResponse> call, Response<UpdateFeedbackAttachmentResponse> response) {
                if (response.isSuccessful()) {
                    UpdateFeedbackAttachmentResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<UpdateFeedbackAttachmentResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 提交反馈
     * @param content
     * @param attachment
     * @param contact
     * @param listener
     */
    public void setFeedback(String content, List<String> attachment, String contact, final ResponseListener listener) {
        // Submits feedback as four text parts gathered in one map: token, content, attachment list
        // and contact.
        RequestBody bodyAuthsign = RequestBody.create(MediaType.parse("multipart/form-data"), UserUtils.getAuthsign());
        RequestBody bodyContent = RequestBody.create(MediaType.parse("multipart/form-data"), content);
        Gson gson = new Gson();
        // The attachment list becomes a JSON array string, for example ["x","y"] for two entries
        // or [] when empty.
        String attachmentJson = gson.toJson(attachment);
        RequestBody bodyAttachment = RequestBody.create(MediaType.parse("multipart/form-data"), attachmentJson);
        RequestBody bodyContact = RequestBody.create(MediaType.parse("multipart/form-data"), contact);
        // Keys here are the field names of the feedback form; the attachment key holds the JSON
        // text, not separate parts per item.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("authsign", bodyAuthsign);
        map.put("content", bodyContent);
        map.put("attachment", bodyAttachment);
        map.put("contact", bodyContact);
        Call<SetFeedbackResponse> call = service.setFeedback(map);
        call.enqueue(new Callback<SetFeedbackResponse>() {
            @Override
            public void onResponse(Call<SetFeedbackResponse> call, Response<SetFeedbackResponse> response) {
                if (response.isSuccessful()) {
                    SetFeedbackResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SetFeedbackResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 获取贡献记录
     * @param page
     * @param status
     * @param listener
     */
    public void getUserResources(int page, int status, final ResponseListener listener) {
        // Pages through the user's own contributions. page and status are passed through as given,
        // and the token is sent as a plain argument rather than a multipart part.
        Call<MyContributionResponse> call = service.getUserResources(UserUtils.getAuthsign(), page, status);
        call.enqueue(new Callback<MyContributionResponse>() {
            @Override
            public void onResponse(Call<MyContributionResponse> call, Response<MyContributionResponse> response) {
                if (response.isSuccessful()) {
                    MyContributionResponse result = response.body();
                    // Code "1000" calls onReLogin, so a caller that shows this list should handle
                    // that callback as well as onSuccess and onFaile.
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<MyContributionResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }

        });
    }

    //首页推荐
    public void indexRecommend(final ResponseListener listener) {
        // Loads home recommendations without a token. There is no onReLogin branch, so every
        // nonzero code goes to onFaile.
        Call<RecommendationResponse> call = service.indexRecommend();
        call.enqueue(new Callback<RecommendationResponse>() {
            @Override
            public void onResponse(Call<RecommendationResponse> call, Response<RecommendationResponse> response) {
                if (response.isSuccessful()) {
                    RecommendationResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<RecommendationResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }

        });
    }

    /**
     * 获取推荐偶像
     *
     * @param listener
     */
    public void getIdolRecommend(final ResponseListener listener) {
        // Fetches recommended idols; no token is sent and the routing matches indexRecommend.
        Call<IdolRecommendResponse> call = service.getIdolRecommend();
        call.enqueue(new Callback<IdolRecommendResponse>() {
            @Override
            public void onResponse(Call<IdolRecommendResponse> call, Response<IdolRecommendResponse> response) {
                if (response.isSuccessful()) {
                    IdolRecommendResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<IdolRecommendResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    //偶像列表
    public void getIdolList(int page, final ResponseListener listener) {
        // Pages through the idol list; page is passed through unchanged and no token is sent.
        Call<IdolListResponse> call = service.getIdolList(page);
        call.enqueue(new Callback<IdolListResponse>() {
            @Override
            public void onResponse(Call<IdolListResponse> call, Response<IdolListResponse> response) {
                if (response.isSuccessful()) {
                    IdolListResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<IdolListResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 获取资源列表
     *
     * @param page              页码
     * @param resourcesTypeId   资源类型ID
     * @param attr              资源属性ID
     * @param sort              排序字段
     * @param listener
     */
    public void getResourcesList(int page, int resourcesTypeId, int attr, String sort, final ResponseListener listener) {
        // Resource list with paging, type id, attribute id and sort field. A token is sent, but
        // there is no onReLogin branch, so code "1000" here reaches onFaile with the server's
        // message.
        Call<ResourcesListResponse> call = service.getResourcesList(UserUtils.getAuthsign(), page, resourcesTypeId, attr, sort);
        call.enqueue(new Callback<ResourcesListResponse>() {
            @Override
            public void onResponse(Call<ResourcesListResponse> call, Response<ResourcesListResponse> response) {
                if (response.isSuccessful()) {
                    ResourcesListResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResourcesListResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 获取资源详情
     * @param uuid
     * @param key
     * @param listener
     */
    public void getMusicInformation(String uuid, String key, final ResponseListener listener) {
        Call<ResourceInformationResponse> call = null;
        try {
            // Only key is URL-encoded as UTF-8 before being handed on; uuid and the token pass
            // through unchanged.
            call = service.getMusicInformation(UserUtils.getAuthsign(), uuid, URLEncoder.encode(key, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The call is enqueued outside the try, after the service call has either built it or
        // thrown.
        call.enqueue(new Callback<ResourceInformationResponse>() {
            @Override
            public void onResponse(Call<ResourceInformationResponse> call, Response<ResourceInformationResponse> response) {
                if (response.isSuccessful()) {
                    ResourceInformationResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResourceInformationResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 获取评论列表
     * @param resourcesId   资源ID
     * @param page          页码
     * @param sort          排序字段
     * @param listener
     */
    public void getComments(String resourcesId, int page, String sort, final ResponseListener listener) {
        Call<CommentsResponse> call;
        // TextUtils.isEmpty is true for both null and "", so without a stored token the anonymous
        // comment endpoint is used. With a token, the authenticated endpoint gets the same
        // resource id, page and sort.
        if (TextUtils.isEmpty(UserUtils.getAuthsign())){
            call = service.getComment(resourcesId, page, sort);
        }else {
            // getAuthsign is read a second time here rather than reused from the test above.
            call = service.getCertifiedComment(UserUtils.getAuthsign(),resourcesId, page, sort);
        }
        call.enqueue(new Callback<CommentsResponse>() {
            @Override
            public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {
                if (response.isSuccessful()) {
                    CommentsResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<CommentsResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    //查看偶像信息
    public void getIdolInfo(String idolId, final ResponseListener listener) {
        // Fetches one idol's profile by id without a token; "0" goes to onSuccess and any other
        // code to onFaile.
        Call<IdolInfoResponse> call = service.getIdolInfo(idolId);
        call.enqueue(new Callback<IdolInfoResponse>() {
            @Override
            public void onResponse(Call<IdolInfoResponse> call, Response<IdolInfoResponse> response) {
                if (response.isSuccessful()) {
                    IdolInfoResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<IdolInfoResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    //获取偶像资源
    public void getIdolResources(int page, String idol_id, String sort, final ResponseListener listener) {
        // Pages through one idol's resources in the given sort order; page comes first in the
        // service call, before the idol id.
        Call<IdolResourcesResponse> call = service.getIdolResources(page, idol_id, sort);
        call.enqueue(new Callback<IdolResourcesResponse>() {
            @Override
            public void onResponse(Call<IdolResourcesResponse> call, Response<IdolResourcesResponse> response) {
                if (response.isSuccessful()) {
                    IdolResourcesResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<IdolResourcesResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 发布评论
     * @param resources_id   资源ID
     * @param content        评论内容
     * @param listener
     */
    public void setComment(String resources_id, String content, final ResponseListener listener) {
        // Posts a comment as three multipart text parts: token, resource id and the comment text
        // as given.
        RequestBody bodyAuthsign = RequestBody.create(MediaType.parse("multipart/form-data"), UserUtils.getAuthsign());
        RequestBody bodyResourcesId = RequestBody.create(MediaType.parse("multipart/form-data"), resources_id);
        RequestBody bodyContent = RequestBody.create(MediaType.parse("multipart/form-data"), content);
        Call<SetCommentResponse> call = service.setComment(bodyAuthsign, bodyResourcesId, bodyContent);
        call.enqueue(new Callback<SetCommentResponse>() {
            @Override
            public void onResponse(Call<SetCommentResponse> call, Response<SetCommentResponse> response) {
                if (response.isSuccessful()) {
                    SetCommentResponse result = response.body();
                    // Code "1000" calls onReLogin, so a comment sent with a rejected token
                    // produces that callback instead of an error message.
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SetCommentResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 点赞或取消
     * @param resources_id  资源ID
     * @param type          点赞动作
     * @param listener
     */
    public void setPraise(String resources_id, String type, final ResponseListener listener) {
        // Likes or unlikes a resource depending on type. The service receives type before the
        // resource id, the reverse of this method's own parameter order and of setFavorite, so
        // keep this order when editing.
        Call<SetPraiseResponse> call = service.setPraise(UserUtils.getAuthsign(), type, resources_id);
        call.enqueue(new Callback<SetPraiseResponse>() {
            @Override
            public void onResponse(Call<SetPraiseResponse> call, Response<SetPraiseResponse> response) {
                if (response.isSuccessful()) {
                    SetPraiseResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SetPraiseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 收藏或取消收藏
     * @param resources_id  资源ID
     * @param type          收藏动作
     * @param listener
     */
    public void setFavorite(String resources_id, String type, final ResponseListener listener) {
        // Adds or removes one favorite depending on type; here the resource id comes before type,
        // unlike in setPraise.
        Call<SetFavoriteResponse> call = service.setFavorite(UserUtils.getAuthsign(), resources_id, type);
        call.enqueue(new Callback<SetFavoriteResponse>() {
            @Override
            public void onResponse(Call<SetFavoriteResponse> call, Response<SetFavoriteResponse> response) {
                if (response.isSuccessful()) {
                    SetFavoriteResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SetFavoriteResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 评论点赞或取消
     * @param mid           评论ID
     * @param type          点赞动作
     * @param listener
     */
    public void setCommentPraise(String mid, String type, final ResponseListener listener) {
        // Same shape as setPraise, but aimed at the comment identified by mid, again with type
        // passed before the id.
        Call<SetCommentPraiseResponse> call = service.setCommentPraise(UserUtils.getAuthsign(), type, mid);
        call.enqueue(new Callback<SetCommentPraiseResponse>() {
            @Override
            public void onResponse(Call<SetCommentPraiseResponse> call, Response<SetCommentPraiseResponse> response) {
                if (response.isSuccessful()) {
                    SetCommentPraiseResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SetCommentPraiseResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 获取专题列表
     *
     * @param page
     * @param listener
     */
    public void getThemeList(int page, final ResponseListener listener) {
        // Pages through themes without a token; page is passed through unchanged.
        Call<ThemeListResponse> call = service.getThemeList(page);
        call.enqueue(new Callback<ThemeListResponse>() {
            @Override
            public void onResponse(Call<ThemeListResponse> call, Response<ThemeListResponse> response) {
                if (response.isSuccessful()) {
                    ThemeListResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ThemeListResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 获取专题详情
     *
     * @param sid
     * @param listener
     */
    public void getThemeInformation(String sid, final ResponseListener listener) {
        // Fetches one theme's details by sid; there is no token and no onReLogin branch.
        Call<ThemeInformationResponse> call = service.getThemeInformation(sid);
        call.enqueue(new Callback<ThemeInformationResponse>() {
            @Override
            public void onResponse(Call<ThemeInformationResponse> call, Response<ThemeInformationResponse> response) {
                if (response.isSuccessful()) {
                    ThemeInformationResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ThemeInformationResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 获取分享链接
     *
     * @param resourcesid
     * @param type
     * @param listener
     */
    public void getShareUrl(String resourcesid, int type, final ResponseListener listener) {
        // Asks for a share link for a resource; resourcesid and type pass through unchanged and no
        // token is sent.
        Call<GetShareUrlResponse> call = service.getShareUrl(resourcesid, type);
        call.enqueue(new Callback<GetShareUrlResponse>() {
            @Override
            public void onResponse(Call<GetShareUrlResponse> call, Response<GetShareUrlResponse> response) {
                if (response.isSuccessful()) {
                    GetShareUrlResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<GetShareUrlResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 获取热搜词
     *
     * @param listener
     */
    public void getHotSearchWord(final ResponseListener listener) {
        // Fetches hot search words; the request takes no arguments at all.
        Call<GetHotSearchResponse> call = service.getHotSearchWord();
        call.enqueue(new Callback<GetHotSearchResponse>() {
            @Override
            public void onResponse(Call<GetHotSearchResponse> call, Response<GetHotSearchResponse> response) {
                if (response.isSuccessful()) {
                    GetHotSearchResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<GetHotSearchResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 获取搜索结果统计
     * @param keyword
     * @param listener
     */
    public void getSearchTypeNum(String keyword, final ResponseListener listener) {
        // keyword is handed to the service as given, with no URL encoding here, unlike key in
        // getMusicInformation.
        Call<SearchTypeNumResponse> call = service.getSearchTypeNum(keyword);
        call.enqueue(new Callback<SearchTypeNumResponse>() {
            @Override
            public void onResponse(Call<SearchTypeNumResponse> call, Response<SearchTypeNumResponse> response) {
                if (response.isSuccessful()) {
                    SearchTypeNumResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SearchTypeNumResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 搜索
     *
     * @param type_id
     * @param keyword
     * @param page
     * @param listener
     */
    public void search(int type_id, String keyword, int page, final ResponseListener listener) {
        // Search returns ResourcesListResponse, the same model as getResourcesList, so the same
        // result handling fits both. Unlike that method, it sends no token.
        Call<ResourcesListResponse> call = service.search(type_id, keyword, page);
        call.enqueue(new Callback<ResourcesListResponse>() {
            @Override
            public void onResponse(Call<ResourcesListResponse> call, Response<ResourcesListResponse> response) {
                if (response.isSuccessful()) {
                    ResourcesListResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResourcesListResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 获取章节详情
     * @param uuid
     * @param chapter
     * @param listener
     */
    public void getChapterInfo(String uuid, int chapter, final ResponseListener listener) {
        // Fetches one chapter of the resource identified by uuid; chapter is passed as an int
        // without range checks here.
        Call<ChapterInfoResponse> call = service.getChapterInfo(uuid, chapter);
        call.enqueue(new Callback<ChapterInfoResponse>() {
            @Override
            public void onResponse(Call<ChapterInfoResponse> call, Response<ChapterInfoResponse> response) {
                if (response.isSuccessful()) {
                    ChapterInfoResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ChapterInfoResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    /**
     * 获取章节列表
     * @param uuid
     * @param listener
     */
    public void getChapterList(String uuid, final ResponseListener listener) {
        // Lists the chapters of the resource identified by uuid, with no paging and no token.
        Call<ChapterListResponse> call = service.getChapterList(uuid);
        call.enqueue(new Callback<ChapterListResponse>() {
            @Override
            public void onResponse(Call<ChapterListResponse> call, Response<ChapterListResponse> response) {
                if (response.isSuccessful()) {
                    ChapterListResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ChapterListResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }

    //我的收藏
    public void getFavorite(int page, final ResponseListener listener) {
        // Pages through the user's favorites. A token is sent, and code "1000" calls onReLogin.
        Call<GetFavoriteResponse> call = service.getFavorite(UserUtils.getAuthsign(), page);
        call.enqueue(new Callback<GetFavoriteResponse>() {
            @Override
            public void onResponse(Call<GetFavoriteResponse> call, Response<GetFavoriteResponse> response) {
                if (response.isSuccessful()) {
                    GetFavoriteResponse result = response.body();
                    if (result.getErrorCode().equals("0"))
                        listener.onSuccess(result);
                    else if (result.getErrorCode().equals("1000"))
                        listener.onReLogin();
                    else
                        listener.onFaile(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<GetFavoriteResponse> call, Throwable t) {
                if (t instanceof NoNetWorkException)
                    listener.onFaile("Σ( ° △ °|||)︴网络好像不给力……先喝杯茶吧~\n");
                else {
                    t.printStackTrace();
                    listener.onFaile("抱歉，服务器好像出了一点问题，请稍后再试吧⁄(⁄ ⁄•⁄ω⁄•⁄ ⁄)⁄");
                }
            }
        });
    }


    /**
     * 统计推送
     * @param pushIndex
     */
    public void count(String pushIndex) {
        // Fire-and-forget report with no listener: both callbacks are empty, so neither the
        // server's answer nor a failure reaches any caller.
        Call<BaseReponse> call = service.count(pushIndex);
        call.enqueue(new Callback<BaseReponse>() {
            @Override
            public void onResponse(Call<BaseReponse> call, Response<BaseReponse> response) {

            }

            @Override
            public void onFailure(Call<BaseReponse> call, Throwable t) {

            }
        });
    }

    /**
     * 统计分享信息
     * @param resources_id
     * @param position
     * @param url
     */
    public void countShare(String resources_id, int position, String url) {
        // Reports a share. resources_id, position and url go to the service unchanged, and, as
        // with count, every outcome is ignored.
        Call<BaseReponse> call = service.countShare(resources_id, position, url);
        call.enqueue(new Callback<BaseReponse>() {
            @Override
            public void onResponse(Call<BaseReponse> call, Response<BaseReponse> response) {

            }

            @Override
            public void onFailure(Call<BaseReponse> call, Throwable t) {

            }
        });
    }

    /**
     * 获取应用图片
     * @param listener
     */
    public void getAppImage(final ResponseListener listener) {
        // Fetches app images. Success handling is looser than in most methods and failures are
        // silent, as described below.
        Call<AppImgResponse> call = service.getAppImage();
        call.enqueue(new Callback<AppImgResponse>() {
            @Override
            public void onResponse(Call<AppImgResponse> call, Response<AppImgResponse> response) {
                if (response.isSuccessful()) {
                    AppImgResponse result = response.body();
                    // The body goes to onSuccess without its error code being checked, and it may
                    // be null when a 2xx response has no parsed body, so the listener must handle
                    // both.
                    listener.onSuccess(result);
                }
            }

            // Failures are dropped, so when this request fails the listener receives no callback
            // of any kind.
            @Override
            public void onFailure(Call<AppImgResponse> call, Throwable t) {

            }
        });
    }

    //获取版本
    public void getAppVersion(final ResponseListener listener) {
        // Fetches version information, using the same loose handling as getAppImage.
        Call<VersionResponse> call = service.getAppVersion();
        call.enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                if (response.isSuccessful()) {
                    VersionResponse result = response.body();
                    // Any 2xx body, null included, goes to onSuccess without an error-code check;
                    // a non-2xx status reaches no callback.
                    listener.onSuccess(result);
                }
            }

            // Transport failures are swallowed here too, so a caller waiting on the version result
            // gets no call when the request fails.
            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {

            }
        });
    }
}
