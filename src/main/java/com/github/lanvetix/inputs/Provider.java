/*
 * Wraps a string or a primitive in an Input whose getValue returns its text; each primitive
 * variant converts with String.valueOf and delegates to fromString, so every Input made here is
 * the same anonymous class, e.g. fromBool(true) gives "true".
 */
package com.github.lanvetix.inputs;

public class Provider {

    public static Input fromString(final String source){
        return new Input() {
            @Override
            public String getValue() {
                return source;
            }
        };
    }

    public static Input fromInt(int source){
        return fromString(String.valueOf(source));
    }

    public static Input fromLong(long source){
        return fromString(String.valueOf(source));
    }

    public static Input fromFloat(float source){
        return fromString(String.valueOf(source));
    }

    public static Input fromDouble(double source){
        return fromString(String.valueOf(source));
    }

    public static Input fromBool(boolean source){
        return fromString(String.valueOf(source));
    }
}
