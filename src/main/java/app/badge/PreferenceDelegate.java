/*
 * Backs one SharedPreferences entry per instance for a Kotlin delegated property. The file opens
 * lazily: the prefs Lazy runs PrefsInitializer, which calls back into openPrefs with this
 * delegate's application and name, and getValue/setValue reach it through getPrefs. getValue picks
 * the getter by the default's type, while setValue picks the putter by the new value's type.
 */
package app.badge;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Property delegate that stores a single value in SharedPreferences.
 *
 * The default value also defines the type of the stored value; a null default is not supported.
 * Named preferences are opened with Context.MODE_PRIVATE. If the name is null,
 * PreferenceManager.getDefaultSharedPreferences is used.
 */
public final class PreferenceDelegate<T> implements ReadWriteProperty<Object, T> {
    public final Application application;
    public final String key;
    public final T defaultValue;
    public final String prefsName;
    public final Lazy<SharedPreferences> prefs;

    public static final KProperty<?>[] $$delegatedProperties;

    static {
        KProperty<?>[] properties = new KProperty<?>[1];
        PropertyReference1Impl prefsProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PreferenceDelegate.class), "prefs", "getPrefs()Landroid/content/SharedPreferences;");
        Reflection.property1(prefsProperty);
        properties[0] = prefsProperty;
        $$delegatedProperties = properties;
    }

    /**
     * Bit 8 of defaultMask marks prefsName as not supplied, so it becomes null whatever was
     * passed; AppPrefs passes (null, 8). The cast to T is unchecked, so a default such as a Double
     * is accepted here and fails only in getValue. Null application or key throws
     * NullPointerException.
     */
    public PreferenceDelegate(Application application, String key, Object defaultValue, String prefsName, int defaultMask) {
        if ((defaultMask & 8) != 0) {
            prefsName = null;
        }
        if (application == null) {
            throw null;
        }
        if (key == null) {
            throw null;
        }
        this.application = application;
        this.key = key;
        this.defaultValue = (T) defaultValue;
        this.prefsName = prefsName;
        // Nothing opens here; kotlin's lazy defaults to synchronized initialization, so concurrent
        // first reads open the file once.
        this.prefs = LazyKt.lazy(new PrefsInitializer(this));
    }

    @Override
    public T getValue(Object thisRef, KProperty<?> property) {
        if (thisRef == null) {
            throw null;
        }
        if (property == null) {
            throw null;
        }

        // Branches on the default's type, not on what is stored: a default of 0 (Integer) reads
        // with getInt, so a Long stored under the same key makes SharedPreferences throw
        // ClassCastException.
        T defaultValue = this.defaultValue;
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(getPrefs().getBoolean(key, (Boolean) this.defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(getPrefs().getLong(key, ((Number) this.defaultValue).longValue()));
        } else if (defaultValue instanceof Float) {
            return  (T) Float.valueOf(getPrefs().getFloat(key, ((Number) this.defaultValue).floatValue()));
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(getPrefs().getInt(key, ((Number) this.defaultValue).intValue()));
        } else if (defaultValue instanceof String) {
            return (T) getPrefs().getString(key, (String) this.defaultValue);
        } else {
            // Reached for a null default or any other type, such as Double.
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T value) {
        if (thisRef == null) {
            throw null;
        }
        if (property == null) {
            throw null;
        }
        SharedPreferences.Editor editor = getPrefs().edit();

        // A value equal to the default deletes the key, e.g. writing false for a false default
        // removes the entry and reads return the default. A null value with a non-null default
        // falls through every branch and throws.
        if (value == null ? defaultValue == null : value.equals(defaultValue)) {
            editor.remove(key);
        } else if (value instanceof Boolean){
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long){
            editor.putLong(key, ((Number) value).longValue());
        } else if (value instanceof Float){
            editor.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof Integer){
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            throw new UnsupportedOperationException();
        }
        // apply updates memory at once and writes to disk asynchronously, so a read right after
        // sees the new value.
        editor.apply();
    }

    public final SharedPreferences getPrefs() {
        return prefs.getValue();
    }

    public final SharedPreferences openPrefs(Application application, String name) {
        SharedPreferences defaultSharedPreferences;
        String expression;
        if (name == null) {
            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
            expression = "PreferenceManager.getDef\u2026dPreferences(application)";
        } else {
            // MODE_PRIVATE: only this app can read or write the file.
            defaultSharedPreferences = application.getSharedPreferences(name, Context.MODE_PRIVATE);
            expression = "application.getSharedPre\u2026me, Context.MODE_PRIVATE)";
        }
        // Throws if the platform returned null, with the expression text as the message.
        Intrinsics.checkExpressionValueIsNotNull(defaultSharedPreferences, expression);
        return defaultSharedPreferences;
    }

}
