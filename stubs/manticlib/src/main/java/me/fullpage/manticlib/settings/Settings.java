// Stand-in for ManticLib's Settings (an object kept in a JSON file in the plug-in's data folder): written for ManticRods.
package me.fullpage.manticlib.settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.bukkit.plugin.Plugin;

public abstract class Settings<S extends Settings<S>> {
    private transient String prePath;
    private transient File file;

    public void setPrePath(String prePath) {
        this.prePath = prePath;
    }

    /**
     * Reads dataFolder/[prePath/]simplename.json if it exists (keys missing from the file keep this object's values),
     * applies it to this object and saves.
     */
    @SuppressWarnings("unchecked")
    public S load(Plugin plugin) {
        String name = getClass().getSimpleName().toLowerCase(Locale.ROOT) + ".json";
        file = new File(plugin.getDataFolder(), prePath != null ? prePath + "/" + name : name);
        S that = (S) this;
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                JsonElement json = JsonConfig.GSON.fromJson(reader, JsonElement.class);
                if (json != null && json.isJsonObject()) {
                    that = (S) JsonConfig.GSON.fromJson(json, getClass());
                    for (Field field : fields()) if (!((JsonObject) json).has(field.getName())) field.set(that, field.get(this));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        S result = apply(that);
        save();
        return result;
    }

    /** Copies every non-static, non-transient field of that into this. */
    @SuppressWarnings("unchecked")
    protected S apply(S that) {
        if (that != this) {
            try {
                for (Field field : fields()) field.set(this, field.get(that));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return (S) this;
    }

    /** Writes this object to its file (pretty-printed JSON); does nothing before load. */
    public void save() {
        if (file == null) return;
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            Files.writeString(file.toPath(), JsonConfig.GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private List<Field> fields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != Settings.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
