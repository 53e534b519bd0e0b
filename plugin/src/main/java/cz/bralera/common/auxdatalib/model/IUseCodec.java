package cz.bralera.common.auxdatalib.model;

import cz.bralera.common.auxdatalib.AuxData;
import cz.bralera.common.auxdatalib.model.meta.VariableKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Moves the {@link VariableKey} fields of the implementing class to and from {@link AuxData}.
 */
public interface IUseCodec {

    /**
     * Sets each annotated field from the value at its path, converted to the field's type. Absent
     * (or null) values and values that can't be converted leave the field as it is.
     */
    default void decode(@NotNull AuxData data) {
        // Subclass fields come before superclass fields. Two fields with the same path both
        // receive the value.
        for (Field field : codecFields(getClass())) {
            String path = field.getAnnotation(VariableKey.class).value();
            Object raw = data.get(path);
            if (raw == null) {
                continue;
            }
            Object value = convert(raw, field.getType());
            if (value == null) {
                LogManager.getLogger("Codec").warn("Value '{}' of {} can't be read as {}; keeping {}",
                        raw, path, field.getType().getSimpleName(), read(field, this));
                continue;
            }
            try {
                // convert only returns values of the field's type, or their boxed form for
                // primitives.
                field.set(this, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The annotated fields as data; null fields are left out.
     */
    @NotNull
    default AuxData encode() {
        AuxData data = new AuxData();
        for (Field field : codecFields(getClass())) {
            Object value = read(field, this);
            // Copied so the data doesn't share the live collection; later changes to the field
            // don't alter the encoded data.
            if (value instanceof Collection<?> collection) {
                value = new ArrayList<>(collection);
            }
            // A null field value reaches set, which removes the path instead of storing null.
            data.set(field.getAnnotation(VariableKey.class).value(), value);
        }
        return data;
    }

    @NotNull
    default AuxData.Type getDefaultDataType() {
        return AuxData.Type.YAML;
    }

    /**
     * The non-static VariableKey fields of a class and its superclasses, made accessible.
     */
    private static List<Field> codecFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks from the runtime class upward, so fields declared in superclasses are included;
        // Object itself is not scanned.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(VariableKey.class) && !Modifier.isStatic(field.getModifiers())) {
                    // Lets private fields be read and written by decode and encode.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object read(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Converts a YAML value to a field type, or gives null when it can't.
     */
    @Nullable
    private static Object convert(@NotNull Object raw, @NotNull Class<?> type) {
        try {
            if (type == boolean.class || type == Boolean.class) {
                if (raw instanceof Boolean) {
                    return raw;
                }
                String text = raw.toString().trim();
                // Only "true" or "false" are accepted, in any case. Other text, such as "1", gives
                // null, and the field is kept.
                return text.equalsIgnoreCase("true") ? Boolean.TRUE : text.equalsIgnoreCase("false") ? Boolean.FALSE : null;
            }
            if (type == int.class || type == Integer.class) {
                // A Number is narrowed: 2.9 gives 2, and a long outside int range wraps. Text is
                // trimmed first, so " 12 " gives 12.
                return raw instanceof Number number ? Integer.valueOf(number.intValue()) : Integer.valueOf(raw.toString().trim());
            }
            if (type == float.class || type == Float.class) {
                return raw instanceof Number number ? Float.valueOf(number.floatValue()) : Float.valueOf(raw.toString().trim());
            }
            if (type == String.class) {
                // A list or section is refused rather than turned into its toString text. A number
                // becomes its text, e.g. 5 gives "5".
                return raw instanceof Collection<?> || raw instanceof AuxData ? null : raw.toString();
            }
            // Also matches List, Collection, Iterable and Object fields. An Object field therefore
            // gets a list of strings, even from a single value.
            if (type.isAssignableFrom(ArrayList.class)) {
                // A list of strings; a single value becomes a one-line list.
                ArrayList<String> list = new ArrayList<>();
                if (raw instanceof Collection<?> collection) {
                    for (Object element : collection) {
                        // Null elements are dropped, so [a, ~, b] gives [a, b].
                        if (element != null) {
                            list.add(element.toString());
                        }
                    }
                } else if (raw instanceof AuxData) {
                    return null;
                } else {
                    list.add(raw.toString());
                }
                return list;
            }
            // Any other type takes the raw value only when it is already an instance, e.g. an
            // AuxData field gets a section and a long field gets nothing.
            return type.isInstance(raw) ? raw : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
