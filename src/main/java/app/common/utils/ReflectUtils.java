/*
 * Wraps Java reflection to call methods, read and write fields, create instances and resolve
 * generic type arguments. Most public methods are thin overloads that fix the accessible flag to
 * false or infer parameter types, then delegate to invokeDeclaredMethod, getDeclaredFieldValue,
 * setDeclaredField or the constructor helpers. The hierarchy variants retry the core routine from
 * the receiver's runtime class up through its superclasses and rethrow the first lookup failure if
 * no level matches.
 */
package app.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Stack;

public class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object invokeDeclaredMethod(Class<?> cls, Object receiver, String methodName, Class[] parameterTypes,
                                              Object[] args, boolean accessible) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Looks only at methods declared by cls itself. If either parameterTypes or args is null,
        // the no-argument method of that name is chosen and any args are ignored; with accessible
        // false a private method throws IllegalAccessException.
        Method declaredMethod;
        if (parameterTypes == null || args == null) {
            declaredMethod = cls.getDeclaredMethod(methodName);
            declaredMethod.setAccessible(accessible);
            return declaredMethod.invoke(receiver);
        }
        declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(accessible);
        return declaredMethod.invoke(receiver, args);
    }

    public static <T> Type getSuperclassTypeArgument(Class<? extends T> actualType, Class<T> baseType) {
        // For example, with B<U> extends A<U> and C extends B<String>, asking for A's first
        // argument from C yields String.
        return resolveTypeArgument(actualType, baseType, 0);
    }

    public static Object instantiate(Class<?> cls) throws IllegalAccessException, InstantiationException {
        return cls.newInstance();
    }

    public static Object invokeMethodInHierarchy(Object receiver, String methodName, Class[] parameterTypes,
                                                 Object[] args, boolean accessible) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Starting at the runtime class finds an override in a subclass first; each miss moves one
        // level up until getSuperclass returns null past Object.
        Class cls = receiver.getClass();
        NoSuchMethodException noSuchMethodException = null;
        while (cls != null) {
            try {
                // Only NoSuchMethodException triggers a retry; an exception thrown by the invoked
                // method arrives wrapped in InvocationTargetException and ends the search. The
                // kept failure is the one from the most specific class.
                return invokeDeclaredMethod(cls, receiver, methodName, parameterTypes, args, accessible);
            } catch (NoSuchMethodException e) {
                if (noSuchMethodException == null) {
                    noSuchMethodException = e;
                }
                cls = cls.getSuperclass();
            }
        }
        if (noSuchMethodException != null) {
            throw noSuchMethodException;
        }
        throw new IllegalArgumentException("未知错误");
    }

    public static Object getFieldValue(Class<?> cls, Object receiver, String fieldName) throws NoSuchFieldException,
            IllegalAccessException {
        // Reads only a field declared by cls, with normal access checks; a static field takes null
        // as receiver.
        return getDeclaredFieldValue(cls, receiver, fieldName, false);
    }

    public static Class<?> classForName(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    // Walks the hierarchy of actualType to find the type bound to baseType's type parameter at index.
    public static <T> Type resolveTypeArgument(Class<? extends T> actualType, Class<T> baseType, int index) {
        // A class has no subclass binding for its own parameters, so asking about itself yields
        // null.
        if (actualType == baseType) {
            return null;
        }
        TypeVariable<Class<T>>[] typeParameters = baseType.getTypeParameters();
        // An index past the declared parameters, including any index on a non-generic base, yields
        // null.
        if (index >= typeParameters.length) {
            return null;
        }
        TypeVariable typeVariable = typeParameters[index];
        // The stack holds the chain from actualType upward; popping it walks back down from the
        // base, translating the traced variable at each step.
        Stack stack = new Stack();
        if (baseType.isInterface()) {
            // Only interfaces listed directly on a class of the superclass chain match; one
            // reached through another interface is never seen, and the walk then ends at Object,
            // whose pop returns null.
            Class<?> clazz = actualType;
            hierarchy:
            while (clazz != null) {
                stack.add(clazz);
                for (Class<?> superInterface : clazz.getInterfaces()) {
                    if (superInterface == baseType) {
                        for (Type genericInterface : clazz.getGenericInterfaces()) {
                            if (genericInterface instanceof ParameterizedType) {
                                ParameterizedType parameterizedType = (ParameterizedType) genericInterface;
                                if (parameterizedType.getRawType() == baseType) {
                                    Type type = parameterizedType.getActualTypeArguments()[index];
                                    // A concrete argument is the answer; a type variable means the
                                    // implementing class passed its own parameter on, so that
                                    // variable is traced down instead.
                                    if (!(type instanceof TypeVariable)) {
                                        return type;
                                    }
                                    typeVariable = (TypeVariable) type;
                                }
                            }
                        }
                        break hierarchy;
                    }
                }
                clazz = clazz.getSuperclass();
            }
        } else {
            // Pushes each class from actualType up and then baseType itself. If baseType is never
            // reached, the chain ends at Object, which declares no parameters, so the first pop
            // returns null.
            Class<?> clazz = actualType;
            while (clazz != null) {
                stack.add(clazz);
                clazz = clazz.getSuperclass();
                if (clazz == baseType) {
                    stack.add(clazz);
                    break;
                }
            }
        }
        while (!stack.isEmpty()) {
            // The traced variable's position among the popped class's parameters selects the
            // argument its subclass passes in its extends clause.
            TypeVariable[] declaredParameters = ((Class) stack.pop()).getTypeParameters();
            index = -1;
            for (int i = 0; i < declaredParameters.length; i++) {
                if (declaredParameters[i] == typeVariable) {
                    index = i;
                }
            }
            // A class that does not declare the traced variable (a raw or unrelated link) leaves
            // nothing for its subclasses to bind.
            if (index < 0) {
                return null;
            }
            if (!stack.isEmpty()) {
                // Tracing A<T> from C extends B<String>, with B<U> extends A<U>: T is at 0 in A,
                // B's superclass A<U> maps it to U, U is at 0 in B, and C's superclass B<String>
                // yields String.
                Type genericSuperclass = ((Class) stack.peek()).getGenericSuperclass();
                // A raw superclass declares no arguments, so the traced variable stays unchanged
                // and the next class, which does not declare it, ends the search with null.
                if (genericSuperclass instanceof ParameterizedType) {
                    Type type = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[index];
                    if (type instanceof TypeVariable) {
                        typeVariable = (TypeVariable) type;
                    } else {
                        return type;
                    }
                }
            }
        }
        // Reached when the variable is still unbound at actualType, for example resolving A from B
        // itself, which only passes U through.
        return null;
    }

    public static Object invokeMethodWithTypes(Object receiver, String methodName, Class[] parameterTypes,
                                               Object[] args) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // parameterTypes must list the exact declared types; a null parameterTypes or args selects
        // the no-argument method.
        return invokeMethodInHierarchy(receiver, methodName, parameterTypes, args, false);
    }

    public static Object invokeMethodNoArgs(Object receiver, String methodName) throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException, IllegalArgumentException {
        return invokeMethodInferTypes(receiver, methodName, null, false);
    }

    public static Object newInstanceAccessible(Class<?> cls, boolean accessible) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Null types and arguments select the no-argument constructor, declared with any
        // visibility.
        return newDeclaredInstance(cls, null, null, accessible);
    }

    public static Object newDeclaredInstance(Class<?> cls, Class[] parameterTypes, Object[] args, boolean accessible)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Only constructors declared by cls are searched; with accessible false a private one
        // throws IllegalAccessException.
        Constructor declaredConstructor = cls.getDeclaredConstructor(parameterTypes);
        declaredConstructor.setAccessible(accessible);
        return declaredConstructor.newInstance(args);
    }

    public static Object newInstanceByNameWithArgs(String className, Object... args) throws ClassNotFoundException,
            InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException {
        // Class.forName loads and initializes the class before a public constructor is matched to
        // the runtime classes of args.
        return newInstanceWithArgs(Class.forName(className), args);
    }

    public static Object newInstanceWithTypes(String className, Class[] parameterTypes, Object[] args)
            throws ClassNotFoundException, InvocationTargetException, NoSuchMethodException, InstantiationException, IllegalAccessException {
        return newPublicInstance(Class.forName(className), parameterTypes, args);
    }

    public static void setFieldAccessible(Object receiver, String fieldName, Object newValue, boolean accessible) throws NoSuchFieldException,
            IllegalAccessException {
        // Writes the field on the most specific class declaring the name, so a subclass field that
        // hides a superclass one is the one set.
        Class cls = receiver.getClass();
        NoSuchFieldException noSuchFieldException = null;
        while (cls != null) {
            try {
                setDeclaredField(cls, receiver, fieldName, newValue, accessible);
                return;
            } catch (NoSuchFieldException e) {
                if (noSuchFieldException == null) {
                    noSuchFieldException = e;
                }
                cls = cls.getSuperclass();
            }
        }
        if (noSuchFieldException != null) {
            throw noSuchFieldException;
        }
        throw new IllegalArgumentException("未知错误");
    }

    public static void setFieldValue(Object receiver, String fieldName, Object newValue) throws NoSuchFieldException,
            IllegalAccessException {
        setFieldAccessible(receiver, fieldName, newValue, false);
    }

    public static Object findFieldValue(Object receiver, String fieldName, boolean accessible) throws NoSuchFieldException,
            IllegalAccessException {
        // Same upward walk as setFieldAccessible; the value comes from the first class that
        // declares fieldName.
        Class cls = receiver.getClass();
        NoSuchFieldException noSuchFieldException = null;
        while (cls != null) {
            try {
                return getDeclaredFieldValue(cls, receiver, fieldName, accessible);
            } catch (NoSuchFieldException e) {
                if (noSuchFieldException == null) {
                    noSuchFieldException = e;
                }
                cls = cls.getSuperclass();
            }
        }
        if (noSuchFieldException != null) {
            throw noSuchFieldException;
        }
        throw new RuntimeException("未知错误");
    }

    public static Object newPublicInstance(Class<?> cls, Class[] parameterTypes, Object[] args)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Matches only public constructors with exactly these parameter types.
        return cls.getConstructor(parameterTypes).newInstance(args);
    }

    public static Object invokeMethodInferTypes(Object receiver, String methodName, Object[] args, boolean accessible)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, IllegalArgumentException {
        if (args == null || args.length == 0) {
            return invokeMethodInHierarchy(receiver, methodName, null, null, accessible);
        }
        Class[] argumentTypes = new Class[args.length];
        // Each type is the argument's exact runtime class, so a method declared with int for an
        // Integer argument, or with an interface or superclass type, is not matched. A null
        // argument is rejected first because it has no class.
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                throw new IllegalArgumentException("传入的方法参数值不能为空");
            }
            argumentTypes[i] = args[i].getClass();
        }
        return invokeMethodInHierarchy(receiver, methodName, argumentTypes, args, accessible);
    }

    public static void setDeclaredFieldValue(Class<?> cls, Object receiver, String fieldName, Object newValue)
            throws NoSuchFieldException, IllegalAccessException {
        setDeclaredField(cls, receiver, fieldName, newValue, false);
    }

    public static Object invokeMethodAccessible(Object receiver, String methodName, boolean accessible) throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException, IllegalArgumentException {
        return invokeMethodInferTypes(receiver, methodName, null, accessible);
    }

    public static Object invokeMethodWithArgs(Object receiver, String methodName, Object[] args) throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException, IllegalArgumentException {
        return invokeMethodInferTypes(receiver, methodName, args, false);
    }

    public static boolean isClassPresent(String className) {
        try {
            // Only ClassNotFoundException maps to false; an error raised while linking or
            // initializing the class propagates.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static Object invokeMethodOnClass(Class<?> cls, Object receiver, String methodName, Class[] parameterTypes,
                                             Object[] args) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return invokeDeclaredMethod(cls, receiver, methodName, parameterTypes, args, false);
    }

    public static Object instantiateByName(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return Class.forName(className).newInstance();
    }

    public static Object getDeclaredFieldValue(Class<?> cls, Object receiver, String fieldName, boolean accessible)
            throws NoSuchFieldException, IllegalAccessException {
        Field declaredField = cls.getDeclaredField(fieldName);
        // With false, normal access checks stay in force; a primitive field's value is returned
        // boxed.
        declaredField.setAccessible(accessible);
        return declaredField.get(receiver);
    }

    public static void setDeclaredField(Class<?> cls, Object receiver, String fieldName, Object newValue, boolean accessible)
            throws NoSuchFieldException, IllegalAccessException {
        Field declaredField = cls.getDeclaredField(fieldName);
        // Field.set unboxes newValue for a primitive field and throws IllegalArgumentException
        // when the type does not fit.
        declaredField.setAccessible(accessible);
        declaredField.set(receiver, newValue);
    }

    public static Object getFieldValueInHierarchy(Object receiver, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        return findFieldValue(receiver, fieldName, false);
    }

    public static Object newInstanceWithArgs(Class<?> cls, Object... args) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        // A null array uses the no-argument constructor; calling with no varargs instead gives an
        // empty array, which reaches the public no-argument constructor through getConstructor.
        if (args == null) {
            return cls.newInstance();
        }
        Class[] argumentTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            // A null element has no class and throws NullPointerException; boxed values give
            // wrapper types that do not match primitive parameters.
            argumentTypes[i] = args[i].getClass();
        }
        return newPublicInstance(cls, argumentTypes, args);
    }
}
