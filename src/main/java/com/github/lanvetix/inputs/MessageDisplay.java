package com.github.lanvetix.inputs;

/**
 * Shows the message of the first scheme that an input fails.
 */
public interface MessageDisplay {

    void show(Input input, String message);
}
