package app.search.model;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * AutoValue generates the concrete subclass, with equals and hashCode over tags and query.
 */
@AutoValue
public abstract class SearchCriteria {

    public abstract List<String> getTags();

    public abstract String getQuery();
}
