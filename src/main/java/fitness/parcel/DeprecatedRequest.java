/*
 * Parcelable request holding only a listener, sent as a binder in field 1.
 * DeprecatedRequestCreator reads that field back, and the package-private constructor wraps the
 * binder into the listener. The public constructor takes an existing listener instead.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.fitness.zzem;
import com.google.android.gms.internal.fitness.zzep;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

@Deprecated
public final class DeprecatedRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<DeprecatedRequest> CREATOR = new DeprecatedRequestCreator();
  private final zzem listener;

  DeprecatedRequest(IBinder iBinder) {
    this.listener = zzep.zzk(iBinder);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeIBinder(parcel, 1, this.listener.asBinder(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public DeprecatedRequest(zzem listener) {
    this.listener = listener;
  }
}
