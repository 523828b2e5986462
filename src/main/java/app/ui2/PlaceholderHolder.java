/*
 * Declares no fields, constructors or methods.
 */
package app.ui2;

public class PlaceholderHolder {
}
