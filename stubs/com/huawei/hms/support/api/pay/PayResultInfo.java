// Stand-in for the Huawei HMS pay result (opaque here: the app only hands it to PaySignUtil).
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
}
