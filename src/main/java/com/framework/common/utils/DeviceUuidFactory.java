package com.framework.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/** Makes this device's id once and keeps it under SPUtils "userid". */
public class DeviceUuidFactory {

    public DeviceUuidFactory(Context context) {
        // Only a missing or empty value is replaced; an existing id stays unchanged.
        if (TextUtils.isEmpty((String) SPUtils.get(context, "userid", ""))) {
            SPUtils.put(context, "userid", UUID.randomUUID().toString());
        }
    }
}
