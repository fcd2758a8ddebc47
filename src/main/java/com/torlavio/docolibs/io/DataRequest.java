/*
 * Builds and queues a Volley string request from a URL and method set beforehand, routing every
 * outcome to one StringRequestInterface callback object. setUrl and setMethod must be called
 * before stringRequest; a missing value only logs, and with no connection onNotConnected runs
 * instead of a request. When sent, onLoadingRequest fires first, then Volley asks the callback for
 * headers and params, and later reports either onRequestFinished or onError.
 */
package com.torlavio.docolibs.io;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torlavio.docolibs.helper.LoggerHelper;

import java.util.Map;

public class DataRequest {

    private String url;
    /**
     * Boxed so that null can mark a method never set, which stringRequest checks.
     */
    private Integer method;
    /**
     * GET and POST mirror Volley's method codes, so callers can pass them to setMethod.
     */
    public static final int GET = Request.Method.GET;
    public static final int POST = Request.Method.POST;
    private Context context;

    public DataRequest(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void stringRequest(final StringRequestInterface stringRequestInterface){
        if (url != null){
            if (method != null){
                if (CheckingConnection.isConnected()) {
                    stringRequestInterface.onLoadingRequest();
                    StringRequest stringRequest = new StringRequest(method, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    stringRequestInterface.onRequestFinished(response);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            stringRequestInterface.onError(error.getMessage());
                        }
                    }){
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return stringRequestInterface.headers();
                        }

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            return stringRequestInterface.params();
                        }
                    };
                    // 20000 ms timeout, 0 retries, backoff 1.0: one attempt that fails after 20
                    // seconds without a reply.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
                    // The shared queue from ServiceRequest sends the request; the callbacks arrive
                    // later.
                    ServiceRequest.getInstance(context).addToRequestQueue(stringRequest);
                }
                else
                    stringRequestInterface.onNotConnected();
            }
            else
                LoggerHelper.wtf("Method NULL");
        }
        else
            LoggerHelper.wtf("Url NULL");
    }



    public interface StringRequestInterface{
        void onLoadingRequest();
        Map<String, String> headers();
        Map<String, String> params();
        void onError(String error);
        void onRequestFinished(String data);
        void onNotConnected();
    }
}
