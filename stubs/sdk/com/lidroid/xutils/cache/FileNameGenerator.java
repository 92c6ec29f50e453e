// Stand-in for xUtils 2 (com.lidroid.xutils): names a disk-cache file after its URL.
package com.lidroid.xutils.cache;

public interface FileNameGenerator {
    String generate(String key);
}
