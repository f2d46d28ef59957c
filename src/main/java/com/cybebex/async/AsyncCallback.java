/*
 * Callback base: subclasses handle success, and failures go to App.error by default.
 */
package com.cybebex.async;

import com.cybebex.App;

public abstract class AsyncCallback<T> {

    public abstract void success(T result);

    public void failure(Throwable error) {
        App.error(error);
    }

}
