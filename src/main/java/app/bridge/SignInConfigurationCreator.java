package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;

import safeparcel.ParcelReader;

public final class SignInConfigurationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int w = ParcelReader.readHeader(parcel);
        String string = null;
        GoogleSignInOptions options = null;

        while (parcel.dataPosition() < w) {
            int param = parcel.readInt();
            switch ((char) param) {
                case '\u0002':
                    string = ParcelReader.readStringField(parcel, param);
                    break;
                case '\u0005':
                    options = ParcelReader.readParcelableField(parcel, param, GoogleSignInOptions.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, param);
            }
        }

        ParcelReader.validateObjectHeader(parcel, w);
        return new SignInConfiguration(string, options);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInConfiguration[i];
    }
}
