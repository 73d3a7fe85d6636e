/*
 * Activity that prints a JSON list of text lines on a Bluetooth printer through a bound printer
 * service. When created, it asks for Bluetooth to be turned on if needed and then launches
 * BluetoothDeviceList. The returned address goes into the shared PortConfig and reveals the OK
 * button. Pressing OK calls connectAndPrint, which opens the port through the service. Printing
 * happens when the connect-status broadcast reports type 5, or right away if the config already
 * marks the port open. printContent turns the lines into one command buffer, sends it
 * Base64-encoded and finishes the activity on every path.
 */
package com.ralreno.bluetooth.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;

import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PortConfig;
import unnamed.PrintCommand;
import unnamed.PrinterError;
import unnamed.PrinterService;

public class PrintActivity extends Activity {
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	public TextView portInfoView;
	public Button okButton;
	public EditText ipAddressEdit, portNumberEdit;

	public PortConfig printer;
	/**
	 * Id passed to every service call; connectAndPrint overwrites it, and status broadcasts for
	 * other ids leave the port flag alone.
	 */
	public int printerId = 0;

	/**
	 * Set asynchronously by PrintServiceConnection and cleared on disconnect, so it is null until
	 * the bind completes.
	 */
	public PrinterService printerService;
	public PrintServiceConnection serviceConnection = null;

