package jp.co.ixvomex.awapi;

/**
 * Result of an AWapiRequestDownloader request. Called on the download thread.
 */
public interface AWapiOnRequestResultListener<T> {
	void onResponse(int code, T result);

	void onError(int code, int errorCode);
}
