// Stand-in for Huawei's hmf tasks: called with a failed task's exception.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
