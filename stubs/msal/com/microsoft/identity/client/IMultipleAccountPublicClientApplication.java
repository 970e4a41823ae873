// Stand-in for MSAL, the Microsoft sign-in library (com.microsoft.identity.client): the multiple-account client.
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

import java.util.List;

public interface IMultipleAccountPublicClientApplication {
    List<IAccount> getAccounts() throws MsalException;

    /** Interactive sign-in: the result arrives on the callback, on the main thread. */
    void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback);

    /** Renews the token of a signed-in account without asking the user. */
    IAuthenticationResult acquireTokenSilent(String[] scopes, IAccount account, String authority) throws MsalException;

    void removeAccount(IAccount account, RemoveAccountCallback callback);

    interface RemoveAccountCallback {
        void onRemoved();

        void onError(MsalException exception);
    }
}
