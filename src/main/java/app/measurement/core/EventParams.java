/*
 * Wraps a Bundle of event parameters, gives access to its keys through BundleKeyIterator and to
 * single values by name. writeToParcel writes a copy of the bundle as field 2, and CREATOR builds
 * instances back from a parcel.
 */
package app.measurement.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelWriter;
import app.parcelable.AbstractSafeParcelable;

import java.util.Iterator;

public final class EventParams extends AbstractSafeParcelable implements Iterable<String> {
    public static final Parcelable.Creator<EventParams> CREATOR = new EventParamsCreator();
    public final Bundle bundle;

    @Override
    public final Iterator iterator() {
        return new BundleKeyIterator(this);
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    public EventParams(Bundle bundle2) {
        this.bundle = bundle2;
    }

    /**
     * Returns a new Bundle, so callers can change the result without altering the wrapped one.
     */
    public final Bundle toBundle() {
        return new Bundle(this.bundle);
    }

    /**
     * A missing value key yields 0.0, because Bundle.getDouble defaults to zero, so this never
     * returns null.
     */
    public final Double getValue() {
        return Double.valueOf(this.bundle.getDouble("value"));
    }

    public final Object getParam(String str) {
        return this.bundle.get(str);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 2, toBundle());
        ParcelWriter.finishObject(parcel, start);
    }

    public final String getCurrency() {
        return this.bundle.getString("currency");
    }
}
