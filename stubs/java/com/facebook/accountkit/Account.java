package com.facebook.accountkit;

/**
 * Stand-in for AccountKit's Account: the signed-in phone number.
 */
public class Account {

    private final PhoneNumber phoneNumber;

    Account(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
