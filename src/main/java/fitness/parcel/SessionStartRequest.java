/*
 * Wraps a Session and an optional zzcn callback for parceling as fields 1 and 2. The package
 * constructor takes a raw binder and wraps it with zzcm.zzj without any checks, while the public
 * constructor checks the session first. Equality, hash and string form use the session alone.
 */
package fitness.parcel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.Session;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import java.util.concurrent.TimeUnit;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public final class SessionStartRequest extends ParcelableBase {
    public static final Parcelable.Creator<SessionStartRequest> CREATOR = new SessionStartRequestCreator();
    private final Session session;
    private final zzcn callback;

    SessionStartRequest(Session session, IBinder iBinder) {
        this.session = session;
        this.callback = iBinder == null ? null : zzcm.zzj(iBinder);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof SessionStartRequest) && Objects.equal(this.session, ((SessionStartRequest) obj).session));
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.session);
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("session", this.session).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.session, flags, false);
        IInterface callback = this.callback;
        ParcelWriter.writeIBinder(parcel, 2, callback == null ? null : callback.asBinder(), false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public SessionStartRequest(Session session, zzcn callback) {
        // Preconditions.checkArgument throws IllegalArgumentException with the given message when
        // its condition is false, so a session failing either check is never stored. session.i is
        // read in milliseconds so that it can be compared with System.currentTimeMillis.
        Preconditions.checkArgument(session.i(TimeUnit.MILLISECONDS) <= System.currentTimeMillis(), "Cannot start a session in the future");
        Preconditions.checkArgument(session.j(), "Cannot start a session which has already ended");
        this.session = session;
        this.callback = callback;
    }
}
