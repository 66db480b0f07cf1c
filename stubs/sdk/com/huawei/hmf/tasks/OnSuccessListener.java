// Stand-in for Huawei's hmf tasks: called with a successful task's result.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
