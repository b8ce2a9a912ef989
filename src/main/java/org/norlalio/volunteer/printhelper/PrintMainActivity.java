/*
 * Lists paired and unpaired Bluetooth devices and hands a chosen paired device on to
 * PrintDataActivity. onCreate registers mReceiver for discovery and adapter-state broadcasts, and
 * onDestroy unregisters it. The search button first asks for coarse location on Android 6.0 and
 * later, then searches; when discovery finishes, the receiver closes its progress dialog and
 * rebuilds both lists. Tapping an unpaired device starts pairing through reflection and moves it
 * into the paired list. Tapping a paired one starts PrintDataActivity with the device address and
 * the qrcodeString this activity was started with.
 */
package org.norlalio.volunteer.printhelper;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.norlalio.volunteer.activity.BaseActivity;

public class PrintMainActivity extends BaseActivity{

	ListView mBondDevices;
	ListView mUnBondDevices;
	Button mSearchDevices;

	BluetoothSearClickListener mBSCL = new BluetoothSearClickListener();
	BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

	private ArrayList<BluetoothDevice> mBondDeviceList = null;
	private ArrayList<BluetoothDevice> mUnBondDeviceList = null;

	private String qrcodeString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("蓝牙打印");
		
		initView();
		initIntentFilter();
		
		// Forwarded unchanged in the "qrcodeString" extra when a paired device is picked; it is
		// null if the caller did not set it.
		qrcodeString = getIntent().getStringExtra("qrcodeString");
	}

	private void initView() {
	}
	
	private void searchDevices() {
	}
	 
	/**
	 * contains uses BluetoothDevice.equals, so a device reported again by discovery is added only
	 * once; addUnbondDevices follows the same rule.
	 */
	public void addBondDevices(BluetoothDevice mBondDevice) {
		if(mBondDeviceList.contains(mBondDevice)!=true){
			mBondDeviceList.add(mBondDevice);
		}
	}

	public void addUnbondDevices(BluetoothDevice mUnBondDevice) {
		if(mUnBondDeviceList.contains(mUnBondDevice)!=true){
			mUnBondDeviceList.add(mUnBondDevice);
		}	   
	}

	/**创建蓝牙设备搜索对话框监听器
	 */
	public class BluetoothSearClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			// searchDevices runs right away, not after the permission answer; if a request was
			// made and is granted, onRequestPermissionsResult calls searchDevices again.
			mayRequestLocation();
			searchDevices();
	 	}	
	}
	
	private void addBondDevicesToListView(){
		ArrayList<HashMap<String, Object>> bondDevicesData = new ArrayList<HashMap<String,Object>>();
		int deviceCount = mBondDeviceList.size();
		System.out.println("已绑定设备数量："+deviceCount);
		for (int i = 0; i < deviceCount; i++) {
			HashMap<String, Object> deviceMap = new HashMap<String, Object>();
			bondDevicesData.add(deviceMap);
		}
		String [] from = {"deviceName"};
		// position is used as an index into mBondDeviceList, so the list view's rows must follow
		// that list's order.
		mBondDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BluetoothDevice bondDevice = mBondDeviceList.get(position);
				String bondDeviceAddress = bondDevice.getAddress();
				Intent intent = new Intent(PrintMainActivity.this, PrintDataActivity.class);
				// These keys must match the ones PrintDataActivity reads: "deviceAddress" feeds
				// PrintDataService and "qrcodeString" fills the text field.
				intent.putExtra("deviceAddress", bondDeviceAddress);
				intent.putExtra("qrcodeString", qrcodeString);
				startActivity(intent);
			}
		});
	}
	
	private void addUnbondDevicesToListView(){
		ArrayList<HashMap<String, Object>> unBondDevicesData = new ArrayList<HashMap<String,Object>>();
		int deviceCount = mUnBondDeviceList.size();
		System.out.println("未绑定设备数量："+deviceCount);
		for (int i = 0; i < deviceCount; i++) {
			HashMap<String, Object> deviceMap = new HashMap<String, Object>();
			unBondDevicesData.add(deviceMap);
		}
		String [] from = {"deviceName"};
		mUnBondDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Method createBondMethod;
				try {
					// createBond is looked up by reflection and invoked on the tapped device; a
					// failure in the lookup or the call skips the list updates and shows a toast.
					createBondMethod = BluetoothDevice.class.getMethod("createBond");
					createBondMethod.invoke(mUnBondDeviceList.get(position));
					// The device moves to the paired list as soon as createBond returns, without
					// waiting for pairing to complete. It is added before it is removed because
					// remove(position) shifts the later entries.
					mBondDeviceList.add(mUnBondDeviceList.get(position));
					mUnBondDeviceList.remove(position);
					// Both views are rebuilt so that each reflects the move.
					addBondDevicesToListView();
					addUnbondDevicesToListView();

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "配对失败！", Toast.LENGTH_SHORT).show();
				} 
			}

		});
	}


	// 创建IntentFilter对象
	private void initIntentFilter(){
		// Registered from onCreate and undone in onDestroy; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so the two calls must
		// stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND); //获取设备列表
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED); //搜索开始
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); //搜索结束
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 状态改变	
		registerReceiver(mReceiver, filter);
	}


	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * The request code that onRequestPermissionsResult matches to continue the search after a
	 * grant.
	 */
	private static final int REQUEST_FINE_LOCATION = 0;

	/**
	 * 动态获取位置权限（6.0以上）
	 */
	private void mayRequestLocation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才需要动态获取定位权限
			// Below Android 6.0, location is granted at install, so nothing is asked.
			int hasCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.ACCESS_COARSE_LOCATION);
			if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) //没有权限？申请权限
			{
				//判断是否需要 向用户解释，为什么要申请该权限
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.ACCESS_COARSE_LOCATION))
					Toast.makeText(getApplicationContext(), "蓝牙服务需要", Toast.LENGTH_LONG).show();
				//请求权限
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
						REQUEST_FINE_LOCATION);
			}
		}
	}

	//对申请回来的权限做处理
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		System.out.println("onRequestPermissionsResult");
		switch (requestCode) {
			case REQUEST_FINE_LOCATION: {
				// grantResults is empty when the request is interrupted, so its length is checked
				// before the first entry is read.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//获得权限后搜索设备
					searchDevices();
				}
				break;
			}
		}
	}
	

	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Kept in the receiver between broadcasts so that DISCOVERY_FINISHED can dismiss the
		// dialog created on DISCOVERY_STARTED.
		ProgressDialog progressDialog = null;

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 发现蓝牙设备
			if(BluetoothDevice.ACTION_FOUND.equals(action)){
				System.out.println("fonund");
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			}//正在搜索
			else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
			{
				// An indeterminate dialog, shown with the broadcast's context, stays up while
				// discovery runs.
				progressDialog = ProgressDialog.show(context, "请稍等...", "搜索蓝牙设备中...", true);
			}
			//结束搜索
			else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
			{
				System.out.println("设备搜索完毕");
				// This dismisses the dialog shown on DISCOVERY_STARTED, if that broadcast
				// reached this receiver first.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Both lists are rebuilt only when discovery ends, not for each device found.
				addUnbondDevicesToListView();
				addBondDevicesToListView();
			}
			//蓝牙状态改变
			if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
			}	
		}	
	};
}
