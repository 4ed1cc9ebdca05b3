/*
 * Performs blocking HTTP GETs, building a fresh Apache client for each attempt, and turns the
 * outcome into content, null, or a sentinel string from encodedStrings. fetchString and
 * fetchBytesOnce work the same way: clamp the pause, set the public requesting flag, execute, and
 * retry only when no response came back. Any status code ends the call at once. isEmptyOrError
 * recognises every non-content result fetchString can give, so callers test a string result with
 * it. fetchBytes wraps fetchBytesOnce in an outer retry loop, and fetchAsync hands its arguments
 * to an HttpTask on a new thread.
 */
package cn.jpush.android.util;

import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtils {

	/**
	 * Filled once by the static initializer; indexes 12, 16, 17 and 19 double as sentinel results
	 * that isEmptyOrError checks for.
	 */
	private static final String[] encodedStrings;

	// Decodes the obfuscated string table.
	static {
		// Twenty-two slots are filled in order 0 to 21 while state walks from -1 up to 20; the
		// final branch also sets requesting to false.
		String[] strArray = new String[22];
		int slot = 0;
		String encoded = "";
		int state = -1;

		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int ready;
			if (length <= 1) {
				ready = 0;
			} else {
				ready = 1;
			}
			while (true) {
				if (ready == 0) {
					int keyIndex = pos;
					char[] buffer = chars;
					while (true) {
						char c = buffer[pos];
						int mask;
						// The key depends only on the char's index modulo 5, and one char is
						// rewritten per pass of this loop.
						switch (keyIndex % 5) {
						case 0:
							mask = 75;
							break;
						case 1:
							mask = 86;
							break;
						case 2:
							mask = 124;
							break;
						case 3:
							mask = 9;
							break;
						default:
							mask = 67;
							break;
						}
						buffer[pos] = (char) (mask ^ c);
						pos = keyIndex + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyIndex = pos;
						pos = length;
					}
					ready = 1;
					continue;
				}
				if (length <= pos) {
					String decoded = new String(chars).intern();
					switch (state) {
					case 0:
						strArray[slot] = decoded;
						slot = 2;
						encoded = "";
						state = 1;
						continue decode;
					case 1:
						strArray[slot] = decoded;
						slot = 3;
						encoded = "";
						state = 2;
						continue decode;
					case 2:
						strArray[slot] = decoded;
						slot = 4;
						encoded = "";
						state = 3;
						continue decode;
					case 3:
						strArray[slot] = decoded;
						slot = 5;
						encoded = "";
						state = 4;
						continue decode;
					case 4:
						strArray[slot] = decoded;
						slot = 6;
						encoded = "";
						state = 5;
						continue decode;
					case 5:
						strArray[slot] = decoded;
						slot = 7;
						encoded = "";
						state = 6;
						continue decode;
					case 6:
						strArray[slot] = decoded;
						slot = 8;
						encoded = "";
						state = 7;
						continue decode;
					case 7:
						strArray[slot] = decoded;
						slot = 9;
						encoded = "";
						state = 8;
						continue decode;
					case 8:
						strArray[slot] = decoded;
						slot = 10;
						encoded = "";
						state = 9;
						continue decode;
					case 9:
						strArray[slot] = decoded;
						slot = 11;
						encoded = "";
						state = 10;
						continue decode;
					case 10:
						strArray[slot] = decoded;
						slot = 12;
						encoded = "";
						state = 11;
						continue decode;
					case 11:
						strArray[slot] = decoded;
						slot = 13;
						encoded = "";
						state = 12;
						continue decode;
					case 12:
						strArray[slot] = decoded;
						slot = 14;
						encoded = "";
						state = 13;
						continue decode;
					case 13:
						strArray[slot] = decoded;
						slot = 15;
						encoded = "";
						state = 14;
						continue decode;
					case 14:
						strArray[slot] = decoded;
						slot = 16;
						encoded = "";
						state = 15;
						continue decode;
					case 15:
						strArray[slot] = decoded;
						slot = 17;
						encoded = "";
						state = 16;
						continue decode;
					case 16:
						strArray[slot] = decoded;
						slot = 18;
						encoded = "";
						state = 17;
						continue decode;
					case 17:
						strArray[slot] = decoded;
						slot = 19;
						encoded = "";
						state = 18;
						continue decode;
					case 18:
						strArray[slot] = decoded;
						slot = 20;
						encoded = "";
						state = 19;
						continue decode;
					case 19:
						strArray[slot] = decoded;
						slot = 21;
						encoded = "";
						state = 20;
						continue decode;
					case 20:
						strArray[slot] = decoded;
						// Published only after slot 21 is written, so the methods always see a
						// fully filled table.
						encodedStrings = strArray;
						requesting = false;
						break decode;
					default:
						strArray[slot] = decoded;
						slot = 1;
						encoded = "";
						state = 0;
						continue decode;
					}
				}
				ready = 0;
			}
		}
	}

	/**
	 * Both fetch methods set this to true before every execute, and nothing in this class clears
	 * it after a request, so it records that a request has been started.
	 */
	public static boolean requesting;

	/**
	 * 通过给定的URL地址获取内容，并返回一个String类型
	 * 
	 * @param url
	 *            URL地址
	 * @param times
	 *            未使用，固定尝试 5 次
	 * @param sleepTime
	 *            请求失败后休息的时间，单位为毫秒
	 */
	public static String fetchString(String url, int times, long sleepTime) {
		new StringBuilder(encodedStrings[8]).append(url).toString();
		Logger.logDebug();

		// The pause between attempts is forced into the range 200 to 60000 ms: a sleepTime of 100
		// or 90000 becomes 2000, while 5000 is kept.
		int maxTimeout = 60000;
		int minTimeout = 200;
		int defaultTimeout = 2000;

		if ((sleepTime < minTimeout) || sleepTime > maxTimeout) {
			sleepTime = defaultTimeout;
		}

		// The times argument is ignored: only a missing response is retried, up to five executions
		// in all, with the same pause between them.
		int trys = 0;

		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader(encodedStrings[7], encodedStrings[4]);
		while (true) {
			HttpResponse response = null;
			HttpEntity entity = null;
			try {
				HttpUtils.requesting = true;
				// An exception leaves response null, which, along with a missing status line, is
				// the only case that leads to a retry.
				response = createHttpClient().execute(httpGet);
			} catch (Exception e) {
				Logger.logException();
			}

			if (response != null && response.getStatusLine() != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				// Any 2xx status returns the body decoded with the charset in encodedStrings[13];
				// a read failure or a null body returns the encodedStrings[17] sentinel instead.
				if ((statusCode >= HttpStatus.SC_OK)
						&& (statusCode < HttpStatus.SC_MULTIPLE_CHOICES)) {

					String rs;
					try {
						entity = response.getEntity();
						String result = EntityUtils.toString(entity,encodedStrings[13]);
						if (result == null) {
							Logger.logException();
							rs = encodedStrings[17];
						} else {
							rs = result;
						}
						return rs;

					} catch (Exception e) {
						Logger.logReadError();
						rs = encodedStrings[17];
						return rs;

					} finally {
						// Runs after either return above, so the entity's remaining content is
						// consumed on both the success and the failure path.
						if ((response != null) && (entity != null)) {
							try {
								entity.consumeContent();
							} catch (IOException e) {
								Logger.logReleaseError();
							}
						}

					}
				}

				// In the 4xx range, 400 gives encodedStrings[16], while 401, 404, 406, 408 and 409
				// give encodedStrings[17].
				if ((statusCode >= HttpStatus.SC_BAD_REQUEST)
						&& (statusCode < HttpStatus.SC_INTERNAL_SERVER_ERROR)) {

					if (HttpStatus.SC_BAD_REQUEST == statusCode) {
						new StringBuilder(encodedStrings[9]).append(url).toString();
						Logger.logDebug();

						return encodedStrings[16];
					}

					if (HttpStatus.SC_UNAUTHORIZED == statusCode) {
						new StringBuilder(encodedStrings[18]).append(url).toString();
						Logger.logDebug();

						return encodedStrings[17];
					}

					if (HttpStatus.SC_NOT_FOUND == statusCode) {
						new StringBuilder(encodedStrings[3]).append(url).toString();
						Logger.logDebug();

						return encodedStrings[17];
					}

					if (HttpStatus.SC_NOT_ACCEPTABLE == statusCode) {
						new StringBuilder(encodedStrings[10]).append(url).toString();
						Logger.logDebug();

						return encodedStrings[17];
					}

					if (HttpStatus.SC_REQUEST_TIMEOUT == statusCode) {
						new StringBuilder(encodedStrings[15]).append(url).toString();
						Logger.logDebug();

						return encodedStrings[17];
					}

					if (HttpStatus.SC_CONFLICT == statusCode) {
						new StringBuilder(encodedStrings[11]).append(url).toString();
						Logger.logDebug();
						return encodedStrings[17];
					}

					// Other 4xx codes give no result.
					return null;
				}

				// 5xx codes, and every remaining code outside 2xx and 4xx such as 301, end the
				// call with encodedStrings[17] without a retry.
				if ((statusCode >= HttpStatus.SC_INTERNAL_SERVER_ERROR)
						&& (statusCode < 600)) {

					new StringBuilder(encodedStrings[14]).append(statusCode)
							.append(encodedStrings[0]).append(url).toString();
					Logger.logDebug();
					return encodedStrings[17];
				}

				new StringBuilder(encodedStrings[1]).append(statusCode)
						.append(encodedStrings[0]).append(url).toString();
				Logger.logDebug();
				return encodedStrings[17];
			}

			// Reached only when no usable response came back; after the fifth such attempt the
			// request is aborted and encodedStrings[12] is returned.
			trys++;

			if (trys >= 5) {

				httpGet.abort();
				return encodedStrings[12];
			}

			try {
				// An interrupt only ends the pause early, and the next attempt follows at once.
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 构造一个httpclient实例
	 * 
	 * @return DefaultHttpClient
	 */
	public static DefaultHttpClient createHttpClient() {
		// Each call sets HTTP/1.1, the charset and user agent from encodedStrings[13] and [20],
		// disables Nagle's algorithm, and sets 30000 ms connect and socket timeouts.
		BasicHttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, encodedStrings[13]);
		HttpProtocolParams.setUserAgent(params, encodedStrings[20]);
		HttpConnectionParams.setTcpNoDelay(params, true);
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);

		return new DefaultHttpClient(params);
	}

	/**
	 * 在后台线程中执行请求任务；参数无效时直接回调失败
	 */
	public synchronized static void fetchAsync(String url, String dir,
			HttpCallback handle) {
		new StringBuilder(encodedStrings[21]).append(url).toString();
		Logger.logVerbose();
		// Invalid input is reported at once on the caller's thread as onResult(false, "") and no
		// thread is started; handle must be non-null here.
		if (TextUtils.isEmpty(url) || dir == null) {
			handle.onResult(false, "");
			return;
		}

		// The lock covers only this validation and the thread start, and HttpTask runs on the new
		// thread outside it.
		url = url.trim();
		Thread th = new Thread(new HttpTask(url, dir, handle));
		th.start();
	}

	/**
	 * 判断http请求返回值是否异常值
	 */
	public static boolean isEmptyOrError(String result) {
		// True for null or empty text and for the four sentinels; the null that fetchString
		// returns for an unmapped 4xx is caught by the emptiness test.
		if (TextUtils.isEmpty(result)
				|| result.equals(encodedStrings[17])
				|| result.equals(encodedStrings[16])
				|| result.equals(encodedStrings[12])
				|| (result.equals(encodedStrings[19])))
			return true;
		return false;
	}

	/**
	 * 读取指定URL地址中的内容，以二进制流方式返回
	 * 
	 * @param url
	 *            地址
	 * @param times
	 *            未使用
	 * @param sleepTime
	 *            未使用
	 * @param buffSize
	 *            未使用
	 * @return 二进制内容，失败时为 null
	 */
	public static byte[] fetchBytes(String url, int times, long sleepTime,
			int buffSize) {
		// Makes up to four calls to fetchBytesOnce, each allowed five executions with a 5000 ms
		// base pause; the caller's times, sleepTime and buffSize are ignored.
		int count = 0, max = 4, duration = 5000;
		byte[] data = null;
		while (count < max) {
			data = fetchBytesOnce(url, 5, duration);
			if (data != null) {
				break;
			}
			count++;
		}
		return data;

	}

	private static byte[] fetchBytesOnce(String url, int times, long sleepTime) {
		byte[] data = null;
		int maxTimeout = 60000;
		int minTimeout = 200;
		int defaultTimeout = 2000;

		// A times value outside 1 to 10 becomes 1, so 0 or 11 gives a single attempt; the pause is
		// clamped the same way as in fetchString.
		if ((times > 10) || (times <= 0)) {
			times = 1;
		}

		if ((sleepTime < minTimeout) || sleepTime > maxTimeout) {
			sleepTime = defaultTimeout;
		}
		new StringBuilder(encodedStrings[6]).append(url).toString();
		Logger.logDebug();
		HttpGet httpGet = null;
		try {
			// A URL that HttpGet cannot parse returns null at once, with no retry.
			httpGet = new HttpGet(url);
		} catch (Exception e) {
			return data;
		}
		httpGet.addHeader(encodedStrings[7], encodedStrings[4]);

		int trys = 0;
		while (true) {
			HttpResponse response = null;
			HttpEntity entity = null;
			try {
				HttpUtils.requesting = true;
				response = createHttpClient().execute(httpGet);
			} catch (Exception e) {
				Logger.logException();
			}

			// Any response ends this call, and only a failed execute leads to another attempt.
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {

					try {
						entity = response.getEntity();
						if (entity == null) {
							Logger.logDebug();

							return data;
						}

						int contentLength = 0;
						Header contentHead = response
								.getFirstHeader(encodedStrings[5]);
						String HeadLenStr = null;

						if (contentHead != null) {
							HeadLenStr = contentHead.getValue();
						}

						// A non-numeric Content-Length makes parseInt throw, and the catch below
						// turns that into null.
						if (HeadLenStr != null) {
							contentLength = Integer.parseInt(HeadLenStr);
						}

						byte[] binary = EntityUtils.toByteArray(response
								.getEntity());
						// Without a length header the body read is taken as it is.
						if (HeadLenStr != null && contentLength == 0) {
							Logger.logDebug();

							return data;
						}

						// A body shorter than the declared length counts as truncated: a header of
						// 1024 with 900 bytes read returns null.
						if (binary.length < contentLength) {
							Logger.logDebug();

							return data;
						}
						data = binary;
						return data;

					} catch (Exception e) {
						Logger.logException();
						return data;
					} finally {
						if (entity != null) {
							try {
								entity.consumeContent();
							} catch (IOException e) {
								Logger.logException();
							}
						}
					}
				}

				if (HttpStatus.SC_BAD_REQUEST == statusCode) {
					new StringBuilder(encodedStrings[2]).append(url).toString();
					Logger.logDebug();

					return data;
				}

				if (HttpStatus.SC_NOT_FOUND == statusCode) {
					new StringBuilder(encodedStrings[3]).append(url).toString();
					Logger.logDebug();

					return data;
				}

				new StringBuilder(encodedStrings[1]).append(statusCode)
						.append(encodedStrings[0]).append(url).toString();
				Logger.logDebug();

				return data;
			}

			trys++;

			// With times 5, the pauses grow as trys * sleepTime: 5000, 10000, 15000 and 20000 ms,
			// which is 50 s in all before the fifth failure aborts.
			if (trys >= times) {
				httpGet.abort();
				return data;
			}

			try {
				Thread.sleep(trys * sleepTime);
			} catch (InterruptedException e) {
			}
		}
	}
}
