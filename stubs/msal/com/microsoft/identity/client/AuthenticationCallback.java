// Stand-in for MSAL, the Microsoft sign-in library (com.microsoft.identity.client): AuthenticationCallback of the interactive sign-in.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
