/*
 * A Parcelable request carrying a data source, a listener rebuilt from a binder, a sampling rate
 * and a maximum report latency. writeToParcel writes these as fields 1 to 4 inside an object
 * header, and SensorRequestCreator reads the same ids back into the package-private constructor.
 * Equality and hashing ignore the listener.
 */
package fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.o_2;

import app.parcel.DataSource;
import fitnessdata.SensorListener;
import fitnessdata.SensorListenerStub;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public class SensorRequest extends ParcelableBase {
    @RecentlyNonNull
    public static final Parcelable.Creator<SensorRequest> CREATOR = new SensorRequestCreator();
    private final DataSource dataSource;
    private final SensorListener listener;
    private final long samplingRate;
    private final long maxReportLatency;

    /**
     * Only code in this package, such as the creator, can build one; the binder becomes a
     * SensorListener through SensorListenerStub.fromBinder.
     */
    SensorRequest(DataSource dataSource, IBinder binder, long samplingRate, long maxReportLatency) {
        this.dataSource = dataSource;
        this.listener = SensorListenerStub.fromBinder(binder);
        this.samplingRate = samplingRate;
        this.maxReportLatency = maxReportLatency;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SensorRequest)) {
            return false;
        }
        SensorRequest sensorRequest = (SensorRequest) obj;
        // Requests with the same data source, rate and latency are equal even when their listeners
        // differ. hashCode uses the same three values, which keeps the two consistent.
        return o_2.a(this.dataSource, sensorRequest.dataSource) && this.samplingRate == sensorRequest.samplingRate && this.maxReportLatency == sensorRequest.maxReportLatency;
    }

    @RecentlyNonNull
    public DataSource getDataSource() {
        return this.dataSource;
    }

    @Override
    public int hashCode() {
        return o_2.b(this.dataSource, Long.valueOf(this.samplingRate), Long.valueOf(this.maxReportLatency));
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return String.format("FitnessSensorServiceRequest{%s}", this.dataSource);
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        // These field numbers must match the ids SensorRequestCreator switches on; the start
        // position from beginObject is passed to finishObject to close the object.
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeParcelable(parcel, 1, getDataSource(), flags, false);
        ParcelWriter.writeBinder(parcel, 2, this.listener.asBinder(), false);
        ParcelWriter.writeLong(parcel, 3, this.samplingRate);
        ParcelWriter.writeLong(parcel, 4, this.maxReportLatency);
        ParcelWriter.finishObject(parcel, start);
    }
}
