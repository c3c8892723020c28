// Stand-in for the Bukkit API: the values of a YAML file, read by dotted paths.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileConfiguration {
    private final Map<?, ?> root;

    public FileConfiguration(Map<?, ?> root) {
        this.root = root != null ? root : Map.of();
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) return null;
            value = map.get(key);
        }
        return value;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number value ? value.doubleValue() : def;
    }

    /** An empty list where the path holds no list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            // Maps and nulls become text too, while Bukkit keeps only strings and primitives.
            for (Object value : values) list.add(String.valueOf(value));
        }
        return list;
    }
}
