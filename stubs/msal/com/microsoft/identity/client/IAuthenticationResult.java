// Stand-in for MSAL, the Microsoft sign-in library (com.microsoft.identity.client): IAuthenticationResult, a token and its account.
package com.microsoft.identity.client;

import java.util.Date;

public interface IAuthenticationResult {
    String getAccessToken();

    IAccount getAccount();

    Date getExpiresOn();
}
