/*
 * Retrofit declaration of the event server's HTTP API: each method returns a Call that the caller
 * executes or enqueues, with paths resolved against the base URL given when the interface is built
 * (BaseActivity.init uses Constant.BASE_URL). Login methods send form fields, while scan and
 * migration methods send request objects as the body.
 */
package com.mirorio.dp.idscanner;

import com.mirorio.dp.idscanner.model.AttandanceModelResult;
import com.mirorio.dp.idscanner.model.CodeModel;
import com.mirorio.dp.idscanner.model.EntryListResult;
import com.mirorio.dp.idscanner.model.EventModelResult;
import com.mirorio.dp.idscanner.model.EventTypeMethod;
import com.mirorio.dp.idscanner.model.Location;
import com.mirorio.dp.idscanner.model.LoginAuthentication;
import com.mirorio.dp.idscanner.model.LoginResponse;
import com.mirorio.dp.idscanner.model.MigrateBody;
import com.mirorio.dp.idscanner.model.MigrateICardResult;
import com.mirorio.dp.idscanner.model.MigrationStateResult;
import com.mirorio.dp.idscanner.model.VerifyModelResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EndPointInterface {

    /**
     * Form-encoded POST, so phone and password travel as body fields rather than in the URL.
     */
    @FormUrlEncoded
    @POST("api/event/app/auth/login")
    Call<LoginAuthentication> VerifyLoginAuthentication(@Field("phone") String phone,
                                    @Field("password") String password);

    @GET("api/event/app/auth/method")
    Call<EventTypeMethod> eventMethodtype();

    /**
     * This path carries its own council/public prefix, so it resolves one segment deeper than the
     * other endpoints against the same base.
     */
    @FormUrlEncoded
    @POST("council/public/api/event/app/login")
    Call<LoginResponse> VerifyLogin(@Field("phone") String phone);

    /**
     * The caller's timestamp string is sent as the updated_at query parameter.
     */
    @GET("api/event/entries")
    Call<EntryListResult> downloadAllData(@Query("updated_at") String paramName);

    /**
     * The scanned code is substituted into the path, URL-encoded by Retrofit, while the Location
     * goes in the body.
     */
    @POST("api/event/scan/entry/verified/{qrCode}")
    Call<VerifyModelResult> ncmVerifyScan(@Path("qrCode") String qrCode, @Body Location location);

    @POST("api/event/scan/entry")
    Call<EventModelResult> ncmEntryScan(@Body CodeModel code);

    @POST("api/event/scan/exit")
    Call<EventModelResult> ncmExitScan(@Body CodeModel code);

    /**
     * Same path and body type as ncmExitScan; the two differ only in name.
     */
    @POST("api/event/scan/exit")
    Call<EventModelResult> delhiBoothExitScan(@Body CodeModel code);

    @GET("api/event/attendance")
    Call<AttandanceModelResult> attandance();


    //NCM Migration

    @POST("api/event/migrate")
    Call<MigrateICardResult> ncmmigrateIDCard(@Body MigrateBody code);

    @GET("api/event/states")
    Call<MigrationStateResult> ncmState();

}
