/*
 * Rebuilds a DataReadRequest from a safe-parcel stream. createFromParcel reads the object header
 * to find its end, walks the fields by id until that end, checks the end, and then calls the
 * constructor. Id 9, and any id above 11, is skipped without being stored.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DataSource;
import app.parcel.Session;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class DataReadRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Locals hold their defaults until their id appears: zero times, null lists and binder,
        // and false flags. A parcel holding only ids 1 and 2 gives a request with just the time
        // range set.
        int end = ParcelReader.validateObjectHeader(parcel);
        long startTimeMillis = 0;
        long endTimeMillis = 0;
        ArrayList dataSources = null;
        ArrayList dataTypes = null;
        ArrayList sessions = null;
        IBinder iBinder = null;
        boolean field6 = false;
        boolean field7 = false;
        boolean field10 = false;
        boolean field11 = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    startTimeMillis = ParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    endTimeMillis = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    dataSources = ParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                    break;
                case 4:
                    dataTypes = ParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                    break;
                case 5:
                    sessions = ParcelReader.createTypedList(parcel, header, Session.CREATOR);
                    break;
                case 6:
                    field6 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    field7 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    iBinder = ParcelReader.readIBinder(parcel, header);
                    break;
                case 10:
                    field10 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    field11 = ParcelReader.readBoolean(parcel, header);
                    break;
                // Skipping moves the position past fields that have no case, such as id 9, so the
                // loop still reaches end.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The binder read from id 8 is passed last rather than between the id 7 and id 10 flags,
        // so argument order here does not match id order.
        return new DataReadRequest(startTimeMillis, endTimeMillis, dataSources, dataTypes, sessions, field6, field7, field10, field11, iBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DataReadRequest[size];
    }
}
