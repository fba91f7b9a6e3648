/*
 * Parcelable request carrying a scan callback and an optional listener, both as binders.
 * writeToParcel puts the callback's binder in field 1 and the listener's binder in field 2.
 * BleScanRegistrationRequestCreator reads those same ids and rebuilds the object through the
 * package-private constructor, which wraps each binder back into an interface.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

@Deprecated
public final class BleScanRegistrationRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<BleScanRegistrationRequest> CREATOR = new BleScanRegistrationRequestCreator();
  private final BleScanCallback scanCallback;
  private final zzcn listener;

  BleScanRegistrationRequest(IBinder callbackBinder, IBinder listenerBinder) {
    BleScanCallback callback;
    if (callbackBinder == null) {
      callback = null;
    } else {
      // If the binder belongs to this process, the local BleScanCallback is used directly.
      // Otherwise calls go through a BleScanCallbackProxy that transacts over the binder.
      IInterface localInterface = callbackBinder.queryLocalInterface("com.google.android.gms.fitness.request.IBleScanCallback");
      callback = localInterface instanceof BleScanCallback ?
        (BleScanCallback) localInterface : new BleScanCallbackProxy(callbackBinder);
    }
    this.scanCallback = callback;
    // A null listener binder gives a null listener, which writeToParcel then writes as a null
    // binder for field 2.
    this.listener = listenerBinder == null ? null : zzcm.zzj(listenerBinder);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeIBinder(parcel, 1, this.scanCallback.asBinder(), false);
    zzcn callback = this.listener;
    SafeParcelWriter.writeIBinder(parcel, 2, callback == null ? null : callback.asBinder(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public BleScanRegistrationRequest(BleScanCallback scanCallback, zzcn listener) {
    this.scanCallback = scanCallback;
    this.listener = listener;
  }
}
