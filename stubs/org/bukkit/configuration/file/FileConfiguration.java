// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.Reader;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {

    private final Map<String, Object> values = new HashMap<>();

    public void load(Reader reader) {
        Map<String, Object> read = new Yaml().load(reader);
        if (read != null) {
            values.putAll(read);
        }
    }

    public String getString(String path) {
        return Objects.toString(values.get(path), null);
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

    /**
     * A non-number value throws ClassCastException here; Bukkit returns the default 0.
     */
    public double getDouble(String path) {
        return ((Number) values.getOrDefault(path, 0)).doubleValue();
    }

    public long getLong(String path) {
        return (long) getDouble(path);
    }

    public int getInt(String path) {
        return (int) getDouble(path);
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        for (Object item : (List<?>) values.getOrDefault(path, list)) {
            list.add(String.valueOf(item));
        }
        return list;
    }
}
