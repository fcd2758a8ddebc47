package com.torlavio.isikhnas.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import javax.inject.Inject;

/**
 * Key/value storage of the session and of what was downloaded: texts as they are, objects as
 * their JSON.
 */
public class Preference {

    private final SharedPreferences sharedPreferences;
    private final Gson gson = new Gson();

    @Inject
    public Preference(Context context) {
        this.sharedPreferences = context.getSharedPreferences(Preference.class.getName(), Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public <T> T getObj(String key, Class<T> type) {
        return gson.fromJson(getString(key), type);
    }

    public void putObj(String key, Object value) {
        putString(key, gson.toJson(value));
    }
}
