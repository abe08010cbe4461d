/*
 * Wraps JsonUtil's byte cache with Java serialization and stores one model per runtime class,
 * under a key built from the class name.
 */
package com.cmcc.andmusic.cache;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.cache.JsonUtil;

/**
 * Keeps the last answer of a kind (one per class) in the app's cache, so a screen can show it
 * before the network answers. The answer must be Serializable.
 */
public final class ModelCache {

    private ModelCache() {
    }

    public static void saveModel(Object model) {
        if (model == null) {
            return;
        }
        byte[] bytes = JsonUtil.toBytes(model);
        if (bytes != null) {
            // Keyed by the runtime class, so a subclass instance is stored under the subclass name
            // and loadModel(Base.class) will not find it.
            BaseApplication.getInstance().getCache().putBytes(key(model.getClass()), bytes);
        }
    }

    /**
     * The last saved answer of this class, or null.
     */
    public static <T> T loadModel(Class<T> type) {
        byte[] bytes = BaseApplication.getInstance().getCache().getBytes(key(type));
        if (bytes == null) {
            return null;
        }
        Object model = JsonUtil.fromBytes(bytes);
        // The isInstance check turns bytes that decode to some other type into null instead of a
        // ClassCastException.
        return type.isInstance(model) ? type.cast(model) : null;
    }

    private static String key(Class<?> type) {
        // For example, key(String.class) gives "model_java.lang.String".
        return "model_" + type.getName();
    }
}
