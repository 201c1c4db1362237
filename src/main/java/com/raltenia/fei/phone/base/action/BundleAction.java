/*
 * Default methods read typed values from whatever Bundle the implementer returns from getBundle,
 * fetching it again on every call. When that bundle is null, the primitive getters return the
 * given default (0 or false in the one-argument forms) and the object getters return null.
 * Otherwise Android's own Bundle lookup decides the result, and it also falls back to the default
 * or null when a key is missing.
 */
package com.raltenia.fei.phone.base.action;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public interface BundleAction {
    /**
     * Implementers supply the source bundle and may return null; every getter below checks for
     * that before reading.
     */
    Bundle getBundle();

    default int getInt(String key) {
        // One-argument forms delegate to the two-argument ones, so the null-bundle check is
        // written only once per type.
        return getInt(key, 0);
    }

    default int getInt(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    /**
     * 从 bundle 中获取 long 值
     */
    default long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * 从 bundle 中获取 long 值
     */
    default long getLong(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        // The int default is widened to long, so getLong(key, 5) yields 5L when the bundle is null
        // or the key is absent.
        return bundle.getLong(key, defaultValue);
    }

    /**
     * 从 bundle 中获取 float 值
     */
    default float getFloat(String key) {
        return getFloat(key, 0);
    }

    /**
     * 从 bundle 中获取 float 值
     */
    default float getFloat(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        // As with getLong, the int default is widened, here to float.
        return bundle.getFloat(key, defaultValue);
    }

    /**
     * 从 bundle 中获取 double 值
     */
    default double getDouble(String key) {
        return getDouble(key, 0);
    }

    /**
     * 从 bundle 中获取 double 值
     */
    default double getDouble(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getDouble(key, defaultValue);
    }

    default boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    default boolean getBoolean(String key, boolean defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    default String getString(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        // Strings have no default parameter, so a null bundle and a missing key both give null.
        return bundle.getString(key);
    }

    /**
     * 从 bundle 中获取 Parcelable 对象
     */
    default <P extends Parcelable> P getParcelable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        // P is inferred from the caller's assignment target.
        return bundle.getParcelable(key);
    }

    /**
     * 从 bundle 中获取 Serializable 对象
     */
    default <S extends Serializable> S getSerializable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        // Generic types are erased, so this cast is not checked here; a stored value of another
        // type fails with ClassCastException where the caller uses it as S.
        return (S) bundle.getSerializable(key);
    }

    default ArrayList<String> getStringArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getStringArrayList(key);
    }

    default ArrayList<Integer> getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
    }
}
