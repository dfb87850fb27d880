package com.facebook.accountkit;

import java.io.Serializable;

/**
 * Stand-in for AccountKit's PhoneNumber; toString gives +countrycode followed by the number. The
 * region code is not kept.
 */
public class PhoneNumber implements Serializable {

    private final String countryCode;
    private final String phoneNumber;

    public PhoneNumber(String countryCode, String phoneNumber, String countryCodeIso) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "+" + countryCode + phoneNumber;
    }
}
