/*
 * Holds the root server address that ApiConnection puts before every request path.
 */
package com.torlavio.isikhnas;

public class BaseAppUrl {
    public static final String BASE_URL = "https://backend.example/";
}
