/*
 * Static string get and put over one MMKV store; mmkv must be assigned before either call.
 */
package storage;

import com.tencent.mmkv.MMKV;

public class KvStore {

    public static MMKV mmkv;

    // 未保存时返回 ""
    public static String getString(String key) {
        return mmkv.getString(key, "");
    }

    public static void putString(String value, String key) {
        mmkv.putString(key, value);
    }
}
