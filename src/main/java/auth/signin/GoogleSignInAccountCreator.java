/*
 * Rebuilds a GoogleSignInAccount from a Parcel that uses the tagged-field layout handled by
 * ParcelReader. The object header gives an end position. The loop then reads one header int per
 * field and switches on its low 16 bits (the char cast) to pick the matching reader. Any id it
 * does not know is skipped, so extra fields do not break the read. When the loop ends, the
 * position is checked against the end and the twelve values go to the constructor in field-id
 * order 1 to 12.
 */
package auth.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import parceling.ParcelReader;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Fields are read only while the parcel position is before this bound, so one object's
        // fields never spill into whatever follows it in the parcel.
        int end = ParcelReader.readObjectHeader(parcel);
        // A field missing from the parcel keeps its default here: 0 for the int and long, null for
        // the strings, the Uri and the scope list.
        int i = 0;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        Uri uri = null;
        String str5 = null;
        ArrayList arrayList = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        long longValue = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Ids 8, 9, 10 and 12 are written as the char escapes '\b', '\t', '\n' and '\f'. Since
            // readInt is cast to char, a header whose low 16 bits are 8 lands on the '\b' case.
            switch ((char) readInt) {
                case 1:
                    i = ParcelReader.readInt(parcel, readInt);
                    continue;
                case 2:
                    str = ParcelReader.readString(parcel, readInt);
                    continue;
                case 3:
                    str2 = ParcelReader.readString(parcel, readInt);
                    continue;
                case 4:
                    str3 = ParcelReader.readString(parcel, readInt);
                    continue;
                case 5:
                    str4 = ParcelReader.readString(parcel, readInt);
                    continue;
                case 6:
                    uri = ParcelReader.readParcelable(parcel, readInt, Uri.CREATOR);
                    continue;
                case 7:
                    str5 = ParcelReader.readString(parcel, readInt);
                    continue;
                case '\b':
                    longValue = ParcelReader.readLong(parcel, readInt);
                    continue;
                case '\t':
                    str6 = ParcelReader.readString(parcel, readInt);
                    continue;
                case '\n':
                    // Builds each list element through Scope.CREATOR. The list stays null when
                    // field 10 is absent.
                    arrayList = ParcelReader.readTypedList(parcel, readInt, Scope.CREATOR);
                    continue;
                case 11:
                    str7 = ParcelReader.readString(parcel, readInt);
                    continue;
                case '\f':
                    str8 = ParcelReader.readString(parcel, readInt);
                    continue;
                default:
                    // An unknown id has its payload skipped using the size carried in readInt, so
                    // the next loop pass starts at the following field header.
                    ParcelReader.skipUnknownField(parcel, readInt);
                    continue;
            }
        }
        // Runs after every field has been consumed, checking that reading stopped exactly at the
        // end recorded in the header.
        ParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInAccount(i, str, str2, str3, str4, uri, str5, longValue, str6, arrayList, str7, str8);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new GoogleSignInAccount[size];
    }
}
