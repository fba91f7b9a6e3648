/*
 * Parcelable request whose only content is a listener binder. It is written as field 1 and read
 * back by DisableFitRequestCreator, whose constructor call wraps the binder into the listener.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class DisableFitRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<DisableFitRequest> CREATOR = new DisableFitRequestCreator();
  private final zzcn listener;

  DisableFitRequest(IBinder iBinder) {
    this.listener = zzcm.zzj(iBinder);
  }

  @Override
  public final String toString() {
    // The string has no format specifiers, so it is returned unchanged and contains no field
    // values.
    return String.format("DisableFitRequest");
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeIBinder(parcel, 1, this.listener.asBinder(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public DisableFitRequest(zzcn listener) {
    this.listener = listener;
  }
}
