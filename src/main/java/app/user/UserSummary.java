/*
 * Holds a user's id and two display names, is passed between Android components as a Parcelable,
 * and answers word-prefix searches. CREATOR rebuilds instances through the Parcel constructor.
 * matchesSearch splits the informal name into words on its first call and caches them in
 * searchableWords, which is never written to the parcel.
 */
package app.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class UserSummary implements Parcelable {
   public static final Creator<UserSummary> CREATOR = new Creator<UserSummary>() {
      @Override
      public final UserSummary createFromParcel(Parcel parcel) {
         return new UserSummary(parcel);
      }

      @Override
      public final UserSummary[] newArray(int size) {
         return new UserSummary[size];
      }
   };
   private final String formalDisplayName;
   public final int userId;
   public final String informalDisplayName;
   private String[] searchableWords;

   /**
    * Reads userId, formalDisplayName and informalDisplayName in the same order that writeToParcel
    * writes them; changing one side alone shifts every field after it.
    */
   public UserSummary(Parcel parcel) {
      super();
      this.userId = parcel.readInt();
      this.formalDisplayName = parcel.readString();
      this.informalDisplayName = parcel.readString();
   }

   // Every word of the query has to be the start of some word of the informal display name.
   public final boolean matchesSearch(String query) {
      // Both sides are lower-cased with Locale.US and split on single whitespace characters, so a
      // double space yields an empty query word, which startsWith accepts against any name word.
      String[] queryWords = query.toLowerCase(Locale.US).split("\\s");
      if (this.searchableWords == null) {
         this.searchableWords = this.informalDisplayName.toLowerCase(Locale.US).split("\\s");
      }

      // For example, the query "sm jo" against "John Smith" matches "smith" and then "john" and
      // returns true. The query "ohn" matches no word start and returns false.
      for(int wordIndex = 0; wordIndex < queryWords.length; ++wordIndex) {
         query = queryWords[wordIndex];
         int candidateIndex = 0;

         boolean found;
         while(true) {
            String[] candidates = this.searchableWords;
            if (candidateIndex >= candidates.length) {
               found = false;
               break;
            }

            if (candidates[candidateIndex].startsWith(query)) {
               found = true;
               break;
            }

            ++candidateIndex;
         }

         if (!found) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(this.userId);
      parcel.writeString(this.formalDisplayName);
      parcel.writeString(this.informalDisplayName);
   }
}
