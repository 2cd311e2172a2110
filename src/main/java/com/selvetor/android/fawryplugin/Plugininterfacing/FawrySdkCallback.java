package com.selvetor.android.fawryplugin.Plugininterfacing;

import java.util.HashMap;

/**
 * What the host app hears when the user closes the receipt.
 */
public interface FawrySdkCallback {
    /** The gateway answered 200: trxId is the order number (billing account). */
    void onSuccess(String trxId, HashMap<String, String> customParams);

    /** The gateway answered another status: message is its message. */
    void onFailure(String message);
}
