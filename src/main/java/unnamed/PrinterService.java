package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The printer service's interface (bound with the action "com.gprinter.aidl.GpPrintService"):
 * open a port to a printer, send it a job, close the port. Results are PrinterError.Code
 * ordinals; the state of a connection is broadcast as "action.connect.status".
 */
public interface PrinterService extends IInterface {

    int openPort(int printerId, int portType, String address, int portNumber) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    /** Sends the Base64 encoded bytes of a job. */
    int sendData(int printerId, String base64Data) throws RemoteException;

    abstract class Stub extends Binder implements PrinterService {

        static final String DESCRIPTOR = "unnamed.PrinterService";
        static final int TRANSACTION_openPort = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_closePort = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrinterService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PrinterService) {
                return (PrinterService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_openPort: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = openPort(data.readInt(), data.readInt(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_closePort:
                    data.enforceInterface(DESCRIPTOR);
                    closePort(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendData: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = sendData(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PrinterService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int openPort(int printerId, int portType, String address, int portNumber) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(printerId);
                    data.writeInt(portType);
                    data.writeString(address);
                    data.writeInt(portNumber);
                    remote.transact(TRANSACTION_openPort, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void closePort(int printerId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(printerId);
                    remote.transact(TRANSACTION_closePort, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendData(int printerId, String base64Data) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(printerId);
                    data.writeString(base64Data);
                    remote.transact(TRANSACTION_sendData, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
