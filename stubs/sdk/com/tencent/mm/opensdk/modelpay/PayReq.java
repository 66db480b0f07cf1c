// Stand-in for the WeChat open SDK (billing). Its AAR is served, but its classes fail the JVM's
// bytecode verifier under Robolectric ("Expecting a stackmap frame"), so it can't load here. A
// payment request as the app fills it in.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
