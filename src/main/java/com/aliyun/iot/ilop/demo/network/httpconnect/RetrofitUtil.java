package com.aliyun.iot.ilop.demo.network.httpconnect;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.util.AES;
import com.aliyun.iot.ilop.demo.util.TimestampTool;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Retrofit (Gson + RxJava 1) for the app server. Requests run on the io scheduler and their
 * answers are delivered on the main thread.
 */
public class RetrofitUtil {
    private static RetrofitUtil instance;

    private final Retrofit mRetrofit;
    private final Scheduler mMainScheduler;

    private RetrofitUtil() {
        // Retrofit keeps the address it is built on; each request under it is moved to the
        // current HttpUrl.URL_HEAD, so a later change of server or language segment holds.
        final String builtOn = okhttp3.HttpUrl.get(HttpUrl.URL_HEAD).toString();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String url = request.url().toString();
                        if (url.startsWith(builtOn)) {
                            request = request.newBuilder().url(HttpUrl.URL_HEAD + url.substring(builtOn.length())).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.URL_HEAD)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mMainScheduler = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        });
    }

    public static synchronized RetrofitUtil getInstance() {
        if (instance == null) {
            instance = new RetrofitUtil();
        }
        return instance;
    }

    public <T> T getRetrofitApi(Class<T> api) {
        return mRetrofit.create(api);
    }

    /**
     * 请求令牌: the user's token, "@" and a timestamp, encrypted with the user's AES key and IV.
     * Empty before login.
     */
    public String getToken() {
        UserData userData = MyApplication.getInstance().getUserData();
        if (userData == null || userData.getToken() == null) {
            return "";
        }
        return AES.encrypt(userData.getToken() + "@" + TimestampTool.getTimestamp(),
                userData.getAesKEY(), userData.getAesIV());
    }

    /**
     * 订阅请求: runs it on the io scheduler, answers come on the main thread.
     */
    public void setObservable(Observable observable, Subscriber subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(mMainScheduler)
                .subscribe(subscriber);
    }
}
