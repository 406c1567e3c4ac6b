// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Map<String, Object> map;
        try {
            map = new Yaml().load(stream);
        } catch (RuntimeException e) {
            throw new InvalidDescriptionException(e, "Invalid plugin.yml");
        }
        if (map == null || map.get("name") == null || map.get("main") == null || map.get("version") == null) {
            throw new InvalidDescriptionException(null, "plugin.yml needs name, main and version");
        }
        name = map.get("name").toString();
        main = map.get("main").toString();
        version = map.get("version").toString();
    }

    public String getName() { return name; }

    public String getMain() { return main; }

    public String getFullName() { return name + " v" + version; }
}
