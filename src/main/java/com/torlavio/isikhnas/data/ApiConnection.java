/*
 * Performs one blocking HTTP request against the configured server and returns the response body
 * as a string. A static create overload fixes the relative path, GET or POST, an optional path
 * suffix and optional key/value parameters; call() or requestSyncCall() then dispatches on the
 * method type. GET sends the parameters as a query string, POST sends them as a JSON object body.
 * Both attach a bearer token from Session when one is stored and withToken is set, and keep the
 * body in the response field. The url field is rewritten in place, so a second call on the same
 * instance appends the suffix and query again.
 */
package com.torlavio.isikhnas.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.torlavio.isikhnas.MainApplication;
import com.torlavio.isikhnas.data.preference.Session;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

public class ApiConnection implements Callable<String> {

    public enum MethodType {
        GET, POST
    }

    private String url;
    private String parameter;
    private Map<String, String> parameters;
    private MethodType methodType;
    private String response;

    private boolean withToken = true;

    private ApiConnection(String url, MethodType methodType, Map<String, String> parameters, String parameter, boolean withToken) throws MalformedURLException {
        this.url = url;
        this.parameters = parameters;
        this.parameter = parameter;
        this.methodType = methodType;
        this.withToken = withToken;
    }

    public static ApiConnection create(String url, MethodType methodType) throws MalformedURLException {
        return new ApiConnection(url, methodType, null, null, true);
    }

    /**
     * Here parameter is a suffix added to the URL path, not a query value; the GET branch also
     * adds a trailing slash after it.
     */
    public static ApiConnection create(String url, MethodType methodType, String parameter) throws MalformedURLException {
        return new ApiConnection(url, methodType, null, parameter, true);
    }

    public static ApiConnection create(String url, MethodType methodType, Map<String, String> parameters) throws MalformedURLException {
        return new ApiConnection(url, methodType, parameters, null, true);
    }

    /**
     * The only overload that can leave out the Authorization header, by passing false; every other
     * overload passes true.
     */
    public static ApiConnection create(String url, MethodType methodType, Map<String, String> parameters, boolean withToken) throws MalformedURLException {
        return new ApiConnection(url, methodType, parameters, null, withToken);
    }

    @Override
    public String call() throws Exception {
        return requestSyncCall();
    }

    /**
     * Returns false when the application context or the connectivity service is unavailable,
     * otherwise whether the active network is connected or connecting; it does not check that the
     * server itself answers.
     */
    public static boolean isThereInternetConnection() {
        boolean isConnected = false;

        if(MainApplication.CONTEXT != null) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) MainApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            }
        }

        return isConnected;

    }

    /**
     * POST branch: the body is the parameters map as JSON, and a suffix is added to the path with
     * no trailing slash.
     */
    private void connectToApi() {
        OkHttpClient client = createClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // With no parameters the body is an empty JSON object "{}", not an empty body.
        RequestBody body = RequestBody.create(JSON, generateJson());

        if (parameter != null) {
            url = url + parameter;
        }

        // Example: url "chat/" with parameter "42" gives BASE_URL_OMNISYAN + "chat/42".
        String fullUrl = ApiConfig.BASE_URL_OMNISYAN + url;

        Request.Builder request = new Request.Builder()
                .url(fullUrl)
                .post(body)
                .addHeader("Accept", "application/json;versions=1");

        String token = Session.getToken(MainApplication.CONTEXT);

        if(token != null && withToken) {
            request.addHeader("Authorization", "Bearer " + token);
        }

        Request requestToServer = request.build();

        try {
            // requireNonNull throws NullPointerException when the response has no body; an
            // IOException is only printed, so response keeps its earlier value, which is null on a
            // fresh instance.
            response = Objects.requireNonNull(client.newCall(requestToServer).execute().body()).string();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void connectToApiGET() {
        OkHttpClient client = createClient();

        if (parameter != null) {
            // Example: PROJECT with parameter "7" becomes "service/project/7/".
            url = url + parameter + "/";
        }

        if (parameters != null) {
            // A Uri.Builder with no scheme or path renders only the query part, e.g. {id=3} gives
            // "?id=3", so it attaches straight to the path; values are percent-encoded and follow
            // the map's iteration order.
            Uri.Builder builder = new Uri.Builder();
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
            }
            url = url + builder.build().toString();
        }

        String fullUrl = ApiConfig.BASE_URL_OMNISYAN + url;

        Request.Builder requestToServer = new Request.Builder()
                .url(fullUrl)
                .addHeader("Accept", "application/json;versions=1")
                .addHeader("Content-Type", "application/json; charset=utf-8");

        String token = Session.getToken(MainApplication.CONTEXT);

        if(token != null && withToken) {
            requestToServer.addHeader("Authorization", "Bearer " + token);
        }

        Request request = requestToServer.get().build();

        try {

            response = Objects.requireNonNull(client.newCall(request).execute().body()).string();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String  generateJson() {
        JSONObject json = parameters != null ? new JSONObject(parameters) : new JSONObject();
        return json.toString();
    }

    /**
     * A new client is built for each request, so instances share no connection pool.
     */
    private OkHttpClient createClient() {
        // The same 20-second limit, in milliseconds, applies to connect, write and read.
        int TIMEOUT = 20 * 1000;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        return new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * If methodType is null neither branch runs and null is returned.
     */
    public String requestSyncCall() {

        if(methodType == MethodType.GET) {
            connectToApiGET();
        } else if (methodType == MethodType.POST) {
            connectToApi();
        }

        return response;
    }
    
}
