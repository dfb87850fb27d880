package com.facebook.accountkit;

/**
 * Stand-in for AccountKit's AccountKitError.
 */
public class AccountKitError {

    private final String message;

    AccountKitError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
