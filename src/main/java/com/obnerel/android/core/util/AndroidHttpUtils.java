/*
 * Fetches text over HTTP with the Apache HttpClient, using a fresh client for each call.
 * getJsonByPost sends a UTF-8 string body and returns the response body only for status 200, and
 * null otherwise. Both getJsonByGet variants apply 20-second connect and read timeouts, decode the
 * body with the response's charset or UTF-8, and return it whatever the status. The variant that
 * takes a cache file also writes the body into that file when the file already exists, which pairs
 * with the files that AndroidCacheUtils.getCacheFile creates. Errors are handed to
 * AndroidExceptionUtils.
 */
package com.obnerel.android.core.util;

import android.content.Context;

import com.obnerel.android.core.exceptions.AndroidCacheException;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidHttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Http请求
 */
public class AndroidHttpUtils {

	/**
	 * Socket buffer size in bytes (8 KB), set on the parameters of the GET clients.
	 */
	private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;

	/**
	 * POST
	 * 
	 * @param url
	 * @param content
	 * @return
	 * @throws AndroidHttpException
	 */
	public static String getJsonByPost(String url, String content)
			throws AndroidHttpException {
		// 创建 HttpPost 对象与Http请求的页面关联
		HttpPost httpRequest = new HttpPost(url);
		// 获取所添参数
		HttpEntity httpEntity = null;
		try {
			// 设置字符集
			httpEntity = new StringEntity(content, "UTF-8");
			// A JSON body goes as text; name=value pairs (login, register) go as a form.
			if (!content.startsWith("{")) {
				((StringEntity) httpEntity).setContentType("application/x-www-form-urlencoded; charset=UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			// StringEntity throws this only for an unsupported charset name, and every Java
			// runtime supports UTF-8.
			e.printStackTrace();
			// 重新抛出一个自定义的异常
			AndroidExceptionUtils.change2HttpException(e);
		}
		// 设置请求参数(相当于通常提交表单的时候设置的参数)
		httpRequest.setEntity(httpEntity);
		// 创建一个客户端
		HttpClient httpClient = new DefaultHttpClient();
		// This client is built without parameters, so none of the timeout or buffer settings used
		// by the GET methods apply to the POST.
		try {
			// 执行POST方法
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 判断报文是否正常返回或者相应成功代码200表示成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 执行成功返回结果
				String result = EntityUtils.toString(httpResponse.getEntity());
				// The finally block still shuts the client down after this return; any status
				// other than 200 skips this branch and ends at return null.
				return result;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			AndroidExceptionUtils.change2HttpException(e);
		} catch (IOException e) {
			e.printStackTrace();
			AndroidExceptionUtils.change2HttpException(e);
		} catch (Exception e) {
			e.printStackTrace();
			AndroidExceptionUtils.change2HttpException(e);
		} finally {
			// Each call has its own client; its connections close with it.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Get
	 * 
	 * @param _url
	 * @return
	 * @throws AndroidHttpException
	 * @throws AndroidCacheException
	 */
	public static String getJsonByGet(String _url) throws AndroidHttpException,
			AndroidCacheException {
		String content = null;
		// uri
		URI mUri = null;
		try {
			mUri = new URI(_url);
		} catch (URISyntaxException uriE) {
			AndroidExceptionUtils.change2HttpException(uriE);
		}
		// GET
		HttpGet httpRequest = new HttpGet(mUri);
		// 参数
		HttpParams params = new BasicHttpParams();
		// Both values are in milliseconds: 20 * 1000 = 20,000 ms, which gives 20 s to connect and
		// 20 s of read inactivity.
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		// TCP Nagle 算法 false 使用， true 不使用
		HttpConnectionParams.setTcpNoDelay(params, true);
		// 平衡 1024 , 2048 , 4096 ,8192,53767
		HttpConnectionParams.setSocketBufferSize(params,
				DEFAULT_SOCKET_BUFFER_SIZE);

		// 设置请求
		HttpClient httpClient = new DefaultHttpClient(params);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpRequest);
		} catch (ClientProtocolException e) {
			AndroidExceptionUtils.change2HttpException(e);
		} catch (IOException e) {
			AndroidExceptionUtils.change2HttpException(e);
		} catch (Exception e) {
			AndroidExceptionUtils.change2HttpException(e);
		}
		try {
			HttpEntity mHttpEntity = null;
			// A null response or a response without a body ends the call with null; the finally
			// block below still aborts the request.
			if (httpResponse != null) {
				mHttpEntity = httpResponse.getEntity();
			}
			if (mHttpEntity == null) {
				return null;
			}
			// The charset is taken from the response's Content-Type; for example, "text/html;
			// charset=GBK" gives GBK, and a header without a charset falls back to UTF-8.
			String tempCharset = EntityUtils.getContentCharSet(mHttpEntity);
			String charset = tempCharset == null ? "UTF-8"
					: tempCharset;
			try {
				content = EntityUtils.toString(mHttpEntity,
						charset);
			} catch (ParseException err) {
				AndroidExceptionUtils.change2HttpException(err);
			} catch (IOException err) {
				AndroidExceptionUtils.change2HttpException(err);
			} catch (Exception err) {
				AndroidExceptionUtils.change2HttpException(err);
			}
		} finally {
			// 关闭请求
			if (httpRequest != null) {
				// Aborting releases the request's connection whether or not the body was read,
				// including after the early return of null.
				httpRequest.abort();
			}
		}
		return content;
	}

	/**
	 * Get
	 * 
	 * @param context
	 * @param _url
	 * @param cacheFile
	 * @return
	 * @throws AndroidHttpException
	 * @throws AndroidCacheException
	 */
	public static String getJsonByGet(Context context,String _url,File cacheFile) throws AndroidHttpException,
	AndroidCacheException {
		String content = null;
		// uri
		URI mUri = null;
		try {
			mUri = new URI(_url);
		} catch (URISyntaxException uriE) {
			AndroidExceptionUtils.change2HttpException(uriE);
		}
		// GET
		HttpGet httpRequest = new HttpGet(mUri);
		// 参数
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		// TCP Nagle 算法 false 使用， true 不使用
		HttpConnectionParams.setTcpNoDelay(params, true);
		// 平衡 1024 , 2048 , 4096 ,8192,53767
		HttpConnectionParams.setSocketBufferSize(params,
				DEFAULT_SOCKET_BUFFER_SIZE);
		
		// 设置请求
		HttpClient httpClient = new DefaultHttpClient(params);
		HttpResponse httpResponse = null;
		try {
			// Everything up to the body read matches the one-argument getJsonByGet; only the cache
			// step that follows differs.
			httpResponse = httpClient.execute(httpRequest);
		} catch (ClientProtocolException e) {
			AndroidExceptionUtils.change2HttpException(e);
		} catch (IOException e) {
			AndroidExceptionUtils.change2HttpException(e);
		} catch (Exception e) {
			AndroidExceptionUtils.change2HttpException(e);
		}
		try {
			HttpEntity mHttpEntity = null;
			if (httpResponse != null) {
				mHttpEntity = httpResponse.getEntity();
			}
			if (mHttpEntity == null) {
				return null;
			}
			String tempCharset = EntityUtils.getContentCharSet(mHttpEntity);
			String charset = tempCharset == null ? "UTF-8"
					: tempCharset;
			try {
				content = EntityUtils.toString(mHttpEntity,
						charset);
			} catch (ParseException err) {
				AndroidExceptionUtils.change2HttpException(err);
			} catch (IOException err) {
				AndroidExceptionUtils.change2HttpException(err);
			} catch (Exception err) {
				AndroidExceptionUtils.change2HttpException(err);
			}
			
			//缓存代码
			if(cacheFile!=null && cacheFile.exists()){
				// This step is reached only for a non-null cacheFile that already exists, so
				// callers must create the file first, as getCacheFile does.
				InputStream inputStream = IOUtils.toInputStream(content);
				FileOutputStream output = null;
				try {
					// openOutputStream truncates the existing file, so the new body replaces the
					// old cache content rather than being appended to it.
					output = FileUtils.openOutputStream(cacheFile);
					IOUtils.copy(inputStream, output);
				} catch (IOException err) {
					// A cache write failure is thrown as AndroidCacheException even though the
					// content has already been fetched, so the caller does not receive that
					// content.
					throw new AndroidCacheException(err);
				} catch (Exception err) {
					throw new AndroidCacheException(err);
				} finally {
					IOUtils.closeQuietly(inputStream);
					IOUtils.closeQuietly(output);
				}
			}
		} finally {
			// 关闭请求
			if (httpRequest != null) {
				httpRequest.abort();
			}
		}
		return content;
	}
}
