package com.github.lanvetix.inputs;

/**
 * One rule for an input, with the message shown when the input fails it.
 */
public abstract class Scheme {

    private String message;

    /**
     * @param value the input's current value
     * @return true when the value passes this rule
     */
    protected abstract boolean perform(String value);

    public Scheme msg(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }
}
