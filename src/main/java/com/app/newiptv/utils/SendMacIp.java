/*
 * Reports this device to a server: loadData posts username, the local IPv4 address and the eth0
 * MAC address, plus the token and uid that OkGoUtil adds, and ignores the reply.
 */
package com.app.newiptv.utils;

import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.callback.IRequestLisenter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SendMacIp {

	/**
	 * The listener is empty, so a code-1 reply is discarded; through requestPost and analysisData,
	 * any other code still sends the broadcast.
	 */
	public static void loadData(String path, String USE_ID) {
		OkGoUtil<String> request = new OkGoUtil<String>(String.class, OkGoUtil.TYPE_STRING, new IRequestLisenter() {
			@Override
			public void onSuccessData(RequestDto s) {
			}
			@Override
			public void onErrer(int code, String erro) {
			}
		});
		APPLog.printInfo("name:"+USE_ID);
		request.params("username", USE_ID);

		// Both lookups share one try, so if listing interfaces throws during the IP lookup, the
		// mac param is not added either.
		try {
			request.params("ip",getLocalIPAddress());
			request.params("mac", getLocalEthernetMacAddress());
		} catch (SocketException e) {
			e.printStackTrace();
		}
		request.requestPost(path);

	}

	private static String getLocalIPAddress() throws SocketException {
		Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces.hasMoreElements()) {
			NetworkInterface current = interfaces.nextElement();
			Enumeration<InetAddress> addresses = current.getInetAddresses();
			while (addresses.hasMoreElements()) {
				InetAddress current_addr = addresses.nextElement();
				if (current_addr.isLoopbackAddress()) continue;
				if (current_addr instanceof Inet4Address)
					return current_addr.getHostAddress().toString();
			}
		}
		// With no match the result is the four-letter text "null", not a null reference, and it is
		// sent as the ip value.
		return "null";
	}



	/**
	 * Only an interface whose display name is exactly "eth0" is read; without one the result is
	 * null.
	 */
	private static String getLocalEthernetMacAddress() {
		String macSerial = null;
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				String name = networkInterface.getDisplayName();
				if (name != null) {
					if (name.equals("eth0")) {
						byte[] macAddress = networkInterface.getHardwareAddress();
						macSerial = convertToMac(macAddress);
						if (macSerial != null && macSerial.startsWith("0:")) {
							macSerial = "0" + macSerial;
						}
						break;
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return macSerial;
	}

	/**
	 * Renders each byte as two lowercase hex digits joined by ':'. Java bytes are signed, so
	 * negatives get 256 added: -1 becomes 255, giving "ff"; 10 gives "0a"; 60 gives "3c".
	 */
	private static String convertToMac(byte[] mac) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			if (mac[i] >= 0 && mac[i] < 16) {
				sb.append("0" + Integer.toHexString(mac[i]));
			} else if (mac[i] >= 16) {
				sb.append(Integer.toHexString(mac[i]));
			} else {
				sb.append(Integer.toHexString(256 + mac[i]));
			}
			if (i != mac.length - 1) sb.append(":");
		}
		return sb.toString();

	}

}
