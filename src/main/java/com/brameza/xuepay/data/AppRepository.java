package com.brameza.xuepay.data;

import com.brameza.xuepay.entity.ApiResponse;
import com.brameza.xuepay.entity.NewsResponse;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The v2 API on the API host (ApiConfig.getApiBaseUrl()): sign-in, apps, home, news, "me" and the
 * campus card. Every reply but the captcha image is an ApiResponse or a NewsResponse.
 */
public interface AppRepository {
    // ---- sign-in ----

    /** Fails with the account's failure count in data; succeeds with the token in data. */
    @FormUrlEncoded
    @POST("AppApi/Login")
    Observable<ApiResponse> login(@Field("type") String type, @Field("account") String account,
            @Field("password") String password, @Field("deviceId") String deviceId, @Field("captcha") String captcha);

    /** The captcha image (PNG) the next login must repeat once an account has failed 3 times. */
    @GET("AppApi/ValidateCode")
    Observable<ResponseBody> fetchValidateCode(@Query("type") String type);

    @GET("AppApi/CheckToken")
    Observable<ApiResponse> checkToken(@Query("token") String token);

    @GET("AppApi/CheckToken")
    Observable<ApiResponse> checkUser(@Query("token") String token);

    // ---- apps ----

    /** The user's own apps (data: apps). */
    @GET("AppApi/MyApps")
    Observable<ApiResponse> getMyApps(@Query("token") String token);

    /** Saves the user's own apps: ids joined by commas, "-1" for none. */
    @FormUrlEncoded
    @POST("AppApi/UpdateMyApps")
    Observable<ApiResponse> updateMyApps(@Field("token") String token, @Field("ids") String appIds);

    /** The catalogue by group (data: groups), all of it or the groups holding the given ids. */
    @GET("AppApi/AppGroups")
    Observable<ApiResponse> getAppGroups(@Query("token") String token, @Query("ids") String appIds);

    @GET("AppApi/AppGroups")
    Observable<ApiResponse> getAllApps(@Query("token") String token, @Query("ids") String appIds);

    /** The catalogue by group in rows, for a user or a guest. */
    @GET("AppApi/AppGroups")
    Observable<ApiResponse> getAllApps(@Query("token") String token, @Query("type") String type,
            @Query("ids") String appIds);

    /** Apps whose name holds the keyword, as one group (content). */
    @GET("AppApi/SearchApps")
    Observable<ApiResponse> searchApps(@Query("token") String token, @Query("type") String type,
            @Query("keyword") String keyword);

    // ---- home ----

    @GET("AppApi/Backgrounds")
    Observable<ApiResponse> getBackgrounds(@Query("type") String type, @Query("count") String count,
            @Query("token") String token);

    @GET("AppApi/HomeMenus")
    Observable<ApiResponse> getHomeMenus(@Query("token") String token);

    @GET("AppApi/News")
    Observable<NewsResponse> getNews(@Query("page") int page, @Query("size") int size, @Query("token") String token);

    // ---- messages ----

    /** The news columns (data: id and name of each). */
    @GET("AppApi/MessageCategories")
    Observable<ApiResponse> fetchHomeMessages(@Query("token") String token, @Query("type") String type);

    @GET("AppApi/Messages")
    Observable<NewsResponse> fetchPageMessages(@Query("token") String token, @Query("pid") String pid,
            @Query("page") int page, @Query("size") int size);

    // ---- me ----

    @GET("AppApi/UserInfo")
    Observable<ApiResponse> fetchUserInfo(@Query("token") String token);

    /** The function list (data) and its extra entries (extraData). */
    @GET("AppApi/PersonalMenus")
    Observable<ApiResponse> fetchMenus(@Query("token") String token);

    @GET("AppApi/PersonalUrls")
    Observable<ApiResponse> fetchUrls(@Query("token") String token);

    /** The avatar's path on the API host (data). */
    @GET("AppApi/Avatar")
    Observable<ApiResponse> fetchAvatar(@Query("token") String token, @Query("sno") String sno);

    // ---- campus card (userId: the id the campus server gave the user at sign-in) ----

    /** data: a JSON string holding content.cards. */
    @GET("AppApi/Cards")
    Observable<ApiResponse> queryCards(@Query("userId") String userId, @Query("appId") String appId);

    /** data: the user's e-account of that card class. */
    @GET("AppApi/CardAccount")
    Observable<ApiResponse> queryAccount(@Query("userId") String userId, @Query("cardClass") String cardClass);

    @GET("AppApi/CardApps")
    Observable<ApiResponse> queryApps(@Query("userId") String userId, @Query("type") String type);

    /** data: a JSON string holding content.balances (the e-account's balance first). */
    @GET("AppApi/Balance")
    Observable<ApiResponse> queryBalance(@Query("userId") String userId, @Query("cardId") String cardId);
}
