/*
 * Supplies elevation, shadow-inset and background-drawable behaviour for a FloatingActionButton by
 * overriding the methods of c_2. On API 21, m sets elevation and translationZ by hand from the
 * view's enabled, pressed, focused and hovered states. On other API levels, n installs a
 * StateListAnimator that animates the same values. p builds the tinted, optionally bordered
 * background inside a RippleDrawable and hands it to the button, o reapplies it inset by padding
 * when the button's l flag is set, and g computes those shadow insets.
 */
package fab.shadow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.c_2;

import java.util.ArrayList;
import java.util.List;

import compat.DrawableUtils;
import ripple.RippleColors;
import shadow.ShadowDelegate;
import shadow.ShadowRenderer;
import shape.CircleShapeDrawable;
import shape.ShapeAppearanceModel;
import shape.ShapeDrawable;

public class ElevatedFabImpl extends c_2 {
  public ElevatedFabImpl(ShapeAppearanceModel shapeAppearance, ShadowDelegate shadowViewDelegate) {
    super(shapeAppearance, shadowViewDelegate);
  }

  /**
   * Reads the elevation straight from u instead of keeping its own copy.
   */
  @Override
  public float f() {
    return u.getElevation();
  }

  @Override
  public void i() {}

  /**
   * When the button's l flag is set, the horizontal inset is ceil(elevation + p) and the vertical
   * inset comes from ShadowRenderer for a radius of half the button size. For example, elevation 6
   * and p 2 give a horizontal inset of 8. Otherwise all four insets are 0.
   */
  @Override
  public void g(Rect adjustedShadowInsets) {
    FloatingActionButton button = ((FloatingActionButton.b_2) v).this$0;
    if (button.l) {
      float radius = button.getSizeDimension() / 2f;
      float maxShadowSize = u.getElevation() + this.p;
      int shadowPadding =
          (int) Math.ceil(maxShadowSize);
      int hShadowPadding =
          (int) Math.ceil(ShadowRenderer.calculateVerticalShadowPadding(maxShadowSize, radius, false));
      adjustedShadowInsets.set(shadowPadding, hShadowPadding, shadowPadding, hShadowPadding);
    } else {
      adjustedShadowInsets.set(0, 0, 0, 0);
    }
  }

  @Override
  public ShapeDrawable j() {
    return new CircleShapeDrawable();
  }

  /**
   * Returns a GradientDrawable that always reports itself stateful, whatever its colors.
   */
  @Override
  public GradientDrawable k() {
    return new StatefulShapeDrawable();
  }

  @Override
  public void l() {
    t();
  }

  /**
   * Does anything only on API 21; every other level relies on the StateListAnimator that n
   * installs. An enabled view gets elevation n plus translationZ p when pressed, o when focused or
   * hovered, and 0 otherwise. A disabled view gets 0 for both.
   */
  @Override
  public void m(int[] state) {
    // Animate elevation and translationZ based on enabled/pressed states
    if (Build.VERSION.SDK_INT != 21) {
      return;
    }
    if (u.isEnabled()) {
      u.setElevation(n);

      if (u.isPressed()) {
        u.setTranslationZ(p);
      } else if (u.isFocused() || u.isHovered()) {
        u.setTranslationZ(o);
      } else {
        u.setTranslationZ(0);
      }
    } else {
      u.setElevation(0);
      u.setTranslationZ(0);
    }
  }

