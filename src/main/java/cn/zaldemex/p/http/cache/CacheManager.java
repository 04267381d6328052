/*
 * Stores Serializable objects as files in a data_cache folder under the app cache directory, one
 * file per key hash. Each get, getCache or getInstance call makes a new instance over the same
 * folder, so instances share data only through disk. Stream errors are caught: a failed write
 * deletes the file and a failed read returns null.
 */
package cn.zaldemex.p.http.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以文件保存的对象缓存（Java 序列化），放在应用的缓存目录下，按 key 存取。
 */
public class CacheManager {

    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "data_cache");
        // mkdirs returns false when the folder already exists; the result is not checked.
        dir.mkdirs();
    }

    public static CacheManager get(Context context) {
        return new CacheManager(context);
    }

    public static CacheManager getCache(Context context) {
        return get(context);
    }

    public static CacheManager getInstance(Context context) {
        return get(context);
    }

    private File file(String key) {
        // Keys with equal hashCode share a file. For example, "Aa" and "BB" both hash to 2112, so
        // putting one overwrites the other. A null key throws here.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        // Storing null deletes the entry, so get then returns null, as it does for a missing key.
        if (value == null) {
            remove(key);
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A partly written file is removed so a later get does not read a broken object.
            file(key).delete();
        }
    }

    public Object get(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // Returns an uncast Object; if the stored class no longer deserializes, the catch
            // turns that into null.
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        return get(key);
    }

    public boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }
}
