/*
 * Keeps typed settings in one private SharedPreferences file behind a single object, built at
 * class load, that every static get and put goes through. getInstance binds that object to an
 * application context, and init or the first store() call opens the file lazily. Reads fetch the
 * raw stored value and convert it to the asked type, falling back to the default when the key is
 * absent or a parse fails. Writes pick the editor call that matches the runtime type, then apply.
 * Until getInstance has run, context stays null, so reads return their defaults and writes do
 * nothing.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Typed key-value store over one SharedPreferences file. The static get/put calls go to the one
 * instance, which {@code getInstance(context).init()} opens. Numbers stored under one type can be
 * read back under another; a double is kept as its long bits and a Date as its milliseconds.
 */
public class PrefsHelper {

    /**
     * The file is opened in private mode under this name, so renaming it leaves earlier values
     * behind in the old file.
     */
    public static final String PREFS_NAME = "recover_prefs";

    /**
     * Created eagerly, so the static methods never see null; prefs names the very same object.
     */
    public static final PrefsHelper instance = new PrefsHelper();
    public static final PrefsHelper prefs = instance;

    public Context context;
    public SharedPreferences sp;

    /**
     * Binds the store to the application of the given context (a new application instance gets a
     * fresh binding).
     */
    public static PrefsHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (instance) {
            // Compared by identity: a different application object rebinds, and clearing sp makes
            // the next store() reopen the file through the new context.
            if (instance.context != app) {
                instance.context = app;
                instance.sp = null;
            }
        }
        return instance;
    }

    public synchronized PrefsHelper init() {
        // Opens the file once and later calls return at once; with no bound context, sp stays
        // null.
        if (sp == null && context != null) {
            sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return this;
    }

    // ---------------------------------------------------------------- instance reads

    public int getInteger(String key, int def) {
        Object value = getObject(key);
        // Any stored number is narrowed or widened, e.g. a Long 5000000000 gives its intValue; a
        // String "12" parses to 12, while "x" falls back to def.
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignore) {
            }
        }
        return def;
    }

    public long getLong(String key, long def) {
        Object value = getObject(key);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException ignore) {
            }
        }
        return def;
    }

    public float getFloat(String key, float def) {
        Object value = getObject(key);
        if (value instanceof Number) return ((Number) value).floatValue();
        if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            } catch (NumberFormatException ignore) {
            }
        }
        return def;
    }

    public double getDouble(String key, double def) {
        Object value = getObject(key);
        // put(String, double) writes the long bits of the value.
        if (value instanceof Long) return Double.longBitsToDouble((Long) value);
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException ignore) {
            }
        }
        return def;
    }

    public boolean getBool(String key, boolean def) {
        Object value = getObject(key);
        if (value instanceof Boolean) return (Boolean) value;
        // parseBoolean is true only for "true", ignoring case; a stored number returns def.
        if (value instanceof String) return Boolean.parseBoolean((String) value);
        return def;
    }

    public String getString(String key, String def) {
        Object value = getObject(key);
        if (value == null) return def;
        // Any stored type becomes text, e.g. Integer 3 gives "3", and a double key gives its long
        // bits as digits.
        return String.valueOf(value);
    }

    public Object getObject(String key) {
        SharedPreferences sp = store();
        // getAll returns a map of every entry, and only this key is taken from it.
        if (sp == null || key == null || !sp.contains(key)) return null;
        return sp.getAll().get(key);
    }

    public final SharedPreferences store() {
        // Opens lazily, so reads and writes work without an explicit init once a context is bound.
        if (sp == null) init();
        return sp;
    }

    public final void write(String key, Object value) {
        SharedPreferences sp = store();
        if (sp == null || key == null) return;
        SharedPreferences.Editor editor = sp.edit();
        // A null value removes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // Raw bits keep the full double precision that putFloat would lose.
            editor.putLong(key, Double.doubleToRawLongBits((Double) value));
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Date) {
            editor.putLong(key, ((Date) value).getTime());
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory map at once and writes the file in the background, so a read
        // right after already sees the value.
        editor.apply();
    }

    // ---------------------------------------------------------------- static get

    public static int get(String key, int def) {
        return instance.getInteger(key, def);
    }

    public static long get(String key, long def) {
        return instance.getLong(key, def);
    }

    public static float get(String key, float def) {
        return instance.getFloat(key, def);
    }

    public static double get(String key, double def) {
        return instance.getDouble(key, def);
    }

    public static boolean get(String key, boolean def) {
        return instance.getBool(key, def);
    }

    public static String get(String key, String def) {
        return instance.getString(key, def);
    }

    public static Date get(String key, Date def) {
        Object value = instance.getObject(key);
        // Any stored number becomes a Date from its milliseconds; a String or Boolean under the
        // key yields def.
        if (value instanceof Number) return new Date(((Number) value).longValue());
        return def;
    }

    /**
     * Returns a boxed Boolean, so def may be null to tell an absent key apart.
     */
    public static Boolean getBoolean(String key, Boolean def) {
        Object value = instance.getObject(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof String) return Boolean.valueOf((String) value);
        return def;
    }

    /**
     * The stored value as it is kept (Integer, Long, Float, Boolean or String), or null when the
     * key is absent.
     */
    public static Object getValue(String key) {
        return instance.getObject(key);
    }

    // ---------------------------------------------------------------- static put

    public static void put(String key, int value) {
        instance.write(key, value);
    }

    public static void put(String key, long value) {
        instance.write(key, value);
    }

    public static void put(String key, float value) {
        instance.write(key, value);
    }

    public static void put(String key, double value) {
        instance.write(key, value);
    }

    public static void put(String key, boolean value) {
        instance.write(key, value);
    }

    public static void put(String key, String value) {
        instance.write(key, value);
    }

    public static void put(String key, Date value) {
        instance.write(key, value);
    }
}
