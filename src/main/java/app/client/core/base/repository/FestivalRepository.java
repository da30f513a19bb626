/*
 * Wraps a Retrofit interface for the content server. The constructor builds one OkHttp client and
 * one Retrofit proxy, and each public method passes its arguments straight to the matching proxy
 * call and returns the Single unchanged. Nothing is sent until a caller subscribes, and each
 * subscription makes its own request.
 */
package app.client.core.base.repository;

import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostResponse;
import com.obdanix.bestwishes.festivalpost.festival.model.DataCategory;
import com.obdanix.bestwishes.festivalpost.festival.model.DataTemplate;
import com.obdanix.bestwishes.festivalpost.festival.model.DaysListResponse;
import com.obdanix.bestwishes.festivalpost.festival.model.SingleCat;
import com.obdanix.bestwishes.festivalpost.festival.model.StickerListResponse;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The app's client of its content server: each call is a Single that runs on the io scheduler.
 * Answers are kept in an OkHttp cache of cacheSize bytes in cacheDir. The token goes in a header,
 * so it takes no part in the cache key.
 */
public class FestivalRepository {

    public interface FestivalApi {
        @GET("days")
        Single<DaysListResponse> getDaysList(@Header("token") String token);

        @GET("category")
        Single<SingleCat> getSingleCat(@Header("token") String token, @Query("id") int id);

        @GET("categories")
        Single<DataCategory> getDataCategory(@Header("token") String token, @Query("type") int type, @Query("package") String packageName);

        @GET("daily")
        Single<DailyPostResponse> getDailyPost(@Header("token") String token, @Query("package") String packageName);

        @GET("template")
        Single<DataTemplate> getDataTemplate(@Header("token") String token, @Query("id") int id);

        @GET("stickers")
        Single<StickerListResponse> getStickerList(@Header("token") String token, @Query("package") String packageName);
    }

    /**
     * The proxy is public, so callers may use it directly; the wrapper methods below add nothing
     * to it.
     */
    public final FestivalApi api;

    /**
     * baseUrl must end in a slash, because Retrofit rejects a base URL without one and resolves
     * relative paths such as days against it.
     */
    public FestivalRepository(String baseUrl, File cacheDir, long cacheSize) {
        OkHttpClient client = new OkHttpClient.Builder().cache(new Cache(cacheDir, cacheSize)).build();
        // Because calls already subscribe on Schedulers.io(), callers only choose where to observe
        // the result, such as the main thread. Gson turns each JSON body into the declared
        // response type.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(FestivalApi.class);
    }

    /**
     * A non-2xx status or an unreadable body reaches the subscriber as the Single's error, not as
     * a value.
     */
    public Single<DaysListResponse> getDaysList(String token) {
        return api.getDaysList(token);
    }

    public Single<SingleCat> getSingleCat(String token, int id) {
        return api.getSingleCat(token, id);
    }

    public Single<DataCategory> getDataCategory(String token, int type, String packageName) {
        return api.getDataCategory(token, type, packageName);
    }

    public Single<DailyPostResponse> getDailyPost(String token, String packageName) {
        return api.getDailyPost(token, packageName);
    }

    public Single<DataTemplate> getDataTemplate(String token, int id) {
        return api.getDataTemplate(token, id);
    }

    public Single<StickerListResponse> getStickerList(String token, String packageName) {
        return api.getStickerList(token, packageName);
    }
}
