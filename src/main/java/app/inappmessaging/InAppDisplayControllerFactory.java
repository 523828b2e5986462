/*
 * Builds an InAppDisplayController from nine injected providers. The providers are only stored
 * when the factory is constructed. They are resolved inside get(), so each call constructs a new
 * controller from whatever the providers return at that moment.
 */
package app.inappmessaging;

import android.app.Application;

import appconfig.AppConfigSource;

import com.google.firebase.inappmessaging.display.internal.FiamAnimator;

import di.Provider;

import inappdisplay.InAppDisplayConfig;
import inappdisplay.InAppLayoutProvider;
import inappdisplay.InAppMessageBinding;
import inappdisplay.InAppMessageModel;
import inappdisplay.TimerTask2;

import java.util.Map;

public final class InAppDisplayControllerFactory implements Provider {
    public final Provider<AppConfigSource> appConfigSource;

    public final Provider<Map<String, Provider<InAppMessageModel>>> modelProviders;

    public final Provider<InAppDisplayConfig> displayConfig;

    public final Provider<TimerTask2> impressionTimer;

    /**
     * Shares its type with impressionTimer, so the two timers are told apart only by their
     * parameter position in the constructor and in get().
     */
    public final Provider<TimerTask2> autoDismissTimer;

    public final Provider<InAppLayoutProvider> layoutProvider;

    public final Provider<Application> application;

    public final Provider<InAppMessageBinding> binding;

    public final Provider<FiamAnimator> animator;

    public InAppDisplayControllerFactory(Provider<AppConfigSource> appConfigSource, Provider<Map<String, Provider<InAppMessageModel>>> modelProviders, Provider<InAppDisplayConfig> displayConfig, Provider<TimerTask2> impressionTimer, Provider<TimerTask2> autoDismissTimer, Provider<InAppLayoutProvider> layoutProvider, Provider<Application> application, Provider<InAppMessageBinding> binding, Provider<FiamAnimator> animator) {
        this.appConfigSource = appConfigSource;
        this.modelProviders = modelProviders;
        this.displayConfig = displayConfig;
        this.impressionTimer = impressionTimer;
        this.autoDismissTimer = autoDismissTimer;
        this.layoutProvider = layoutProvider;
        this.application = application;
        this.binding = binding;
        this.animator = animator;
    }

    @Override
    public Object get() {
        // The arguments follow the controller's constructor order. Swapping the two TimerTask2
        // values would still compile but would exchange the impression and auto-dismiss timers.
        return new InAppDisplayController(this.appConfigSource.get(), this.modelProviders.get(), this.displayConfig.get(), this.impressionTimer.get(), this.autoDismissTimer.get(), this.layoutProvider.get(), this.application.get(), this.binding.get(), this.animator.get());
    }
}
