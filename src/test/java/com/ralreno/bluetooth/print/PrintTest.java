package com.ralreno.bluetooth.print;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.testing.LocalServer;

import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A receipt printed on a bonded Bluetooth printer: pick it, empty the port it does not use, tap OK, the bytes reach its socket. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    @Test
    public void aReceiptReachesTheBondedPrinterPickedInTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.gprinter.aidl.GpPrintService").setPackage(app.getPackageName()),
                new ComponentName(app, PrintService.class), Robolectric.setupService(PrintService.class).onBind(null));

        PrintActivity print = Robolectric.buildActivity(PrintActivity.class,
                new Intent().putExtra("printdata", "[{\"text\":\"Total 12.50\"}]")).setup().get();
        Intent pick = shadowOf(print).getNextStartedActivityForResult().intent;
        BluetoothDeviceList list = Robolectric.buildActivity(BluetoothDeviceList.class, pick).setup().get();
        shadowOf((ListView) list.findViewById(R.id.lvPairedDevices)).performItemClick(0);
        shadowOf(print).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        ((EditText) print.findViewById(R.id.etPortNumber)).setText("");
        print.findViewById(R.id.btOk).performClick();

        assertTrue(LocalServer.waitUntil(print::isFinishing));
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        sink.read(sent);
        assertTrue(new String(sent, "US-ASCII"), new String(sent, "US-ASCII").contains("Total 12.50"));
    }

    /** The print screen closes after its print: its receivers go and its printer service is unbound. */
    @Test
    public void aClosedPrintScreenLeavesNoReceiverOrServiceBinding() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<PrintActivity> screen = Robolectric.buildActivity(PrintActivity.class).setup();
        PrintActivity print = screen.get();
        screen.destroy();

        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("action.connect.status")).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)).isEmpty());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(print.serviceConnection));
    }
}
