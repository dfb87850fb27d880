package com.mirorio.dp.idscanner;

import android.app.Application;

import com.mirorio.dp.idscanner.store.Preferences;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds what the screens share: the online flag, the scan mode, the last scanned code, the picked
 * event, the attendance shown last, the local database and the server's endpoints.
 */
public class IDApplication extends Application {

    private static IDApplication instance;

    public boolean isOffline;
    public String scanType;
    public String qrCode;
    public String EventType;
    public String currentAttandance;

    private SQLiteDatabaseHandler db;
    private EndPointInterface endPoints;

    public static IDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        db = new SQLiteDatabaseHandler(this);
    }

    public SQLiteDatabaseHandler getDb() {
        return db;
    }

    /**
     * Endpoints of the picked event's server, whose base URL is stored in Preferences.
     */
    public void initRetrofit() {
        endPoints = createEndPoints(Preferences.getInstance(this).getBase_url());
    }

    /**
     * Endpoints on Constant.BASE_URL, where the phone number of an SMS sign-in is checked.
     */
    public void initRetrofit2() {
        endPoints = createEndPoints(Constant.BASE_URL);
    }

    public EndPointInterface getEndPoints() {
        return endPoints;
    }

    EndPointInterface createEndPoints(String baseUrl) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Request bodies carry passwords, so only request lines are logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder okhttpbuilder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        okhttpbuilder.addInterceptor(interceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okhttpbuilder.build())
                .build();

        return retrofit.create(EndPointInterface.class);
    }
}
