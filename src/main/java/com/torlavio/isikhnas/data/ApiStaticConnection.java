package com.torlavio.isikhnas.data;

import com.torlavio.isikhnas.MainApplication;
import com.torlavio.isikhnas.data.preference.Session;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One GET of a static list, whose body is CSV text rather than JSON: the caller reads the body's
 * stream. The path and the id are joined as ApiConnection joins a GET's parameter.
 */
public class ApiStaticConnection {

    private final String url;
    private final String parameter;

    private ApiStaticConnection(String url, String parameter) {
        this.url = url;
        this.parameter = parameter;
    }

    public static ApiStaticConnection create(String url, String parameter) {
        return new ApiStaticConnection(url, parameter);
    }

    /**
     * Blocks until the reply's headers arrive. Null when the request fails with an IOException.
     */
    public InputStream requestSyncCall() {
        int timeout = 20 * 1000;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder request = new Request.Builder()
                .url(ApiConfig.BASE_URL_OMNISYAN + url + parameter + "/");
        String token = Session.getToken(MainApplication.CONTEXT);
        if (token != null) {
            request.addHeader("Authorization", "Bearer " + token);
        }
        try {
            return client.newCall(request.build()).execute().body().byteStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
