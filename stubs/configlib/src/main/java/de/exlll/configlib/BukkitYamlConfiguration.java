// Stand-in for ConfigLib 2 (de.exlll.configlib.BukkitYamlConfiguration): a class's fields stored in a YAML file via snakeyaml.
package de.exlll.configlib;

import de.exlll.configlib.annotation.Comment;
import de.exlll.configlib.annotation.ConfigurationElement;
import de.exlll.configlib.annotation.ElementType;
import de.exlll.configlib.format.FieldNameFormatter;
import de.exlll.configlib.format.FieldNameFormatters;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.*;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

public abstract class BukkitYamlConfiguration {
    private final Path path;
    private final FieldNameFormatter formatter;

    protected BukkitYamlConfiguration(File file) {
        this(file.toPath());
    }

    protected BukkitYamlConfiguration(Path path) {
        this(path, BukkitYamlProperties.builder().build());
    }

    protected BukkitYamlConfiguration(Path path, BukkitYamlProperties properties) {
        this.path = Objects.requireNonNull(path);
        this.formatter = properties.formatter;
    }

    /** Reads the file into the fields (keys missing or null keep the field's value), then calls postLoad(). */
    public final void load() {
        Object root;
        try (Reader reader = Files.newBufferedReader(path)) {
            root = yaml().load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + path, e);
        }
        if (root != null && !(root instanceof Map)) throw new IllegalStateException(path + " does not hold a YAML map");
        read(this, root == null ? Map.of() : (Map<?, ?>) root);
        postLoad();
    }

    /** Writes every field (null ones skipped) with its @Comment lines; creates the parent folders. */
    public final void save() {
        StringBuilder out = new StringBuilder();
        Comment top = getClass().getAnnotation(Comment.class);
        if (top != null) appendComment(out, top).append('\n');
        Yaml yaml = yaml();
        for (Field field : fields(getClass())) {
            Object value = get(field, this);
            if (value == null) continue;
            appendComment(out, field.getAnnotation(Comment.class));
            out.append(yaml.dump(Collections.singletonMap(formatter.fromFieldName(field.getName()), toYaml(value))));
        }
        try {
            Path parent = path.toAbsolutePath().getParent();
            if (parent != null) Files.createDirectories(parent);
            Files.writeString(path, out);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write " + path, e);
        }
    }

    /** Loads the file if it exists (else only calls postLoad(), as ConfigLib 2 does), then saves. */
    public final void loadAndSave() {
        if (Files.exists(path)) load();
        else postLoad();
        save();
    }

    protected void postLoad() {
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setSplitLines(false);
        options.setAllowUnicode(true);
        return new Yaml(options);
    }

    private static StringBuilder appendComment(StringBuilder out, Comment comment) {
        if (comment != null) for (String line : comment.value()) out.append(line.isEmpty() ? "" : "# " + line).append('\n');
        return out;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class && c != BukkitYamlConfiguration.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || Modifier.isFinal(mod) || field.isSynthetic()) continue;
                field.setAccessible(true);
                own.add(field);
            }
            result.addAll(0, own);
        }
        return result;
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object toYaml(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        if (value instanceof Character) return value.toString();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Collection<?>) value) list.add(toYaml(o));
            return list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object key = e.getKey() instanceof Enum ? ((Enum<?>) e.getKey()).name() : e.getKey();
                map.put(String.valueOf(key), toYaml(e.getValue()));
            }
            return map;
        }
        // This stub stores only plain values, collections, maps and @ConfigurationElement classes,
        // so it throws here for Bukkit objects. ConfigLib 2's Bukkit variant also stores Bukkit
        // ConfigurationSerializable objects, such as an ItemStack, through Bukkit's YAML
        // representer, and loads them back.
        if (!value.getClass().isAnnotationPresent(ConfigurationElement.class))
            throw new IllegalArgumentException("Cannot store " + value.getClass().getName() + ": not a @ConfigurationElement");
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field field : fields(value.getClass())) {
            Object v = get(field, value);
            if (v != null) map.put(formatter.fromFieldName(field.getName()), toYaml(v));
        }
        return map;
    }

    private void read(Object target, Map<?, ?> map) {
        for (Field field : fields(target.getClass())) {
            String key = formatter.fromFieldName(field.getName());
            Object raw = map.get(key);
            if (raw == null) continue;
            try {
                ElementType element = field.getAnnotation(ElementType.class);
                field.set(target, fromYaml(raw, field.getGenericType(), element == null ? null : element.value(), field.get(target)));
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new IllegalStateException("Cannot read '" + key + "' of " + path + " into " + field, e);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object fromYaml(Object raw, Type type, Class<?> element, Object current) throws ReflectiveOperationException {
        Class<?> c = rawClass(type);
        if (raw == null || c == Object.class) return raw;
        if (c == String.class) {
            if (raw instanceof Map || raw instanceof List) throw new IllegalArgumentException("expected text, found " + raw);
            return raw.toString();
        }
        if (c == boolean.class || c == Boolean.class) return raw instanceof Boolean ? raw : Boolean.valueOf(raw.toString().trim());
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            Number n = raw instanceof Number ? (Number) raw : new BigDecimal(raw.toString().trim());
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            if (c == float.class || c == Float.class) return n.floatValue();
            if (c == short.class || c == Short.class) return n.shortValue();
            if (c == byte.class || c == Byte.class) return n.byteValue();
            return n;
        }
        if (c.isEnum()) {
            String name = raw.toString().trim();
            for (Object constant : c.getEnumConstants()) if (((Enum<?>) constant).name().equals(name)) return constant;
            return Enum.valueOf((Class<Enum>) c, name.toUpperCase(Locale.ROOT));
        }
        if (Collection.class.isAssignableFrom(c)) {
            Type elementType = element != null ? element : typeArgument(type, 0);
            Collection<Object> out = Set.class.isAssignableFrom(c) ? new LinkedHashSet<>() : new ArrayList<>();
            for (Object o : (Collection<?>) raw) out.add(fromYaml(o, elementType, null, null));
            return out;
        }
        if (Map.class.isAssignableFrom(c)) {
            Type keyType = typeArgument(type, 0), valueType = element != null ? element : typeArgument(type, 1);
            Map<Object, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) raw).entrySet())
                out.put(fromYaml(String.valueOf(e.getKey()), keyType, null, null), fromYaml(e.getValue(), valueType, null, null));
            return out;
        }
        if (!c.isAnnotationPresent(ConfigurationElement.class))
            throw new IllegalArgumentException("Cannot load " + c.getName() + ": not a @ConfigurationElement");
        Object target = current != null && current.getClass() == c ? current : newElement(c);
        read(target, (Map<?, ?>) raw);
        return target;
    }

    private static Object newElement(Class<?> c) throws ReflectiveOperationException {
        Constructor<?> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawClass(((ParameterizedType) type).getRawType());
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    /** Settings of a configuration: the field-name formatter (default IDENTITY). */
    public static final class BukkitYamlProperties {
        private final FieldNameFormatter formatter;

        private BukkitYamlProperties(FieldNameFormatter formatter) {
            this.formatter = formatter;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private FieldNameFormatter formatter = FieldNameFormatters.IDENTITY;

            public Builder setFormatter(FieldNameFormatter formatter) {
                this.formatter = Objects.requireNonNull(formatter);
                return this;
            }

            public BukkitYamlProperties build() {
                return new BukkitYamlProperties(formatter);
            }
        }
    }
}
