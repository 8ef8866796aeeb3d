/*
 * Connects the recycler, the search box and the back icon of CountryLists to its fields when
 * constructed, and attaches a debounced click listener that calls setbackIcon. unbind nulls those
 * fields and removes the listener. It may be called only once: a second call finds the target
 * already cleared and throws.
 */
package com.ixreren.vpn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CountryLists_ViewBinding implements Unbinder {
  private CountryLists target;

  private View backIconView;

  @UiThread
  public CountryLists_ViewBinding(CountryLists target) {
    // Searches the whole window by starting from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountryLists_ViewBinding(final CountryLists target, View source) {
    this.target = target;

    View view;
    target.RecyclerCountryList = Utils.findRequiredViewAsType(source, R.id.RecyclerCountryList, "field 'RecyclerCountryList'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    // The back icon is both a field and a click target, so the view is also kept for unbind.
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'backIcon' and method 'setbackIcon'");
    target.backIcon = Utils.castView(view, R.id.backIcon, "field 'backIcon'", ImageView.class);
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setbackIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryLists target = this.target;
    // Prevents clearing twice, since the fields and the listener are already gone after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RecyclerCountryList = null;
    target.edtSearch = null;
    target.backIcon = null;

    // Removing the listener releases the listener's reference to the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
