/*
 * Root server address plus relative endpoint paths; ApiConnection joins BASE_URL_OMNISYAN with one
 * of these paths, and any suffix or query, to form each request URL.
 */
package com.torlavio.isikhnas.data;

import com.torlavio.isikhnas.BaseAppUrl;

public class ApiConfig {
    /**
     * Not final, so it can be reassigned at runtime; ApiConnection reads it afresh each time it
     * builds a request.
     */
    public static String BASE_URL_OMNISYAN = BaseAppUrl.BASE_URL;

    public static final String FORM_DETAILS = "service/formdetails/";
    public static final String STATIC = "service/static/";
    public static final String LOCATION = "reference/location/";
    public static final String PROJECT = "service/project/";
    public static final String LOGIN = "login";
    public static final String PROFILE = "whoami/";
    public static final String CHAT = "chat/";
    public static final String CHAT_HISTORY = "chat/history";


}
