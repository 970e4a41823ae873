// Stand-in for MSAL, the Microsoft sign-in library (com.microsoft.identity.client): MsalException, a failed sign-in.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    public MsalException(String message) {
        super(message);
    }
}
