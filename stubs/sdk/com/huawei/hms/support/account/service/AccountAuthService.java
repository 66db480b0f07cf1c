// Stand-in for the HMS account SDK (no registry here serves it). This device has one Huawei
// account, kept in the app's preferences; silent sign-in always succeeds with it. Its
// authorization code is "<account id>.<one-time nonce>", which the backend exchanges for a token.
package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.UUID;

public class AccountAuthService {
    private final Context context;
    private final AccountAuthParams params;

    public AccountAuthService(Context context, AccountAuthParams params) {
        this.context = context;
        this.params = params;
    }

    public Task<AuthAccount> silentSignIn() {
        if (!params.requestsAuthorizationCode()) {
            return Task.failure(new ApiException(2001, "authorization code not requested"));
        }
        SharedPreferences prefs = context.getSharedPreferences("hms_account", Context.MODE_PRIVATE);
        String account = prefs.getString("id", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            prefs.edit().putString("id", account).apply();
        }
        return Task.success(new AuthAccount(account + "." + UUID.randomUUID()));
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }
}
