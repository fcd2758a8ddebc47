/*
 * Extracts the project from a response envelope. It uses org.json to reach data.project, takes
 * that value as text, and then lets Gson bind the text to ProjectEntity.
 */
package com.torlavio.isikhnas.data.entity.project;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectJsonMapper {

    private final Gson gson;

    @Inject
    public ProjectJsonMapper() {
        this.gson = new Gson();
    }

    public ProjectEntity transformEntity(String response) throws JsonSyntaxException, JSONException {
        JSONObject object = new JSONObject(response);
        // A JSONException is thrown when either data or project is missing.
        String data = object.getJSONObject("data").getString("project");

        final Type type = new TypeToken<ProjectEntity>() {
        }.getType();
        return gson.fromJson(data, type);
    }
}
