package com.ralreno.bluetooth.print;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;
import android.util.SparseArray;

import com.ralreno.core.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import unnamed.PortConfig;
import unnamed.PrinterError;
import unnamed.PrinterService;

/**
 * The printer service PrintActivity binds (action "com.gprinter.aidl.GpPrintService"): keeps one
 * Bluetooth serial (SPP) connection per printer id, sends jobs over it, and broadcasts each
 * connection's state as "action.connect.status" with "connect.status" (2 connecting, 5 connected,
 * 0 closed) and "printer.id".
 */
public class PrintService extends Service {

    /**
     * Receivers depend on these action, extra and state values.
     */
    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    public static final String EXTRA_CONNECT_STATUS = "connect.status";
    public static final String EXTRA_PRINTER_ID = "printer.id";
    public static final int STATE_CLOSED = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 5;

    private static final String TAG = "PrintService";
    /** Serial port profile, the service Bluetooth receipt printers offer. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final SparseArray<BluetoothSocket> sockets = new SparseArray<BluetoothSocket>();
    private final SparseArray<Thread> connecting = new SparseArray<Thread>();

    private final PrinterService.Stub binder = new PrinterService.Stub() {

        @Override
        public int openPort(final int printerId, int portType, final String address, int portNumber) {
            if (portType != PortConfig.BLUETOOTH) {
                // Results are ordinals of PrinterError.Code, so reordering that enum changes the
                // numbers callers get.
                return PrinterError.Code.INVALID_DEVICE_PARAMETERS.ordinal();
            }
            synchronized (sockets) {
                // An id with an open socket or a connect under way is refused.
                if (sockets.get(printerId) != null || connecting.get(printerId) != null) {
                    return PrinterError.Code.DEVICE_ALREADY_OPEN.ordinal();
                }
            }
            final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return PrinterError.Code.BLUETOOTH_NOT_SUPPORTED.ordinal();
            }
            // Checked before any thread starts, so a bad address fails at once with no broadcast.
            if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
                return PrinterError.Code.INVALID_BLUETOOTH_ADDRESS.ordinal();
            }
            // socket.connect() blocks, so it runs on its own thread and the outcome arrives as a
            // broadcast.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    connect(adapter, printerId, address);
                }
            };
            synchronized (sockets) {
                // Registered before the thread starts, so a second openPort for this id is refused
                // while it connects.
                connecting.put(printerId, thread);
            }
            broadcastState(printerId, STATE_CONNECTING);
            thread.start();
            return PrinterError.Code.SUCCESS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
            BluetoothSocket socket;
            // The socket is taken out under the lock and closed outside it. A connect under way is
            // not affected.
            synchronized (sockets) {
                socket = sockets.get(printerId);
                sockets.remove(printerId);
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Log.error(TAG, "close", e);
                }
                // Only an id that had a socket gets a closed broadcast.
                broadcastState(printerId, STATE_CLOSED);
            }
        }

        @Override
        public int sendData(int printerId, String base64Data) {
            BluetoothSocket socket;
            synchronized (sockets) {
                // The write runs outside the lock, on the caller's binder thread.
                socket = sockets.get(printerId);
            }
            if (socket == null) {
                return PrinterError.Code.PORT_NOT_OPEN.ordinal();
            }
            try {
                // Input that cannot be decoded throws IllegalArgumentException and is reported as
                // FAILED.
                byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
                OutputStream out = socket.getOutputStream();
                out.write(bytes);
                out.flush();
                return PrinterError.Code.SUCCESS.ordinal();
            } catch (IOException | IllegalArgumentException e) {
                Log.error(TAG, "send", e);
                return PrinterError.Code.FAILED.ordinal();
            }
        }
    };

    private void connect(BluetoothAdapter adapter, int printerId, String address) {
        BluetoothSocket socket = null;
        try {
            // Discovery slows an RFCOMM connect, so it is stopped first.
            adapter.cancelDiscovery();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
        } catch (IOException | RuntimeException e) {
            Log.error(TAG, "connect " + address, e);
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            // Any failure leaves no socket, and the id is then broadcast as closed.
            socket = null;
        }
        synchronized (sockets) {
            // The connecting entry is cleared whatever the outcome, so the id can be opened again.
            connecting.remove(printerId);
            if (socket != null) {
                sockets.put(printerId, socket);
            }
        }
        broadcastState(printerId, socket != null ? STATE_CONNECTED : STATE_CLOSED);
    }

    private void broadcastState(int printerId, int state) {
        Intent intent = new Intent(ACTION_CONNECT_STATUS);
        intent.putExtra(EXTRA_CONNECT_STATUS, state);
        intent.putExtra(EXTRA_PRINTER_ID, printerId);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Sockets are closed here without broadcasting a state.
        synchronized (sockets) {
            for (int i = 0; i < sockets.size(); i++) {
                try {
                    sockets.valueAt(i).close();
                } catch (IOException ignored) {
                }
            }
            sockets.clear();
        }
        super.onDestroy();
    }
}
