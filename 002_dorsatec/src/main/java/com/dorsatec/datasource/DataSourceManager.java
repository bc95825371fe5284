/*
 * Service interface that checks query strings and runs them with parameters taken from a resolver
 * or a document map. It also returns the matching data source.
 */
package com.dorsatec.datasource;

import com.dorsatec.kernel.service.ServiceInterface;
import com.dorsatec.utils.ValueResolver;

import java.util.List;
import java.util.Map;

@ServiceInterface
public interface DataSourceManager {
    boolean isValid(String query);
    List<Map> query(String query, ValueResolver values);
    List<Map> query(String query, Map doc);
    DataSource get(String query);
}
