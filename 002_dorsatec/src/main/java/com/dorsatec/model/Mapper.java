/*
 * Maps a class's serializable fields to and from string-keyed index maps, such as document
 * metadata. The constructor reads the table name, the first @Id field and the serializable field
 * names by reflection. It then builds, per field, a setter closure, a getter closure that reads
 * the mapped key, and a field-to-index-name mapping. System properties named "<table>.<field>" and
 * "<table>.node" can rename index keys and the node. load runs each getter over a case-insensitive
 * copy of the input and feeds the result to the setter. save goes the other way, and generate
 * prints the override keys as a properties template.
 */
package com.dorsatec.model;

import com.dorsatec.DocumentModel;
import com.dorsatec.kernel.serialize.SerializeUtils;
import com.dorsatec.utils.BeanUtils;
import com.dorsatec.utils.DateUtils;
import com.dorsatec.utils.Is;
import com.dorsatec.utils.Reflection;
import com.dorsatec.utils.reflection.ClassWrapper;
import com.dorsatec.utils.reflection.FieldWrapper;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mapper<T> {
    private static final Logger log = LoggerFactory.getLogger(Mapper.class);
    private final Class<T> clz;
    public String table;
    /**
     * Equals the table unless the "<table>.node" property is non-empty; Mapping.getTable returns
     * this, not table.
     */
    public String node;
    /**
     * Index name used for the id in queries; see getIdName.
     */
    public String idIndex;
    public FieldWrapper idField;
    private List<String> fields;
    /**
     * Keyed by Java field name; each function reads the index map under the field's mapped key.
     */
    private Map<String, Function<Map, Object>> getter = new ConcurrentHashMap<>();
    private Map<String, BiConsumer<Object, Object>> setter = new ConcurrentHashMap<>();
    /**
     * Java field name to index key name.
     */
    private Map<String, String> mapping = new ConcurrentHashMap<>();

    public Mapper(Class clz) {
        this.clz = clz;
        this.idField = getIdField(clz);
        this.idIndex = getIdName(clz);
        this.table = getTableName(clz);
        this.node = getTable(clz);
        this.fields = getFieldNames(clz);
        ClassWrapper clazz = new ClassWrapper(clz);
        this.fields.forEach(key -> {
            String field = key;
            // a system property "<table>.<field>" overrides the index name the field maps to
            if (!Is.empty(System.getProperty(table + "." + key))) {
                key = System.getProperty(table + "." + key);
            }
            // Without an override the key equals the field name. For example, with table "Invoice"
            // and the property "Invoice.amount=total", field amount reads and writes index key
            // total.
            mapping.put(field, key);
            String finalKey = key;
            FieldWrapper fld = clazz.getField(field);
            setter.put(field, (instance, value) -> fld.safeSet(instance, value));
            // Fields typed as a model hold the referenced model's id in the index, so loading such
            // a field runs one findById query.
            if (PaperTrailModel.class.isAssignableFrom(fld.getType())) {
                getter.put(field, map -> {
                    // A missing or empty value yields null without any query.
                    String value = map.get(finalKey) == null ? "": map.get(finalKey).toString();
                    if (Is.empty(value)) {
                        return null;
                    }
                    Object instance = PaperTrailModel.findById(fld.getType(), value);
                    log.trace("{} looking up {} using {} = {}", field, fld.getType(), value, instance);
                    return instance;
                });
            } else {
                // Plain fields get the raw map value, with no conversion here; a missing key gives
                // null.
                getter.put(field, doc -> doc.get(finalKey));
            }
        });

        if (log.isDebugEnabled()) {
            log.debug(toString());
        }
    }

    /**
     * Keeps only fields accepted by SerializeUtils.isSerializable, in the order
     * Reflection.getFields returns them.
     */
    public static List<String> getFieldNames(Class clazz) {
        return Reflection.getFields(clazz)
                .stream()
                .filter(SerializeUtils::isSerializable)
                .map(Field::getName)
                .collect(Collectors.toList());
    }

    private static String getTableName(Class clazz) {
        Table table = com.dorsatec.utils.reflection.Reflection.getAnnotation(Table.class, clazz);
        if (table != null) {
            return table.name();
        }
        return clazz.getSimpleName();
    }

    private static String getTable(Class clazz) {
        String name = getTableName(clazz);
        if (!Is.empty(System.getProperty(name + ".node"))) {
            return System.getProperty(name + ".node");
        }
        return name;
    }

    private static FieldWrapper getIdField(Class clz) {
        List<FieldWrapper> fields = com.dorsatec.utils.reflection.Reflection.getFields(clz, Id.class);
        // With several @Id fields only the first counts.
        return fields.isEmpty() ? null: fields.get(0);
    }

    private static String getIdName(Class clazz) {
        String table = getTableName(clazz);
        FieldWrapper fld = getIdField(clazz);
        // Falls back to "id" when there is no @Id field. For example, with no @Id, table "Invoice"
        // and "Invoice.id=docid" set, the result is "docid".
        String id = "id";
        if (fld != null) {
            id = fld.getName();
        }
        if (!Is.empty(System.getProperty(table + "." + id))) {
            return System.getProperty(table + "." + id);
        }
        return id;
    }

    public T load(T instance, DocumentModel doc) {
        return load(instance, doc.metadata().getAll());
    }

    public T load(T instance, Map<String, String> fields) {
        // The case-insensitive copy lets index keys match mapped names whatever their case. Every
        // known field is set, so a field absent from the map receives whatever its getter returns
        // for a missing key.
        Map map = new CaseInsensitiveMap(fields);
        this.fields.forEach((field) -> {
            setter.get(field).accept(instance, getter.get(field).apply(map));
        });
        return instance;
    }

    /**
     * Only known fields are written, keyed by their mapped index names; dates are formatted
     * through DateUtils, and a model is written as its id.
     */
    public Map<String, String> save(Object o) {
        Map map = new HashMap();

        BeanUtils.getFields(o).forEach((key, value) -> {
            // BeanUtils may report properties outside the serializable field list; those are
            // dropped here.
            if (!fields.contains(key)) {
                return;
            }
            if (value instanceof Date) {
                map.put(mapping.get(key), DateUtils.getDate((Date) value));
            } else if (value instanceof PaperTrailModel) {
                map.put(mapping.get(key), ((PaperTrailModel) value).getId());
            } else {
                map.put(mapping.get(key), value);
            }
        });

        return map;
    }

    public String generate() {
        StringWriter out = new StringWriter();
        out.append(table + ".node=" + "\n");
        out.append(table + ".id=" + "\n");
        for (String fld: getFieldNames(clz)) {
            out.append(table + "." + fld + "=\n");
        }
        return out.toString();
    }

    /**
     * Returns the live internal map, not a copy.
     */
    public Map<String, String> getMapping() {
        return mapping;
    }

    @Override
    public String toString() {
        return clz.getSimpleName()+"[id=" + idIndex +",node=" + node + ", fields=" + mapping + "]";
    }
}
