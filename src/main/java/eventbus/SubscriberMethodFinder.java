/*
 * Finds the @Subscribe methods of a class by reflection for greenrobot EventBus, one class level
 * at a time. A FindState is taken from prepareFindState and its clazz is set. Each level is
 * scanned with findUsingReflectionInSingleClass and moveToSuperclass advances until clazz becomes
 * null. getMethodsAndRelease then copies out the methods found and returns the state to a small
 * pool. FindState's two maps keep a superclass method that a subclass overrides from being
 * registered a second time.
 */
package eventbus;

import app.navigation.FragmentRoute;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriberMethodFinder {


    /**
     * Static and concurrent, so it can be shared by every finder instance across threads.
     */
    public static final Map<Class<?>, List<SubscriberMethod>> methodCache = new ConcurrentHashMap<>();

    private static final int POOL_SIZE = 4;
    /**
     * Holds up to four idle FindState objects for reuse; a null slot is empty, and every access is
     * synchronized on this array.
     */
    public static final FindState[] findStatePool = new FindState[POOL_SIZE];

    public SubscriberMethodFinder(List<Object> subscriberInfoIndexes, boolean strictMethodVerification,
                                  boolean ignoreGeneratedIndex) {
    }

    /**
     * Copies the results before clearing so the returned list stays valid after the state is
     * reused. If all four pool slots are already taken, the state is not stored and is simply
     * dropped.
     */
    public final List<SubscriberMethod> getMethodsAndRelease(FindState findState) {
        List<SubscriberMethod> subscriberMethods = new ArrayList<>(findState.subscriberMethods);
        findState.subscriberMethods.clear();
        findState.eventTypeToMethod.clear();
        findState.methodKeyToClass.clear();
        findState.methodKeyBuilder.setLength(0);
        findState.clazz = null;
        findState.skipSuperClasses = false;
        findState.subscriberInfo = null;
        synchronized (findStatePool) {
            for (int i = 0; i < POOL_SIZE; i++) {
                if (findStatePool[i] == null) {
                    findStatePool[i] = findState;
                    break;
                }
            }
        }
        return subscriberMethods;
    }

    /**
     * Takes the first pooled state and nulls its slot under the lock so no other thread can get it
     * too; with an empty pool a new one is made. Pooled states have already been reset by
     * getMethodsAndRelease.
     */
    public final FindState prepareFindState() {
        synchronized (findStatePool) {
            for (int i = 0; i < POOL_SIZE; i++) {
                FindState state = findStatePool[i];
                if (state != null) {
                    findStatePool[i] = null;
                    return state;
                }
            }
        }
        return new FindState();
    }

    public final void findUsingReflectionInSingleClass(FindState findState) {
        Method[] methods;
        try {
            // getDeclaredMethods returns all of this class's own methods but none that are
            // inherited; the filter below still keeps only public ones.
            methods = findState.clazz.getDeclaredMethods();
        } catch (Throwable th) {
            // Fall back to the public methods and do not walk up to the superclasses
            methods = findState.clazz.getMethods();
            // getMethods already includes inherited public methods, so walking up to the
            // superclasses would find them a second time.
            findState.skipSuperClasses = true;
        }
        for (Method method : methods) {
            int modifiers = method.getModifiers();
            // Public, and neither abstract, static, bridge nor synthetic
            if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & 0x1448) == 0) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // Only single-parameter methods qualify, and that parameter's type becomes the
                // event type.
                if (parameterTypes.length == 1) {
                    Subscribe subscribeAnnotation = method.getAnnotation(Subscribe.class);
                    if (subscribeAnnotation != null) {
                        Class<?> eventType = parameterTypes[0];
                        // Subclasses are scanned before superclasses, so checkAdd can reject a
                        // method that a class scanned earlier has already overridden.
                        if (findState.checkAdd(method, eventType)) {
                            ThreadMode threadMode = subscribeAnnotation.threadMode();
                            findState.subscriberMethods.add(new SubscriberMethod(method, eventType, threadMode,
                                    subscribeAnnotation.priority(), subscribeAnnotation.sticky()));
                        }
                    }
                }
            }
        }
    }

    public static class FindState {
        public final List<SubscriberMethod> subscriberMethods = new ArrayList<>();
        public final Map<Class, Object> eventTypeToMethod = new HashMap<>();
        public final Map<String, Class> methodKeyToClass = new HashMap<>();
        public final StringBuilder methodKeyBuilder = new StringBuilder(128);

        public Class<?> clazz;
        /**
         * Set by the getMethods fallback and cleared on release; once true, moveToSuperclass ends
         * the walk.
         */
        public boolean skipSuperClasses;
        public FragmentRoute subscriberInfo;

        /**
         * Returns whether method should be registered for eventType. The first method for an event
         * type is accepted at once. When a second one arrives, the stored Method is rechecked by
         * its full signature and then replaced by this FindState as a marker, so later methods for
         * that type go straight to the signature check.
         */
        public boolean checkAdd(Method method, Class<?> eventType) {
            // 2 level check: 1st level with event type only (fast), 2nd level with complete signature when required.
            // 一级检查: 1st level with event type only (fast)
            // 二级检查: 2nd level with complete signature when required.
            Object existing = eventTypeToMethod.put(eventType, method);
            if (existing == null) {
                return true;
            } else {
                if (existing instanceof Method) {
                    if (!checkAddWithMethodSignature((Method) existing, eventType)) {
                        // Paranoia check
                        throw new IllegalStateException();
                    }
                    // Put any non-Method object to "consume" the existing Method
                    eventTypeToMethod.put(eventType, this);
                }
                return checkAddWithMethodSignature(method, eventType);
            }
        }

        /**
         * Keys a method by its name and event type, for example "onEvent>java.lang.String". A key
         * is accepted when it is new or when the class recorded earlier is the same as, or a
         * superclass of, this method's declaring class.
         */
        public final boolean checkAddWithMethodSignature(Method method, Class<?> eventType) {
            methodKeyBuilder.setLength(0);// 清空
            methodKeyBuilder.append(method.getName());
            methodKeyBuilder.append('>').append(eventType.getName());

            String methodKey = methodKeyBuilder.toString();
            Class<?> methodClass = method.getDeclaringClass();
            Class<?> methodClassOld = methodKeyToClass.put(methodKey, methodClass);
            if (methodClassOld == null || methodClassOld.isAssignableFrom(methodClass)) {
                // Only add if not already found in a sub class
                return true;
            } else {
                // Revert the put, old class is further down the class hierarchy
                // 替换
                methodKeyToClass.put(methodKey, methodClassOld);
                return false;
            }
        }

        /**
         * 查找父类的订阅方法
         */
        public void moveToSuperclass() {
            // Set when the getMethods fallback was used; ending the walk here avoids scanning the
            // inherited methods again.
            if (skipSuperClasses) {
                clazz = null;
            } else {
                // A null clazz ends the caller's scan loop; it is set to null when skipping or
                // when a system class is reached.
                clazz = clazz.getSuperclass();
                String clazzName = clazz.getName();
                // Skip system classes
                if (clazzName.startsWith("java.") || clazzName.startsWith("javax.") || clazzName.startsWith("android.")) {
                    clazz = null;
                }
            }
        }

    }

}
