/*
 * Describes a note type that can travel through an Android Parcel. Equality and hashing use only
 * noteTypeId. The parcel carries id, name and display name in one fixed order, so searchTerms is
 * lost across a parcel round trip.
 */
package app.notes2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A note type, equal to another when both have the same {@code noteTypeId}.
 */
public final class NoteType
implements Parcelable
{
    public final int noteTypeId;
    public final String typeName;
    public final String fullDisplayName;
    /**
     * Never written to or read from the parcel, so an instance rebuilt from a Parcel has null
     * here.
     */
    public transient String[] searchTerms;

    /**
     * Reads in the exact order writeToParcel writes; changing the order on one side alone swaps or
     * corrupts values.
     */
    public NoteType(final Parcel in)
    {
        this.noteTypeId = in.readInt();
        this.typeName = in.readString();
        this.fullDisplayName = in.readString();
    }

    public final int describeContents()
    {
        return 0;
    }

    public final boolean equals(final Object obj)
    {
        boolean isEqual = false;
        if(obj instanceof NoteType)
        {
            final NoteType other = (NoteType)obj;
            if(other.noteTypeId == this.noteTypeId)
            {
                isEqual = true;
            }
        }
        return isEqual;
    }

    public final int hashCode()
    {
        // Returns the id itself, matching equals, which compares only noteTypeId.
        return this.noteTypeId;
    }

    public final void writeToParcel(final Parcel out, int flags)
    {
        out.writeInt(this.noteTypeId);
        out.writeString(this.typeName);
        out.writeString(this.fullDisplayName);
    }

    /**
     * Used by Android to rebuild single instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<NoteType> CREATOR = new Creator<NoteType>()
    {
        public NoteType createFromParcel(Parcel source)
        {
            return new NoteType(source);
        }
        
        public NoteType[] newArray(int size)
        {
            return new NoteType[size];
        }
    };
}
