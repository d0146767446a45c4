/*
 * Holds one parsed sign-in answer as three fixed values. AuthResponseParser builds it with a
 * non-null result, while message and fixUrl stay null when the answer leaves them out.
 */
package com.lanmetra.thechurchapp.handlers.authentication;

/**
 * The sign-in service's answer: the result, and for a rejection with a fix, a message and the
 * page that fixes it.
 */
public class AuthResponse {

    private final AuthResult result;
    private final String message;
    private final String fixUrl;

    public AuthResponse(AuthResult result, String message, String fixUrl) {
        this.result = result;
        this.message = message;
        this.fixUrl = fixUrl;
    }

    public AuthResult getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }

    public String getFixUrl() {
        return this.fixUrl;
    }
}
