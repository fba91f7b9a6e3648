/*
 * Rebuilds a DataPoint from a parcel. The loop reads one header at a time while dataPosition is
 * below the value L returned, and stores fields 1 and 3 to 7 by their ids. Field 2 and any
 * unlisted id go to K with their header. After the loop, v is given that same end value and the
 * point is built. A field missing from the parcel stays null or 0L. If an id repeats, the last
 * read wins.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataPoint;

public final class DataPointCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = s5.b_2.L(parcel);
      a_2 source = null;
      a_2 originalSource = null;
      i_2[] values = null;
      long firstTime = 0L;
      long secondTime = 0L;
      long lastTime = 0L;

      // The ids need not come in order, because each case only sets its local. The constructor
      // below still takes the values in its own order, so field 5 is its fourth argument and field
      // 6 its fifth.
      while(parcel.dataPosition() < end) {
         int header = s5.b_2.D(parcel);
         int fieldId = s5.b_2.w(header);
         switch(fieldId) {
           case 1:
              source = s5.b_2.p(parcel, header, a_2.CREATOR);
              break;
           case 2:
           default:
              s5.b_2.K(parcel, header);
              break;
           case 3:
              firstTime = s5.b_2.H(parcel, header);
              break;
           case 4:
              secondTime = s5.b_2.H(parcel, header);
              break;
           case 5:
              values = s5.b_2.t(parcel, header, i_2.CREATOR);
              break;
           case 6:
              originalSource = s5.b_2.p(parcel, header, a_2.CREATOR);
              break;
           case 7:
              lastTime = s5.b_2.H(parcel, header);
              break;
         }
      }

      s5.b_2.v(parcel, end);
      return new DataPoint(source, firstTime, secondTime, values, originalSource, lastTime);
   }

   @Override
   public final Object[] newArray(int size) {
      // The array is typed as DataPoint, so arrays the Parcelable machinery makes hold the same
      // class that createFromParcel returns.
      return new DataPoint[size];
   }
}
