/*
 * Offers two Gson parsing paths. transformEntity binds the response to a domain User and then
 * overlays credentials taken from the request params. transformUserEntity unwraps a BaseUserEntity
 * and returns only its user.
 */
package com.torlavio.isikhnas.data.entity.user;

import com.torlavio.isikhnas.domain.repository.user.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;

public class UserJsonMapper {

    private final Gson gson;

    @Inject
    public UserJsonMapper() {
        this.gson = new Gson();
    }

    /**
     * response must hold a User JSON object, since the result is used without a null check. Keys
     * match ignoring case; params other than email, password and phone are ignored.
     */
    public User transformEntity(Map<String, String> params, String response) throws JsonSyntaxException {
        final Type type = new TypeToken<User>() {
        }.getType();
        User user = gson.fromJson(response, type);

        // If params holds both "Email" and "email", both set the username. The entry iterated last
        // wins, and that order depends on the Map implementation.
        for (Map.Entry<String, String> mp : params.entrySet()) {
            if (mp.getKey().toString().equalsIgnoreCase("email")) {
                user.setUsername(mp.getValue().toString());
            } else if (mp.getKey().toString().equalsIgnoreCase("password")) {
                user.setPassword(mp.getValue().toString());
            } else if (mp.getKey().toString().equalsIgnoreCase("phone")) {
                user.setPhone(mp.getValue().toString());
            }
        }
        return user;
    }

    public UserEntity transformUserEntity(String response) throws JsonSyntaxException, JSONException {

        final Type type = new TypeToken<BaseUserEntity>() {
        }.getType();
        // Gson returns null for an empty response, and the getter returns null when the "user" key
        // is missing. Either way the caller gets null rather than an exception.
        BaseUserEntity entity = gson.fromJson(response, type);
        return entity != null ? entity.getUser() : null;
    }
}
