package fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.internal.fitness.zzb;

/**
 * Client side of BleScanCallback that forwards each call to a remote binder.
 */
public final class BleScanCallbackProxy extends zzb implements BleScanCallback {
  BleScanCallbackProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.fitness.request.IBleScanCallback");
  }

  @Override
  public final void onDeviceFound(BleDevice bleDevice) {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken("com.google.android.gms.fitness.request.IBleScanCallback");
    // presence marker followed by the device, as read back by the stub
    if (bleDevice == null) {
      data.writeInt(0);
    } else {
      data.writeInt(1);
      bleDevice.writeToParcel(data, 0);
    }
    // Code 1 must match the device-found branch in BleScanCallbackStub.
    transactOneway(1, data);
  }

  @Override
  public final void onScanStopped() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken("com.google.android.gms.fitness.request.IBleScanCallback");
    // Code 2 must match the scan-stopped branch in BleScanCallbackStub.
    transactOneway(2, data);
  }

  // Sends a one-way call to the remote callback and recycles the parcel.
  private void transactOneway(int code, Parcel data) {
    try {
      // One-way calls return without waiting, so no reply parcel is passed.
      asBinder().transact(code, data, null, IBinder.FLAG_ONEWAY);
    } catch (RemoteException e) {
      // the remote callback is gone; nothing to notify
    } finally {
      data.recycle();
    }
  }
}
