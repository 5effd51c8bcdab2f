/*
 * Shared network helpers: the no-answer code, the server base address, user-facing error text, and
 * request signing with the app key from GalvolinController.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.HashUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class NetworkUtil {
    /**
     * The code of a request that got no answer from the server.
     */
    public static final int ERROR_NETWORK = -1;

    /**
     * The SDK server, from the GG_BASE_URL setting.
     */
    public static String getBaseUrl() {
        // Looked up on every call; no copy is cached here.
        return GalvolinController.getInstance().getExtraAttribute("GG_BASE_URL");
    }

    public static String getCommonErrorMessage(int code) {
        // For example, -1 gives the network error text, and 500 gives "Server error (500)".
        return code == ERROR_NETWORK ? GalvolinString.network_error
                : GalvolinString.network_server_error + " (" + code + ")";
    }

    /**
     * The params sorted by name as name=value pairs joined by '&' (values URL-encoded, a missing
     * value empty), then "&sign=" and the md5 of those pairs followed by the app key.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder pairs = new StringBuilder();
        try {
            // The TreeMap copy sorts by key without touching the caller's map. Keys are appended
            // unencoded; only values are encoded.
            for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
                if (pairs.length() > 0) {
                    pairs.append('&');
                }
                String value = param.getValue() == null ? "" : param.getValue();
                pairs.append(param.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        // For example, {b=2, a=x y} yields a=x+y&b=2&sign= followed by the md5 of "a=x+y&b=2" plus
        // the app key.
        return pairs + "&sign=" + HashUtil.hash(pairs + GalvolinController.getInstance().getAppKey());
    }
}
