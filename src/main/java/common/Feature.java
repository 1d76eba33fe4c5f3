/*
 * Describes a named feature with a version that can come from a long field or, when that is unset,
 * from a legacy int field. Equality, hashing, text output and parceling all go through the
 * resolved version rather than the raw fields.
 */
package common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class Feature extends safeparcel.SafeParcelableBase {
    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
    public final String name;
    @Deprecated
    public final int    legacyVersion;

    public final long version;

    public Feature(String name, int legacyVersion, long version) {
        this.name          =  name;
        this.legacyVersion = legacyVersion;
        this.version       = version;
    }

    @Override
    public final boolean equals(Object obj) {
        // Names match when both are equal or both null, and versions are compared after
        // resolution, so a feature with legacy 3 and version -1 equals one with version 3.
        if (obj instanceof Feature) {
            Feature feature = (Feature) obj;
            return ((name != null && name.equals(feature.name)) || (name == null && feature.name == null))
                            && getVersion() == feature.getVersion();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same name and resolved version that equals compares, keeping the two
        // consistent.
        return Arrays.hashCode(new Object[]{name, getVersion()});
    }

    @Override
    public final String toString() {
        objects.ObjectsHelper.ToStringBuilder builder = new objects.ObjectsHelper.ToStringBuilder(this);
        builder.add(name, "name");
        builder.add(getVersion(), "version");
        return builder.toString();
    }

    // Falls back to the legacy int version when no long version was set
    public final long getVersion() {
        // A version of -1 marks the long field as unset.
        if (version == -1) return (long) legacyVersion;
        return version;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int i2 = util.CalendarUtils.beginObjectHeader(parcel, 20293);
        util.CalendarUtils.writeString(parcel, 1, name);
        // Field 2 is declared as four bytes, the size of the int written next.
        util.CalendarUtils.writeHeader(parcel, 2, 4);
        parcel.writeInt(legacyVersion);
        // The resolved version is written, so legacy 5 with version -1 puts 5 in both field 2 and
        // field 3.
        long        version = getVersion();
        // Field 3 is declared as eight bytes for the long.
        util.CalendarUtils.writeHeader(parcel, 3, 8);
        parcel.writeLong(version);
        util.CalendarUtils.finishObjectHeader(parcel, i2);
    }
}
