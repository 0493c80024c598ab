/*
 * Stage item showing one Playback: it listens to the playback and to its current playlist entry,
 * swaps play, pause and loading icons, refreshes the label, and turns touches into play, pause or
 * an overlay. setPlayback moves the listener registration and sets the initial icon state. bind
 * stores a LevelMonitor and starts the icon pulse. Model events come in through onAdded, onRemoved
 * and onChanged, which route by event name to refreshes, control updates or the radio error path.
 * A spacer below the label is animated through applyLabelSpacing and setSpacerHeight, which also
 * resize this view.
 */
package com.melririx.ui.view.stage;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.PreparationState;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.OverlayController;
import com.melririx.ui.visualizer.LevelMonitor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StagePlaybackView extends AbstractStageItemView implements ModelListener, StageTouchTarget {
    private static final Logger log = LoggerFactory.getLogger(StagePlaybackView.class);
    Playback playback;
    AbstractDataSource dataSource;
    Animation iconAnimation;
    Stage stage;
    LevelMonitor levelMonitor;
    OverlayController controller;
    private ImageView iconImage;
    private TextView labelView;
    private ImageView pauseIcon;
    private ImageView boxImage;
    private FrameLayout boxAndLabel;

    private float spacerRatio = 0;
    /**
     * The play/pause state last applied; it starts true, and setPlayIcon acts only when asked for
     * a different state.
     */
    boolean showingPlay = true;
    boolean labelWithSpace = false;
    private AbstractPlaylistEntry currentItem;
    private View spacer;
    boolean updating = false;
    boolean fullSpacer = false;
    /**
     * Set while a spacer animation runs, so applyLabelSpacing never starts a second one.
     */
    boolean animating = false;

    public void setPlayback(Playback value) {
        // The same playback again is a no-op. Icons are set from the new value before the field is
        // assigned, and setPlayIcon gets instant=true so the first state appears without a
        // crossfade.
        if (this.playback != value) {

            if (this.playback != null) {
                this.playback.removeListener(this);
            }

            if (value != null) {
                setCurrentItem(value.getCurrentItem());

                this.getPauseIconView().setImageResource(getPauseIcon(value));
                this.getIconView().setImageResource(getPlayIcon(value));

                this.playback = value;
                // Any state other than STOPPED or PAUSED shows the play icon, e.g. PLAYING.
                this.setPlayIcon(this.playback.getState() != PlaybackState.STOPPED && this.playback.getState() != PlaybackState.PAUSED, true);

                if (this.playback.getExclusiveDevice() != null) {
                    postDelayed(new SpacerOvershootRunnable(this), 250);
                }
                this.playback.addListener(this);
                this.refresh();
            } else {
                setCurrentItem(null);
            }
        }
    }

    public void bind(LevelMonitor levelMonitor, Stage stage) {
        this.levelMonitor = levelMonitor;
        this.stage = stage;
        startPulseAnimation();
    }

    private void startPulseAnimation() {
        if (this.levelMonitor != null) {
            // Scales 1 to 1.5 around the icon centre, restarting every 100 ms while the view keeps
            // the animation. Nothing starts when levelMonitor is null.
            iconAnimation = new ProgressScaleAnimation(this, 1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            iconAnimation.setDuration(100);
            iconAnimation.setRepeatMode(Animation.RESTART);
            iconAnimation.setRepeatCount(Animation.INFINITE);
            getIconView().startAnimation(iconAnimation);
        }
    }

    /**
     * The context must be a MainActivity; any other context fails the cast here.
     */
    public StagePlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = ((MainActivity) getContext()).getViewController();
    }

    public void setPlayIcon(boolean showingPlay, boolean instant) {
        ImageView iconView = getIconView();
        ImageView pauseIcon = getPauseIconView();
        // While the current entry is preparing, the pause icon becomes a spinning loading symbol
        // and the play icon is hidden, whatever state was requested.
        if (playback != null && playback.getCurrentItem() != null && playback.getCurrentItem().getPreparationState() == PreparationState.PREPARING) {
            pauseIcon.setImageResource(ResourceIds.DrawableRes.loading);
            Animation rotation = AnimationUtils.loadAnimation(getContext(), ResourceIds.Anim.rotate_around_center);
            rotation.setRepeatMode(Animation.INFINITE);
            rotation.setDuration(1000);
            pauseIcon.startAnimation(rotation);
            iconView.setAlpha(0);
            pauseIcon.setAlpha(1);
            this.showingPlay = false;
        } else {
            boolean lastState = this.showingPlay;
            // When the state is unchanged, nothing is done.
            if (lastState != showingPlay) {
                if (instant) {
                    if (showingPlay) {
                        iconView.setAlpha(1);
                        pauseIcon.setAlpha(0);
                    } else {
                        iconView.setAlpha(0);
                        pauseIcon.setAlpha(1);
                    }
                    this.showingPlay = showingPlay;
                } else post(new CrossfadeRunnable(this, showingPlay, iconView, pauseIcon));
            }
        }
    }

    public void setDataSource(AbstractDataSource value) {
        // A null source is ignored. Both icons are hidden until refresh has run for the new
        // source.
        if (value != null) {
            ImageView iconView = this.getIconView();
            ImageView pauseIcon = this.getPauseIconView();
            iconView.setAlpha(0);
            pauseIcon.setAlpha(0);

            this.dataSource = value;
            this.refresh();
        }
    }

    public int getSpacerHeight() {
        // Example: ratio 1 and a box-and-label height of 150 px give (int)(1 × 150 × 0.66) = 99
        // px.
        return (int) (spacerRatio * this.getBoxAndLabelView().getMeasuredHeight() * 0.66);
    }

    @Override
    public void restartAnimation() {
        // Reuses the pulse animation from bind; before a bind with a monitor this does nothing.
        if (iconAnimation != null) {
            getIconView().startAnimation(iconAnimation);
        }
    }

    @Override
    public void refresh() {
        ((Activity) getContext()).runOnUiThread(new LabelUpdateRunnable(this));
    }

    protected void scheduleLabelUpdate() {
        this.getLabelView().postDelayed(new MarqueeStartRunnable(this), 500);
    }

    @Override
    public void release() {
        setCurrentItem(null);

        if (this.playback != null) this.playback.removeListener(this);
        controller = null;
    }

    @Override
    protected TextView getLabelView() {
        // Cached after the first lookup; a lookup before inflation returns null, which is retried
        // on the next call.
        if (labelView == null)
            labelView = findViewById(ResourceIds.Id.playback_label);
        return labelView;
    }

    public ImageView getIconView() {
        if (iconImage == null)
            iconImage = findViewById(ResourceIds.Id.playback_icon);
        return iconImage;
    }

    final ImageView getPauseIconView() {
        if (pauseIcon == null)
            pauseIcon = findViewById(ResourceIds.Id.playback_pause_icon);
        return pauseIcon;
    }

    @Override
    protected ImageView getBoxView() {
        if (boxImage == null)
            boxImage = findViewById(ResourceIds.Id.playback_box);
        return boxImage;
    }

    protected FrameLayout getBoxAndLabelView() {
        if (boxAndLabel == null)
            boxAndLabel = findViewById(ResourceIds.Id.playback_box_and_label);
        return boxAndLabel;
    }

    protected View getSpacerView() {
        if (spacer == null)
            spacer = findViewById(ResourceIds.Id.playback_label_spacer);
        return spacer;
    }

    @Override
    public int getIconSize() {
        ImageView iconView = getIconView();
        // The smaller side of the icon; 0 before it is measured.
        return Math.min(iconView.getMeasuredHeight(), iconView.getMeasuredWidth());
    }

    @Override
    public StageVolumeView findVolumeAt(Point coordinate, float angle) {
        return null;
    }

    @Override
    public boolean isOnVolume(Point coordinate, OverlayController controller) {
        // Any touch on this item opens the playback overlay and counts as a hit.
        controller.showPlayback(playback, true);
        return true;
    }

    @Override
    public boolean isOnSpeaker(Point coordinate, OverlayController controller) {
        boolean result = false;
        // Paused or stopped starts playback, playing pauses it, and any other state leaves it
        // alone and reports no hit.
        if (playback.getState() == PlaybackState.PAUSED || playback.getState() == PlaybackState.STOPPED) {
            log.debug("Request play");
            playback.startPlayback();
            result = true;
        } else if (playback.getState() == PlaybackState.PLAYING) {
            log.debug("Request pause");
            playback.pausePlayback();
            result = true;
        }
        return result;
    }

    @Override
    public void onAdded(ModelEvent e) {
        // For this event the source is taken as the new current playlist entry, and the listener
        // registration moves to it.
        if (e.getName() == "currentItem") {
            setCurrentItem((AbstractPlaylistEntry) e.getSource());
        }

        if (e.getName() == "lastErrorMessage" || e.getName() == "state" || e.getName() == "isWaitForNewData"
                || e.getName() == "preparationState")
            this.post(new ControlsUpdateRunnable(this));

        if (e.getName() == "currentArtwork" || e.getName() == "currentAlbum" || e.getName() == "currentArtist" || e.getName() == "currentTitle") {
            refresh();
        }
        // Runs after every event, so an unavailable flag set on the entry is noticed whatever
        // event follows.
        checkRadioStop();

    }

    private void checkRadioStop() {
        // The flag is cleared before the error is shown, so each setting of it produces one
        // report.
        if (this.playback != null && this.playback.getCurrentItem() != null && this.playback.getCurrentItem().isNotifyUnavailable()) {
            this.playback.getCurrentItem().setNotifyUnavailable(false);
            showRadioError();
        }
    }

    @Override
    public void onRemoved(ModelEvent e) {
        if (e.getName() == "currentItem") {
            setCurrentItem((AbstractPlaylistEntry) e.getSource());
        }
        // Every removal triggers a label refresh, whatever the event name.
        refresh();
    }

    @Override
    public void onChanged(ModelEvent e) {
        if (e.getName() == "currentItem") {
            setCurrentItem((AbstractPlaylistEntry) e.getSource());
        }
        boolean posUpdate = false;
        if (e.getName() == "playPosition") {
            // posUpdate is true only when the position is back at 0, e.g. when the playback
            // restarts.
            posUpdate = playback.getPlayPositionValue() == 0;
        }
        // play position changes only refresh when the position is back at zero
        if (e.getName() == "lastErrorMessage" || e.getName() != "playPosition" || posUpdate) {
            refresh();
        }

        if (e.getName() == "currentArtwork" || e.getName() == "currentAlbum" || e.getName() == "currentArtist" || e.getName() == "currentTitle") {
            refresh();
        }
        checkRadioStop();
    }

    int getPlayIcon(Playback value) {
        int rc = ResourceIds.DrawableRes.stage_play;
        // When the stage doesn't show the play symbol while playing, the two icons swap. The
        // playback's parent must be a Stage.
        if (!((Stage) value.getParent()).isShowPlaySymbolWhenPlayling())
            rc = ResourceIds.DrawableRes.stage_pause;

        return rc;
    }

    int getPauseIcon(Playback value) {
        int rc = ResourceIds.DrawableRes.stage_pause;
        if (!((Stage) value.getParent()).isShowPlaySymbolWhenPlayling()) rc = ResourceIds.DrawableRes.stage_play;

        return rc;
    }

    private AirSuiteModel getModel() {
        return playback != null ? (AirSuiteModel) playback.getRoot() : null;
    }

    private void showRadioError() {
        String msg = this.getContext().getString(ResourceIds.StringRes.RadioBroke);
        AirSuiteModel model = getModel();
        // With the stage's stopped-music control set true, the message goes to the playback as its
        // error text instead of a dialog.
        if (model != null && ((Stage) playback.getParent()).getStoppedMusicOnOtherMusicAppControl() != null
                && ((Stage) playback.getParent()).getStoppedMusicOnOtherMusicAppControl().getValue()) {
            int p = msg.indexOf("\n");
            // Keeps the first line, e.g. "A\nB" becomes "A"; a newline at index 0 keeps the whole
            // message.
            if (p > 0) msg = msg.substring(0, p);
            playback.setLastErrorMessage(msg);
        } else {
            this.post(new ErrorDialogRunnable(this, msg));
        }
    }

    private void setCurrentItem(AbstractPlaylistEntry value) {
        // Listeners move from the old entry to the new one only on a real change; null just
        // detaches.
        if (value != this.currentItem) {
            if (this.currentItem != null) this.currentItem.removeListener(this);
            if (value != null) value.addListener(this);

            this.currentItem = value;
        }
    }

    final void applyLabelSpacing() {
        if (!animating) {
            // An animation starts only when the requested spacing differs from the current
            // full-spacer state.
            if (fullSpacer != labelWithSpace) {
                boolean show = labelWithSpace;
                animating = true;
                startAnimation(new SpacerAnimation(this, show, new AnimationFinishListener(this, show)));
            }
        }
    }

    public void setLabelWithSpace(boolean labelWithSpace) {
        this.labelWithSpace = labelWithSpace;
        applyLabelSpacing();
    }

    public void setSpacerHeight(float ratio) {
        // 1.1 marks the end of the spacer animation
        if (ratio == 1.1f) {
            ratio = 1.f;
            animating = false;
            // Only here does fullSpacer become true, which ends further starts in
            // applyLabelSpacing until the wanted spacing differs.
            fullSpacer = true;
        }
        this.spacerRatio = ratio;
        updateSpacerLayout();
    }

    protected void updateSpacerLayout() {
        int spacerHeight = getSpacerHeight();
        View spacerView = getSpacerView();
        // Needs the spacer to have LinearLayout params and this view to sit in a FrameLayout;
        // other parents fail these casts.
        LayoutParams spacerLayoutParams = (LayoutParams) spacerView.getLayoutParams();
        spacerLayoutParams.height = spacerHeight;

        FrameLayout.LayoutParams myParams = (FrameLayout.LayoutParams) getLayoutParams();
        // This view grows by the spacer: e.g. a width of 200 and a spacer of 99 give a height of
        // 299.
        myParams.height = spacerHeight + myParams.width;
        setLayoutParams(myParams);

        spacerView.setLayoutParams(spacerLayoutParams);
    }
}
