/*
 * Saved view state that carries, beside its parent state, any number of bundles keyed by string.
 * Writing stores the parent state, then the entry count, then all keys, then all bundles; reading
 * takes them back in exactly that order and pairs keys with bundles by index.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

public final class ExtendableSavedState extends androidx.customview.view.AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public final ExtendableSavedState createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
        }

        @Override
        public final ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }

        @Override
        public final ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    /**
     * Each key maps to one bundle; entries built here start empty.
     */
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap<>();
    }

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // The count is read first because both arrays must be sized to it before their contents
        // can be read.
        int N = source.readInt();
        String[] keys = new String[N];
        source.readStringArray(keys);
        Bundle[] states = new Bundle[N];
        // Bundles are read in key order, so bundles[i] belongs to keys[i].
        source.readTypedArray(states, Bundle.CREATOR);

        // Sized to the count so filling it does not regrow the map.
        this.states = new SimpleArrayMap<>(N);
        for (int i = 0; i < N; i++) {
            this.states.put(keys[i], states[i]);
        }
    }

    @Override
    public final String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states + "}";
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The parent state goes first, matching the constructor, which reads it before the count.
        super.writeToParcel(dest, flags);
        final int n = states.size();
        dest.writeInt(n);
        String[] keys = new String[n];
        Bundle[] states = new Bundle[n];
        // Splits the map into parallel arrays; entries "a" to b1 and "b" to b2 write count 2, then
        // ["a", "b"], then [b1, b2].
        for (int i = 0; i < n; i++) {
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(states, 0);
    }
}
