/*
 * Declares the HTTP endpoints of the store backend as a Retrofit service interface. Each method
 * maps to one relative URL, and Retrofit generates the implementation that fills in the URL
 * template and returns an unexecuted Call, which the caller runs with execute() or enqueue(). Most
 * routes carry their arguments as path segments ending in the same two fixed segments, while a few
 * send form fields or multipart parts instead. Responses are turned into the store DTO and model
 * types by the converter the Retrofit instance is built with. The methods share no state and can
 * be called in any order.
 */
package com.beltetec.photoeditorstorymaker.store.api;

import com.beltetec.photoeditorstorymaker.store.dto.ApiResponse;
import com.beltetec.photoeditorstorymaker.store.dto.NamedItem;
import com.beltetec.photoeditorstorymaker.store.dto.PipConfig;
import com.beltetec.photoeditorstorymaker.store.dto.StickerCategory;
import com.beltetec.photoeditorstorymaker.store.dto.StickerPackInfo;
import com.beltetec.photoeditorstorymaker.store.dto.StoreItem;
import com.beltetec.photoeditorstorymaker.store.dto.StoreTag;
import com.beltetec.photoeditorstorymaker.store.dto.VideoChannelResponse;
import com.beltetec.photoeditorstorymaker.store.model.ItemResponse;
import com.beltetec.photoeditorstorymaker.store.model.SearchResults;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The relative paths have no leading slash, so Retrofit resolves them under the base URL's path
 * instead of replacing that path.
 */
public interface StoreApi {

    /**
     * Retrofit URL-encodes the user ID and key into the {id} and {key} segments, and a null
     * argument makes Retrofit reject the call rather than leave an empty segment.
     */
    @GET("user/check/{id}/{key}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> checkUser(@Path("id") Integer user,
                                @Path("key") String key);

