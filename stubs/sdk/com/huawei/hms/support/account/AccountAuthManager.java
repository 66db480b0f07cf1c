// Stand-in for the HMS account SDK: hands out the sign-in service. The interactive sign-in
// screen does not exist here, so its result is always a failure.
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService(context, params);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        // The intent is ignored; the HMS SDK reads the sign-in result out of it.
        return Task.failure(new ApiException(2002, "no sign-in screen on this device"));
    }
}
