// Stand-in for the Umeng self-update SDK's download listener interface.
package com.umeng.update;

public interface UmengDownloadListener {

	void OnDownloadEnd(int result);
}
