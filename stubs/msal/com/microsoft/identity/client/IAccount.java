// Stand-in for MSAL, the Microsoft sign-in library (com.microsoft.identity.client): IAccount, a signed-in account.
package com.microsoft.identity.client;

public interface IAccount {
    String getId();

    String getUsername();

    String getAuthority();
}
