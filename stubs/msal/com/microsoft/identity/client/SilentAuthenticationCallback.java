// Stand-in for MSAL, the Microsoft sign-in library (com.microsoft.identity.client): SilentAuthenticationCallback of the silent sign-in.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface SilentAuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);
}
