package com.telvanex.core.data.sync;

import java.util.Map;

/**
 * JcDataSyncTask每一页请求的处理
 */
public interface IDataSyncTask {

	/**
	 * 每页请求发出前调用（后台线程），params为本次请求的参数（含分页参数）
	 */
	void beforeRequestProcess(Map<String, String> params);

	/**
	 * 每页请求返回后调用（后台线程），result为服务端返回的字符串
	 * @return 本页处理的记录数，小于页大小时表示已是最后一页
	 */
	int afterRequestProcess(Object result);

	/**
	 * 全部请求结束后调用（Handler所在线程），result为是否成功
	 */
	void finishedRequestProcess(Boolean result);
}
