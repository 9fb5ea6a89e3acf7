package com.quarinex.appcashier.status;

/**
 * A state of the plugin's pay flow state machine, handed to the next screen.
 */
public final class StatusValue {

    private final int value;

    public StatusValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
