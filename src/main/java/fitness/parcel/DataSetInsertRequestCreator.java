/*
 * Reads a DataSetInsertRequest back from a parcel, taking the data set from id 1, the binder from
 * id 2 and replaceExisting from id 4, and skipping every other id until the object's end.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSet;

import safeparcel.ParcelReader;

public final class DataSetInsertRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        DataSet dataSet = null;
        IBinder iBinder = null;
        boolean replaceExisting = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                dataSet = ParcelReader.createParcelable(parcel, header, DataSet.CREATOR);
            } else if (fieldId == 2) {
                iBinder = ParcelReader.readIBinder(parcel, header);
            } else if (fieldId != 4) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                replaceExisting = ParcelReader.readBoolean(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new DataSetInsertRequest(dataSet, iBinder, replaceExisting);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DataSetInsertRequest[size];
    }
}
