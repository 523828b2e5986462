package controller;

/** The application controller that the push services hold a field of; they call nothing on it. */
public final class AppController {
}
