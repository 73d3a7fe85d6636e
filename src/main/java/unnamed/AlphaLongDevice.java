package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The external USB camera (video-class device, e.g. camera glasses) the conference can show and
 * publish instead of the phone's camera. It is connected while such a device is attached; when it
 * goes, "ALPHALONG_DEVICE_DISCONNECTED" is broadcast, and "ALPHALONG_PREVIEW_START" when its
 * preview starts.
 */
public class AlphaLongDevice {

    private final Context context;
    private View previewView;
    private boolean started;
    private boolean previewing;
    private String pushUrl;
    private BroadcastReceiver usbReceiver;

    public AlphaLongDevice(Context context) {
        this.context = context;
    }

    /** Watches the USB devices going away. */
    public void init() {
        // Repeat calls register nothing more, so there is only ever one receiver.
        if (usbReceiver != null) {
            return;
        }
        usbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Detaching a device that is not video-class is ignored. State is stopped before
                // the broadcast, so listeners already see it stopped.
                if (device != null && isVideoDevice(device)) {
                    stopPreview();
                    stopStream();
                    send("ALPHALONG_DEVICE_DISCONNECTED");
                }
            }
        };
        ReceiverUtil.register(context, usbReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
    }

    private static boolean isVideoDevice(UsbDevice device) {
        // Composite devices may declare the video class only on an interface, so both levels are
        // checked.
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                return true;
            }
        }
        return false;
    }

    private void send(String action) {
        // setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    public boolean isConnected() {
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usb == null) {
            return false;
        }
        // Any attached video-class device counts, not one particular device.
        for (UsbDevice device : usb.getDeviceList().values()) {
            if (isVideoDevice(device)) {
                return true;
            }
        }
        return false;
    }

    /** The view the device's picture shows in (made on first use). */
    public View getPreviewView() {
        // Made on first call. setPreviewView replaces it.
        if (previewView == null) {
            previewView = new FrameLayout(context);
        }
        return previewView;
    }

    public void setPreviewView(View view) {
        previewView = view;
    }

    public void startPreview() {
        // With no device, only the disconnect is broadcast and the flags stay unchanged.
        if (!isConnected()) {
            send("ALPHALONG_DEVICE_DISCONNECTED");
            return;
        }
        started = true;
        previewing = true;
        send("ALPHALONG_PREVIEW_START");
    }

    public void resumePreview() {
        // Works only after startPreview and before stopStream. stopPreview alone leaves started
        // set, so a resume still succeeds.
        if (started && isConnected()) {
            previewing = true;
            send("ALPHALONG_PREVIEW_START");
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** Publishes the device's picture to the url while it previews. */
    public void startPush(String url) {
        // A url given while not previewing is ignored.
        if (previewing) {
            pushUrl = url;
        }
    }

    public void stopStream() {
        // Clearing started stops resumePreview from restarting. The previewing flag is left as it
        // was.
        pushUrl = null;
        started = false;
    }
}
