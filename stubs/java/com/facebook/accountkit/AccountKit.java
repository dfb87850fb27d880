package com.facebook.accountkit;

import android.content.Context;

/**
 * Stand-in for Facebook AccountKit, a sign-in service that is not rebuilt here. The stand-in's
 * AccountKitActivity signs in whatever phone number is typed into it, with no SMS and no check;
 * getCurrentAccount answers with that number.
 */
public class AccountKit {

    private static PhoneNumber signedInPhoneNumber;

    public static void initialize(Context context) {
    }

    /**
     * Called by the stand-in's AccountKitActivity when a number has been entered.
     */
    public static void signIn(PhoneNumber phoneNumber) {
        signedInPhoneNumber = phoneNumber;
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (signedInPhoneNumber != null) {
            callback.onSuccess(new Account(signedInPhoneNumber));
        } else {
            callback.onError(new AccountKitError("No account is signed in"));
        }
    }
}
