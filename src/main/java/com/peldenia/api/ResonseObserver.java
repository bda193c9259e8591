package com.peldenia.api;

/**
 * The app's name for the request observer: an error is told to the user.
 */
public abstract class ResonseObserver<T> extends com.leley.base.api.ResonseObserver<T> {
}
