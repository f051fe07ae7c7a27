/*
 * Envelope the lanlanlife services answer with; the payload sits in result and may be null.
 */
package com.dravovel.app.webservice.lanlanlife;

public final class HttpResult<T> {
    private T result;

    public final T getResult() {
        return result;
    }

    public final void setResult(T result) {
        this.result = result;
    }
}
