// Stand-in for an ExoPlayer value (not served) that the app's merged runnable hands to the audio
// renderer's event listener.
package audio;

public final class AudioEvent {
}
