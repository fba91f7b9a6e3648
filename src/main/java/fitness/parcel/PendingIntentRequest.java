/*
 * Pairs a PendingIntent with an optional zzcn callback and writes them as safe-parcel fields 1 and
 * 2, the ids PendingIntentRequestCreator reads back. The package constructor wraps a raw binder
 * with zzcm.zzj, while the public one stores a zzcn as given. Equality, hash and string form
 * depend on the PendingIntent alone.
 */
package fitness.parcel;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class PendingIntentRequest extends ParcelableBase {
    public static final Parcelable.Creator<PendingIntentRequest> CREATOR = new PendingIntentRequestCreator();
    private final PendingIntent pendingIntent;
    private final zzcn callback;

    PendingIntentRequest(PendingIntent pendingIntent, IBinder iBinder) {
        this.pendingIntent = pendingIntent;
        // A null binder leaves the callback null, which writeToParcel turns back into a null
        // binder for field 2.
        this.callback = iBinder == null ? null : zzcm.zzj(iBinder);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof PendingIntentRequest) && Objects.equal(this.pendingIntent, ((PendingIntentRequest) obj).pendingIntent));
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.pendingIntent);
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("pendingIntent", this.pendingIntent).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, flags, false);
        IInterface callback = this.callback;
        // asBinder on the stored callback recovers a binder to write under id 2.
        ParcelWriter.writeIBinder(parcel, 2, callback == null ? null : callback.asBinder(), false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public PendingIntentRequest(PendingIntent pendingIntent, zzcn callback) {
        this.pendingIntent = pendingIntent;
        this.callback = callback;
    }
}
