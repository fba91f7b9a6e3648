/*
 * Builds an a_2 from a parcel with the same header loop used by the other creators. Field 1 is
 * read as a DataType, 3 as an int, 4 and 5 through the b_2 and j_2 creators, and 6 as a string.
 * Field 2 and unknown ids go to K. Absent fields stay null or 0, and the constructor takes fields
 * 1, 3, 4, 5 and 6 in that order.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

public final class DataSourceCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = s5.b_2.L(parcel);
      String name = null;
      DataType dataType = null;
      j_2 stringHolder = null;
      b_2 extra = null;
      int typeCode = 0;

      while(parcel.dataPosition() < end) {
         int header = s5.b_2.D(parcel);
         switch(s5.b_2.w(header)) {
           case 1:
              dataType = s5.b_2.p(parcel, header, DataType.CREATOR);
              break;
           case 2:
           default:
              s5.b_2.K(parcel, header);
              break;
           case 3:
              typeCode = s5.b_2.F(parcel, header);
              break;
           case 4:
              extra = s5.b_2.p(parcel, header, b_2.CREATOR);
              break;
           case 5:
              stringHolder = s5.b_2.p(parcel, header, j_2.CREATOR);
              break;
           case 6:
              // This is the last case label, so leaving it without a break drops straight out of
              // the switch.
              name = s5.b_2.q(parcel, header);
         }
      }

      s5.b_2.v(parcel, end);
      return new a_2(dataType, typeCode, extra, stringHolder, name);
   }

   @Override
   public final Object[] newArray(int size) {
      return new a_2[size];
   }
}
