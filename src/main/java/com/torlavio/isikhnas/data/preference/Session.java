/*
 * Static helpers that read or write app-wide flags, the PIN, the server URL and the objects stored
 * by UserPreferenceImpl and ProjectPreferenceImpl, through a fresh Preference on the given Context
 * and under their public key names. Flags are stored as the text "1" or "0", keyed by class names.
 * logout clears every stored key except the default URL and empties the static data tables, so the
 * chosen server survives a logout.
 */
package com.torlavio.isikhnas.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlavio.isikhnas.data.ApiConfig;
import com.torlavio.isikhnas.data.entity.form.StaticEntity;
import com.torlavio.isikhnas.data.entity.project.ProjectEntity;
import com.torlavio.isikhnas.data.entity.project.StaticProjectEntity;
import com.torlavio.isikhnas.domain.repository.user.User;
import com.torlavio.isikhnas.presentation.activity.ChangePinActivity;
import com.torlavio.isikhnas.presentation.activity.SettingActivity;

import java.util.Iterator;
import java.util.Map;

public class Session {

    public static final String DEFAULT_PIN = "12345";
    public static final String DEFAULT_URL = "default_url";

    public static boolean isFirstTimeInstalled(Context ctx) {
        String isFirstTimeInstalledFlg = (new Preference(ctx)).getString(Session.class.getName());
        // Any stored value other than exactly "1", including none, counts as a first install.
        return isFirstTimeInstalledFlg == null || isFirstTimeInstalledFlg.isEmpty() || !isFirstTimeInstalledFlg.equals("1");
    }

    public static void setFirstTimeInstalled(Context ctx) {
        (new Preference(ctx)).putString(Session.class.getName(), "1");
    }

    public static boolean isInternetEnabled(Context ctx) {
        String isInternetEnabledFlg = (new Preference(ctx)).getString(SettingActivity.class.getName());
        // Internet use defaults to off; only a stored "1" enables it.
        return isInternetEnabledFlg != null && isInternetEnabledFlg.equals("1");
    }

    public static void setInternetEnabled(Context ctx, boolean isEnabled) {
        (new Preference(ctx)).putString(SettingActivity.class.getName(), isEnabled ? "1":"0");
    }

    public static void setPin(Context ctx, String newPin) {
        (new Preference(ctx)).putString(ChangePinActivity.class.getName(), newPin);
    }

    public static String getPin(Context ctx) {
        return (new Preference(ctx)).getString(ChangePinActivity.class.getName());
    }

    public static boolean isUserLogin(Context ctx) {
        // Only checks that a user object is stored; unlike UserPreferenceImpl.get, it does not
        // require a token.
        User user = getUser(ctx);
        return user != null;
    }

    public static User getUser(Context context) {
        // A null Context yields null, which isUserLogin reads as logged out.
        if (context != null) {
            return new Preference(context).getObj(UserPreferenceImpl.user, User.class);
        }
        return null;
    }

    public static String getToken(Context context) {
        return new Preference(context).getString(UserPreferenceImpl.token);
    }

    public static String getTimeout(Context context) {
        ProjectEntity entity = new Preference(context).getObj(ProjectPreferenceImpl.project, ProjectEntity.class);
        if (entity != null) {
            return entity.getTimeout();
        } else {
            return null;
        }
    }

    public static void logout(Context ctx) {
        SharedPreferences pref = (new Preference(ctx)).getSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        Map entries = pref.getAll();
        Iterator it = entries.keySet().iterator();

        while(it.hasNext()) {
            String key = (String)it.next();
            // The key match ignores case, so only the URL entry written by setDefaultUrl is kept.
            if(!key.equalsIgnoreCase(DEFAULT_URL)) {
                editor.remove(key);
            }
        }
        // apply changes the preferences in memory at once and writes them to disk in the
        // background.
        editor.apply();
        StaticEntity.deleteAll(StaticEntity.class);
        StaticProjectEntity.deleteAll(StaticProjectEntity.class);
    }

    public static void setDefaultUrl(Context ctx, String url) {
        (new Preference(ctx)).putString(DEFAULT_URL, url);
        // Also updates the static ApiConfig field, so requests in this process use the new URL
        // without rereading preferences.
        ApiConfig.BASE_URL_OMNISYAN = url;
    }

    public static String getDefaultUrl(Context ctx) {
        return (new Preference(ctx)).getString(DEFAULT_URL);
    }

    public static boolean isTraining(String url){
        // Case-sensitive substring match: a URL containing "test" anywhere counts as training,
        // while one containing only "TEST" does not.
        return url.contains("test");
    }

}
