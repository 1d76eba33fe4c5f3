/*
 * Wraps a list of SearchEntity results; the list is null until assigned.
 */
package search;

import java.util.ArrayList;

public final class SearchResults {

  public ArrayList<SearchEntity> entities;
}
