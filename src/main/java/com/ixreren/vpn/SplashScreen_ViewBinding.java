/*
 * Binds the splashscreen ImageView of a SplashScreen to its field and clears it again: the
 * one-argument constructor finds the view under the activity window's decor view, and unbind nulls
 * the field and the held target.
 */
package com.ixreren.vpn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashScreen_ViewBinding implements Unbinder {
  private SplashScreen target;

  @UiThread
  public SplashScreen_ViewBinding(SplashScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashScreen_ViewBinding(SplashScreen target, View source) {
    this.target = target;

    target.splashscreen = Utils.findRequiredViewAsType(source, R.id.splashscreen, "field 'splashscreen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreen target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashscreen = null;
  }
}
