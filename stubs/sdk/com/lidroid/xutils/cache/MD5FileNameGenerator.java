// Stand-in for xUtils 2 (com.lidroid.xutils): disk-cache file names as the MD5 hex of the URL.
package com.lidroid.xutils.cache;

import java.security.MessageDigest;

public class MD5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
