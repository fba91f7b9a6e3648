/*
 * Turns incoming binder calls into the abstract onDeviceFound and onScanStopped methods, which a
 * subclass implements. It uses the same interface token as BleScanCallbackProxy.
 */
package fitness.parcel;

import android.os.Parcel;

import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.internal.fitness.zza;
import com.google.android.gms.internal.fitness.zzd;

public abstract class BleScanCallbackStub extends zza implements BleScanCallback {
  public BleScanCallbackStub() {
    super("com.google.android.gms.fitness.request.IBleScanCallback");
  }

  @Override
  protected final boolean zza(int code, Parcel data, Parcel reply, int flags) {
    // Codes 1 and 2 are the ones the proxy sends; any other code returns false without a callback.
    if (code == 1) {
      onDeviceFound(zzd.zza(data, BleDevice.CREATOR));
    } else if (code != 2) {
      return false;
    } else {
      onScanStopped();
    }
    return true;
  }
}
