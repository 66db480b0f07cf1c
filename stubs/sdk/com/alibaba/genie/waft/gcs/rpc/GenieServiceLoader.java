// Stand-in for AliGenie's service loader (no registry here serves it): this device runs no
// AliGenie service, so no implementation is found.
package com.alibaba.genie.waft.gcs.rpc;

public class GenieServiceLoader {
    public static <T> T load(Class<T> service) {
        return null;
    }
}
