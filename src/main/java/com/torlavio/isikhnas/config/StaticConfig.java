/*
 * Holds fixed service endpoints, each built from one host and language prefix, the string keys
 * used next to them, and non-final copies of those endpoints that start equal to the defaults and
 * can be reassigned at run time; get() joins a path piece onto a base string with a separator.
 */
package com.torlavio.isikhnas.config;

public class StaticConfig {

    public static final String EMAIL = "training@service.example";
    public static final String LANG  = "en";

    public static final String HOST = "http://wwwtest.service.example";

    /**
     * Every endpoint is HOST, then LANG, then a service path, so changing HOST or LANG moves all
     * of them together.
     */
    public static final String APPS            = HOST + "/" + LANG + "/service/apps";
    public static final String PhoneChecking   = HOST + "/" + LANG + "/service/startup";
    public static final String PinChecking     = HOST + "/" + LANG + "/service/checkpin";
    public static final String ProjectDefinition = HOST + "/" + LANG + "/service/project";
    public static final String StaticDefinition  = HOST + "/" + LANG + "/service/static/";
    public static final String FormDetail      = HOST + "/" + LANG + "/service/formdetails/";

    public static final String UID       = "url_uid";
    public static final String FORM_URL     = "url_form";
    public static final String PROJECT_URL  = "url_project";
    public static final String STATIC_URL   = "url_static";
    public static final String PHONE_URL    = "url_phone";
    public static final String PIN_URL      = "url_pin";

    public static final String GTALK_EMAIL = "email";
    public static final String GTALK_TOKEN = "gtalk_token";

    public static final String EMAIL_KEY = "email_key";

    public static String projectUrl = ProjectDefinition;
    public static String staticUrl  = StaticDefinition;
    public static String phoneUrl   = PhoneChecking;
    public static String pinUrl     = PinChecking;
    public static String formUrl    = FormDetail;
    public static String userUID    = UID;

    // Appends param to val, inserting the chunk separator unless val already ends with it
    public static String get(String val, String param, String chunk) {
        // An empty val is returned as is, without param. Otherwise only the last character is
        // compared: with chunk "/" and param "c", both "a/" and "a" give "a/c". A chunk longer
        // than one character never matches that character, so it is always inserted.
        if (!val.isEmpty()) {
            String endStr = val.substring(val.length() - 1);
            if (endStr.equals(chunk)) {
                val += param;
            } else {
                val += chunk + param;
            }
        }
        return val;
    }

}
