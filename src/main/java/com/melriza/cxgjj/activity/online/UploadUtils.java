/*
 * Posts one file as a multipart/form-data request and reduces the server's reply to a short result
 * code. The body is a single part named importFiles, framed by a random UUID boundary. A 200 reply
 * whose JSON recode is "000000" yields SUCCESS and leaves the first entry of wkfdata.datas in the
 * static imgurl, which callers read right afterwards; every other outcome returns FAILURE.
 */
package com.melriza.cxgjj.activity.online;

import android.util.Log;

import com.melriza.cxgjj.common.Util.GlobalParams;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtils implements GlobalParams {

	private static final String TAG = "uploadFile";
	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIME_OUT = 5 * 1000; // 超时时间
	private static final String CHARSET = "utf-8"; // 设置编码
	public static final String SUCCESS = "1";
	public static final String SUCCESS_NO_REFRESH = "1_1";
	public static final String FAILURE = "0";
	public static final String FAILURE_1 = "0_1";
	public static final String FAILURE_2 = "0_2";
	/**
	 * Shared across calls and overwritten only on success, so after a failure it still holds the
	 * previous address.
	 */
	public static String imgurl="";

	/**
	 * android上传文件到服务器
	 *
	 * @param file
	 *            需要上传的文件
	 * @param RequestURL
	 *            请求的rul
	 * @return 上传结果码：成功返回SUCCESS，否则返回FAILURE
	 */
	public static String uploadFile(File file, String RequestURL) {
		// Resulting framing: "--<uuid>\r\n", the part headers, a blank line, the file bytes, then
		// "\r\n--<uuid>--\r\n" to close the body.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		HttpURLConnection conn = null;
		try {
			URL url = new URL(RequestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
					+ BOUNDARY);
			conn.connect();

			// A null file skips sending and reading entirely and ends in FAILURE.
			if (file != null) {
				Log.i(TAG, "===uploadFile===file===");
				/** * 当文件不为空，把文件包装并且上传 */
				OutputStream outputSteam = conn.getOutputStream();
				DataOutputStream dos = new DataOutputStream(outputSteam);
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);
				/**
				 * 这里重点注意：
				 * name里面的值为服务器端需要key只有这个key 才可以得到对应的文件
				 * filename是文件的名字，包含后缀名的 比如:abc.png
				 */
				sb.append("Content-Disposition: form-data; name=\"importFiles\"; filename=\""
						+ file.getName()
						+ "\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream; charset="
						+ CHARSET + LINE_END);
				sb.append(LINE_END);
				dos.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len;
				try {
					// Copies the file in 1 KB chunks; the input stream is closed even if a read or
					// write fails.
					while ((len = is.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
				} finally {
					is.close();
				}
				dos.write(LINE_END.getBytes());
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
						.getBytes();
				dos.write(end_data);
				dos.flush();
				dos.close();
				/**
				 * 获取响应码 200=成功 当响应成功，获取响应的流
				 */
				int res = conn.getResponseCode();
				StringBuffer sb2 = new StringBuffer();
				if (res == HttpURLConnection.HTTP_OK) {
					InputStream ins = conn.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(ins, "utf-8"));
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb2.append(line);
						sb2.append("\n");
					}
					Log.e(TAG, "response sb:" + sb2.toString());
					reader.close();
					ins.close();

					// 对返回数据JSON进行解析
					try {
						// A reply that is not valid JSON, or lacks recode, wkfdata or datas, is
						// caught and also ends in FAILURE.
						JSONObject obj = new JSONObject(sb2.toString());
						if ("000000".equals(obj.getString("recode"))) {
							JSONObject fieldobj = obj.getJSONObject("wkfdata");
							JSONArray arr = fieldobj.getJSONArray("datas");
							imgurl = arr.getString(0);
							return SUCCESS;
						} else {
							return FAILURE;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return FAILURE;
		} catch (IOException e) {
			e.printStackTrace();
			return FAILURE;
		} finally {
			// The connection is released on every path, including the early returns.
			if (conn != null)
				conn.disconnect();
		}
		return FAILURE;
	}
}
