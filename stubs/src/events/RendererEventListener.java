// Stand-in for an ExoPlayer internal (not served) that the app's merged runnable casts to: a
// renderer's event listener and its dispatcher.
package events;

import renderer.RendererEvent;

public interface RendererEventListener {
    void onEvent(RendererEvent event);

    final class Dispatcher {
        public final RendererEventListener listener;

        public Dispatcher(RendererEventListener listener) {
            this.listener = listener;
        }
    }
}
