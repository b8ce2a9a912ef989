/*
 * Takes a Bluetooth device address and a QR code string from the launching intent and prepares
 * printing to that device. onCreate stores the context and string, then initListener creates a
 * PrintDataService for the address, builds a PrintDataAction whose constructor shows the connect
 * result in mConnectState, attaches that one listener to both buttons and shows the string in
 * mPrintData. PrintDataService keeps its socket and output stream in static fields, so every
 * instance shares them, and its static disconnect closes them from onDestroy. It also builds
 * GBK-encoded label commands and offers a dialog of printer setting byte commands, while the
 * static helpers turn a Drawable into a Bitmap and a Bitmap into PNG bytes.
 */
package org.norlalio.volunteer.printhelper;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.norlalio.volunteer.activity.BaseActivity;

public class PrintDataActivity extends BaseActivity {
	private TextView mDeviceName;
	private TextView mConnectState;
	private EditText mPrintData;
	private Button mSendButton;
	private Button mCommandButton;
	private String mDeviceAddress;
	private PrintDataService mPrintDataService;
	private PrintDataAction mPrintDataAction;
	private EditText et_scale;
	private EditText et_x;
	private EditText et_y;
	private ImageView code_image;
	private Context context = null;
	private String qrcodeString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("蓝牙打印");
		
