package com.github.lanvetix.inputs;

/**
 * Gives a value only when a check asks for it, e.g. the text another view holds at test time.
 */
public interface LazyLoader<T> {

    T getValue();
}
