package wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** A binder that carries an object across the maps delegates' calls. */
public interface ObjectWrapper extends IInterface {

    String DESCRIPTOR = "wrapper.ObjectWrapper";

    abstract class Stub extends Binder implements ObjectWrapper {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The wrapper behind binder: the local one, or a proxy for a remote one. */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ObjectWrapper) {
                return (ObjectWrapper) local;
            }
            return () -> binder;
        }
    }
}
