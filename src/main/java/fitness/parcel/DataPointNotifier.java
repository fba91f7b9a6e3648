/*
 * Wraps one DataPoint for ListenerHolder delivery. notifyListener passes the stored point to the
 * listener's onDataPoint, and a failed notification takes no action.
 */
package fitness.parcel;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.fitness.data.DataPoint;

final class DataPointNotifier implements ListenerHolder.Notifier<DataPointListener> {
  private final DataPoint dataPoint;

  DataPointNotifier(DataPointHolder dataPointHolder, DataPoint dataPoint) {
    this.dataPoint = dataPoint;
  }

  @Override
  public final void notifyListener(DataPointListener dataPointListener) {
    dataPointListener.onDataPoint(this.dataPoint);
  }

  @Override
  public final void onNotifyListenerFailed() {
  }
}
