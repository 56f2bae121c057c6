/*
 * Builds the app-wide objects. These are a cookie jar persisted through the Application's shared
 * preferences, helper and lock-store objects bound to the Application, and a network stack. In
 * that stack, an OkHttpClient with an interceptor, those cookies and a disk cache backs an
 * AppRepository created by Retrofit. Each provide method returns a new instance per call, and the
 * factories in this package call these methods and reject null results.
 */
package com.brameza.xuepay.di;

import android.app.Application;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.jakewharton.byteunits.DecimalByteUnit;
import com.squareup.moshi.Moshi;
import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.ActivityHelperImpl;
import com.brameza.xuepay.util.AppSettings;
import com.brameza.xuepay.util.AppSettingsImpl;
import com.brameza.xuepay.util.ConverterFactory;
import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;
import com.brameza.xuepay.util.fingerprint.FingerprintLockStoreImpl;
import com.brameza.xuepay.util.http.RequestInterceptor;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.domian.GestureLockStore;
import brameza.commerce.domian.GestureLockStoreImpl;

import java.io.File;

class AppModule {

    /**
     * These are decimal megabytes, so 50 × 1,000,000 = 50,000,000 bytes rather than 50 ×
     * 1,048,576. The value caps the HTTP cache built in createOkHttpBuilder.
     */
    static final long HTTP_CACHE_SIZE_BYTES = DecimalByteUnit.MEGABYTES.toBytes(50);

    /**
     * Dependency chain:
     * <p>
     * Moshi -> ApiService
     * CookieJar -> OkHttpClient -> ApiService
     */

    CookieJar provideCookieJar(Application application) {
        // The in-memory SetCookieCache sits in front of a persistor backed by shared preferences,
        // so stored cookies can outlive the process.
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(application));
    }

    ActivityHelper provideStorageHelper(Application application) {
        return new ActivityHelperImpl(application);
    }
    AppSettings provideDeviceHelper(Application application) {
        return new AppSettingsImpl(application);
    }

    FingerprintLockStore provideFileHelper(Application application) {
        return new FingerprintLockStoreImpl(application);
    }
    GestureLockStore provideDomainHelper(Application application){
    	return new GestureLockStoreImpl(application);
    }


    OkHttpClient provideOkHttpClient(Application application,
                           CookieJar cookieJar,
                          ActivityHelper activityHelper) {
        // Builds straight from createOkHttpBuilder, so every client made here gets the same
        // interceptor, cookie jar and cache setup.
        return createOkHttpBuilder(application, cookieJar, activityHelper).build();
    }

    Moshi provideMoshi() {
        return new Moshi.Builder().build();
    }

    AppRepository provideApiService(OkHttpClient okHttpClient, Moshi moshi) {
        // Requests go through the given client and so carry its cookies, cache and interceptor.
        // The RxJava 2 adapter subscribes calls on the io scheduler, and bodies are converted by
        // ConverterFactory.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiConfig.getApiBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(ConverterFactory.create())
                .build()
                .create(AppRepository.class);
    }

    static OkHttpClient.Builder createOkHttpBuilder(Application application,
                                                          CookieJar cookieJar,
                                                          ActivityHelper activityHelper) {
        // The cache lives in an "http" folder under the app's cache directory and is bounded by
        // HTTP_CACHE_SIZE_BYTES.
        File httpCacheFile = new File(application.getCacheDir(), "http");
        Cache cache = new Cache(httpCacheFile, HTTP_CACHE_SIZE_BYTES);
        // RequestInterceptor is an application interceptor, so it sees each call once, before
        // OkHttp applies cookies and the cache.
        return new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .cookieJar(cookieJar)
                .cache(cache);
    }
}
