/*
 * Builds signed request JSON from string parameters. Each getJson puts the app id into a fresh
 * map, hashes that map, and stores the hash under "sign" afterwards, so the sign never covers
 * itself. The hashed text is every key=value pair joined in ascending key order with no separator,
 * followed by the secret, and it is rendered as 32 lowercase hex characters.
 */
package com.bralaria.baselibrary.http;

import com.bralaria.baselibrary.CommonLib;

import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SignUtil {
    public static JSONObject getJson(Map<String, String> map) {
        // Copying leaves the caller's map unchanged, and a caller-supplied "appid" is overwritten.
        Map<String, String> map1 = new HashMap<>(map);
        map1.put("appid", CommonLib.INSTANCE.getAppId());
        map1.put("sign", md5Decode32(map1));
        return new JSONObject(map1);
    }

    public static JSONObject getJson() {
        Map<String, String> map = new HashMap<>();
        map.put("appid", CommonLib.INSTANCE.getAppId());
        map.put("sign", md5Decode32(map));
        return new JSONObject(map);
    }

    private static String md5Decode32(Map<String, String> map) {
        byte[] bTemp;
        try {
            String result = getSign(map) + CommonLib.INSTANCE.getSecret();

            java.security.MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash of non-ASCII values
            // depends on it.
            bTemp = digest.digest(result.getBytes());
        } catch (NoSuchAlgorithmException err) {
            throw new RuntimeException("NoSuchAlgorithmException", err);
        }

        StringBuilder sb = new StringBuilder(bTemp.length * 2);
        for (byte b : bTemp) {
            // Masking maps negative bytes to 0..255, and the zero padding keeps two digits per
            // byte, e.g. 0x0a becomes "0a".
            int bt = b & 0xff;
            if (bt < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(bt));
        }

        return sb.toString();
    }

    private static String getSign(Map<String, String> map) {

        Map<String, String> sortMap = sortMapByKey(map);
        String caclSignStr = "";
        for (Map.Entry<String, String> entry : sortMap.entrySet()) {
            // For example, {b=2, appid=x} yields "appid=xb=2".
            caclSignStr = caclSignStr + entry.getKey() + "=" + entry.getValue();
        }
        return caclSignStr;
    }

    private static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, String> sortMap = new TreeMap<String, String>(
                new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

    private static class MapKeyComparator implements Comparator<String> {

        public int compare(String str1, String str2) {

            // Keys are compared by UTF-16 code unit, so uppercase keys sort before lowercase ones.
            return str1.compareTo(str2);
        }
    }
}
