/*
 * Parcelable subscription request holding a Subscription, a forceSync flag and an optional
 * listener. writeToParcel stores them as fields 1, 2 and 3. SubscribeRequestCreator reads the same
 * ids and calls the package-private constructor, which keeps the flag from the parcel and wraps a
 * non-null binder into a listener.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.Subscription;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class SubscribeRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<SubscribeRequest> CREATOR = new SubscribeRequestCreator();
  private Subscription subscription;
  private final boolean forceSync;
  private final zzcn listener;

  SubscribeRequest(Subscription subscription, boolean forceSync, IBinder iBinder) {
    this.subscription = subscription;
    this.forceSync = forceSync;
    // A null binder gives a null listener, which is written back as a null binder for field 3.
    this.listener = iBinder == null ? null : zzcm.zzj(iBinder);
  }

  @Override
  public final String toString() {
    // Only the subscription appears in the string; the flag and the listener are left out.
    return Objects.toStringHelper(this).add("subscription", this.subscription).toString();
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeParcelable(parcel, 1, this.subscription, flags, false);
    SafeParcelWriter.writeBoolean(parcel, 2, this.forceSync);
    zzcn callback = this.listener;
    SafeParcelWriter.writeIBinder(parcel, 3, callback == null ? null : callback.asBinder(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  public SubscribeRequest(Subscription subscription, boolean forceSync, zzcn listener) {
    this.subscription = subscription;
    // the passed flag is not used here; always false
    this.forceSync = false;
    this.listener = listener;
  }
}