	/**
	 * Raw JSON array text from the printdata extra; stays null when the extra is missing, which
	 * printContent treats like an empty string.
	 */
	public String printData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.dialog_bluetoothprint);

		initViews();

		if (getIntent().hasExtra("printdata")) {
			printData = getIntent().getStringExtra("printdata");
		}

		printer = new PortConfig();
		okButton.setVisibility(View.GONE);
		portInfoView.setVisibility(View.GONE);

		// 先启用蓝牙打印
		printer.setPortType(4);
		checkBluetooth();
		registerStatusReceiver();
		registerAclReceiver();
		bindPrintService();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(connectStatusReceiver);
		unregisterReceiver(aclReceiver);
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	public void checkBluetooth() {
		// Get the default adapter
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			showToast("Bluetooth is not supported by the device");
		} else {
			if (!bluetoothAdapter.isEnabled()) {
				// Enable Bluetooth
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// Request 2 is the enable prompt; onActivityResult goes on to the device list only
				// if the user turns Bluetooth on.
				startActivityForResult(enableBtIntent, 2);
			} else {
				Intent intent = new Intent(PrintActivity.this,
						BluetoothDeviceList.class);
				startActivityForResult(intent, 3);

			}
		}
	}

	public final void initViews() {
		portInfoView = (TextView) findViewById(R.id.tvPortInfo);
		okButton = (Button) findViewById(R.id.btOk);
		ipAddressEdit = (EditText) findViewById(R.id.etIpAddress);
		portNumberEdit = (EditText) findViewById(R.id.etPortNumber);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2: {
			if (resultCode == Activity.RESULT_OK) {// 蓝牙已开启
				Intent serverIntent = new Intent(PrintActivity.this,
						BluetoothDeviceList.class);
				startActivityForResult(serverIntent, 3);
			} else {// 未开启回退
				Toast.makeText(this, R.string.bluetooth_is_not_enabled,
						Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case 3: {
			if (resultCode == Activity.RESULT_OK) {
				// Only reached with RESULT_OK, and BluetoothDeviceList sets the address extra
				// whenever it returns that; a cancelled pick leaves this activity open with the OK
				// button hidden.
				String address = data.getExtras().getString(
						EXTRA_DEVICE_ADDRESS);
				portInfoView.setVisibility(View.VISIBLE);
				portInfoView.setText(getString(R.string.bluetooth_address)
						+ address);
				okButton.setVisibility(View.VISIBLE);

				printer.setBluetoothAddress(address);

			}
		}
			break;
		}
	}

	/**
	 * Builds one command buffer from each item whose type is "1" or that has no type. Each such
	 * item prints left-aligned, and bold when its bold flag is true. For
	 * [{"text":"A","bold":true},{"type":"2","text":"B"}] only A prints, in bold. A missing text
	 * key throws JSONException, which the catch absorbs.
	 */
	public final void printContent() {
		try {
			if (!TextUtils.isEmpty(printData)) {
				JSONArray printlist = new JSONArray(printData);
			    PrintCommand tscPrint = new PrintCommand();
			    tscPrint.addByte((byte) 3);
			    int printCount = printlist.length();
			    for (int i = 0; i < printCount; i ++ ) {
			    	JSONObject item = printlist.getJSONObject(i);
			    	String type = item.has("type") ? item.getString("type") : "1";
			    	
			    	if (!"1".equals(type)) {
			    		continue;
			    	}
			    	
			    	tscPrint.setJustification(PrintCommand.Justification.LEFT);
			    	boolean bold = item.has("bold") && item.getBoolean("bold");
			    	tscPrint.setPrintMode(PrintCommand.Font.FONTA, bold?PrintCommand.Enable.ON:PrintCommand.Enable.OFF, PrintCommand.Enable.OFF, PrintCommand.Enable.OFF, PrintCommand.Enable.OFF);
				    
			    	String text = item.getString("text");
			        tscPrint.addText(text);
			    }
			    
				tscPrint.endCommand();
				Vector<Byte> dataToPrint = tscPrint.getCommand();
				// The Vector of boxed bytes is unboxed into a byte array and Base64-encoded, the
				// string form that sendData takes.
				String base64Printdata = Base64.encodeToString(ArrayUtils.toPrimitive(dataToPrint.toArray(new Byte[dataToPrint.size()])), Base64.DEFAULT);
			    final int result = printerService.sendData(printerId,base64Printdata);
				
				// The service's int is used as an index into PrinterError.Code; an out-of-range
				// value throws and is caught like any other failure.
				PrinterError.Code code = PrinterError.Code.values()[result];
				
				if (code != PrinterError.Code.SUCCESS) {
					Toast.makeText(getApplicationContext(),
							PrinterError.getText(code), Toast.LENGTH_SHORT).show();
				} 
			    			    			
			} else {
				showToast(getString(R.string.print_content_null));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success, a failure toast, empty data or an exception alike, so every call
			// ends the activity.
			finish();
		}
	}

	public final void registerAclReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		registerReceiver(aclReceiver, filter);
	}

	public final void registerStatusReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.connect.status");

		registerReceiver(connectStatusReceiver, filter);
	}

	/**
	 * Closes the service port for the current printerId when a Bluetooth link drops; a
	 * RemoteException is only logged.
	 */
	public final BroadcastReceiver aclReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				try {
					printerService.closePort(printerId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
				try {
					printerService.closePort(printerId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * Reacts to the service's status broadcast: types 2 and 0 mark the port closed, type 5 marks
	 * it open and prints, and type 4 shows a toast. Other values are ignored.
	 */
	public BroadcastReceiver connectStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action.connect.status".equals(action)) {
				int type = intent.getIntExtra("connect.status", 0);
				int id = intent
						.getIntExtra("printer.id", 0);
				Log.verbose("SamleApp", "connect status " + type);
				if (type == 2) {
					setProgressBarIndeterminateVisibility(true);
					if (id == printerId) {
						printer.setPortOpen(false);
					}
				} else if (type == 0) {
					setProgressBarIndeterminateVisibility(false);
					if (id == printerId) {
						printer.setPortOpen(false);
					}
				} else if (type == 5) {
					setProgressBarIndeterminateVisibility(false);
					if (id == printerId) {
						printer.setPortOpen(true);
					}
					
					printContent();
				} else if (type == 4) {
					setProgressBarIndeterminateVisibility(false);
					showToast("Please use Gprinter!");

				}
			}
		}
	};

	public void okButtonClicked(View v) {
		String ipAddress = ipAddressEdit.getText().toString();
		String portNumber = portNumberEdit.getText().toString();

		printer.setIpAddress(ipAddress);
		// An empty port field becomes 0; any other text goes through Integer.valueOf, which throws
		// NumberFormatException for non-numbers.
		printer.setPortNumber(portNumber.equals("") ? 0 : Integer.valueOf(portNumber));
		connectAndPrint(0);
	}

	public void connectAndPrint(int id) {
		this.printerId = id;
		Log.debug("SamleApp", String.valueOf(printer.isPortOpen()));
		// If the port is already open, the else branch prints at once; otherwise this only opens
		// the port, and printing waits for the status broadcast.
		if (!printer.isPortOpen()) {
			Boolean validPortParameters = isPortConfigValid(printer);

			if (validPortParameters) {
				try {
					printerService.closePort(printerId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				// Stays 0 when openPort is skipped or throws, and that 0 is then mapped to a Code
				// like any service result.
				int result = 0;
				if (printer.getPortType() == 4) {
					try {
						result = printerService.openPort(id,
								printer.getPortType(), printer.getAddress(), 0);
					} catch (RemoteException e) {
					    e.printStackTrace();	
					}	
				} 
				
				PrinterError.Code code = PrinterError.Code.values()[result];
				Log.debug("SamleApp", "result :" + code);
				
				if (code != PrinterError.Code.SUCCESS) {
					// DEVICE_ALREADY_OPEN only sets the flag; nothing prints until the next call
					// or a status broadcast.
					if (code == PrinterError.Code.DEVICE_ALREADY_OPEN) {

						printer.setPortOpen(true);
						

					} else {
						showToast(PrinterError.getText(code));
					}
				}
			} else {
				showToast(getString(R.string.port_parameters_wrong));
			}
		} else {// 之前已经链接上，执行打印
			printContent();
		}
	}

	/**
	 * True only for port type 4 with a non-empty address; getAddress must not return null, since
	 * equals is called on its result.
	 */
	public Boolean isPortConfigValid(PortConfig portConfig) {
		if (portConfig.getPortType() == 4) {
			if (!portConfig.getAddress().equals("")) {
				return true;
			}
		} 
		return false;
	}

	public class PrintServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			printerService = PrinterService.Stub
					.asInterface(service);

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.info("SamleApp", "onServiceDisconnected() called");
			printerService = null;
		}
	}

	public final void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	public final void bindPrintService() {
		serviceConnection = new PrintServiceConnection();
		Log.info("SamleApp", "connection");
		
		// The service is found by action and limited to this app's package, as the platform
		// requires when binding with an implicit intent.
		Intent intent = new Intent("com.gprinter.aidl.GpPrintService");
		intent.setPackage(getPackageName());
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
}
