/*
 * Rebuilds a SensorRequest from a parcel written by SensorRequest.writeToParcel, reading fields by
 * id rather than by position.
 */
package fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DataSource;

import parcel.ParcelReader;

public final class SensorRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // readHeader returns the offset where this object ends, which bounds the loop below.
        int end = ParcelReader.readHeader(parcel);
        // Fields absent from the parcel keep these defaults, 0 or null.
        long samplingRate = 0;
        long maxReportLatency = 0;
        IBinder binder = null;
        DataSource dataSource = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            // Ids other than 1 to 4 are skipped, so extra fields do not stop the
                            // read.
                            ParcelReader.skipField(parcel, header);
                        } else {
                            maxReportLatency = ParcelReader.readLong(parcel, header);
                        }
                    } else {
                        samplingRate = ParcelReader.readLong(parcel, header);
                    }
                } else {
                    binder = ParcelReader.readBinder(parcel, header);
                }
            } else {
                dataSource = ParcelReader.readParcelable(parcel, header, DataSource.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new SensorRequest(dataSource, binder, samplingRate, maxReportLatency);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size, holding only nulls.
        return new SensorRequest[size];
    }
}