  /**
   * On API 21 it only refreshes the drawable state. On other levels it builds the animator, and a
   * StateListAnimator uses the first state set that matches, so the order of the addState calls
   * decides priority.
   */
  @Override
  public void n(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
    if (Build.VERSION.SDK_INT == 21) {
      u.refreshDrawableState();
    } else {
      // Animate elevation changes when pressed state changes
      StateListAnimator stateListAnimator = new StateListAnimator();

      stateListAnimator.addState(
          c_2.C,
          createElevationAnimator(elevation, pressedTranslationZ));

      stateListAnimator.addState(
          c_2.D,
          createElevationAnimator(elevation, hoveredFocusedTranslationZ));

      stateListAnimator.addState(
          c_2.E,
          createElevationAnimator(elevation, hoveredFocusedTranslationZ));

      stateListAnimator.addState(
          c_2.F,
          createElevationAnimator(elevation, hoveredFocusedTranslationZ));

      // The animator for state G snaps the elevation at once and then brings translationZ to 0
      // over 100 ms, playing its steps one after another.
      AnimatorSet set = new AnimatorSet();
      List<Animator> animators = new ArrayList<>();

      animators.add(
          ObjectAnimator.ofFloat(u, "elevation", elevation).setDuration(0));

      // On API 22 to 24 an extra 100 ms step animates translationZ to its value at build time
      // before it drops to 0.
      if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 24) {
        animators.add(
            ObjectAnimator.ofFloat(u, View.TRANSLATION_Z, u.getTranslationZ())
                .setDuration(100));
      }

      animators.add(
          ObjectAnimator.ofFloat(u, View.TRANSLATION_Z, 0f).setDuration(100));

      set.playSequentially(animators.toArray(new Animator[0]));
      set.setInterpolator(c_2.B);
      stateListAnimator.addState(c_2.G, set);

      // State H sets both elevation and translationZ to 0.
      stateListAnimator.addState(c_2.H, createElevationAnimator(0, 0));

      u.setStateListAnimator(stateListAnimator);
    }
    // t() runs only when the button's l flag is set, on both the API 21 path and the animator
    // path.
    if (((FloatingActionButton.b_2) v).this$0.l) {
      t();
    }
  }

  /**
   * The elevation is set immediately with a duration of 0, while translationZ animates over 100 ms
   * at the same time using the c_2.B interpolator.
   */
  public final Animator createElevationAnimator(
      float elevation, float translationZ) {
    AnimatorSet set = new AnimatorSet();
    set.play(
        ObjectAnimator.ofFloat(u, "elevation", elevation).setDuration(0))
        .with(ObjectAnimator.ofFloat(u, View.TRANSLATION_Z, translationZ).setDuration(100));
    set.setInterpolator(c_2.B);

    return set;
  }

  @Override
  public void o(Rect padding) {
    FloatingActionButton button = ((FloatingActionButton.b_2) v).this$0;
    if (button.l) {
      InsetDrawable insetDrawable =
          new InsetDrawable(k, padding.left, padding.top, padding.right, padding.bottom);

      FloatingActionButton.c(((FloatingActionButton.b_2) v).this$0, insetDrawable);
    } else {
      FloatingActionButton.c(button, k);
    }
  }

  @Override
  public void p(
      ColorStateList backgroundTint,
      PorterDuff.Mode backgroundTintMode,
      ColorStateList rippleColor,
      int borderWidth) {

    // Now we need to tint the shape background with the tint
    j = DrawableUtils.wrap(e());
    // The tint mode is changed only when a mode is given, so a null mode keeps the wrapped
    // drawable's current mode.
    DrawableUtils.DrawableCompat.setTintList(j, backgroundTint);
    if (backgroundTintMode != null) {
      DrawableUtils.DrawableCompat.setTintMode(j, backgroundTintMode);
    }

    // Create the Layer Drawable with the border and background inside
    Drawable layers;
    // A positive borderWidth places the border drawable c returns beneath j in a LayerDrawable.
    // Zero or a negative width clears l and uses j alone.
    if (borderWidth > 0) {
      l = c(borderWidth, backgroundTint);
      layers = new LayerDrawable(new Drawable[] {l, j});
    } else {
      l = null;
      layers = j;
    }
    // The null mask lets the ripple's bounds follow the layered content.
    RippleDrawable rippleDrawable = new RippleDrawable(RippleColors.toRippleColor(rippleColor), layers, null);
    RippleDrawable rippleDrawable1 = rippleDrawable;
    // k and m both hold the same ripple, and r later updates it through k.
    k = rippleDrawable1;
    m = rippleDrawable1;

    FloatingActionButton.c(((FloatingActionButton.b_2) v).this$0, rippleDrawable);
  }

  /**
   * Recolors the ripple when k is a RippleDrawable; otherwise it tints k with the converted color.
   * A null k is left alone.
   */
  @Override
  public void r(ColorStateList rippleColor) {
    if (k instanceof RippleDrawable) {
      ((RippleDrawable) k).setColor(RippleColors.toRippleColor(rippleColor));
    } else if (k != null) {
      DrawableUtils.DrawableCompat.setTintList(k, RippleColors.toRippleColor(rippleColor));
    }
  }

  /**
   * Because isStateful always returns true, the view system treats this drawable as
   * state-dependent even when its colors do not vary by state.
   */
  public static class StatefulShapeDrawable extends GradientDrawable {
    @Override
    public boolean isStateful() {
      return true;
    }
  }
}
