/*
 * Swaps the header icon once a preceding animation ends, then fades the new icon in over 250 ms:
 * the back drawable when back is enabled, otherwise the header's own icon resource.
 */
package com.melririx.ui.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.melririx.player.ui.resources.ResourceIds;

class HeaderIconAnimationListener implements Animation.AnimationListener {
  final DialogHeader header;

  /**
   * @param backEnabled
   *          True, if back is enabled.
   * @param iconView
   *          The image view.
   */
  HeaderIconAnimationListener(DialogHeader header, final boolean backEnabled, final ImageView iconView) {
    this.header = header;
    this.backEnabled = backEnabled;
    this.iconView = iconView;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (backEnabled) {
      iconView.setImageResource(ResourceIds.DrawableRes.back);
    } else {
      iconView.setImageResource(header.iconResId);
    }
    // Fades to the header's stored alpha rather than to 1, so a dimmed icon stays dimmed after the
    // swap; for example, an iconAlpha of 0.5 ends at half opacity.
    AlphaAnimation anim = new AlphaAnimation(0, header.iconAlpha);
    anim.setDuration(250);
    iconView.startAnimation(anim);
  }

  private final ImageView iconView;
  private final boolean backEnabled;
}
