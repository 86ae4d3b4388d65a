package com.pelvelix.bag.server;

public interface ServerCallback<T> {

	void onResonse(T response);

	void onException(Exception ex);
}
