package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInConfigurationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int w = SafeParcelReader.validateObjectHeader(parcel);
        String string = null;
        GoogleSignInOptions options = null;

        while (parcel.dataPosition() < w) {
            int param = parcel.readInt();
            switch ((char) param) {
                case '\u0002':
                    string = SafeParcelReader.createString(parcel, param);
                    break;
                case '\u0005':
                    options = SafeParcelReader.createParcelable(parcel, param, GoogleSignInOptions.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, param);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, w);
        return new SignInConfiguration(string, options);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInConfiguration[i];
    }
}
