package com.tencent.base.ui;

/**
 * Receives the result of a piece of work that finishes later.
 */
public interface ResultCallback<T> {
    void onResult(T t);
}
