/*
 * Wires the ConnectServer screen's views to its fields and click methods when it is constructed,
 * and undoes that wiring in unbind. The constructor looks up each required view by id under the
 * source view and casts it to the field's type. For the four clickable views it also keeps the
 * view and attaches a debounced click listener that calls the matching handler on the target.
 * unbind may run only once after construction: it nulls the target's view fields and detaches the
 * four listeners, and a second call throws because the target reference is already cleared.
 */
package com.ixreren.vpn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

public class ConnectServer_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private ConnectServer target;

  private View changeServerView;

  private View logoutIconView;

  private View connectImageView;

  private View backIconView;

  @UiThread
  public ConnectServer_ViewBinding(ConnectServer target) {
    // Uses the activity's decor view as the search root, so every id below is looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectServer_ViewBinding(final ConnectServer target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent from the layout, so the
    // layout and these fields must stay in step.
    view = Utils.findRequiredView(source, R.id.changeServer, "field 'changeServer' and method 'setchangeServer'");
    target.changeServer = Utils.castView(view, R.id.changeServer, "field 'changeServer'", CardView.class);
    changeServerView = view;
    // ButterKnife's debouncing listener collapses taps that arrive in quick succession, so
    // setchangeServer is not run twice for one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setchangeServer();
      }
    });
    target.connectedCountryTxt = Utils.findRequiredViewAsType(source, R.id.connectedCountryTxt, "field 'connectedCountryTxt'", TextView.class);
    target.connectingText = Utils.findRequiredViewAsType(source, R.id.connectingText, "field 'connectingText'", TextView.class);
    target.spin_kit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spin_kit'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.connectImage, "field 'connectImage' and method 'setconnectImage'");
    target.connectImage = Utils.castView(view, R.id.connectImage, "field 'connectImage'", ImageView.class);
    connectImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setconnectImage();
      }
    });
    target.flagimageView = Utils.findRequiredViewAsType(source, R.id.flagimage, "field 'flagimageView'", ImageView.class);
    target.spin_kit1 = Utils.findRequiredViewAsType(source, R.id.spin_kit1, "field 'spin_kit1'", SpinKitView.class);
    target.connectcheck = Utils.findRequiredViewAsType(source, R.id.connectcheck, "field 'connectcheck'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'backIcon' and method 'setbackIcon'");
    target.backIcon = Utils.castView(view, R.id.backIcon, "field 'backIcon'", ImageView.class);
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setbackIcon();
      }
    });
    // The logout view has no field on the target; it is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.logoutIcon, "method 'setlogoutIcon'");
    logoutIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setlogoutIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectServer target = this.target;
    // Guards against a second unbind, since the fields below would already be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeServer = null;
    target.connectedCountryTxt = null;
    target.connectingText = null;
    target.spin_kit = null;
    target.connectImage = null;
    target.flagimageView = null;
    target.spin_kit1 = null;
    target.connectcheck = null;
    target.backIcon = null;

    // Detaching each listener drops the anonymous class's reference to the target, so the views no
    // longer keep the activity reachable.
    changeServerView.setOnClickListener(null);
    changeServerView = null;
    connectImageView.setOnClickListener(null);
    connectImageView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
    logoutIconView.setOnClickListener(null);
    logoutIconView = null;
  }
}
