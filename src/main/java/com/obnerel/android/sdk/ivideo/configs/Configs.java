/*
 * Fixed server paths and settings; each path starts with a slash so it can follow a host such as
 * BASE_HOST, and some already carry a full query string.
 */
package com.obnerel.android.sdk.ivideo.configs;

public class Configs {
	/**
	 * The page size that VideoListResponseBean.isHasMore divides total by to count pages.
	 */
	public static final int PAGE_SIZE_DEFAULT = 20;
	public static final String IJOKES_HOT = "/briralix/interface.php?interfacetype=new&count=20&nexttime=begin&device_type=0&tag=mm&imei=868943000922924&versioncode=1&os_version=2.3.6";
	public static final String IJOKES_NEW = "/GameServer/getlaughdata!hisearch.action?";
	public static final String IPICS_HOT = "/GameServer/getlaughdata!hisearch.action?interfacetype=hot&count=20&nexttime=begin&device_type=GSM&tag=neihan&imei=863101011917764&versioncode=2&os_version=4.0.3";
	public static final String IPICS_NEW = "/GameServer/getlaughdata!hisearch.action?interfacetype=new&count=20&nexttime=begin&device_type=GSM&tag=neihan&imei=863101011917764&versioncode=2&os_version=4.0.3";
	public static final String XIAOSHUO="/HTML/seqingxiaoshuo";
	public static final String BASE_HOST = "http://videoserver.example:8080";
}
