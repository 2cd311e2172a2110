/*
 * Connects MainActivity's header fields and the back-button handler to the views of its content.
 * ButterKnife.bind(this) in onCreate uses the one-argument constructor, which searches the
 * window's decor view. Each required view is looked up and cast, and a missing or wrongly typed
 * view throws with the field name in the message. unbind nulls the fields, removes the back
 * listener and throws if called a second time.
 */
package com.zalnodex.main.reservation.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnodex.R;
import com.zalnodex.main.support.ui.CustomTextViewBold;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View backView;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so this finds the views only after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTextViewBold.class);
    // The back view is both a field and the click source. Its debounced listener calls
    // onViewClicked, which pops the back stack.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.logo = null;
    target.top = null;
    target.fragment = null;

    // Removing the listener drops its reference to the activity along with the stored view.
    backView.setOnClickListener(null);
    backView = null;
  }
}
