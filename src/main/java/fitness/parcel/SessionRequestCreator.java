/*
 * Rebuilds a SessionRequest from a safe-parcel stream: two strings, two longs, lists of data
 * types, data sources and strings, a binder, and four flags, each taken from its field id inside
 * the object's bounds. Ids with no case, including 11, are skipped. ensureAtEnd runs before the
 * constructor receives the values in field-id order.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DataSource;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class SessionRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        long field3 = 0;
        long field4 = 0;
        String field1 = null;
        String field2 = null;
        ArrayList dataTypes = null;
        ArrayList dataSources = null;
        boolean field7 = false;
        boolean field8 = false;
        ArrayList<String> stringArrayList = null;
        IBinder iBinder = null;
        // Unlike the other flags this one defaults to true, so a parcel without id 12 yields true,
        // while missing ids 7, 8 and 13 yield false.
        boolean field12 = true;
        boolean field13 = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    field1 = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    field2 = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    field4 = ParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    dataTypes = ParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                    break;
                case 6:
                    dataSources = ParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                    break;
                case 7:
                    field7 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    field8 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    // Read with createStringList rather than a typed list, since it holds plain
                    // strings and has no CREATOR.
                    stringArrayList = ParcelReader.createStringList(parcel, header);
                    break;
                case 10:
                    iBinder = ParcelReader.readIBinder(parcel, header);
                    break;
                case 12:
                    field12 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    field13 = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Skipping moves past the field's data so the loop keeps advancing toward end.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Values are passed in field-id order: 1 through 10, then 12 and 13.
        return new SessionRequest(field1, field2, field3, field4, dataTypes, dataSources, field7, field8, stringArrayList, iBinder, field12, field13);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SessionRequest[size];
    }
}
