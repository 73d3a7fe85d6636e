/*
 * Device-picker activity that lists bonded Bluetooth devices when created, runs discovery on
 * demand and adds unbonded devices as broadcasts arrive, then returns the chosen device's address
 * to its caller. Both lists hold rows made of name, newline and address, plus placeholder rows
 * when a list is empty. The click listener relies on that format to cut out the address and to
 * skip placeholders. One receiver handles both found and finished broadcasts; initDeviceLists
 * registers it, and onDestroy unregisters it and cancels discovery.
 */
package com.ralreno.bluetooth.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;

import java.util.Set;

public class BluetoothDeviceList extends Activity {
	/**
	 * Result extra key; PrintActivity reads the address under the same string.
	 */
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	public BluetoothAdapter bluetoothAdapter;

	public ArrayAdapter<String> pairedDevicesAdapter;
	public ArrayAdapter<String> newDevicesAdapter;

	public ListView pairedListView = null;
	public ListView newListView = null;

	public TextView pairedTitleView = null;
	public TextView newTitleView = null;

	public Button scanButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView; it enables the title-bar spinner that is
		// toggled while discovery runs.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.dialog_bluetooth_list);
		Log.debug("DeviceListActivity", "On Create");

		pairedTitleView = (TextView) findViewById(R.id.tvPairedDevices);
		pairedListView = (ListView) findViewById(R.id.lvPairedDevices);

		newTitleView = (TextView) findViewById(R.id.tvNewDevices);
		newListView = (ListView) findViewById(R.id.lvNewDevices);

		scanButton = (Button) findViewById(R.id.btBluetoothScan);
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is hidden once pressed and nothing here shows it again, so it starts
				// at most one scan.
				v.setVisibility(View.GONE);
				doDiscovery();
			}
		});

		initDeviceLists();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		if (discoveryReceiver != null)
			this.unregisterReceiver(discoveryReceiver);
	}

	public final void doDiscovery() {
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.scaning);
		newTitleView.setVisibility(View.VISIBLE);
		newListView.setVisibility(View.VISIBLE);
		// A scan already in progress is cancelled first, so startDiscovery begins a fresh one.
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}

	public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are skipped because the paired list already shows them.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					newDevicesAdapter.add(device.getName() + "\n"
							+ device.getAddress());
				}

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				setProgressBarIndeterminateVisibility(false);
				setTitle(R.string.select_bluetooth_device);

				Log.info("tag", "finish discovery" + newDevicesAdapter.getCount());
				// With no results a placeholder row is added; the click listener recognizes it by
				// its text and ignores it.
				if (newDevicesAdapter.getCount() == 0) {
					String none = getResources().getText(
							R.string.none_bluetooth_device_found).toString();
					newDevicesAdapter.add(none);
				}
			}
		}
	};

	public void initDeviceLists() {
		pairedDevicesAdapter = new ArrayAdapter<String>(this,
				R.layout.bluetooth_device_name_item);
		newDevicesAdapter = new ArrayAdapter<String>(this,
				R.layout.bluetooth_device_name_item);

		pairedListView.setAdapter(pairedDevicesAdapter);
		pairedListView.setOnItemClickListener(deviceClickListener);

		newListView.setAdapter(newDevicesAdapter);
		newListView.setOnItemClickListener(deviceClickListener);

		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The same receiver is registered twice with different filters; the single
		// unregisterReceiver call in onDestroy removes both.
		this.registerReceiver(discoveryReceiver, filter);

		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(discoveryReceiver, filter);

		// getDefaultAdapter returns null on devices without Bluetooth, in which case the
		// activity finishes without a result.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			finish();
			return;
		}

		Set<BluetoothDevice> pairedDevices = bluetoothAdapter
				.getBondedDevices();

		// An empty bonded set leaves the paired title's visibility unchanged and shows a
		// placeholder row instead.
		if (pairedDevices.size() > 0) {
			pairedTitleView.setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				pairedDevicesAdapter.add(device.getName() + "\n"
						+ device.getAddress());
			}
		} else {
			String none = getResources().getText(R.string.none_paired)
					.toString();
			pairedDevicesAdapter.add(none);
		}

	}

	/**
	 * Shared by both lists; returns the tapped row's address to the caller with RESULT_OK and
	 * finishes.
	 */
	public AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
			// Discovery is stopped on every tap, including taps on placeholder rows, before the
			// text is checked.
			bluetoothAdapter.cancelDiscovery();

			// Get the device MAC address, which is the last 17 chars in the
			// View
			String info = ((TextView) v).getText().toString();

			String none = getResources().getText(R.string.none_paired)
					.toString();
			String no_device = getResources().getText(
					R.string.none_bluetooth_device_found).toString();
			Log.info("tag", info);
			// Placeholder rows are matched by their resource text and return without a result,
			// which also keeps short strings away from the substring below.
			if (info.equals(none) || info.equals(no_device))
				return;
			// A MAC address in colon form is 17 characters: for the row
			// "Printer\n00:11:22:33:44:55", length 25 minus 17 gives index 8, where the address
			// starts.
			String address = info.substring(info.length() - 17);

			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, address);

			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
}
