/*
 * Describes one appointment type with its display names and default timing, and can be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the fields in the same order, and CREATOR rebuilds instances through that constructor. Search
 * matching splits the type name into lowercase words once and caches them for later queries.
 */
package com.ixrato.matrixgo.api.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class AppointmentType implements Parcelable {
    public final String typeName;
    public final int typeId;
    public final String groupName;
    public final String fullDisplayName;
    public final String defaultStartTime;
    public final String defaultEndTime;
    public final Integer defaultTimeInterval;
    public final String defaultSelectedTimeOption;
    /**
     * Filled lazily by matchesSearchText and never written to the parcel, so a rebuilt instance
     * computes it again.
     */
    private String[] searchableWords;

    public AppointmentType(Parcel parcel) {
        this.typeName = parcel.readString();
        this.typeId = parcel.readInt();
        this.groupName = parcel.readString();
        this.fullDisplayName = parcel.readString();
        this.defaultStartTime = parcel.readString();
        this.defaultEndTime = parcel.readString();
        // Read through serialization because the Integer may be null, which readInt cannot carry.
        this.defaultTimeInterval = (Integer) parcel.readSerializable();
        this.defaultSelectedTimeOption = parcel.readString();
    }

    /**
     * Does this appointment type match the specified search query?
     */
    public final boolean matchesSearchText(String searchText) {
        // Each whitespace-separated query word must be a prefix of some word in the type name. For
        // example, "cli mee" matches "Client Meeting" but "meeting call" does not. An empty query
        // splits into one empty word, which every word starts with, so it matches.
        String[] searchWords = searchText.toLowerCase(Locale.US).split("\\s");
        if (searchableWords == null) {
            searchableWords = typeName.toLowerCase(Locale.US).split("\\s");
        }
        for (String searchWord : searchWords) {
            boolean wordMatched = false;
            for (String searchableWord : searchableWords) {
                if (searchableWord.startsWith(searchWord)) {
                    wordMatched = true;
                    break;
                }
            }
            if (!wordMatched) {
                return false;
            }
        }
        return true;
    }

    public final boolean matchesSearch(String searchText) {
        return matchesSearchText(searchText);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeInt(typeId);
        dest.writeString(groupName);
        dest.writeString(fullDisplayName);
        dest.writeString(defaultStartTime);
        dest.writeString(defaultEndTime);
        dest.writeSerializable(defaultTimeInterval);
        dest.writeString(defaultSelectedTimeOption);
    }

    public static final Parcelable.Creator<AppointmentType> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new AppointmentType(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new AppointmentType[size];
        }
    };
}
