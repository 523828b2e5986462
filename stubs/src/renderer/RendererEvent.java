// Stand-in for an ExoPlayer value (not served) that the app's merged runnable hands to a
// renderer's event listener.
package renderer;

public final class RendererEvent {
}
