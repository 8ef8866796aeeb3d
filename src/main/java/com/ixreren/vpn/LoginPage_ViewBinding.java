/*
 * Wires a LoginPage's views and click handlers when constructed and clears them again in unbind.
 * The constructor looks up the sign-in button, both text fields and the spinner in the given root
 * view, stores them in the activity's fields, and sends clicks on the sign-in and purchase buttons
 * to the activity's handler methods. unbind may run only once; it nulls the same fields and
 * detaches both listeners.
 */
package com.ixreren.vpn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

public class LoginPage_ViewBinding implements Unbinder {
  private LoginPage target;

  /**
   * Kept so unbind can detach the click listeners; the purchase button is never stored on the
   * activity itself.
   */
  private View signInBtnView;
  private View purchaseaccountBtnView;

  @UiThread
  public LoginPage_ViewBinding(LoginPage target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPage_ViewBinding(final LoginPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.signInBtn, "field 'signInBtn' and method 'setSignInBtn'");
    target.signInBtn = Utils.castView(view, R.id.signInBtn, "field 'signInBtn'", TextView.class);
    signInBtnView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not call
    // setSignInBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSignInBtn();
      }
    });
    target.emailEdt = Utils.findRequiredViewAsType(source, R.id.emailEdt, "field 'emailEdt'", EditText.class);
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.passwordEdt, "field 'passwordEdt'", EditText.class);
    target.spin_kit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spin_kit'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.purchaseaccountBtn, "method 'setpurchaseaccountBtn'");
    purchaseaccountBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setpurchaseaccountBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPage target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signInBtn = null;
    target.emailEdt = null;
    target.passwordEdt = null;
    target.spin_kit = null;

    signInBtnView.setOnClickListener(null);
    signInBtnView = null;
    purchaseaccountBtnView.setOnClickListener(null);
    purchaseaccountBtnView = null;
  }
}
