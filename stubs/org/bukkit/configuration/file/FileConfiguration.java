// Stand-in for Bukkit's FileConfiguration: a YAML file read with SnakeYAML, asked by dot-separated paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
  private Map<?, ?> root = new LinkedHashMap<>();

  public void load(File file) throws IOException {
    try (InputStreamReader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
      Map<?, ?> map = new Yaml().load(in);
      root = map == null ? new LinkedHashMap<>() : map;
    }
  }

  public void save(File file) throws IOException {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    // Bukkit's save creates missing parent folders; this one does not, so the write then fails.
    Files.write(file.toPath(), new Yaml(options).dump(root).getBytes(StandardCharsets.UTF_8));
  }

  /** The value at a path; a key matches by its string form, so the YAML key 1 answers to "Items.1". */
  private Object get(String path) {
    Object value = root;
    for (String part : path.split("\\.")) {
      if (!(value instanceof Map)) return null;
      Object next = null;
      for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) if (String.valueOf(e.getKey()).equals(part)) next = e.getValue();
      value = next;
    }
    return value;
  }

  public boolean contains(String path) { return get(path) != null; }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path) {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public List<String> getStringList(String path) {
    List<String> list = new ArrayList<>();
    Object value = get(path);
    if (value instanceof List) for (Object o : (List<?>) value) list.add(String.valueOf(o));
    return list;
  }
}
