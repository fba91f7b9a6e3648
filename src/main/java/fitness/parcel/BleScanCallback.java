/*
 * Binder interface for scan results: called with a found BleDevice, and once scanning stops.
 */
package fitness.parcel;

import android.os.IInterface;

import com.google.android.gms.fitness.data.BleDevice;

public interface BleScanCallback extends IInterface {
  void onDeviceFound(BleDevice bleDevice);

  void onScanStopped();
}
