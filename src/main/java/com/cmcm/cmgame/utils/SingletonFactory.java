package com.cmcm.cmgame.utils;

/**
 * Makes its instance on the first get, once.
 */
public abstract class SingletonFactory<T> {
    private volatile T instance;

    protected abstract T create();

    public T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
