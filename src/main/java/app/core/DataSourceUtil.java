/*
 * Always returns the immutable Collections.emptyMap() without reading the data source, so callers
 * get no headers and cannot add entries to the result.
 */
package app.core;

import androidx.media3.datasource.DataSource;

import java.util.Collections;
import java.util.Map;

public abstract class DataSourceUtil {

    public static Map getResponseHeaders(DataSource dataSource) {
        return Collections.emptyMap();
    }
}
