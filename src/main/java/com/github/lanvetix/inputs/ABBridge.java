package com.github.lanvetix.inputs;

/**
 * Bridges the input and two other values (A and B) for ValueScheme.ABTest: the input text is
 * turned into T by stringToTyped, then performTest decides with A and B.
 */
public abstract class ABBridge<T> {

    /**
     * @return Value A
     */
    protected abstract T getValueA();

    /**
     * @return Value B, null unless a bridge needs a second value
     */
    protected T getValueB() {
        return null;
    }

    /**
     * Converts the input text to the typed value.
     */
    protected abstract T stringToTyped(String input);

    /**
     * @return true when the input passes against A and B
     */
    protected abstract boolean performTest(T input, T valueA, T valueB);
}
