/*
 * Rebuilds a SignInAccount from a tagged-field Parcel carrying an email (id 4), a nested
 * GoogleSignInAccount (id 7) and a user id (id 8). After the end-position check, the email and
 * then the user id must pass ArgumentChecks.checkNotEmpty before each is assigned onto the new
 * object.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

import parceling.ParcelReader;
import validation.ArgumentChecks;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        GoogleSignInAccount googleSignInAccount = null;
        // Starting at "" rather than null means a parcel that lacks id 4 or id 8 reaches
        // checkNotEmpty with an empty string.
        String str = "";
        String str2 = "";
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            // Field ids: 4 is the email, 7 is the nested account, and '\b' (8) is the user id,
            // handled by the final else. Every other id is skipped.
            if (c == 4) {
                str = ParcelReader.readString(parcel, readInt);
            } else if (c == 7) {
                googleSignInAccount = ParcelReader.readParcelable(parcel, readInt, GoogleSignInAccount.CREATOR);
            } else if (c != '\b') {
                ParcelReader.skipUnknownField(parcel, readInt);
            } else {
                str2 = ParcelReader.readString(parcel, readInt);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The nested account goes on unchecked and may stay null if id 7 was absent.
        SignInAccount signInAccount = new SignInAccount();
        signInAccount.j = googleSignInAccount;
        // The email is checked before the user id, so when both are missing the failure names the
        // email.
        ArgumentChecks.checkNotEmpty(str, "8.3 and 8.4 SDKs require non-null email");
        signInAccount.i = str;
        ArgumentChecks.checkNotEmpty(str2, "8.3 and 8.4 SDKs require non-null userId");
        signInAccount.k = str2;
        return signInAccount;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SignInAccount[size];
    }
}
