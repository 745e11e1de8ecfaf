/*
 * Parcelable value holding two string lists, names and aliases, plus a count, a limit, an enabled
 * flag and a mask. The list constructor sets names, aliases and limit and fixes count and mask at
 * 0 and enabled at false. The Parcel constructor restores all six fields in the exact order
 * writeToParcel writes them, so the two must change together. equals and hashCode cover all six
 * fields.
 */
package app.player.track;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableList;

public class SelectionState implements Parcelable {
    /**
     * CREATOR rebuilds instances through the Parcel constructor, as the Parcelable contract
     * requires for unparcelling.
     */
    public static final Parcelable.Creator<SelectionState> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public final SelectionState createFromParcel(Parcel parcel) {
            return new SelectionState(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final SelectionState[] newArray(int i3) {
            return new SelectionState[i3];
        }
    };
    public final ImmutableList<String> aliases;
    public final int count;
    public final int limit;
    public final ImmutableList<String> names;
    public final boolean enabled;
    public final int mask;

    static {
        ImmutableList<String> empty = ImmutableList.of();
    }

    public SelectionState(ImmutableList<String> immutableList, ImmutableList<String> immutableList2, int i3) {
        this.names = immutableList;
        this.count = 0;
        this.aliases = immutableList2;
        this.limit = i3;
        this.enabled = false;
        this.mask = 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // SelectionState, even with the same fields.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SelectionState selectionState = (SelectionState) obj;
        return this.names.equals(selectionState.names) && this.count == selectionState.count && this.aliases.equals(selectionState.aliases) && this.limit == selectionState.limit && this.enabled == selectionState.enabled && this.mask == selectionState.mask;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain in field order, with enabled counted as 1 or 0; for example, with
        // both lists empty (hash 1 each) and all ints and the flag zero, it yields 916162623.
        int i3 = ((this.names.hashCode() + 31) * 31 + this.count) * 31;
        return (((this.aliases.hashCode() + i3) * 31 + this.limit) * 31 + (this.enabled ? 1 : 0)) * 31 + this.mask;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i3) {
        parcel.writeList(this.names);
        parcel.writeInt(this.count);
        parcel.writeList(this.aliases);
        parcel.writeInt(this.limit);
        int i4 = Util.SDK_INT;
        // The boolean is written as an int, 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(this.enabled ? 1 : 0);
        parcel.writeInt(this.mask);
    }

    public SelectionState(Parcel parcel) {
        ArrayList arrayList = new ArrayList();
        // Reading with a null class loader uses the framework default; the list is then wrapped by
        // ImmutableList.copyOf.
        parcel.readList(arrayList, null);
        this.names = ImmutableList.copyOf(arrayList);
        this.count = parcel.readInt();
        ArrayList arrayList2 = new ArrayList();
        parcel.readList(arrayList2, null);
        this.aliases = ImmutableList.copyOf(arrayList2);
        this.limit = parcel.readInt();
        int i3 = Util.SDK_INT;
        this.enabled = parcel.readInt() != 0;
        this.mask = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Both fields start as the same shared empty list; flags starts at zero.
     */
    public static class Builder {
        /**
         * defaultValue is final while value can be reassigned, so value may later diverge from the
         * default.
         */
        public final ImmutableList<String> defaultValue;
        public ImmutableList<String> value;
        public int flags = 0;

        @Deprecated
        public Builder() {
            ImmutableList<String> empty = ImmutableList.of();
            this.defaultValue = empty;
            this.value = empty;
        }
    }
}
