/*
 * Rebuilds a GoogleSignInOptions from a tagged-field Parcel, with the same header, dispatch loop,
 * skip and end check as the account creator. Field ids 1 to 10 carry the version int, the scope
 * list, the Account, three booleans, three strings and a list of ExtensionParcel. The extension
 * list is handed to GoogleSignInOptions.u first, and the constructor receives its result in place
 * of the raw list.
 */
package auth.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import app.bridge.ExtensionParcel;
import parceling.ParcelReader;

import java.util.ArrayList;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int i = 0;
        ArrayList arrayList = null;
        Account account = null;
        ArrayList arrayList2 = null;
        String str = null;
        String str2 = null;
        String str3 = null;
        // The three flags default to false, and both lists and all strings default to null, when
        // their ids are absent from the parcel.
        boolean flag4 = false;
        boolean flag5 = false;
        boolean flag6 = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id. Here '\b', '\t'
            // and '\n' stand for ids 8, 9 and 10.
            switch ((char) readInt) {
                case 1:
                    i = ParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    arrayList = ParcelReader.readTypedList(parcel, readInt, Scope.CREATOR);
                    break;
                case 3:
                    account = ParcelReader.readParcelable(parcel, readInt, Account.CREATOR);
                    break;
                case 4:
                    flag4 = ParcelReader.readBoolean(parcel, readInt);
                    break;
                case 5:
                    flag5 = ParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    flag6 = ParcelReader.readBoolean(parcel, readInt);
                    break;
                case 7:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                case '\b':
                    str2 = ParcelReader.readString(parcel, readInt);
                    break;
                case '\t':
                    arrayList2 = ParcelReader.readTypedList(parcel, readInt, ExtensionParcel.CREATOR);
                    break;
                case '\n':
                    str3 = ParcelReader.readString(parcel, readInt);
                    break;
                default:
                    // Skipping by the header's size keeps the position aligned for the next field
                    // header.
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field-id order: flags 4 to 6 come right after the account, then
        // strings 7 and 8, the converted list 9 and string 10.
        return new GoogleSignInOptions(i, arrayList, account, flag4, flag5, flag6, str, str2, GoogleSignInOptions.u(arrayList2), str3);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new GoogleSignInOptions[size];
    }
}
