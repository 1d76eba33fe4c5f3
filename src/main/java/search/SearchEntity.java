/*
 * A parcelable search result whose identity is the pair of entityId and entityType, used by equals
 * and hashCode, while the three display strings also form the text that matchesQuery tests a query
 * against. The parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class SearchEntity implements Parcelable {

  public static final Creator<SearchEntity> CREATOR = new Creator<>() {
    @Override
    public SearchEntity createFromParcel(final Parcel parcel) {
      return new SearchEntity(parcel);
    }

    @Override
    public SearchEntity[] newArray(final int size) {
      return new SearchEntity[size];
    }
  };

  /**
   * Built from the display strings on the first matchesQuery call and reused after; it is not
   * parcelled, so it is rebuilt after unparcelling.
   */
  private String[] searchableWords;

  public final int entityId;
  public final String entityType;
  public final String mainDisplay;
  public final String firstSubDisplay;
  public final String secondSubDisplay;

  public SearchEntity(final Parcel parcel) {
    entityId = parcel.readInt();
    entityType = parcel.readString();
    mainDisplay = parcel.readString();
    firstSubDisplay = parcel.readString();
    secondSubDisplay = parcel.readString();
  }

  public boolean matchesQuery(final String searchQuery) {
    // Both sides are lower-cased with Locale.US, stripped of hyphens and split on single
    // whitespace characters, so the query "xr" matches "x-ray"; a null display string becomes the
    // word "null".
    final String[] lowerCaseWords = searchQuery.toLowerCase(Locale.US).replace("-", "").split("\\s");
    if (searchableWords == null) {
      searchableWords = (mainDisplay + " " + firstSubDisplay + " " + secondSubDisplay).toLowerCase(Locale.US).replace("-", "").split("\\s");
    }
    // Every query word must be the prefix of some searchable word.
    queryWords:
    for (final String lowerCaseWord : lowerCaseWords) {
      for (final String searchableWord : searchableWords) {
        // Example: "new yo" matches "New York" since each query word prefixes some word; a double
        // space yields an empty query word, which prefixes every word.
        if (searchableWord.startsWith(lowerCaseWord)) {
          continue queryWords;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof SearchEntity)) {
      return false;
    }
    final SearchEntity other = (SearchEntity) obj;
    // entityType must be non-null here and in hashCode, or they throw NullPointerException.
    return entityId == other.entityId && entityType.equals(other.entityType);
  }

  @Override
  public int hashCode() {
    return entityId ^ entityType.hashCode();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    parcel.writeInt(entityId);
    parcel.writeString(entityType);
    parcel.writeString(mainDisplay);
    parcel.writeString(firstSubDisplay);
    parcel.writeString(secondSubDisplay);
  }
}
