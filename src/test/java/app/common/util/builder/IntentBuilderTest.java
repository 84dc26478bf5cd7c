/*
 * Robolectric tests for IntentBuilder. They cover positional extras stored per type and read back
 * by index, and named extras of any supported type. They also cover starting the intent from the
 * application, an activity or a support fragment, for a result, or as a service.
 */
package app.common.util.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IntentBuilderTest {

    @Test
    public void positionalExtrasReadBackByTypeAndIndex() {
        Uri uri = Uri.parse("app://item/1");
        ArrayList<String> list = new ArrayList<>();
        // Each type keeps its own index counter, and each add takes the next index. Strings a, b,
        // null, c sit at 0 to 3; ints 1, 2, 3 at 0 to 2; booleans true, false, true at 0 to 2.
        IntentBuilder builder = new IntentBuilder().addString("a").addStrings("b", null, "c").addInt(1)
                .addInts(2, 3).addLong(4L).addLongs(5L).addBooleans(true, false).addBoolean(true).addFloat(1.5f)
                .addFloats(2.5f).addDouble(3.5).addDoubles(4.5).addSerializable(list).addSerializables("s")
                .addParcelable(uri).addParcelables(Uri.EMPTY);
        assertEquals("a", builder.getString());
        // A null string still takes its index and reads back as null.
        assertNull(builder.getStringAt(2));
        assertEquals("c", builder.getStringAt(3));
        assertEquals(3, builder.getIntAt(2));
        assertEquals(5L, builder.getLongAt(1));
        assertFalse(builder.getBooleanAt(1));
        assertTrue(builder.getBooleanAt(2));
        assertEquals(2.5f, builder.getFloatAt(1), 0);
        assertEquals(4.5, builder.getDoubleAt(1), 0);
        assertEquals(list, builder.getSerializable());
        assertEquals("s", builder.getSerializableAt(1));
        assertEquals(uri, builder.getParcelable());
        assertEquals(Uri.EMPTY, builder.getParcelableAt(1));
        // An index that was never written reads as 0 rather than throwing.
        assertEquals(0, builder.getIntAt(9));
        // a new builder over the same intent counts from 0 again
        IntentBuilder again = new IntentBuilder(builder.getIntent()).addInt(9);
        // The fresh counter writes 9 into index 0, so getInt returns 9 in place of the 1 stored
        // earlier.
        assertEquals(9, again.getInt());
    }

    @Test
    public void namedExtrasTakeAnySupportedType() {
        IntentBuilder builder = new IntentBuilder().putAnyExtra("s", "v").putAnyExtra("i", 1).putAnyExtra("l", 2L)
                .putAnyExtra("f", 3f).putAnyExtra("d", 4d).putAnyExtra("p", Uri.EMPTY).putAnyExtra("b", true)
                .putAnyExtra("s", null);
        Intent intent = builder.getIntent();
        // Putting null under the existing key "s" leaves it alone, so "s" still reads "v".
        assertEquals("v", intent.getStringExtra("s"));
        assertEquals(1, intent.getIntExtra("i", 0));
        assertEquals(2L, intent.getLongExtra("l", 0));
        assertEquals(3f, intent.getFloatExtra("f", 0), 0);
        assertEquals(4d, intent.getDoubleExtra("d", 0), 0);
        assertEquals(Uri.EMPTY, intent.getParcelableExtra("p"));
        assertEquals(Boolean.TRUE, intent.getSerializableExtra("b"));
        // A type outside the supported set, here a plain Object, raises IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> builder.putAnyExtra("o", new Object()));
    }

    @Test
    public void startsFromTheAppAnActivityAFragmentOrAsAService() {
        Application app = RuntimeEnvironment.getApplication();
        // With no context set, the builder starts through the application and adds
        // FLAG_ACTIVITY_NEW_TASK, which starting from a non-activity context needs.
        new IntentBuilder(Activity.class).start();
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), fromApp.getComponent().getClassName());
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new IntentBuilder().setContext(activity).setAction(Intent.ACTION_VIEW).setData(Uri.EMPTY).start();
        Intent fromActivity = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fromActivity.getAction());
        // Started from an activity, the intent carries no NEW_TASK flag.
        assertEquals(0, fromActivity.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        IntentBuilder forFragment = new IntentBuilder().setAction("app.PICK");
        // The fragment route starts the builder's own intent instance through the fragment's host
        // activity.
        forFragment.startFromSupportFragment(fragment);
        assertSame(forFragment.getIntent(), shadowOf(activity).getNextStartedActivity());
        forFragment.startActivityForResult(activity, 7);
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Naming the service class alone is enough for startService to target it through the
        // application.
        new IntentBuilder().setServiceClassName("app.SyncService").startService();
        assertEquals("app.SyncService", shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
