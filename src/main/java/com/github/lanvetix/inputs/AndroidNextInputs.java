package com.github.lanvetix.inputs;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds inputs with their schemes. test() runs the schemes of each input in the order they were
 * added, stops at the first one that fails and shows its message through the MessageDisplay.
 */
public class AndroidNextInputs {

    private final List<Input> inputs = new ArrayList<Input>();
    private final List<Scheme[]> schemes = new ArrayList<Scheme[]>();
    private MessageDisplay messageDisplay;

    public AndroidNextInputs setMessageDisplay(MessageDisplay display) {
        this.messageDisplay = display;
        return this;
    }

    public AndroidNextInputs add(Input input, Scheme... schemes) {
        this.inputs.add(input);
        this.schemes.add(schemes);
        return this;
    }

    /**
     * @return true when every input passes all its schemes
     */
    public boolean test() {
        for (int i = 0; i < inputs.size(); i++) {
            final Input input = inputs.get(i);
            final String value = input.getValue();
            for (Scheme scheme : schemes.get(i)) {
                if (!scheme.perform(value)) {
                    if (messageDisplay != null) {
                        messageDisplay.show(input, scheme.getMessage());
                    }
                    return false;
                }
            }
        }
        return true;
    }
}
