// Stand-in for ManticLib's JsonConfig (the shared Gson): written for ManticRods.
package me.fullpage.manticlib.settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonConfig {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
}
