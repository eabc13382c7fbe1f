// Stand-in for the music platform SDK's asynchronous result callback.
package com.cmsc.cmmusic.common;

public interface CMMusicCallback<T> {
	void operationResult(T result);
}
