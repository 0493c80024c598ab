/*
 * Base stage item that switches an icon between a full-size state and a shrunk symbol state,
 * fading a box and a label alongside it. The `instant` flag starts true, and the first draw with a
 * nonzero measured width calls refresh() and then clears it, so changes before that draw apply at
 * once and later ones animate over 200 ms. showIcon and hideIcon hand off through their animation
 * listeners: when a grow ends while the item is trashed, hideIcon runs, and when a shrink ends
 * while it is not, showIcon runs. A trash toggle made during an animation is therefore applied
 * when that animation finishes.
 */
package com.melririx.ui.view.stage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbstractStageItemView extends LinearLayout {
    /**
     * Width of the shrunk icon state; hideIcon and showIcon use its ratio to the measured width as
     * the scale factor.
     */
    private int menuItemWidth;

    /**
     * True until the first draw with a real width; while true, fades and scales are set directly
     * instead of animated.
     */
    private boolean instant = true;
    private boolean newItem = false;
    private boolean trashed = false;
    private boolean forceTrashSymbol = false;

    public AbstractStageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public abstract void refresh();

    public void restartAnimation() {
    }

    /**
     * Only a real change is stored, and refresh() runs only after the first draw, because before
     * that onDraw will call refresh() itself.
     */
    public void setTrash(boolean trash) {
        if (this.trashed != trash) {
            this.trashed = trash;
            if (!instant) {
                refresh();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 0 means layout hasn't happened yet, so the ratios in hideIcon and showIcon
        // would be meaningless.
        if (instant && this.getMeasuredWidth() != 0) {
            refresh();
            instant = false;
        }

        super.onDraw(canvas);
    }

    public void setMenuItemWidth(int menuItemWidth) {
        this.menuItemWidth = menuItemWidth;
    }

    protected abstract ImageView getBoxView();

    public void release() {
    }

    public boolean isTrashed() {
        return trashed;
    }

    public boolean isNewItem() {
        return newItem;
    }

    public void setNew(boolean newItem) {
        this.newItem = newItem;
    }

    public int getMenuItemWidth() {
        return menuItemWidth;
    }

    public abstract int getIconSize();

    protected abstract TextView getLabelView();

    /**
     * Before the first draw the alpha is set straight to 0; after it, an animation runs from the
     * current alpha and ResetAlphaListener commits 0 when it ends. A view already at 0 is left
     * alone.
     */
    protected void fadeOut(View view, float alphaValue) {
        if (view.getAlpha() != 0) {
            if (instant) {
                view.setAlpha(0);
            } else {
                float fromAlpha = view.getAlpha();
                Animation animation = new AlphaAnimation(fromAlpha, 0);
                animation.setAnimationListener(new ResetAlphaListener(view));
                animation.setDuration(200);
                view.startAnimation(animation);
            }
        }
    }

    /**
     * Commits alpha 0 when the fade-out animation ends, since the animation alone doesn't change
     * the view's alpha property.
     */
    private final class ResetAlphaListener implements Animation.AnimationListener {
        private final View view;

        private ResetAlphaListener(View view) {
            this.view = view;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            view.setAlpha(0);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The target alpha is set before the animation starts, so the view keeps it when the animation
     * ends, and no listener is needed.
     */
    protected void fadeIn(View view, float alphaValue) {
        if (view.getAlpha() != alphaValue) {
            if (instant) {
                view.setAlpha(alphaValue);
            } else {
                float fromAlpha = view.getAlpha();

                view.setAlpha(alphaValue);
                AlphaAnimation animation = new AlphaAnimation(fromAlpha, alphaValue);
                animation.setDuration(200);
                view.startAnimation(animation);
            }
        }
    }

    /**
     * Restores the icon to full size: alphaValues[0] is the box alpha and alphaValues[1] the label
     * alpha. The scale runs from 1 to measured width / menu item width on top of the view's shrunk
     * scale, e.g. with 60 and 120 the view at 0.5 grows by 2 to full size. No scale animation runs
     * when the icon is already at scale 1.
     */
    protected void showIcon(final ImageView iconView, final Object icon, final int resourceId, final float[] alphaValues) {
        if (icon instanceof Integer) {
            iconView.setImageResource((Integer) icon);
        }

        if (icon instanceof Drawable) {
            iconView.setImageDrawable((Drawable) icon);
        }

        fadeIn(getBoxView(), alphaValues[0]);
        fadeIn(getLabelView(), alphaValues[1]);

        if (iconView.getScaleX() != 1.0f) {
            iconView.setDrawingCacheEnabled(true);

            float f = this.getMeasuredWidth() / (float) this.getMenuItemWidth();

            ScaleAnimation animation = new ScaleAnimation(1.0f, f, 1.0f, f, iconView.getMeasuredWidth() / 2, iconView.getMeasuredHeight() / 2);
            animation.setAnimationListener(new TrashAnimationListener(iconView, resourceId, animation, alphaValues, icon));

            animation.setDuration(200);
            iconView.startAnimation(animation);
        }
    }

    /**
     * Runs when the grow animation ends: commits scale 1 and, if the item was trashed meanwhile,
     * shrinks it again.
     */
    private final class TrashAnimationListener implements Animation.AnimationListener {
        private final ImageView imageView;
        private final int resourceId;
        private final ScaleAnimation scaleAnimation;
        private final float[] alphaValues;
        private final Object icon;

        private TrashAnimationListener(ImageView imageView, int resourceId, ScaleAnimation scaleAnimation, float[] alphaValues, Object icon) {
            this.imageView = imageView;
            this.resourceId = resourceId;
            this.scaleAnimation = scaleAnimation;
            this.alphaValues = alphaValues;
            this.icon = icon;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A 25 ms identity translate replaces the finished scale animation on the view before
            // the scale properties are reset to 1.
            TranslateAnimation t = new TranslateAnimation(0, 0, 0, 0);
            t.setDuration(25);
            imageView.startAnimation(t);

            imageView.setScaleX(1.f);
            imageView.setScaleY(1.f);
            imageView.setDrawingCacheEnabled(false);

            if (isTrashed()) {
                hideIcon(imageView, icon, resourceId, alphaValues);
            }

            scaleAnimation.cancel();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Shrinks the icon to menu item width / measured width (e.g. 60 / 120 = 0.5) and shows
     * resourceId. alphaValues is indexed as in showIcon.
     */
    protected void hideIcon(final ImageView iconView, final Object icon, final int resourceId, final float[] alphaValues) {
        // Before layout the measured width is 0, so this division yields infinity.
        float f = this.getMenuItemWidth() / (float) this.getMeasuredWidth();

        fadeOut(getBoxView(), alphaValues[0]);
        fadeOut(getLabelView(), alphaValues[1]);

        if (instant) {
            iconView.setScaleX(f);
            iconView.setScaleY(f);
            iconView.setImageResource(resourceId);
            iconView.setAlpha(1);
        } else {
            // The set shares one interpolator, so the scale and alpha run in step over the same
            // 200 ms.
            AnimationSet set = new AnimationSet(true);
            iconView.setDrawingCacheEnabled(true);

            ScaleAnimation scaleAnimation = new ScaleAnimation(iconView.getScaleX(), f, iconView.getScaleX(), f, iconView.getMeasuredWidth() / 2, iconView.getMeasuredHeight() / 2);
            scaleAnimation.setFillEnabled(false);
            // The final scale and image are committed only when the animation ends.
            scaleAnimation.setAnimationListener(new RestoreAnimationListener(iconView, resourceId, f, alphaValues, icon));
            scaleAnimation.setDuration(200);
            set.addAnimation(scaleAnimation);

            AlphaAnimation alphaAnimation = new AlphaAnimation(iconView.getAlpha(), 1.0f);

            // Alpha is committed to 1 immediately, while the animation shows the fade from the old
            // value.
            iconView.setAlpha(1.0f);
            alphaAnimation.setDuration(200);
            set.addAnimation(alphaAnimation);

            iconView.startAnimation(set);
        }
    }

    /**
     * Runs when the shrink animation ends: commits the shrunk scale and the symbol image, then
     * grows the icon back if the trash flag was cleared meanwhile.
     */
    private final class RestoreAnimationListener implements Animation.AnimationListener {
        private final ImageView imageView;
        private final int resourceId;
        private final float scale;
        private final float[] alphaValues;
        private final Object icon;

        private RestoreAnimationListener(ImageView imageView, int resourceId, float scale, float[] alphaValues, Object icon) {
            this.imageView = imageView;
            this.resourceId = resourceId;
            this.scale = scale;
            this.alphaValues = alphaValues;
            this.icon = icon;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);
            imageView.setImageResource(resourceId);
            imageView.setDrawingCacheEnabled(false);

            if (!isTrashed()) {
                showIcon(imageView, icon, resourceId, alphaValues);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    protected boolean isForceTrashSymbol() {
        return forceTrashSymbol;
    }

    public void setForceTrashSymbol(boolean forceTrashSymbol) {
        this.forceTrashSymbol = forceTrashSymbol;
    }
}
