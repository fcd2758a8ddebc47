/*
 * Parses server responses and bundled CSV data into entity objects. For forms, org.json pulls the
 * value at data.formdata, which Gson then parses into FormEntity; location responses go to Gson
 * directly. Static lists are read line by line from a stream, one StaticEntity per line, each
 * tagged with the caller's type.
 */
package com.torlavio.isikhnas.data.entity.form;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class FormJsonMapper {
    private final Gson gson;

    @Inject
    public FormJsonMapper() {
        this.gson = new Gson();
    }

    public FormEntity transformEntity(String response) throws JsonSyntaxException, JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // The value at data.formdata is read as text and parsed again by Gson; a missing "data" or
        // "formdata" key throws JSONException.
        String data = jsonObject.getJSONObject("data").getString("formdata");

        final Type type = new TypeToken<FormEntity>() { }.getType();
        return gson.fromJson(data, type);
    }

    public LocationEntity transformLocationEntity(String response) throws JsonSyntaxException{
        final Type type = new TypeToken<LocationEntity>() { }.getType();
        return gson.fromJson(response, type);
    }

    /**
     * Each line is name,code,level,tree, and quoted commas stay inside a field: "Town A, B",51,1,x
     * gives name Town A, B, code 51, level 1, tree x. Only the name loses its quotes. A blank
     * level becomes 0, a non-numeric one throws NumberFormatException, and a missing tree becomes
     * "". The reader is never closed here, so the caller owns the stream.
     */
    public List<StaticEntity> transformStaticEntity(String type, InputStream is) throws IOException {
        List<StaticEntity> staticEntityList = new ArrayList<>();

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = reader.readLine()) != null) {
            // split on commas that are outside double quotes
            String[] data = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");

            StaticEntity staticEntity = new StaticEntity();
            staticEntity.setType(type);

            // Length checks allow short lines: a line with only a name leaves the code null and
            // the level at its default.
            if(data.length > 1) {
                staticEntity.setCode(data[1]);
            }
            if(data.length > 0) {
                staticEntity.setName(data[0].replace("\"", ""));
            }
            if(data.length > 2) {
                staticEntity.setLevel(!data[2].equals("") ? Integer.parseInt(data[2]) : 0);
            }
            if(data.length > 3) {
                staticEntity.setTree(data[3]);
            } else {
                staticEntity.setTree("");
            }

            staticEntityList.add(staticEntity);
        }

        return staticEntityList;
    }


}
