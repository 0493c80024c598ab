/*
 * Manages a single overlay view shown over the activity's containers: either a dialog inflated
 * from a layout id held by a data source or dialog action, or a playback view. Opening while an
 * overlay is shown hides it first and schedules the new open on a delayed thread that returns to
 * the UI thread. Hiding animates the view out, and HideAnimationListener then removes it, suspends
 * its Pausable views and restores the pinned view. The fields dialogView, isClosing, pinnedParent
 * and pinnedView are shared with those helper classes. It also listens to the settings model to
 * keep haptic feedback in sync.
 */
package com.melririx.ui.view;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.action.OpenDialogAction;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Stage;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.playback.PlaybackView;
import com.melririx.ui.view.stage.StageAttachable;

import java.util.Collection;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OverlayController implements ModelListener {

  private static final Logger logger = LoggerFactory
      .getLogger(OverlayController.class);

  /**
   * Used to inflate layouts and, from the helper threads, to get back onto the UI thread.
   */
  Activity activity;
  /**
   * The overlay currently shown, or null; it stays set while the hide animation runs, until
   * HideAnimationListener clears it.
   */
  View dialogView;
  /**
   * The parent the pinned view had before repositionPinned moved it; it is set only in landscape
   * or with the tablet layout and is used to put the view back.
   */
  ViewGroup pinnedParent;
  View pinnedView;
  /**
   * True while a hide animation runs, so that repeated hide calls do not restart it.
   */
  boolean isClosing;
  /**
   * The current model controller.
   */
  private AbstractSettings controller;
  /**
   * The container this view controller belongs to.
   */
  private ViewGroup container;
  /**
   * The alternate container used in landscape or with the tablet layout.
   */
  private ViewGroup alternateContainer;
  /**
   * The container for the playback view with the tablet layout or a compact
   * playlist.
   */
  private ViewGroup rightContainer;
  /**
   * The display size ratio.
   */
  private double ratio;
  /**
   * True, if presented in landscape.
   */
  private boolean isLandscape;
  /**
   * Speakers list visibility remembered by hideSpeakersListLater and restored by restoreSpeakersList
   * when the playback closes.
   */
  private boolean speakersListWasVisible;
  /**
   * True when the current dialog slid in sideways (data sources), which makes hide slide it out
   * sideways; false for faded dialogs and playback views.
   */
  private boolean slidesIn;
  /**
   * A HashSet, so adding the same provider twice keeps a single entry.
   */
  private Collection<ItemInfoProvider> itemInfoProviders = new HashSet<ItemInfoProvider>();

  /**
   * Registers as a settings listener through init, so destroy must be called to unregister it.
   */
  public OverlayController(Activity activity, ViewGroup container,
      ViewGroup alternateContainer, ViewGroup rightContainer, double ratio,
      boolean isLandscape, AbstractSettings controller) {
    this.activity = activity;
    this.container = container;
    this.alternateContainer = alternateContainer;
    this.rightContainer = rightContainer;
    this.ratio = ratio;
    this.isLandscape = isLandscape;
    this.controller = controller;
    init();
  }

  private void init() {
    /* Make sure we are notified if the user changes haptic feedback setting. */
    this.controller.addListener(this);
    /*
     * Apply initial settings for the haptic feedback (otherwise it would only
     * be delivered if changed).
     */
    DeviceUtils.setVibrationEnabled(this.controller.isEnableHapticFeedback());
  }

  public void setPinnedView(View pinnedView) {
    this.pinnedView = pinnedView;
  }

  /**
   * Opens a dialog whose layout resource id is the data source's short description, parsed as a
   * decimal integer. If a dialog is already open, it is hidden; when it shows this same data
   * source the call ends there, so a second open acts as a close, otherwise the open is retried
   * after 700 ms on OpenDialogThread. Returns false only when no id is set; a non-numeric id makes
   * Integer.parseInt throw NumberFormatException, which is not caught here.
   */
  public boolean openDataSource(final AbstractDataSource dataSource, Stage stage) {
    if (dialogView != null) {
      hide();
      // dialogView is still set because hide only starts an animation, so the open dialog's model
      // can be compared by identity.
      if (findModelPart() == dataSource) {
        return true;
      }
      Thread thread = new OpenDialogThread(this, dataSource, stage);
      thread.start();
      return true;
    }
    Log.d("com.melririx.player.ui", "Open datasource dialog...");
    if (dataSource.getShortDescriptionValue() == null) {
      Log.e("com.melririx.player.ui",
          "No view controller id (layout identifier)"
              + " set in attribute 'short description'.");
      return false;
    }
    LayoutInflater vi = (LayoutInflater) activity
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    ViewGroup chosenContainer = chooseContainer();
    dialogView = vi.inflate(Integer.parseInt(dataSource
        .getShortDescriptionValue()), chosenContainer, false);
    dialogView.setOnTouchListener(new DataSourceTouchListener(this));
    applyStage(stage);
    applyModelPart(dataSource);
    // Slides in from the right edge: it starts shifted by the container's measured width (for
    // example 1080 px) and moves to 0 over 500 ms after a 200 ms delay.
    Animation animation = new TranslateAnimation(chosenContainer
        .getMeasuredWidth(), 0, 0, 0);
    animation.setDuration(500);
    animation.setStartOffset(200);
    animation.setFillAfter(true);
    dialogView.startAnimation(animation);
    slidesIn = true;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    // The dialog must be added before repositionPinned runs, because that method looks up this
    // view's index to place the pinned view in front of it.
    chosenContainer.addView(dialogView, params);
    // Move the pinned view into the chosen container.
    repositionPinned(chosenContainer, dialogView);
    return true;
  }

  /**
   * In landscape or with the tablet layout, moves the pinned view into the
   * given container, placed before the given target.
   * 
   * @param chosenContainer
   *          The container to re-position the view.
   * @param target
   *          The target view.
   */
  private void repositionPinned(ViewGroup chosenContainer, View target) {
    // Inserting at the target's index puts the pinned view directly before it and shifts the
    // target up by one; if the target is not found, index stays 0 and the pinned view goes first.
    if (isLandscape || DeviceUtils.useTabletLayout(activity)) {
      // Precondition: setPinnedView was called and the pinned view is attached, since its parent
      // is read and used here.
      pinnedParent = (ViewGroup) pinnedView.getParent();
      pinnedParent.removeView(pinnedView);
      int index = 0;
      for (int i = 0; i < chosenContainer.getChildCount(); i++) {
        if (chosenContainer.getChildAt(i) == target) {
          index = i;
        }
      }
      chosenContainer.addView(pinnedView, index);
    }
  }

  /**
   * Hands the stage to every StageAttachable descendant, depth first; the root dialog view itself
   * is not checked, only its children and their descendants.
   */
  private void applyStage(Stage stage) {
    if (dialogView instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) dialogView;
      applyStageRecursive(stage, group);
    }
  }

  private void applyStageRecursive(Stage stage, ViewGroup group) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof StageAttachable) {
        ((StageAttachable) child).setStage(stage);
      }
      if (child instanceof ViewGroup) {
        applyStageRecursive(stage, (ViewGroup) child);
      }
    }
  }

  /**
   * Unlike applyStage, the root group also receives the model when it is a MelririxModelHolder, as
   * do all descendant holders.
   */
  private void applyModelPart(OperationAwareModel object) {
    if (dialogView instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) dialogView;
      applyModelPartRecursive(object, group);
    }
  }

  private void applyModelPartRecursive(OperationAwareModel object,
      ViewGroup group) {
    // A holder that is also a nested ViewGroup gets the call twice: once as a child below, and
    // once as the group in the recursive call.
    if (group instanceof MelririxModelHolder) {
      ((MelririxModelHolder) group).setMelririxModelPart(object);
    }
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof MelririxModelHolder) {
        ((MelririxModelHolder) child).setMelririxModelPart(object);
      }
      if (child instanceof ViewGroup) {
        applyModelPartRecursive(object, (ViewGroup) child);
      }
    }
  }

  /**
   * @return The model part or <code>null</code>, if none was set.
   */
  private OperationAwareModel findModelPart() {
    return findModelPartIn((ViewGroup) dialogView);
  }

  /**
   * Depth-first in child order: returns the model of the first MelririxModelHolder descendant, or
   * null if there is none.
   */
  private OperationAwareModel findModelPartIn(ViewGroup group) {
    OperationAwareModel model = null;
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof MelririxModelHolder) {
        model = ((MelririxModelHolder) child).getMelririxModelPart();
        break;
      }
      if (child instanceof ViewGroup) {
        model = findModelPartIn((ViewGroup) child);
        if (model != null) {
          break;
        }
      }
    }
    return model;
  }

  /**
   * Follows the same flow as openDataSource for an action whose view controller id text holds the
   * layout id. If the same action is already open, it is toggled off; otherwise it is reopened
   * after 700 ms through OpenModelThread. The dialog fades in instead of sliding. Returns false
   * only when the id is missing; any exception inside the try is logged and the method still
   * reports true.
   */
  public boolean openDialog(OpenDialogAction dialogAction) {
    boolean openDone = false;
    if (dialogView != null) {
      hide();
      if (findModelPart() == dialogAction) {
        openDone = true;
      } else {
        Thread thread = new OpenModelThread(this, dialogAction);
        thread.start();
        openDone = true;
      }
    } else {
      try {
        Log.d("com.melririx.player.ui", "Open dialog...");
        if (dialogAction.getViewControllerIdText() == null) {
          Log.e("com.melririx.player.ui",
              "No view controller id (layout identifier)" + " set.");
          return false;
        }
        LayoutInflater vi = (LayoutInflater) activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup chosenContainer = chooseContainer();
        dialogView = vi.inflate(Integer.parseInt(dialogAction
            .getViewControllerIdText()), chosenContainer, false);
        dialogView.setOnTouchListener(new DialogTouchListener(this));
        // The action must also be an OperationAwareModel; otherwise the ClassCastException is
        // caught and logged below.
        applyModelPart((OperationAwareModel) dialogAction);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        animation.setStartOffset(10);
        animation.setFillAfter(true);
        dialogView.startAnimation(animation);
        slidesIn = false;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        chosenContainer.addView(dialogView, params);
        // Move the pinned view into the chosen container.
        if (!(dialogView instanceof PlaybackView)) {
          repositionPinned(chosenContainer, dialogView);
        }
      } catch (Exception e) {
        logger.error("Error opening dialog.", e);
      }
      openDone = true;
    }
    return openDone;
  }

  /**
   * Both landscape and the tablet layout select alternateContainer; otherwise the main container
   * is used.
   */
  private ViewGroup chooseContainer() {
    ViewGroup chosenContainer = container;
    if (isLandscape) {
      chosenContainer = alternateContainer;
    } else if (DeviceUtils.useTabletLayout(activity)) {
      chosenContainer = alternateContainer;
    }
    return chosenContainer;
  }

  /**
   * The tablet layout or a stage with a compact playlist selects rightContainer; otherwise
   * container is used. The stage is read only when the tablet layout is off.
   */
  private ViewGroup chooseRightContainer(Stage stage) {
    ViewGroup chosenContainer = container;
    if (DeviceUtils.useTabletLayout(activity)) {
      chosenContainer = rightContainer;
    } else if (stage.isShowCompactPlaylist()) {
      chosenContainer = rightContainer;
    }
    return chosenContainer;
  }

  /**
   * Returns true when back was consumed. The dialog itself is asked first if it is a BackHandler,
   * then its children depth first through handleBackIn, where the first one that handles back
   * wins; if none does, the dialog is hidden. With no dialog open it returns false, so the caller
   * handles back itself.
   */
  public boolean handleBack() {
    boolean handled = false;
    if (dialogView != null) {
      if (dialogView instanceof BackHandler && ((BackHandler) dialogView).handleBack()) {
        handled = true;
      } else {
        /* Check children if no class was found. */
        if (dialogView instanceof ViewGroup) {
          ViewGroup group = (ViewGroup) dialogView;
          for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (handleBackIn(child)) {
              return true;
            }
          }
        } else if (handleBackIn(dialogView)) {
          return true;
        }
        hide();
        handled = true;
      }
    }
    return handled;
  }

  /**
   * Posts the hide instead of running it now, so it runs later on the UI thread; returns true only
   * when a playback view is shown, and false when nothing is open.
   */
  public boolean hideIfPlayback() {
    boolean hidePlayback = true;
    if (dialogView instanceof PlaybackView) {
      dialogView.post(new HideTask(this));
    } else {
      hidePlayback = false;
    }
    return hidePlayback;
  }

  /**
   * Acts only when the remembered value is true: if the speakers list was hidden beforehand,
   * nothing is changed here.
   */
  private void restoreSpeakersList() {
    /* Restore the remembered speakers list visibility of the stage. */
    if (dialogView instanceof PlaybackView && speakersListWasVisible) {
      PlaybackView playbackView = (PlaybackView) dialogView;
      Playback playback = playbackView.getPlayback();
      Stage stage = (Stage) playback.getAncestor(Stage.class);
      if (stage != null) {
        if (stage.isSpeakersListVisible() != speakersListWasVisible) {
          stage.setSpeakersListVisible(speakersListWasVisible);
        }
      }
    }
  }

  /**
   * Depth first: a BackHandler that returns true stops the search. A BackHandler that returns
   * false still has its children searched if it is a ViewGroup.
   */
  private boolean handleBackIn(View view) {
    boolean back = false;
    if (view instanceof BackHandler && ((BackHandler) view).handleBack()) {
      back = true;
    } else if (view instanceof ViewGroup) {
      /* Go to children. */
      ViewGroup group = (ViewGroup) view;
      for (int j = 0; j < group.getChildCount(); j++) {
        View subChild = group.getChildAt(j);
        if (handleBackIn(subChild)) {
          back = true;
          break;
        }
      }
    }
    return back;
  }

  public boolean hide() {
    return hide(true);
  }

  /**
   * Starts the closing animation and returns at once; HideAnimationListener removes the view when
   * the animation ends. Returns false only when nothing is open, and a call made while closing
   * returns true without restarting.
   */
  public boolean hide(boolean toRight) {
    if (dialogView == null) {
      return false;
    }
    if (isClosing) {
      return true;
    }
    isClosing = true;
    // Runs while dialogView is still set, because it reads the playback and stage from that view.
    restoreSpeakersList();
    // Slid-in dialogs move out sideways by their width (right when toRight is set, left
    // otherwise). A playback view moves right if it closes to the right, otherwise down by its
    // height, and any other dialog fades out.
    Animation animation = null;
    if (slidesIn) {
      if (toRight) {
        animation = new TranslateAnimation(0, dialogView.getMeasuredWidth(),
            0, 0);
      } else {
        animation = new TranslateAnimation(0, -dialogView.getMeasuredWidth(),
            0, 0);
      }
    } else if (dialogView instanceof PlaybackView) {
      PlaybackView playback = (PlaybackView) dialogView;
      if (playback.isCloseToTheRight()) {
        animation = new TranslateAnimation(0, dialogView.getMeasuredWidth(), 0,
            0);
      } else {
        animation = new TranslateAnimation(0, 0, 0, dialogView.getMeasuredHeight());
      }
    } else {
      animation = new AlphaAnimation(1f, 0f);
    }
    // Every case takes 500 ms after a 10 ms offset, 510 ms in all, which stays under the 700 ms
    // delay of the reopen threads.
    animation.setDuration(500);
    animation.setStartOffset(10);
    animation.setFillAfter(true);
    animation.setAnimationListener(new HideAnimationListener(this));
    dialogView.startAnimation(animation);
    return true;
  }

  /**
   * Suspends the dialog if it is Pausable, then every Pausable descendant at any depth, including
   * leaves that are not view groups.
   */
  final void release() {
    if (dialogView instanceof Pausable) {
      Pausable pausable = (Pausable) dialogView;
      pausable.suspend();
    }
    if (dialogView instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) dialogView;
      releaseRecursive(group);
    }
  }

  private void releaseRecursive(ViewGroup group) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof Pausable) {
        Pausable subPausable = (Pausable) child;
        subPausable.suspend();
      }
      if (child instanceof ViewGroup) {
        releaseRecursive((ViewGroup) child);
      }
    }
  }

  public View getDialogView() {
    return dialogView;
  }

  /**
   * Compares playbacks by reference, so only that exact instance counts as shown.
   */
  public boolean isShowingPlayback(Playback playback) {
    return dialogView instanceof PlaybackView
        && ((PlaybackView) dialogView).getPlayback() == playback;
  }

  /**
   * Shows the playback in a PlaybackView unless that same playback is already shown;
   * openedAndClosed forces this path anyway. With nothing open, the view is built and added at
   * once. Otherwise the current overlay is hidden and PlaybackThread retries after 700 ms,
   * skipping the show when openedAndClosed is true, so in that case the call only closes.
   */
  public void showPlayback(final Playback playback, boolean openedAndClosed) {
    if (openedAndClosed || !(dialogView instanceof PlaybackView)
        || ((PlaybackView) dialogView).getPlayback() != playback) {
      if (dialogView == null) {
        ((MainActivity) activity).refreshMenus();
        hideSpeakersListLater(playback);
        PlaybackView view = new PlaybackView(activity);
        view.setPlayback(playback);
        dialogView = view;
        slidesIn = false;
        // The playback's parent must be a Stage; it picks the container and the slide direction.
        Stage stage = (Stage) playback.getParent();
        ViewGroup chosenContainer = chooseRightContainer(stage);
        // By default it slides up from the bottom, starting shifted by the container's height (for
        // example 1920 px) and moving to 0.
        Animation animation = new TranslateAnimation(0, 0, chosenContainer
            .getMeasuredHeight(), 0);
        // Slide in from the right in landscape with tablet layout or compact playlist
        if (isLandscape
            && (DeviceUtils.useTabletLayout(activity) || stage
                .isShowCompactPlaylist())) {
          animation = new TranslateAnimation(chosenContainer
              .getMeasuredWidth(), 0, 0, 0);
          // Closing to the right makes hide slide the view out the way it came in.
          view.setCloseToTheRight(true);
        } else {
          view.setCloseToTheRight(false);
        }
        animation.setDuration(500);
        /*
         * Start later than the dialogs.
         */
        animation.setStartOffset(500);
        animation.setFillAfter(true);
        dialogView.startAnimation(animation);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        // Inserts the playback just before the first ListView child, so that list is drawn over
        // it; when no ListView exists (-1) or it is the first child (0), the view is appended
        // instead.
        int menuPosition = -1;
        for (int i = 0; i < chosenContainer.getChildCount(); i++) {
          if (chosenContainer.getChildAt(i) instanceof ListView) {
            menuPosition = i;
            break;
          }
        }
        if (menuPosition > 0) {
          chosenContainer.addView(dialogView, menuPosition, params);
        } else {
          chosenContainer.addView(dialogView, params);
        }
      } else {
        hide();
        Thread thread = new PlaybackThread(this, openedAndClosed, playback);
        thread.start();
      }
    }
  }

  /**
   * Acts only on phones, for a stage that shows its empty-stage hint without a compact playlist:
   * it stores the current visibility for restoreSpeakersList and hides the list after 500 ms on
   * DelayedPauseThread.
   */
  private void hideSpeakersListLater(final Playback playback) {
    AirSuiteModel airSuiteModel = (AirSuiteModel) playback.getRoot();
    Stage stage = (Stage) playback.getAncestor(Stage.class);
    if (!DeviceUtils.useTabletLayout(activity) && stage != null
        && stage.isShowEmptyStageHint() && !stage.isShowCompactPlaylist()) {
      /* Remember the visibility, then hide the speakers list after a delay. */
      speakersListWasVisible = stage.isSpeakersListVisible();
      Thread thread = new DelayedPauseThread(this, stage);
      thread.start();
    }
  }

  /**
   * Unregisters from the settings model and suspends the pausable views; the dialog view stays in
   * its container.
   */
  public void destroy() {
    controller.removeListener(this);
    release();
  }

  public void addItemInfoProvider(ItemInfoProvider itemInfoProvider) {
    itemInfoProviders.add(itemInfoProvider);
  }

  /**
   * Returns the live set, so changes made through it affect this controller.
   */
  public Collection<ItemInfoProvider> getItemInfoProviders() {
    return itemInfoProviders;

  }

  @Override
  public void onAdded(ModelEvent event) {
  }

  @Override
  public void onRemoved(ModelEvent event) {
  }

  /**
   * Reapplies the haptic feedback setting when that property is reported changed; other changes
   * are ignored.
   */
  @Override
  public void onChanged(ModelEvent event) {
    if (event.getName() == "enableHapticFeedback") {
      DeviceUtils.setVibrationEnabled(this.controller
          .isEnableHapticFeedback());
    }
  }

  public View getPinnedView() {
    return pinnedView;
  }

  /**
   * Pause the dialog view and its nested view groups. Others are not affected.
   */
  public void pauseViews() {
    if (dialogView != null) {
      pauseRecursive(dialogView);
    }
  }

  /**
   * Pauses the view if it is a PausableView, then recurses only into child ViewGroups, so a leaf
   * child that is a PausableView but not a ViewGroup is not paused.
   */
  private void pauseRecursive(View view) {
    if (view instanceof PausableView) {
      PausableView pausableView = (PausableView) view;
      pausableView.pause();
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View child = group.getChildAt(i);
        if (child instanceof ViewGroup) {
          pauseRecursive(child);
        }
      }
    }
  }

  /**
   * Resume the dialog view and its nested view groups. Others are not affected.
   */
  public void resumeViews() {
    if (dialogView != null) {
      resumeRecursive(dialogView);
    }
  }

  /**
   * Mirrors pauseRecursive: a leaf child that is a PausableView but not a ViewGroup is not
   * resumed.
   */
  private void resumeRecursive(View view) {
    if (view instanceof PausableView) {
      PausableView pausableView = (PausableView) view;
      pausableView.resume();
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View child = group.getChildAt(i);
        if (child instanceof ViewGroup) {
          resumeRecursive(child);
        }
      }
    }
  }

}