    @GET("version/check/{code}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> checkVersion(@Path("code") Integer code);

    /**
     * Unlike most routes, this one sends everything as query parameters; page and per_page are
     * primitive ints, so they are always sent, e.g. page=2&per_page=30 for the second page of
     * thirty.
     */
    @GET("search/photos")
    Call<SearchResults> searchPhotos(@Query("client_id") String clientId,
                                     @Query("query") String query,
                                     @Query("page") int page,
                                     @Query("per_page") int per_page);

    @GET("slide/all/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StoreItem>> getStoreItems();

    /**
     * The float rating goes into the path in its string form, so 4.5f becomes the segment 4.5 and
     * 4f becomes 4.0.
     */
    @GET("rate/add/{user}/{pack}/{value}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> addRating(@Path("user") String user,
                                @Path("pack") Integer pack,
                                @Path("value") float value);

    /**
     * The category is appended to api.php as the cat_id query parameter, and a null value leaves
     * the parameter out.
     */
    @GET("exampledev/banglatvapplication/newchudirvai/your_videos_channel/api.php?")
    Call<VideoChannelResponse> getVideosByCategory(@Query("cat_id") String CAT_ID);

    @GET("exampledev/banglatvapplication/newchudirvai/your_videos_channel/db/frame.json")
    Call<PipConfig> getFrames();

    /**
     * The query key latests is fixed in the URL without a value, so this call takes no arguments.
     */
    @GET("exampledev/banglatvapplication/neon/your_videos_channel/api.php?latests")
    Call<ItemResponse> getLatestVideos();

    /**
     * Filters the same kind of api.php listing by the video_durations query parameter, but under
     * the neon directory rather than the one getVideosByCategory uses.
     */
    @GET("exampledev/banglatvapplication/neon/your_videos_channel/api.php?")
    Call<ItemResponse> getVideosByDuration(@Query("video_durations") String video_durations);

    @GET("rate/get/{user}/{pack}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> getRating(@Path("user") String user,
                                @Path("pack") Integer pack);

    /**
     * The tray and each element of stickers are prebuilt parts that carry their own form-data
     * names and bodies, so the list adds one part per sticker. The named values are encoded by the
     * configured converter, and the user ID and key travel inside the multipart body, not in the
     * URL.
     */
    @Multipart
    @POST("pack/upload/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> uploadPack(@Part MultipartBody.Part tray,
                                 @Part List<MultipartBody.Part> stickers,
                                 @Part("size") Integer size,
                                 @Part("id") String user,
                                 @Part("key") String key,
                                 @Part("name") String packName,
                                 @Part("publisher") String publisher,
                                 @Part("email") String email,
                                 @Part("website") String website,
                                 @Part("privacy") String privacy,
                                 @Part("license") String licence,
                                 @Part("categories") String categories);

    /**
     * The email argument is sent under the form field name username, not email.
     */
    @FormUrlEncoded
    @POST("user/register/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> registerUser(@Field("name") String name,
                                   @Field("username") String email,
                                   @Field("password") String password,
                                   @Field("type") String type,
                                   @Field("image") String image);

    /**
     * Paged listing: page, order and category fill successive path segments, so page 1 with
     * category 5 yields pack/by/category/1/{order}/5/ followed by the fixed segments.
     */
    @GET("pack/by/category/{page}/{order}/{category}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StickerPackInfo>> getPacksByCategory(@Path("page") Integer page,
                                                   @Path("order") String order,
                                                   @Path("category") Integer category);

    @GET("category/popular/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StickerCategory>> getPopularCategories();

    @GET("pack/by/follow/{page}/{user}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StickerPackInfo>> getFollowedPacks(@Path("page") Integer page,
                                                 @Path("user") Integer user);

    @GET("category/all/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StickerCategory>> getAllCategories();

    @GET("pack/by/me/{page}/{user}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StickerPackInfo>> getMyPacks(@Path("page") Integer page,
                                           @Path("user") Integer user);

    @GET("pack/by/id/{pack}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<StickerPackInfo> getPackById(@Path("pack") Integer id);

    @FormUrlEncoded
    @POST("support/add/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> addSupportMessage(@Field("email") String email,
                                        @Field("name") String name,
                                        @Field("message") String message);

    /**
     * Two IDs go into the path, the profile being fetched first and the value passed as me second.
     */
    @GET("user/get/{user}/{me}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> getUser(@Path("user") Integer user,
                              @Path("me") Integer me);

    @GET("pack/by/user/{page}/{order}/{user}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StickerPackInfo>> getPacksByUser(@Path("page")  Integer page,
                                               @Path("order") String order,
                                               @Path("user") Integer user);

    /**
     * The response body is parsed as a bare Integer rather than as an ApiResponse.
     */
    @FormUrlEncoded
    @POST("pack/add/download/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<Integer> addPackDownload(@Field("id") Integer id);

    @FormUrlEncoded
    @POST("pack/delete/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> deletePack(@Field("user") Integer user,
                                 @Field("key") String key,
                                 @Field("pack") Integer pack);

    @FormUrlEncoded
    @POST("user/edit/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> editUser(@Field("user") Integer user,
                               @Field("key") String key,
                               @Field("name") String name,
                               @Field("email") String email,
                               @Field("facebook") String facebook,
                               @Field("twitter") String twitter,
                               @Field("instagram") String instagram);

    /**
     * Takes the followed user's ID, then the follower's ID and key, as path segments in that
     * order.
     */
    @GET("user/follow/{user}/{follower}/{key}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> followUser(@Path("user") Integer user,
                                 @Path("follower") Integer follower,
                                 @Path("key") String key);

    @GET("user/followers/{user}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StoreTag>> getFollowers(@Path("user") Integer user);

    @GET("user/followings/{user}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StoreTag>> getFollowings(@Path("user") Integer user);

    @GET("user/followingstop/{user}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StoreTag>> getFollowingStop(@Path("user") Integer user);

    /**
     * Sends the new token as the form field token_f, together with the user ID and key.
     */
    @FormUrlEncoded
    @POST("user/token/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<ApiResponse> updateToken(@Field("user") Integer user,
                                  @Field("key") String key,
                                  @Field("token_f") String tokenf);

    /**
     * Fetches a static JSON file and maps it onto the same ApiResponse type that the other
     * endpoints use.
     */
    @GET("exampledev/banglatvapplication/newchudirvai/your_videos_channel/upload/apimainexamplestudio.json")
    Call<ApiResponse> getAppConfig();

    @GET("tags/all/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<NamedItem>> getTags();

    /**
     * The search text becomes a single path segment, so Retrofit percent-encodes it, including any
     * slash, which keeps the text from splitting the route.
     */
    @GET("pack/by/query/{page}/{query}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StickerPackInfo>> searchPacks(@Path("page") Integer page,
                                            @Path("query") String query);

    @GET("pack/all/{page}/{order}/YOUR_API_KEY/YOUR_PURCHASE_CODE/")
    Call<List<StickerPackInfo>> getAllPacks(@Path("page") Integer page,
                                            @Path("order") String order);

}
