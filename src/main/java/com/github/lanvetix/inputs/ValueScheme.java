package com.github.lanvetix.inputs;

/**
 * Rules that take a parameter.
 */
public class ValueScheme {

    /**
     * The input must not be longer than max characters.
     */
    public static Scheme MaxLength(final int max) {
        return new Scheme() {
            @Override
            protected boolean perform(String value) {
                return value == null || value.length() <= max;
            }
        };
    }

    /**
     * The bridge decides: the input text, turned into T by stringToTyped, is tested against the
     * bridge's values A and B.
     */
    public static <T> Scheme ABTest(final ABBridge<T> bridge) {
        return new Scheme() {
            @Override
            protected boolean perform(String value) {
                return bridge.performTest(bridge.stringToTyped(value), bridge.getValueA(), bridge.getValueB());
            }
        };
    }
}
