// Stand-in for the Huawei HMS agent's pay signature check. No RSA: it accepts only a result that
// the HMSAgent stand-in itself marked paid, and only with a public key given.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class PaySignUtil {

    private static final Set<PayResultInfo> PAID =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<PayResultInfo, Boolean>()));

    private PaySignUtil() {
    }

    /** Used by the HMSAgent stand-in only. */
    public static PayResultInfo markPaid(PayResultInfo info) {
        PAID.add(info);
        return info;
    }

    public static boolean checkSign(PayResultInfo info, String pubKey) {
        return info != null && pubKey != null && !pubKey.isEmpty() && PAID.contains(info);
    }
}
