// Stand-in for Firebase's component provider (not served): hands out an instance when asked.
package provider;

public interface InstanceProvider<T> {
    T get();
}
