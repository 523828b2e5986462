package service;

/**
 * The lock under which the login screen creates its request helper.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }
}
