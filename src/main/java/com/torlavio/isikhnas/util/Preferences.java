/*
 * Reads and writes app settings as strings through PreferencesHelper. It covers the intro-shown
 * and service-enabled flags as "0" or "1", the chat target address, the account email and its
 * OAuth token, and the server URLs and user id held in StaticConfig. SaveSettings copies
 * StaticConfig's fields into storage, LoadSettings copies them back, and ClearSettings removes
 * them. Several getters strip double quotes from the stored value before using it.
 */
package com.torlavio.isikhnas.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlavio.docolibs.helper.PreferencesHelper;
import com.torlavio.isikhnas.config.StaticConfig;

public class Preferences {
    public static final String ENABLE_SERVICE = "Service_Internet";
    private static final String INTRODUCTION = "Introduction";
    private static final String DISABLE = "0";
    private static final String ENABLE = "1";
    private Context context;

    public Preferences(Context context) {
        this.context = context;
    }

    /**
     * The first call marks the intro as shown and returns true; later calls return false for as
     * long as the flag stays "1".
     */
    public boolean ShowIntroduction() {
        boolean show;
        String intro = PreferencesHelper.getPreferences(context, INTRODUCTION);
        if (intro != null && intro.equals(ENABLE)) {
            show = false;
        } else {
            // The argument order is value, then key, as in every save call here.
            PreferencesHelper.savePreferences(context, ENABLE, INTRODUCTION);
            show = true;
        }
        return show;
    }

    public void enableService() {
        PreferencesHelper.savePreferences(context, ENABLE, ENABLE_SERVICE);
    }

    public void disableService() {
        PreferencesHelper.savePreferences(context, DISABLE, ENABLE_SERVICE);
    }

    public boolean isEnableService() {
        // Quotes are stripped before the compare, so a stored "\"1\"" also counts as enabled.
        String stateService = PreferencesHelper.getPreferences(context, ENABLE_SERVICE).replace("\"", "");
        if (stateService != null && stateService.equals(ENABLE))
            return true;
        else
            return false;

    }

    public void saveEmailConfig(String email) {
        PreferencesHelper.savePreferences(context, email, "email_key");
    }

    /**
     * The chat address GTalkService sends to and accepts replies from; quotes are stripped.
     */
    public String emailConfig() {
        return PreferencesHelper.getPreferences(context, "email_key").replace("\"", "");
    }

    public void SaveSettings() {
        PreferencesHelper.savePreferences(context, StaticConfig.projectUrl, "url_project");
        PreferencesHelper.savePreferences(context, StaticConfig.staticUrl, "url_static");
        PreferencesHelper.savePreferences(context, StaticConfig.phoneUrl, "url_phone");
        PreferencesHelper.savePreferences(context, StaticConfig.pinUrl, "url_pin");
        PreferencesHelper.savePreferences(context, StaticConfig.formUrl, "url_form");
        PreferencesHelper.savePreferences(context, StaticConfig.userUID, "url_uid");
    }

    /**
     * Overwrites each StaticConfig field with its stored value, quotes stripped.
     */
    public void LoadSettings() {
        StaticConfig.projectUrl = PreferencesHelper.getPreferences(context, "url_project").replace("\"", "");
        StaticConfig.staticUrl = PreferencesHelper.getPreferences(context, "url_static").replace("\"", "");
        StaticConfig.phoneUrl = PreferencesHelper.getPreferences(context, "url_phone").replace("\"", "");
        StaticConfig.pinUrl = PreferencesHelper.getPreferences(context, "url_pin").replace("\"", "");
        StaticConfig.formUrl = PreferencesHelper.getPreferences(context, "url_form").replace("\"", "");
        StaticConfig.userUID = PreferencesHelper.getPreferences(context, "url_uid").replace("\"", "");
    }

    /**
     * Written straight through the editor under "email"; apply saves in the background. This is
     * the account name GtalkSetting.requestToken matches.
     */
    public void saveEmail(String email) {
        SharedPreferences.Editor prefs = PreferencesHelper.getEditor(context);
        prefs.putString("email", email);
        prefs.apply();
    }

    /**
     * Returned as stored, without the quote stripping that emailConfig does.
     */
    public String getEmail() {
        return PreferencesHelper.getPreferences(context, "email");
    }

    public void saveToken(String token) {
        PreferencesHelper.savePreferences(context, token, "gtalk_token");
    }

    public String getToken() {
        return PreferencesHelper.getPreferences(context, "gtalk_token");
    }

    /**
     * Removes only the six URL and uid keys; email, token and flags remain.
     */
    public void ClearSettings() {
        PreferencesHelper.removePreferences(context, "url_project");
        PreferencesHelper.removePreferences(context, "url_static");
        PreferencesHelper.removePreferences(context, "url_phone");
        PreferencesHelper.removePreferences(context, "url_pin");
        PreferencesHelper.removePreferences(context, "url_form");
        PreferencesHelper.removePreferences(context, "url_uid");
    }
}
