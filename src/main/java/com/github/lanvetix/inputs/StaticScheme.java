package com.github.lanvetix.inputs;

/**
 * Rules that need no parameter.
 */
public class StaticScheme {

    /**
     * The input must not be empty.
     */
    public static Scheme Required() {
        return new Scheme() {
            @Override
            protected boolean perform(String value) {
                return value != null && value.length() > 0;
            }
        };
    }
}
