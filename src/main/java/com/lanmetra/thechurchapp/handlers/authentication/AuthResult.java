/*
 * Three login outcomes, each printing its lower-case label from toString instead of the constant
 * name.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

public enum AuthResult {

    ACCEPTED("accepted"),
    REJECTED("rejected"),
    REJECTED_WITH_ACTION("rejected with fix");

    private final String label;

    AuthResult(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
