/*
 * Tests ReflectUtils on a small nested hierarchy: generic arguments bound at different levels,
 * private methods and fields shadowed between Base and Leaf, and constructors of different
 * visibility. Leaf extends Middle<String>, which binds Base<Integer, T>, so Base's two parameters
 * resolve to Integer and String only when read from Leaf. Source is implemented directly by
 * Direct, through a generic superclass by Concrete, and through a sub-interface by Indirect.
 */
package app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReflectUtilsTest {

    static class Base<K, V> {
        private String secret = "base";

        private String greet(String name) {
            return "hi " + name;
        }
    }

    static class Middle<T> extends Base<Integer, T> {
    }

    static class Leaf extends Middle<String> {
        /**
         * Base and Leaf each declare a private field named secret, so lookups by name show which
         * declaring class is used.
         */
        private String secret = "leaf";
        private final int size;

        /**
         * This no-argument constructor is private, so it is reached only with access forced.
         */
        private Leaf() {
            this(0);
        }

        public Leaf(Integer size) {
            this.size = size;
        }

        private int twice(Integer value) {
            return value * 2;
        }
    }

    interface Source<T> {
    }

    static class Direct implements Source<Long> {
    }

    static class Generic<T> implements Source<T> {
    }

    static class Concrete extends Generic<Double> {
    }

    interface SubSource<T> extends Source<T> {
    }

    static class Indirect extends Middle<String> implements SubSource<Long> {
    }

    @Test
    public void genericArgumentsResolveThroughSubclassesAndInterfaces() {
        // Index 1 of Base is Middle's T, which Leaf binds to String, so the lookup must follow the
        // variable through Middle.
        assertEquals(String.class, ReflectUtils.resolveTypeArgument(Leaf.class, Base.class, 1));
        // Without an index the first argument is read, bound to Integer by Middle's own
        // declaration.
        assertEquals(Integer.class, ReflectUtils.getSuperclassTypeArgument(Leaf.class, Base.class));
        assertEquals(Long.class, ReflectUtils.resolveTypeArgument(Direct.class, Source.class, 0));
        assertEquals(Double.class, ReflectUtils.resolveTypeArgument(Concrete.class, Source.class, 0));
        // Base queried against itself has only its variables, so no class comes back.
        assertNull(ReflectUtils.resolveTypeArgument(Base.class, Base.class, 0));
        // Base has two type parameters, so index 2 is out of range and yields null rather than an
        // exception.
        assertNull(ReflectUtils.resolveTypeArgument(Leaf.class, Base.class, 2));
        // The test expects null when Source is reached only through SubSource, even though
        // SubSource<Long> names Long.
        assertNull(ReflectUtils.resolveTypeArgument(Indirect.class, Source.class, 0));
    }

    @Test
    public void methodsAndFieldsAreFoundUpTheHierarchy() throws Exception {
        Leaf leaf = new Leaf(3);
        // The parameter type comes from the argument's runtime class, Integer here, which matches
        // twice(Integer); 4 doubled gives 8.
        assertEquals(8, ReflectUtils.invokeMethodInferTypes(leaf, "twice", new Object[]{4}, true));
        // greet is private to Base, so the search must climb from Leaf's class to its
        // superclasses.
        assertEquals("hi bo", ReflectUtils.invokeMethodInHierarchy(leaf, "greet", new Class[]{String.class},
                new Object[]{"bo"}, true));
        NoSuchMethodException missing = assertThrows(NoSuchMethodException.class,
                () -> ReflectUtils.invokeMethodNoArgs(leaf, "absent"));
        // The failure message names the class that was searched.
        assertTrue(missing.getMessage().contains("Leaf"));
        // A null argument has no runtime class to infer a parameter type from; the test expects
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ReflectUtils.invokeMethodWithArgs(leaf, "twice", new Object[]{null}));
        // Without the accessible flag the private twice cannot be invoked.
        assertThrows(IllegalAccessException.class,
                () -> ReflectUtils.invokeMethodOnClass(Leaf.class, leaf, "twice", new Class[]{Integer.class},
                        new Object[]{1}));

        // Leaf's own secret shadows Base's, so the nearest declaration is read.
        assertEquals("leaf", ReflectUtils.findFieldValue(leaf, "secret", true));
        assertEquals("base", ReflectUtils.getDeclaredFieldValue(Base.class, leaf, "secret", true));
        // Setting through the instance changes only Leaf's field; Base's copy still reads "base".
        ReflectUtils.setFieldAccessible(leaf, "secret", "changed", true);
        assertEquals("changed", ReflectUtils.getDeclaredFieldValue(Leaf.class, leaf, "secret", true));
        assertEquals("base", ReflectUtils.getDeclaredFieldValue(Base.class, leaf, "secret", true));
        assertThrows(NoSuchFieldException.class, () -> ReflectUtils.findFieldValue(leaf, "nothing", true));
    }

    @Test
    public void instancesAreBuiltByClassOrName() throws Exception {
        // Forcing access reaches the private constructor, which delegates to Leaf(0).
        assertEquals(0, ((Leaf) ReflectUtils.newInstanceAccessible(Leaf.class, true)).size);
        // The boxed 5 matches the Leaf(Integer) parameter.
        assertEquals(5, ((Leaf) ReflectUtils.newInstanceWithArgs(Leaf.class, 5)).size);
        assertEquals(6, ((Leaf) ReflectUtils.newInstanceByNameWithArgs(Leaf.class.getName(), 6)).size);
        // String's public no-argument constructor yields the empty string.
        assertEquals("", ReflectUtils.instantiateByName("java.lang.String"));
        // Leaf's only no-argument constructor is private, so a public one is not found.
        assertThrows(NoSuchMethodException.class, () -> ReflectUtils.newPublicInstance(Leaf.class, null, null));
        assertTrue(ReflectUtils.isClassPresent("java.util.List"));
        assertFalse(ReflectUtils.isClassPresent("no.such.Type"));
    }
}