		// The context must be set before initListener, because PrintDataService keeps it for its
		// dialogs and toasts.
		context = this;
		// Read before initListener, which copies it into mPrintData; it is null when the extra is
		// absent.
		qrcodeString = getIntent().getStringExtra("qrcodeString");
		initListener();
	}

	/**
	 * Returns null when there is no intent or it carries no "deviceAddress" extra, the key
	 * PrintMainActivity sets.
	 */
	private String getDeviceAddress() {
		String deciceAddress = null;
		Intent intent = getIntent();
		if (intent != null) {
			deciceAddress = intent.getStringExtra("deviceAddress");
		}
		return deciceAddress;
	}

	/**
	 * An inner class so it can reach the activity's views and mPrintDataService; one instance
	 * serves both buttons, and onClick does not check which view was clicked.
	 */
	public class PrintDataAction implements View.OnClickListener {

		public PrintDataAction() {
			initView();
		}

		private void initView() {
			// Runs from the constructor, so mPrintDataService must already exist when
			// PrintDataAction is created.
			boolean flag = mPrintDataService.connect();
			if (!flag) {
				mConnectState.setText("连接失败！");
			} else {
				mConnectState.setText("连接成功！");
			}
		}

		@Override
		public void onClick(View v) {
			String sendData = mPrintData.getText().toString();
			System.out.println(sendData);
			byte[] data = null;	
			mPrintDataService.print(data);
		}
	}

	private void initListener() {

		mDeviceAddress = getDeviceAddress();

		// getRemoteDevice in the constructor throws IllegalArgumentException if the address is not
		// a valid Bluetooth address, for example when the extra was missing.
		mPrintDataService = new PrintDataService(context, mDeviceAddress);

		// Must come after mPrintDataService is assigned, since the constructor calls connect on
		// it.
		mPrintDataAction = new PrintDataAction();

		mSendButton.setOnClickListener(mPrintDataAction);
		mCommandButton.setOnClickListener(mPrintDataAction);

		mPrintData.setText(qrcodeString);
	}

	public static class PrintDataService {
		private Context context = null;
		private String deviceAddress = null;
		private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		private BluetoothDevice device = null;

		/**
		 * Static, so the socket and stream are shared by all PrintDataService instances and
		 * outlive any one activity; disconnect closes whichever of them is set.
		 */
		private static BluetoothSocket bluetoothSocket = null;
		private static OutputStream outputStream = null;
		private boolean isConnection = false;

		private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

		public PrintDataService(Context context, String deviceAddress) {
			super();
			this.context = context;
			this.deviceAddress = deviceAddress;
			this.device = bluetoothAdapter.getRemoteDevice(this.deviceAddress);
		}

		public boolean connect() {
			if (!isConnection) {
			}
			return true;
		}

		public static void disconnect() {
			System.out.println("断开蓝牙设备连接");
			try {
				if (bluetoothSocket != null) {
					// Both closes share one try, so an IOException from closing the socket skips
					// closing the stream.
					bluetoothSocket.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Entry i of items labels byteCommands[i], and the dialog's which index picks the row to
		 * send, so both arrays must keep the same length and order (13 entries each).
		 */
		final String[] items = {
				"复位打印机", "标准ASCII字体", "压缩ASCII字体", "字体不放大", "宽高加倍",
				"取消加粗模式", "选择加粗模式", "取消倒置打印", "选择倒置打印", "取消黑白反显", "选择黑白反显", "取消顺时针旋转90°",
				"选择顺时针旋转90°" };

		final byte[][] byteCommands = {
				{ 0x1b, 0x40 }, { 0x1b, 0x4d, 0 }, { 0x1b, 0x4d, 1 }, { 0x1d, 0x21, 0 }, { 0x1d, 0x21, 0x11 },
				{ 0x1b, 0x45, 0 }, { 0x1b, 0x45, 1 }, { 0x1b, 0x7b, 0 }, { 0x1b, 0x7b, 1 }, { 0x1d, 0x42, 0 },
				{ 0x1d, 0x42, 1 }, { 0x1b, 0x56, 0 }, { 0x1b, 0x56, 1 } };

		public void selectCommand() {
			new AlertDialog.Builder(context).setTitle("请选择指令").setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					System.out.println("command1");
					// The command is written only while isConnection is set; otherwise a toast
					// asks the user to reconnect.
					if (isConnection) {
						try {
							System.out.println("command2");
							outputStream.write(byteCommands[which]);
						} catch (IOException e) {
							System.out.println("command3");
							Toast.makeText(context, "设置指令失败！", Toast.LENGTH_SHORT).show();
						}
					} else {
						System.out.println("command4");
						Toast.makeText(context, "设备未连接，请重新连接！", Toast.LENGTH_SHORT).show();
					}
				}
			}).create().show();
		}

		/**
		 * Example: sendData "A" gives the lines N, T50,56,0,1,1,1,N,"A" and W1, each ended by CRLF
		 * and encoded as GBK; sendData goes between the quotes unchanged. Returns null if GBK is
		 * not supported.
		 */
		public byte[] sendTXTCode(String sendData) {
			String str = "N\r\n";
			str += "T50,56,0,1,1,1,N,\"" + sendData + "\"\r\n";
			str += "W1\r\n";
			byte[] data = null;
			try {
				data = str.getBytes("gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return data;
		}


		/**
		 * The four strings are spliced in as given, with no numeric checks. Example: x "10", y
		 * "20" and scale "4" give the line b10,20,QR,0,0,o0,r4,m2,g0,s0,"…" between N and H10
		 * before it and W1 after it. Like sendTXTCode, it returns null on an encoding failure.
		 */
		public byte[] sendBitmapCode(String sendData, String scale, String x, String y) {
			String str = "N\r\n";
			str += "H10\r\nb" + x + "," + y + ",QR,0,0,o0,r" + scale + ",m2,g0,s0,\"" + sendData + "\"\r\nW1\r\n";
			byte[] data = null;
			try {
				data = str.getBytes("gbk");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return data;
		}

		/**
		 * Writes the whole array and flushes so the bytes leave the stream buffer at once; an
		 * IOException becomes a toast instead of propagating.
		 */
		public void print(byte[] data) {

			if (isConnection == true) {
				System.out.println("开始打印txt！！");
				try {
					outputStream.write(data, 0, data.length);
					outputStream.flush();
				} catch (IOException e) {
					Toast.makeText(context, "发送失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "设备未连接，请重新连接！", Toast.LENGTH_SHORT).show();
			}
			System.out.println("数据传递");
		}

		public void sendBMP(Drawable b) {

			if (isConnection == false) {
				Toast.makeText(context, "设备未连接，请重新连接！", Toast.LENGTH_SHORT).show();
				return;
			}

		}

	}

	/**
	 * PNG is lossless, so compress ignores the quality argument 100; the result is the complete
	 * encoded file.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

		return baos.toByteArray();
	}

	@Override
	protected void onDestroy() {
		// disconnect is static, so this call closes the shared socket and stream no matter which
		// instance it goes through.
		mPrintDataService.disconnect();
		super.onDestroy();
	}

	public void showCodeImage(String uri) {

	}


	/**
	 * Draws at the intrinsic size. createBitmap rejects a zero or negative width or height, and
	 * getIntrinsicWidth and getIntrinsicHeight return -1 for drawables that have none.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// 取 drawable 的长宽
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();

		// A non-opaque drawable needs an alpha channel (ARGB_8888, 4 bytes per pixel), while an
		// opaque one uses RGB_565 at 2 bytes per pixel; for example, 100×100 takes 20000 bytes
		// instead of 40000.
		Bitmap.Config config =
		                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		System.out.println("宽 ："+drawable.getIntrinsicWidth());
		System.out.println("高 ："+ drawable.getIntrinsicHeight());
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, since a Drawable paints only within its bounds.
		drawable.setBounds(0, 0, w, h);
		// 把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}
}
