package fab.shadow;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.c_2;

import shadow.ShadowRenderer;
import shape.ShapeDrawable;

/** A ViewTreeObserver.OnPreDrawListener to sync the rotation of FAB shadows. */
public class FabRotationListener implements ViewTreeObserver.OnPreDrawListener {
  /**
   * Rotation seen on the previous pre-draw pass. Lets later frames skip the update while the
   * rotation is unchanged.
   */
  public final c_2 fab;

  public FabRotationListener(c_2 fab) {
    this.fab = fab;
  }

  /**
   * Runs before every frame. Returning true lets the frame draw. The shadow and border are turned
   * by the negative of the view's rotation, so they stay upright while the button spins.
   */
  @Override
  public boolean onPreDraw() {
    // Sync the rotation of the shadow with the rotation of the target button.
    float rotation = fab.u.getRotation();
    if (fab.i != rotation) {
      fab.i = rotation;
      ShadowRenderer shadowRenderer = fab.h;
      if (shadowRenderer != null) {
        shadowRenderer.setRotation(-rotation);
      }
      ShapeDrawable borderDrawable = fab.l;
      if (borderDrawable != null) {
        float borderRotation = -fab.i;
        // Only invalidates when the value really changed, so an unchanged border does not force
        // another redraw.
        if (borderRotation != borderDrawable.rotation) {
          borderDrawable.rotation = borderRotation;
          borderDrawable.invalidateSelf();
        }
      }
    }
    return true;
  }
}
