package com.obnerel.android.core.models.loader.connectpool;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;
import org.apache.commons.pool.KeyedObjectPool;
import org.apache.commons.pool.impl.GenericKeyedObjectPool;

/**
 * Connections keyed by url. A connection serves one request, so a returned one is closed, never
 * lent again; the pool bounds the connections open per url.
 */
public class HttpURLConnectionPool {

	private static KeyedObjectPool sPool;

	public static synchronized KeyedObjectPool getInstance() {
		if (sPool == null) {
			GenericKeyedObjectPool pool = new GenericKeyedObjectPool(new BaseKeyedPoolableObjectFactory() {
				@Override
				public Object makeObject(Object key) throws Exception {
					// The key must be a url string. A returned connection is not yet connected.
					return new URL((String) key).openConnection();
				}

				@Override
				public void destroyObject(Object key, Object obj) throws Exception {
					((HttpURLConnection) obj).disconnect();
				}
			});
			// With no idle slots, every connection returned to the pool is destroyed and so
			// disconnected. The pool keeps no connection for reuse.
			pool.setMaxIdle(0);
			sPool = pool;
		}
		return sPool;
	}
}
