/*
 * Wraps one Android Intent and fills it through chained setters that each return the same builder,
 * then launches it as an activity or service. Typed extras added without a name get keys built
 * from the prefix, a type tag and a per-type counter. The matching getters rebuild the same keys,
 * so reading a value back depends on the order the values were added. A context set through
 * setContext, or else the one from AppContextHolder, is what start and startService launch from;
 * the other start methods take the launcher as an argument.
 */
package app.common.util.builder;

import app.common.utils.AppContextHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class IntentBuilder {
    private static final String EXTRA_PREFIX = "extra_";
    /**
     * These are indexes into extraCounters, one slot per extra type, and the eight values 0 to 7
     * match that array's length.
     */
    private static final int EXTRA_STRING = 0;
    private static final int EXTRA_INT = 1;
    private static final int EXTRA_LONG = 2;
    private static final int EXTRA_FLOAT = 3;
    private static final int EXTRA_DOUBLE = 4;
    private static final int EXTRA_BOOLEAN = 5;
    private static final int EXTRA_SERIALIZABLE = 6;
    private static final int EXTRA_PARCELABLE = 7;
    private Intent intent;
    /**
     * Holds the next index for each type. Every builder starts at zero, including one that wraps
     * an existing Intent, so adding to a wrapped Intent writes index 0 again and replaces any
     * value already under that key.
     */
    private int[] extraCounters = new int[8];
    /**
     * The launching context for start and startService. It stays null until setContext is called
     * or until one of those methods fills it with the application context, after which it stays
     * set.
     */
    private Context context;

    public IntentBuilder() {
        this.intent = new Intent();
    }

    /**
     * Keeps the given Intent itself rather than a new one, so later setters change the caller's
     * object and the getters can read an Intent that was received.
     */
    public IntentBuilder(Intent intent) {
        this.intent = intent;
    }

    /**
     * The component is resolved against the context from AppContextHolder.getContext(), not a
     * caller-supplied one.
     */
    public IntentBuilder(Class<?> targetClass) {
        this.intent = new Intent(AppContextHolder.getContext(), targetClass);
    }

    // ====== create Intent ======
    public IntentBuilder setTargetClass(Class<? extends Activity> targetClass) {
        // Sets the component to an activity class inside the package of the AppContextHolder
        // context.
        intent.setClass(AppContextHolder.getContext(), targetClass);
        return this;
    }

    public IntentBuilder setServiceClassName(String serviceClassName) {
        // The class name is taken as given and paired with the package of the AppContextHolder
        // context.
        intent.setClassName(AppContextHolder.getContext(), serviceClassName);
        return this;
    }

    public IntentBuilder setClassNameAndPackage(String packageName, String targetClassName) {
        intent.setClassName(packageName, targetClassName);
        return this;
    }

    public IntentBuilder setAction(String action) {
        intent.setAction(action);
        return this;
    }

    public IntentBuilder addCategory(@NonNull String category) {
        intent.addCategory(category);
        return this;
    }

    public IntentBuilder setType(String type) {
        intent.setType(type);
        return this;
    }

    public IntentBuilder setData(Uri data) {
        intent.setData(data);
        return this;
    }

    public IntentBuilder setDataAndType(Uri data, String type) {
        intent.setDataAndType(data, type);
        return this;
    }

    public IntentBuilder addFlags(int addFlags) {
        intent.addFlags(addFlags);
        return this;
    }

    public IntentBuilder addNewTaskFlag() {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return this;
    }

    public IntentBuilder setPackage(String packageName) {
        intent.setPackage(packageName);
        return this;
    }

    /**
     * Chooses the putExtra overload from the runtime type, and null adds nothing. The Parcelable
     * test runs before the Serializable one, so an object implementing both is stored as
     * Parcelable. A Boolean has no branch of its own and is stored through the Serializable
     * overload. Any other type throws IllegalArgumentException naming its class.
     */
    public IntentBuilder putAnyExtra(@NonNull String name, @Nullable Object obj) {
        if (obj == null) {
            return this;
        } else if (obj instanceof String) {
            intent.putExtra(name, (String) obj);
        } else if (obj instanceof Integer) {
            intent.putExtra(name, ((Integer) obj).intValue());
        } else if (obj instanceof Long) {
            intent.putExtra(name, ((Long) obj).longValue());
        } else if (obj instanceof Float) {
            intent.putExtra(name, ((Float) obj).floatValue());
        } else if (obj instanceof Double) {
            intent.putExtra(name, ((Double) obj).doubleValue());
        } else if (obj instanceof Parcelable) {
            intent.putExtra(name, (Parcelable) obj);
        } else if (obj instanceof Serializable) {
            intent.putExtra(name, (Serializable) obj);
        } else {
            throw new IllegalArgumentException("不支持该类型的 Extra : " + obj.getClass());
        }
        return this;
    }

    public IntentBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    // ====== Extras ======
    public IntentBuilder addBooleans(boolean... values) {
        // Each value takes the next boolean index. For example, after addBoolean(true),
        // addBooleans(false, true) writes extra_boolean@1 and extra_boolean@2.
        for (boolean value : values) {
            intent.putExtra(EXTRA_PREFIX + "boolean@" + extraCounters[EXTRA_BOOLEAN]++, value);
        }
        return this;
    }

    public IntentBuilder addBoolean(boolean value) {
        // The post-increment puts the current index into the key before advancing it, so the first
        // value of each type lands at @0.
        intent.putExtra(EXTRA_PREFIX + "boolean@" + extraCounters[EXTRA_BOOLEAN]++, value);
        return this;
    }

    public IntentBuilder addFloats(float... values) {
        for (float value : values) {
            intent.putExtra(EXTRA_PREFIX + "float@" + extraCounters[EXTRA_FLOAT]++, value);
        }
        return this;
    }

    public IntentBuilder addFloat(float value) {
        intent.putExtra(EXTRA_PREFIX + "float@" + extraCounters[EXTRA_FLOAT]++, value);
        return this;
    }

    public IntentBuilder addInts(int... values) {
        for (int value : values) {
            intent.putExtra(EXTRA_PREFIX + "int@" + extraCounters[EXTRA_INT]++, value);
        }
        return this;
    }

    public IntentBuilder addInt(int value) {
        intent.putExtra(EXTRA_PREFIX + "int@" + extraCounters[EXTRA_INT]++, value);
        return this;
    }

    public IntentBuilder addDoubles(double... values) {
        for (double value : values) {
            intent.putExtra(EXTRA_PREFIX + "double@" + extraCounters[EXTRA_DOUBLE]++, value);
        }
        return this;
    }

    public IntentBuilder addDouble(double value) {
        intent.putExtra(EXTRA_PREFIX + "double@" + extraCounters[EXTRA_DOUBLE]++, value);
        return this;
    }

    public IntentBuilder addLongs(long... values) {
        for (long value : values) {
            intent.putExtra(EXTRA_PREFIX + "long@" + extraCounters[EXTRA_LONG]++, value);
        }
        return this;
    }

    public IntentBuilder addLong(long value) {
        intent.putExtra(EXTRA_PREFIX + "long@" + extraCounters[EXTRA_LONG]++, value);
        return this;
    }

    public IntentBuilder addSerializables(Serializable... values) {
        for (Serializable value : values) {
            intent.putExtra(EXTRA_PREFIX + "Serializable@" + extraCounters[EXTRA_SERIALIZABLE]++, value);
        }
        return this;
    }

    public IntentBuilder addSerializable(Serializable value) {
        intent.putExtra(EXTRA_PREFIX + "Serializable@" + extraCounters[EXTRA_SERIALIZABLE]++, value);
        return this;
    }

    public IntentBuilder addParcelables(Parcelable... values) {
        for (Parcelable value : values) {
            intent.putExtra(EXTRA_PREFIX + "Parcelable@" + extraCounters[EXTRA_PARCELABLE]++, value);
        }
        return this;
    }

    public IntentBuilder addParcelable(Parcelable value) {
        intent.putExtra(EXTRA_PREFIX + "Parcelable@" + extraCounters[EXTRA_PARCELABLE]++, value);
        return this;
    }

    public IntentBuilder addStrings(String... values) {
        for (String value : values) {
            intent.putExtra(EXTRA_PREFIX + "String@" + extraCounters[EXTRA_STRING]++, value);
        }
        return this;
    }

    public IntentBuilder addString(String value) {
        intent.putExtra(EXTRA_PREFIX + "String@" + extraCounters[EXTRA_STRING]++, value);
        return this;
    }

    // ====== getExtra. index 从 0 递增 ======

    public boolean getBoolean() {
        return getBooleanAt(0);
    }

    public boolean getBooleanAt(int index) {
        // Rebuilds the key that addBoolean used. An index that was never written, or a key holding
        // another type, yields false.
        return intent.getBooleanExtra(EXTRA_PREFIX + "boolean@" + index, false);
    }

    public float getFloat() {
        return getFloatAt(0);
    }

    public float getFloatAt(int index) {
        return intent.getFloatExtra(EXTRA_PREFIX + "float@" + index, 0);
    }

    public int getInt() {
        return getIntAt(0);
    }

    public int getIntAt(int index) {
        // For example, addInt(5) then addInts(7, 9) stores extra_int@0, @1 and @2, so getIntAt(2)
        // returns 9. A missing index returns 0.
        return intent.getIntExtra(EXTRA_PREFIX + "int@" + index, 0);
    }

    public double getDouble() {
        return getDoubleAt(0);
    }

    public double getDoubleAt(int index) {
        return intent.getDoubleExtra(EXTRA_PREFIX + "double@" + index, 0);
    }

    public long getLong() {
        return getLongAt(0);
    }

    public long getLongAt(int index) {
        return intent.getLongExtra(EXTRA_PREFIX + "long@" + index, 0);
    }

    public Serializable getSerializable() {
        return getSerializableAt(0);
    }

    public Serializable getSerializableAt(int index) {
        // Returns null when nothing is stored at that index, and the caller casts to the expected
        // class.
        return intent.getSerializableExtra(EXTRA_PREFIX + "Serializable@" + index);
    }

    public Parcelable getParcelable() {
        return getParcelableAt(0);
    }

    public Parcelable getParcelableAt(int index) {
        return intent.getParcelableExtra(EXTRA_PREFIX + "Parcelable@" + index);
    }

    public String getString() {
        return getStringAt(0);
    }

    public String getStringAt(int index) {
        return intent.getStringExtra(EXTRA_PREFIX + "String@" + index);
    }

    public Uri getUri() {
        // Reads the Intent's data URI, set by setData or setDataAndType, and not an extra.
        return intent.getData();
    }

    // ====== Start ======

    public void start() {
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. The flag is therefore added when the context is missing and
        // replaced by the application context, or when it is not an Activity. An Activity context
        // launches without it.
        if (context == null) {
            context = AppContextHolder.getContext();
            addNewTaskFlag();
        } else if (!(context instanceof Activity)) {
            addNewTaskFlag();
        }
        context.startActivity(intent);
    }

    /**
     * This launch goes through the fragment, so no new-task flag is added and the stored context
     * is not used.
     */
    public void startFromSupportFragment(Fragment fragment) {
        fragment.startActivity(intent);
    }

    public void startFromFrameworkFragment(android.app.Fragment fragment) {
        fragment.startActivity(intent);
    }

    public void startForResultFromFrameworkFragment(android.app.Fragment fragment, int requestCode) {
        // The result comes back to this fragment's onActivityResult with the given requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    public void startForResultFromSupportFragment(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Activity activity, int code) {
        activity.startActivityForResult(intent, code);
    }

    public void startActivityFromContext(Context startContext) {
        // Uses the given context directly, without the new-task check that start performs.
        startContext.startActivity(intent);
    }

    public void startService() {
        // Uses the same fallback as start: the application context is stored for later calls and
        // the new-task flag is added. A context set through setContext is used as it is, whatever
        // its type.
        if (context == null) {
            context = AppContextHolder.getContext();
            addNewTaskFlag();
        }
        context.startService(intent);
    }

    public Intent getIntent() {
        // Returns the live Intent, so changes the caller makes to it also reach later start calls
        // on this builder.
        return intent;
    }

}
