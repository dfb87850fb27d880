package com.facebook.accountkit.ui;

/**
 * Stand-in for AccountKit's LoginType.
 */
public enum LoginType {
    PHONE
}
