/*
 * Callback interface that receives one non-null DataPoint through onDataPoint.
 */
package fitness.parcel;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.fitness.data.DataPoint;

public interface DataPointListener {
    void onDataPoint(@RecentlyNonNull DataPoint dataPoint);
}
