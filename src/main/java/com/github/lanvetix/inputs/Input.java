package com.github.lanvetix.inputs;

/**
 * A value to check. getValue is read each time the checks run, so it gives the current text.
 */
public interface Input {

    String getValue();
}
