/*
 * Opens a short-lived TCP connection to the log server, sends one request and reads back one
 * length-prefixed reply. createConnection picks an address through getConnectIP, trying in turn a
 * debug IP, the configured host name checked against IP_LIST, the highest ping weight, and a
 * random IP_LIST entry. socketConnect then opens the socket. sendTcpReq must follow on the same
 * instance, because it uses the stored socket and closes it when done. Failures are logged and
 * recorded in ErrorCollection, with messages cut to 100 characters, and connect failures are also
 * traced at most once per five minutes.
 */
package com.ctrip.ubt.mobile.util;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.metric.ErrorCollection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TcpConnectUtil {

	private static final String LOG_TAG = "UBTMobileAgent-" + TcpConnectUtil.class.getSimpleName();

	/**
	 * Connect timeout of 15 s and read (SO_TIMEOUT) timeout of 30 s, both in milliseconds.
	 */
	private static final int CONNECT_TIMEOUT = 15*1000;

	private static final int READ_TIMEOUT = 30*1000;

	/**
	 * The socket and streams are per-instance state set by socketConnect and sendTcpReq, so one
	 * instance serves one connection at a time.
	 */
	private Socket socket = null;

	private OutputStream outputStream = null;

	private InputStream inputStream = null;

	/***
	 * Socket创建连接
	 *
	 * @param ipSt 指定TCP服务的IP字符串。
	 * @return 连接成功返回true，否则返回false
	 */
	public boolean socketConnect(String ipSt) {
		boolean isConnected = true;
		try {
			// 初始化连接，并设置转发方式
			socket = new Socket();
			socket.setTcpNoDelay(true);// 设置Nagle算法
			socket.setSoTimeout(READ_TIMEOUT);

			// ipSt must be "host:port". A missing or non-numeric port throws, which the catch
			// below reports as a failed connection.
			String ip = ipSt.split(":")[0];
			int port = Integer.parseInt(ipSt.split(":")[1]);
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
		} catch (Exception e) {

			long currTime = System.currentTimeMillis();
			long connectErrTime = UBTInitiator.getInstance().getConnectErrTime();

			// connectErrTime is shared through UBTInitiator. If the last report was 200000 ms ago,
			// the interval is below 300000, so nothing is reported, but the socket is still closed
			// and false is returned.
			long errIntervalTime = currTime - connectErrTime;
			// 上报连接失败的错误信息给UBT，每5分钟最多上报一次
			if (errIntervalTime >= 300000L) {

				Map<String, String> mapFail = new HashMap<String, String>();
				mapFail.put("ip", ipSt);
				UBTMobileAgent.getInstance().trace("fx.ubt.mobile.socket.switch", mapFail);

				//将错误信息记录到ErrorCollection
				String errMsg = handleErrorMessage(e.getMessage());

				ErrorCollection.getInstance().putError("socketConnect", "ServerIP:" + ipSt + " ErrMsg:" + errMsg);

				LogCatUtil.e(LOG_TAG, "Can't to connect the TCP server: " + ipSt);
				// The timestamp is refreshed only when a report is made, so the five-minute window
				// starts at the last report, not the last failure.
				UBTInitiator.getInstance().setConnectErrTime(System.currentTimeMillis());
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e1) {

					ErrorCollection.getInstance().putError("socketClose", "ErrMsg:" + handleErrorMessage(e1.getMessage()));

					LogCatUtil.e(LOG_TAG, "Can't to connect the TCP server: " + ipSt + ", close socket fail.");
				}
			}
			isConnected = false;
		}
		return isConnected;
	}

	/***
	 * 获取TCP HostName域名地址
	 *
	 * @return HostName域名
	 */
	public String getTCPHostName() {
		String hostName = "";
		String hostNameForConfig = DispatcherContext.getInstance().getConfigString("TCP_HOST", "");
		// An unset or empty TCP_HOST yields "", which makes getServerIPByHostName skip resolution.
		if(TextUtils.isEmpty(hostNameForConfig)){
			hostName = "";
		}else{
			hostName = hostNameForConfig;
		}
		return hostName;
	}

	/***
	 * 将域名解析成IP地址
	 *
	 * @return 解析后的IP字符串
	 */
	public String getServerIPByHostName() {
		String resolvedIP = "";
		String hostName = getTCPHostName();

		if (!TextUtils.isEmpty(hostName)) {
			try {
				// 解析域名为IP
				InetAddress address = InetAddress.getByName(hostName);
				resolvedIP = address.getHostAddress();
			} catch (UnknownHostException e) {

				ErrorCollection.getInstance().putError("getServerIPByHostName",
						"HostName:" + hostName + " ErrMsg:" + handleErrorMessage(e.getMessage()));

				LogCatUtil.e(LOG_TAG, e.getMessage());
			} catch (Exception e) {

				ErrorCollection.getInstance().putError("getServerIPByHostName",
						"HostName:" + hostName + " ErrMsg:" + handleErrorMessage(e.getMessage()));

				LogCatUtil.e(LOG_TAG, "Can't resolved hostName: " + hostName + " to IP." + e.getMessage());
			}
		}
		return resolvedIP;
	}

	/***
	 * 从ping得到的ip权重中选出权重最高的TCP服务ip
	 *
	 * @return ip字符串，没有可用ip时返回空字符串
	 */
	public String getTargetIPByPing() {
		String targetIP = "";
		int iPWeight = 0;
		ConcurrentHashMap<String, Integer> outMap = ConnectionIPByPing.getInstance().getIPWeight();
		// Only a strictly greater positive weight replaces the choice. Ties keep the first entry
		// in map iteration order, and a map whose weights are all zero or less gives "".
		if (!outMap.isEmpty()) {
			Set<Map.Entry<String, Integer>> set = outMap.entrySet();
			for (Map.Entry<String, Integer> entries : set) {
				if (entries.getValue() > iPWeight) {
					targetIP = entries.getKey();
					iPWeight = entries.getValue();
				}
			}
		}
		return targetIP;
	}

	/***
	 * 根据调试模式、运行环境、IPList配置 获取当前需要建立Socket到的连接IP地址
	 *
	 * @return 连接IP字符串。
	 */
	public String getConnectIP() {
		String serverIP = "";
		String hostIP = DebugUtil.getTCPDebugIP();

		if (TextUtils.isEmpty(hostIP)) {

			String hostNameIP = getServerIPByHostName();
			// The port depends on the environment: a resolved address A becomes "A:80" in PRD and
			// "A:8080" otherwise.
			if (Environment.PRD == UBTMobileAgent.getInstance()
					.getCurrentEnv()) {
				hostIP = hostNameIP + ":80";
			} else {
				hostIP = hostNameIP + ":8080";
			}

			String IPlistString = DispatcherContext.getInstance().getConfigString("IP_LIST", "");

			// Without IP_LIST no address is returned, even when the host name resolved.
			if (IPlistString == null || IPlistString.trim().length() < 1) {
				serverIP = "";
				LogCatUtil.e(LOG_TAG, "Not found the TCP server address String.");
				return serverIP;
			}

			// The resolved host:port is used only if it occurs as a substring of the IP_LIST
			// string.
			if (!TextUtils.isEmpty(IPlistString)
					&& (!TextUtils.isEmpty(hostNameIP) && (IPlistString.indexOf(hostIP) != -1))) {
				serverIP = hostIP;
			} else {

				String onceIp = getTargetIPByPing().trim();

				LogCatUtil.w(LOG_TAG, "Can't find ip: " + onceIp + " in the IPlist by ping hostname, " +
						"maybe tcp hijacking. So select the best ip by ping: " + onceIp);

				// A ping result longer than one character wins. Otherwise a random comma-separated
				// IP_LIST entry is taken untrimmed, and if the split yields no entries onceIp
				// stays empty.
				if (onceIp.length() > 1) {
					serverIP = onceIp;
				} else {
					// ping未得到可用ip，所以从IPlist中随机命中ip
					String[] IPList = IPlistString.split(",");
					if (IPList.length >= 1) {
						Random random = new Random();
						int subIndex = random.nextInt(IPList.length);
						onceIp = IPList[subIndex];
					}
					LogCatUtil.e(LOG_TAG, "Maybe tcp hijacking, so randomly select the ip: " + onceIp + " in the ipList.");
					serverIP = onceIp;
				}
			}
		} else {
			serverIP = hostIP;
		}
		return serverIP;
	}

	/***
	 * 创建Socket连接
	 *
	 * @return 连接成功返回true，否则返回false
	 */
	public boolean createConnection() {
		boolean isSucess = false;
		// 获得连接的IP和端口地址
		String finlName = getConnectIP();

		if("" != finlName){

			// Only the connect outcome decides the result; the opened socket stays in the field
			// for sendTcpReq.
			if (socketConnect(finlName)) {
				isSucess = true;
			} else {
				LogCatUtil.e(LOG_TAG, "TCP server can't to connect succeed." + finlName);
			}
		}

		return isSucess;
	}

	/***
	 * 通过TCP发送请求并接收响应数据
	 *
	 * @param postContent 待发送的二进制数据流。
	 * @return 响应回来的二进制数据流，如果发送或者接受失败返回null。
	 */
	public byte[] sendTcpReq(byte[] postContent) {

		byte[] buffer = null;//响应内容
		try {
			// 获取输出流，发送内容
			outputStream = socket.getOutputStream();
			outputStream.write(postContent);
			outputStream.flush();

			// 获取输入流，读取内容
			inputStream = socket.getInputStream();

			// Reply frame: a 4-byte big-endian version, a 4-byte big-endian length, then the body.
			// The first read takes at most 32 bytes.
			int dataInitLenth = 32;
			byte[] tempBody = new byte[dataInitLenth];

			byte[] temLenthByte = new byte[4];
			byte[] tempVersionByte = new byte[4];
			int totalLenth = inputStream.read(tempBody);

			if (totalLenth >= 0) {
				System.arraycopy(tempBody, 0, tempVersionByte, 0, 4);// 版本号
				System.arraycopy(tempBody, 4, temLenthByte, 0, 4);// 数据大小
				int erasData = NumberUtil.decodeIntBigEndian(temLenthByte, 0);

				int versionData = NumberUtil.decodeIntBigEndian(tempVersionByte, 0);
				LogCatUtil.d(LOG_TAG, "Response the data version is: "+versionData+" ,length is: "+erasData);

				// Body length is capped at 32: a declared 10 stays 10, a declared 50 becomes 32.
				int realNeedBytes = (erasData >= dataInitLenth) ? dataInitLenth : erasData;//真实响应的数据

				// If the first read covered header plus body (18 bytes for a body of 10), the body
				// is copied directly. Otherwise (12 bytes read for a body of 10), one more read
				// asks for the missing 6, may return fewer, and both parts are merged.
				if (totalLenth >= (realNeedBytes + 8)) {//日志上报实际数据部分

					buffer = new byte[realNeedBytes];
					System.arraycopy(tempBody, 8, buffer, 0, realNeedBytes);
				} else {//剩余部分

					byte[] secondByte = new byte[realNeedBytes + 8 - totalLenth];
					int secondLenth = inputStream.read(secondByte);

					if (secondLenth >= 0) {
						byte[] firstByte = new byte[totalLenth - 8];
						System.arraycopy(tempBody, 8, firstByte, 0, totalLenth - 8);

						buffer = NumberUtil.byteMerge(firstByte, Arrays.copyOf(secondByte, secondLenth));
					}
					LogCatUtil.e(LOG_TAG, "Response the data length is: "+realNeedBytes+" ,is bigger than 24, so continue to read the (length-24)bytes data from the socket stream.");
					ErrorCollection.getInstance().putError("sendTcpReq", "ErrMsg:Response the data bigEndianlength is:"+erasData);
				}
			}
			// Returning inside try still runs finally, so streams and socket are closed after
			// every request. A new createConnection is needed before the next send. Any Throwable,
			// including a null socket when nothing was connected, ends with a null result.
			return buffer;
		} catch (Throwable e) {

			ErrorCollection.getInstance().putError("sendTcpReq", " ErrMsg:" + handleErrorMessage(e.getMessage()));

			LogCatUtil.e(LOG_TAG, e.getMessage(), e);
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {

				ErrorCollection.getInstance().putError("sendTcpReq", " ErrMsg:" + handleErrorMessage(e.getMessage()));
				LogCatUtil.e(LOG_TAG, e.getMessage());
			}
			closeSocket();
		}
		return buffer;
	}

	/***
	 * 判断Socket连接的状态
	 *
	 * @return true表示处于连接状态，false表示连接断开。
	 */
	public boolean socketIsAlive() {
		// Alive only if the socket was created, is not closed and has connected.
		if (socket != null && !socket.isClosed() && socket.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/***
	 * close the socket
	 */
	public void closeSocket(){
		// Closing is skipped when the socket is absent, already closed or never connected.
		if (socket != null && !socket.isClosed() && socket.isConnected()) {
			try {
				socket.close();
			} catch (IOException e) {

				ErrorCollection.getInstance().putError("closeSocket", " ErrMsg:" + handleErrorMessage(e.getMessage()));

				LogCatUtil.e(LOG_TAG, e.getMessage());
			}
		}
	}

	/***
	 * 错误信息的处理，截取至最多100个字符
	 *
	 * @param message
	 * @return
	 */
	public String handleErrorMessage(String message) {
		String errorMessage = "";
		if (message != null && message.trim().length() >= 1) {
			// A 150-character message keeps its first 100 characters; null or whitespace-only
			// input gives "".
			if (message.length() >= 100) {
				errorMessage = message.substring(0, 100);
			} else {
				errorMessage = message;
			}
		}
		return errorMessage;
	}
}
