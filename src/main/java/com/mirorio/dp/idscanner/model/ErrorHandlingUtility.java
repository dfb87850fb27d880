/*
 * Turns the error body of a failed Retrofit response into an ErrorModel. It builds a Gson
 * converter against Constant.BASE_URL and applies it to the body, returning null when reading the
 * body throws an IOException.
 */
package com.mirorio.dp.idscanner.model;

import com.mirorio.dp.idscanner.Constant;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ErrorHandlingUtility {

    public static ErrorModel parseError(Response<?> response) {
        // A new Retrofit instance is built on every call; the empty annotation array passes no
        // extra hints to the converter.
        Converter<ResponseBody,ErrorModel> converter=new Retrofit.Builder().baseUrl(Constant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .responseBodyConverter(ErrorModel.class,new Annotation[0]);
        ErrorModel  error;
        try {
            error=converter.convert(response.errorBody());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return error;
    }
}
