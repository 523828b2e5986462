package app.listeners;

/** A click on a list item, under the name this package's callers use. */
public interface ItemCallback<T> extends callbacks.ItemCallback<T> {
}
