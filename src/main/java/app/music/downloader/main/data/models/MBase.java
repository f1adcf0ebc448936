/*
 * Gives every subclass a toString that renders its fields as JSON through Gson, with camelCase
 * names such as albumName written as album_name and null fields written out rather than dropped.
 */
package app.music.downloader.main.data.models;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class MBase {


    @Override
    public String toString() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        builder.serializeNulls();

        Gson gson = builder.create();
        return gson.toJson(this);
    }

}
