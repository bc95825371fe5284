/*
 * Runs a query with parameters from a value resolver, returning each row as a map.
 */
package com.dorsatec.datasource;

import com.dorsatec.utils.ValueResolver;

import java.util.List;
import java.util.Map;

public interface DataSource {
    List<Map> query(ValueResolver values);
}
