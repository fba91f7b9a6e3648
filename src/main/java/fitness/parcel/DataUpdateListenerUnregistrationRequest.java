/*
 * Parcelable request that identifies a data-update registration by its PendingIntent, with an
 * optional listener binder. writeToParcel stores the intent as field 1 and the binder as field 2.
 * DataUpdateListenerUnregistrationRequestCreator reads those ids and passes them back to the
 * public constructor.
 */
package fitness.parcel;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class DataUpdateListenerUnregistrationRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<DataUpdateListenerUnregistrationRequest> CREATOR = new DataUpdateListenerUnregistrationRequestCreator();
  private final PendingIntent pendingIntent;
  private final zzcn listener;

  public DataUpdateListenerUnregistrationRequest(PendingIntent pendingIntent, IBinder iBinder) {
    this.pendingIntent = pendingIntent;
    // A null binder leaves the listener null, and writeToParcel then writes it as a null binder.
    this.listener = iBinder == null ? null : zzcm.zzj(iBinder);
  }

  @Override
  public final boolean equals(Object obj) {
    // Equality looks only at the PendingIntent, so two requests with the same intent but different
    // listeners compare equal. hashCode agrees with this by hashing the intent alone.
    return obj == this || ((obj instanceof DataUpdateListenerUnregistrationRequest)
        && Objects.equal(this.pendingIntent, ((DataUpdateListenerUnregistrationRequest) obj).pendingIntent));
  }

  @Override
  public final int hashCode() {
    return Objects.hashCode(this.pendingIntent);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, flags, false);
    zzcn callback = this.listener;
    SafeParcelWriter.writeIBinder(parcel, 2, callback == null ? null : callback.asBinder(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public final String toString() {
    return "DataUpdateListenerUnregistrationRequest";
  }
}
