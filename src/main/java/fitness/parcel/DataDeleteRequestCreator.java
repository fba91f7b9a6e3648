/*
 * Rebuilds a DataDeleteRequest from a parcel in the safe-parcel field format. createFromParcel
 * gets the object's end position from validateObjectHeader. It then loops, reading one header at a
 * time and switching on its field id to fill a local, and skips any id it has no case for. After
 * the loop, ensureAtEnd is checked against the same end, and then the request is built. newArray
 * supplies typed arrays for the Parcelable.Creator contract.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DataSource;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class DataDeleteRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The loop runs until dataPosition reaches end, so every branch, the skip included, has to
        // move past its field or the loop would not finish.
        int end = ParcelReader.validateObjectHeader(parcel);
        // Each local keeps its default when its id is absent: 0 for the longs and ints, null for
        // the lists, source and binder, and false for the flags. A parcel object with no fields
        // therefore yields a request built entirely from these defaults.
        long startTimeMillis = 0;
        long endTimeMillis = 0;
        long field8 = 0;
        ArrayList dataTypes = null;
        ArrayList dataSources = null;
        ArrayList deleteDataTypes = null;
        ArrayList deleteDataSources = null;
        DataSource deleteSource = null;
        IBinder iBinder = null;
        ArrayList<Long> timestampsMillis = null;
        ArrayList<Long> sessions = null;
        int deleteMode = 0;
        int deleteType = 0;
        boolean field12 = false;
        boolean field13 = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    dataTypes = ParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                    break;
                case 2:
                    dataSources = ParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                    break;
                case 3:
                    startTimeMillis = ParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    endTimeMillis = ParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    deleteDataTypes = ParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                    break;
                case 6:
                    deleteDataSources = ParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                    break;
                case 7:
                    deleteMode = ParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    field8 = ParcelReader.readLong(parcel, header);
                    break;
                case 9:
                    deleteSource = ParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
                    break;
                case 10:
                    deleteType = ParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    field12 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    field13 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 14:
                    iBinder = ParcelReader.readIBinder(parcel, header);
                    break;
                case 18:
                    timestampsMillis = ParcelReader.createLongList(parcel, header);
                    break;
                case 19:
                    sessions = ParcelReader.createLongList(parcel, header);
                    break;
                // Ids 11, 15, 16 and 17, and any other id without a case, land here and are passed
                // over, so a parcel carrying fields this reader does not know still reads.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checked only after the loop, against the same end that bounded it.
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field-id order, from 1 through 19, so a new field has to be added both
        // as a switch case and at the matching position in this call.
        return new DataDeleteRequest(dataTypes, dataSources, startTimeMillis, endTimeMillis, deleteDataTypes, deleteDataSources, deleteMode, field8, deleteSource, deleteType, field12, field13, iBinder, timestampsMillis, sessions);
    }

    @Override
    public final Object[] newArray(int size) {
        // Gives an array of nulls of the requested length; a size of 0 gives an empty array.
        return new DataDeleteRequest[size];
    }
}
