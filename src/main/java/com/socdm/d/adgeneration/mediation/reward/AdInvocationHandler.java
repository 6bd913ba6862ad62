/*
 * An InvocationHandler for dynamic proxies that logs the name of each method called on the proxy
 * and returns null. No call, including "adClicked", does anything else.
 */
package com.socdm.d.adgeneration.mediation.reward;

import com.socdm.d.adgeneration.utils.LogUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class AdInvocationHandler implements InvocationHandler {

    private AdInvocationHandler() {
    }

    // パッケージ内から生成するためのコンストラクタ
    AdInvocationHandler(byte ignored) {
        this();
    }

    @Override
    public final Object invoke(Object obj, Method method, Object[] args) {
        String methodName = method.getName();
        LogUtils.d(String.format("%s called.", methodName));
        if ("adClicked".equals(methodName)) {
            // 未実装
        }
        // Returning null suits void methods, but a proxied method with a primitive return type
        // would throw NullPointerException on unboxing.
        return null;
    }
}
