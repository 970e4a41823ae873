// Stand-in for MSAL, the Microsoft sign-in library (com.microsoft.identity.client): Microsoft's sign-in
// service (login.microsoftonline.com) can't be reached here, so this is a plain local sign-in. The
// interactive sign-in asks for the account's name in a dialog (Cancel cancels it) and signs that account
// in; signed-in accounts stay in the app's preferences until removed. A token lasts an hour and is the
// same for each sign-in of an account (the Graph stand-in keeps one mailbox per token).
package com.microsoft.identity.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.microsoft.identity.client.exception.MsalException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Every scope and authority is ignored, and each result is built afresh, so each sign-in or silent
 * call gets a new one-hour expiry; MSAL would instead hand back a cached token that is still
 * valid.
 */
public final class PublicClientApplication implements IMultipleAccountPublicClientApplication {
    private static final String AUTHORITY = "standin";
    private static final long LIFETIME_MS = 3600_000L;

    private final SharedPreferences prefs;

    private PublicClientApplication(Context context) {
        prefs = context.getSharedPreferences("msal_standin_accounts", Context.MODE_PRIVATE);
    }

    /**
     * The config resource id is unused here, unlike MSAL, which reads its client settings from
     * that raw JSON resource.
     */
    public static IMultipleAccountPublicClientApplication createMultipleAccountPublicClientApplication(Context context, int configFileResourceId) {
        return new PublicClientApplication(context.getApplicationContext());
    }

    @Override
    public synchronized List<IAccount> getAccounts() {
        List<IAccount> list = new ArrayList<>();
        for (String name : new TreeSet<>(names())) list.add(new Account(name));
        return list;
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        activity.runOnUiThread(() -> {
            EditText name = new EditText(activity);
            name.setId(android.R.id.edit);
            name.setSingleLine(true);
            name.setHint("Microsoft account");
            new AlertDialog.Builder(activity)
                    .setTitle("Sign in")
                    .setView(name)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        String username = name.getText().toString().trim();
                        if (username.isEmpty()) {
                            callback.onError(new MsalException("no account name"));
                            return;
                        }
                        synchronized (this) {
                            Set<String> names = names();
                            names.add(username);
                            prefs.edit().putStringSet("names", names).apply();
                        }
                        callback.onSuccess(new Result(new Account(username)));
                    })
                    .setNegativeButton(android.R.string.cancel, (d, w) -> callback.onCancel())
                    .setOnCancelListener(d -> callback.onCancel())
                    .show();
        });
    }

    @Override
    public synchronized IAuthenticationResult acquireTokenSilent(String[] scopes, IAccount account, String authority) throws MsalException {
        if (!names().contains(account.getUsername())) throw new MsalException("account not signed in: " + account.getUsername());
        return new Result(new Account(account.getUsername()));
    }

    @Override
    public void removeAccount(IAccount account, RemoveAccountCallback callback) {
        synchronized (this) {
            Set<String> names = names();
            names.remove(account.getUsername());
            prefs.edit().putStringSet("names", names).apply();
        }
        callback.onRemoved();
    }

    private Set<String> names() {
        return new HashSet<>(prefs.getStringSet("names", new HashSet<>()));
    }

    static final class Account implements IAccount {
        private final String id, username;

        Account(String username) {
            this.username = username;
            id = UUID.nameUUIDFromBytes(username.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString();
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public String getAuthority() {
            return AUTHORITY;
        }
    }

    static final class Result implements IAuthenticationResult {
        private final Account account;
        private final String accessToken;
        private final Date expiresOn = new Date(System.currentTimeMillis() + LIFETIME_MS);

        Result(Account account) {
            this.account = account;
            accessToken = "standin-" + account.getId();
        }

        @Override
        public String getAccessToken() {
            return accessToken;
        }

        @Override
        public IAccount getAccount() {
            return account;
        }

        @Override
        public Date getExpiresOn() {
            return expiresOn;
        }
    }
}
