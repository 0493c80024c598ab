/*
 * Shows a data source's content inside a frame, either a ListView fed by a chunked adapter from
 * createAdapter or a view built by createView, chosen per tab by isTabLoaded. Navigation keeps a
 * stack of TabItemSpec entries holding the tab, scroll offset and search text. suspend pushes an
 * entry, and handleBack or ensureInitialView pops one and restores it. switchView replaces the
 * current view, optionally with a slide, and updateListView then attaches the adapter and posts
 * the UI update. The header, tab bar, select bar and model arrive through setters and must be set
 * before the methods that use them.
 */
package com.melririx.ui.view.datasource._generic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Stage;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.FlingGestureListener;
import com.melririx.ui.view.AbstractMelririxWebView;
import com.melririx.ui.view.BackHandler;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.HeaderListener;
import com.melririx.ui.view.Pausable;
import com.melririx.ui.view.SearchListener;
import com.melririx.ui.view.MelririxModelHolder;
import com.melririx.ui.view.datasource.SelectBar;
import com.melririx.ui.view.datasource.SelectBarDelegate;
import com.melririx.ui.view.datasource.SelectionDelegate;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.SelectionState;
import com.melririx.ui.view.datasource.TabBar;
import com.melririx.ui.view.datasource.TabBarDelegate;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.stage.StageAttachable;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class GenericDataSourceView extends FrameLayout
    implements AbsListView.OnScrollListener,
    Pausable, MelririxModelHolder,
    SearchListener,
    SelectionDelegate, SelectBarDelegate, TabBarDelegate,
    StageAttachable, BackHandler, HeaderListener {
  private static final Logger log = LoggerFactory.getLogger(GenericDataSourceView.class);
  private ConfigurationNode location;
  private Stage stage;
  private DeviceInArea exclusiveForDevice;
  /**
   * Null while a view from createView is shown; otherwise it is set together with listView.
   */
  GenericDataSourceAdapter viewAdapter;
  private boolean initialized = false;
  TabBar tabBar;
  DialogHeader header;
  /**
   * The content view now shown, list or other; the next switch animates it out.
   */
  private View currentView;
  private FlingGestureListener gestureListener;
  private OnTouchListener touchListener;
  private Playback existingPlayback;
  ProgressDialog progressDialog;
  private AbstractDataSource sourceModel;
  /**
   * Set before a programmatic change of the search text, so onSearch ignores that one change and
   * clears the flag.
   */
  private boolean searchSetProgrammatically;
  private boolean scrolling;
  /**
   * Starts at -1. It is set to a stored pixel offset on restore, and to 0 on tab selection or a
   * user search.
   */
  int pendingScrollPosition = -1;
  private SelectBar selectBar;
  private ListView listView;

  public GenericDataSourceView (Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Must run before any view switch, because switchView and ensureInitialView set callbacks on
   * gestureListener; setMelririxModelPart calls it. The listener starts with no callbacks and is
   * later pointed at each new adapter.
   */
  protected void initGestures() {
    getSelection().setDelegate(this);
    gestureListener = new FlingGestureListener(null);
    GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
    touchListener = new GestureTouchListener(this, gestureDetector);
  }

  /**
   * The stack entry is built before the header's search is cleared, because createStackItem reads
   * the current search text. Requires the header to be bound.
   */
  @Override
  public void suspend() {
    GenericDataSourceAdapter ad = getViewAdapter();
    if (ad != null) {
      ad.suspendNotifications();
    }
    SelectionState ss = getSelection().getState();
    if (ss != null) {
      ss.clearDirty();
    }
    if (tabBar != null) {
      TabItemSpec stackItem = createStackItem();
      if (stackItem != null) {
        pushStackItem(stackItem);
      }
    }
    header.clearSearch(true);
  }

  /**
   * Records the selected tab, the pixel offset from getScrollPosition and the search text;
   * requires a tab bar.
   */
  public TabItemSpec createStackItem () {
    return new TabItemSpec(tabBar.getSelected(), null, null, getScrollPosition(), getSearchText());
  }

  @Override
  public void onHeaderBound(DialogHeader header) {
    this.header = header;
    header.setBackHandler(this);
    header.setSearchable(this);
  }

  public void setProgressMessage(final int stringRes) {
    ((Activity) getContext()).runOnUiThread(new ProgressDialogUpdater(this, stringRes));
  }

  @Override
  public void setMelririxModelPart(OperationAwareModel modelPart) {
    this.sourceModel = (AbstractDataSource) modelPart;
    initGestures();
  }

  @Override
  public OperationAwareModel getMelririxModelPart() {
    return sourceModel;
  }

  @Override
  public void setLocation(final ConfigurationNode location) {
    this.location = location;
  }

  @Override
  public void setStage (final Stage stage) {
    this.stage = stage;
  }

  /**
   * switchView builds its list without an adapter, so the adapter is attached here before the
   * UI-thread update is posted.
   */
  @Override
  public void updateListView(final boolean showProgressBar) {
    if (listView != null && listView.getAdapter() == null && viewAdapter != null) {
      listView.setAdapter(viewAdapter);
    }
    Activity activity = (Activity) getContext();
    if (activity != null) {
      activity.runOnUiThread(new StackSelectionUpdater(this, showProgressBar));
    }
  }

  /**
   * Converts a pixel offset back to a row and an offset within that row. Example: rowHeight 60 and
   * scrollPosition 150 give row 2 and offset 30, so 22 items are ensured loaded and row 2 is
   * placed 30 pixels above the top. With rowHeight 0 no row has been measured yet, and the list
   * goes to the top.
   */
  void scrollToPosition(int scrollPosition) {
    if (viewAdapter != null) {
      if (scrollPosition == 0) {
        listView.setSelectionFromTop(0, 0);
      }
      int rowHeight = viewAdapter.getRowHeight();
      if (rowHeight == 0) {
        listView.setSelection(0);
      } else {
        int row = scrollPosition / rowHeight;
        getViewAdapter().ensureLoaded(20 + row);
        int offset = scrollPosition - row * rowHeight;
        listView.setSelectionFromTop(row, -offset);
      }
    }
  }

  public ConfigurationNode getLocation() {
    return location;
  }

  public Stage getStage() {
    return stage;
  }

  abstract public List<TabItemSpec> getStackItems ();

  abstract public SelectionManager getSelection ();

  public void pushStackItem (TabItemSpec stackItem) {
    getStackItems().add(stackItem);
  }

  abstract protected GenericDataSourceAdapter createAdapter(SelectionManager mgr);

  public View getCurrentView () {
    return currentView;
  }

  /**
   * Always animates and takes the slide direction from tab order. The returned adapter is null
   * when the tab shows a content view.
   */
  public GenericDataSourceAdapter selectTabAndLoad(int tabIndex) {
    GenericDataSourceAdapter vad =
        switchView(canSelectTab(tabIndex), true, true, isTabLoaded(tabIndex), tabIndex);
    if (getTabBar() != null) {
      getTabBar().setSelected(tabIndex);
    }
    pendingScrollPosition = 0;
    updateListView(true);
    return vad;
  }

  /**
   * The result becomes switchView's transientPopup flag and so picks the slide direction.
   */
  protected boolean canSelectTab(int newSelectedTab) {
    return tabBar.hasTabOrder(newSelectedTab, tabBar.getSelected());
  }

  /**
   * Peeks without removing and returns null on an empty stack.
   */
  public TabItemSpec getLastStackItem () {
    return getStackItems().size() == 0 ? null : getStackItems().get(getStackItems().size() - 1);
  }

  /**
   * Initializes here when setTabBar has not run before the first draw.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    if (!initialized) {
      ensureInitialView();
    }
    super.onDraw(canvas);
  }

  /**
   * Tolerates a null stack list, unlike pushStackItem and clearStack.
   */
  public TabItemSpec popStackItem() {
    return getStackItems() == null || getStackItems().size() == 0 ? null : getStackItems().remove(getStackItems().size() - 1);
  }

  /**
   * Clears the header's search only when the stored entry has no search text, then sets the stored
   * text. The progress bar is shown unless doLoad is true and isRestoreEnabled returns false.
   */
  public void restoreStackItem(final TabItemSpec stackItem, final boolean animate, final boolean doLoad) {
    switchView(canSelectTab(stackItem.getId()), animate, (stackItem.getSearchText() == null || stackItem.getSearchText().length() == 0), isTabLoaded(stackItem.getId()), stackItem.getId());
    if (tabBar != null) {
      tabBar.setSelected(stackItem.getId());
    }
    // the following search text change is not a user search
    searchSetProgrammatically = true;
    header.setSearchText(stackItem.getSearchText());
    pendingScrollPosition = stackItem.getScrollPosition();
    onStackItemRestored(stackItem, doLoad);
    updateListView(!doLoad || isRestoreEnabled());
  }

  protected void resetSearchFlag() {
    searchSetProgrammatically = false;
  }

  public void onStackItemRestored(TabItemSpec stackItem, boolean doLoad) {

  }

  protected boolean isRestoreEnabled() {
    return true;
  }

  /**
   * Pixel offset of the list from its top, assuming every row has rowHeight. Example: first
   * visible row 3, rowHeight 60 and a first child 20 pixels above the top give 3 * 60 + 20 = 200.
   * Returns 0 when there is no list or no visible child.
   */
  public int getScrollPosition() {
    if (listView != null) {
      View child = listView.getChildAt(0);
      if (child != null) {
        int scrollPos = listView.getFirstVisiblePosition() * viewAdapter.getRowHeight() - child.getTop();
        return scrollPos;
      }
    }
    return 0;
  }

  /**
   * Suspends the outgoing adapter and adds the new view over the old one before the old one is
   * removed. For a content view, listView, viewAdapter and the gesture callbacks are cleared. For
   * a list, a new adapter is wired to gestures and scrolling but not yet set on the list.
   */
  public GenericDataSourceAdapter switchView(boolean transientPopup, boolean animate, boolean clearSearch, boolean contentViewNeeded, int tabIndex) {
    final View oldView = currentView;
    if (viewAdapter != null) {
      viewAdapter.suspendNotifications();
    }
    header.clearSearch(clearSearch);
    GenericDataSourceAdapter vad = null;
    View newView;
    if (contentViewNeeded) {
      newView = createView(tabIndex);
      listView = null;
      gestureListener.setCallbacks(null);
      viewAdapter = null;
    } else {
      listView = new ListView(getContext());
      viewAdapter = vad = createAdapter(getSelection());
      gestureListener.setCallbacks(vad);
      listView.setOnTouchListener(touchListener);
      listView.setOnScrollListener(this);
      newView = listView;
    }
    currentView = newView;
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    params.leftMargin = 0;
    addView(newView, params);
    // Without animation the old view is removed at once. With it, RemoveOldViewListener receives
    // the old view for when its slide ends, and onViewSwitched runs only on this path.
    if (!animate) {
      removeView(oldView);
    } else {
      TranslateAnimation oldViewAnim;
      TranslateAnimation newViewAnim;
      // transientPopup false slides the old view out to the right and brings the new one in from
      // the left; true reverses both. Each slide lasts 500 ms after a 100 ms delay.
      if (!transientPopup) {
        oldViewAnim = new TranslateAnimation(0, getMeasuredWidth(), 0, 0);
        newViewAnim = new TranslateAnimation(-getMeasuredWidth(), 0, 0, 0);
      } else {
        oldViewAnim = new TranslateAnimation(0, -getMeasuredWidth(), 0, 0);
        newViewAnim = new TranslateAnimation(getMeasuredWidth(), 0, 0, 0);
      }
      oldViewAnim.setDuration(500);
      oldViewAnim.setStartOffset(100);
      oldViewAnim.setAnimationListener(new RemoveOldViewListener(this, oldView));
      oldView.startAnimation(oldViewAnim);
      newViewAnim.setStartOffset(100);
      newViewAnim.setDuration(500);
      newView.startAnimation(newViewAnim);
      onViewSwitched();
    }
    return vad;
  }

  protected void onViewSwitched() {

  }

  protected void onAfterLayout() {

  }

  protected abstract View createView(int tabIndex);

  /**
   * Animates only when a different tab is chosen, and clears the search when the configuration
   * says so. It then empties the stack, so back navigation starts fresh on the new tab. Requires
   * the model's root to be an AirSuiteModel.
   */
  @Override
  public boolean onTabSelected (int tabIndex) {
    AirSuiteModel model = (AirSuiteModel) sourceModel.getRoot();
    switchView(canSelectTab(tabIndex), tabBar.getSelected() != tabIndex, model.getConfiguration().isResetSearchWhenChangingTabs(), isTabLoaded(tabIndex), tabIndex);
    clearStack();
    tabBar.setSelected(tabIndex);
    updateListView(true);
    return true;
  }

  protected void clearStack() {
    getStackItems().clear();
  }

  protected abstract boolean isTabLoaded(int tabIndex);

  /**
   * Ignores tabIndex: any stacked entry counts.
   */
  @Override
  public boolean hasStackItems(int tabIndex) {
    return getStackItems().size() > 0;
  }

  @Override
  public void setTabBar(TabBar tabBar) {
    this.tabBar = tabBar;
    ensureInitialView();
  }

  /**
   * Runs once. A stacked entry is restored without animation and with loading. Otherwise a default
   * list is built with fading edges and overscroll off, and notifyDataSetChanged resets the
   * adapter before its first load.
   */
  protected void ensureInitialView() {
    if (!initialized) {
      initialized = true;
      TabItemSpec stackItem = popStackItem();
      if (stackItem != null) {
        restoreStackItem(stackItem, false, true);
      } else {
        listView = new ListView(getContext());
        currentView = listView;
        viewAdapter = createAdapter(getSelection());
        gestureListener.setCallbacks(viewAdapter);
        listView.setAdapter(viewAdapter);
        listView.setFadingEdgeLength(0);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(touchListener);
        viewAdapter.notifyDataSetChanged();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView, params);
      }
    }
  }

  public TabBar getTabBar() {
    return tabBar;
  }

  public DialogHeader getHeader() {
    return header;
  }

  public boolean isInitialized () {
    return initialized;
  }

  /**
   * The first change after a programmatic set is ignored. A user change scrolls to the top.
   * Adapters that do not filter locally have their items cleared so the next read loads again from
   * the first chunk, and only in that case is the progress bar shown.
   */
  @Override
  public void onSearch() {
    log.debug("search text changed... " + getSearchText() + "   '" + searchSetProgrammatically + "'");
    if (searchSetProgrammatically) {
      searchSetProgrammatically = false;
    } else {
      log.debug("xxx ");
      pendingScrollPosition = 0;
      if (viewAdapter != null) {
        if (!viewAdapter.isFilterEnabled()) {
          viewAdapter.clearItems();
        }
        updateListView(!viewAdapter.isFilterEnabled());
      }
    }
  }

  public String getSearchText () {
    return header == null ? null : header.getSearchText();
  }

  /**
   * Web history is used first, then the stack. With both empty, the selection is cleared and false
   * is returned, leaving the back action to the caller.
   */
  @Override
  public boolean handleBack() {
    boolean stackHandled = false;
    if (currentView instanceof AbstractMelririxWebView) {
      AbstractMelririxWebView webView = (AbstractMelririxWebView) currentView;
      if (webView.canGoBack()) {
        webView.goBack();
        return true;
      }
    }
    TabItemSpec stackItem = popStackItem();
    if (stackItem != null) {
      restoreStackItem(stackItem, true, false);
      stackHandled = true;
    } else {
      SelectionManager selection = getSelection();
      if (selection != null) {
        selection.clear();
      }
    }
    return stackHandled;
  }

  /**
   * Follows handleBack's order: a web view answers from its own history and the stack is not
   * consulted.
   */
  @Override
  public boolean canGoBack () {
    return currentView instanceof AbstractMelririxWebView
        ? ((AbstractMelririxWebView) currentView).canGoBack()
        : getStackItems() != null && getStackItems().size() > 0;
  }

  /**
   * Returns the loaded items after search filtering, or null while a content view is shown.
   */
  @Override
  public Collection<Object> getAllVisibleEntriesToPlayIfNoneSelected () {
    return viewAdapter != null ? viewAdapter.getLoadedItems() : null;
  }

  /**
   * Sets the bottom margin to the parent's height minus the control's screen y, so the view ends
   * where the control starts. Example: parent height 1000 and the control at y 900 give a margin
   * of 100. Requires RelativeLayout layout params.
   */
  protected void adjustBottomMargin(View deselectAll) {
    if (deselectAll != null) {
      int[] position = new int[2];
      deselectAll.getLocationOnScreen(position);
      int y = ((View) getParent()).getMeasuredHeight() - position[1];
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
      if (lp.bottomMargin != y) {
        lp.bottomMargin = y;
      }
    }
  }

  /**
   * Looks for the deselect-all control in the parent, or in the grandparent when the parent is not
   * a RelativeLayout.
   */
  @Override
  public void setSelectBar(SelectBar selectBar) {
    this.selectBar = selectBar;
    View view = (View) getParent();
    if (view != null) {
      if (!(view instanceof RelativeLayout)) {
        view = (View) view.getParent();
      }
      if (view != null) {
        adjustBottomMargin(view.findViewById(ResourceIds.Id.deselect_all));
      }
    }
  }

  public SelectBar getSelectBar () {
    return selectBar;
  }

  @Override
  public void onScroll(AbsListView view, int i, int i1, int i2) {

  }

  @Override
  public void onScrollStateChanged(AbsListView view, int i) {
    // 0 is the idle scroll state, and any other state counts as scrolling.
    if (i == 0) {
      scrolling = false;
    } else {
      scrolling = true;
    }
  }

  public boolean isScrolling () {
    return scrolling;
  }

  public AbstractDataSource getSourceModel() {
    return sourceModel;
  }

  @Override
  public boolean isSelectionEnabled () {
    return getSelection().selectAll();
  }

  @Override
  public boolean hasSelectedItems() {
    return getSelection().deselectAll();
  }

  @Override
  public void onSelectAllChanged (boolean on) {

  }

  /**
   * Plays using the location, stage, device and playback given through the setters. Only a
   * successful play starts a DelayedAction for the current selection manager.
   */
  @Override
  public boolean playSelection() {
    boolean didPlay = getSelection().playSelection(location, stage, exclusiveForDevice, existingPlayback);
    if (didPlay) {
      SelectionManager current = getSelection();
      DelayedAction runnable = new DelayedAction(this, current);
      runnable.start();
    }
    return didPlay;
  }

  public GenericDataSourceAdapter getViewAdapter () {
    return viewAdapter;
  }

  @Override
  public void setExclusiveForDevice(DeviceInArea exclusiveForDevice) {
    this.exclusiveForDevice = exclusiveForDevice;
  }

  public DeviceInArea getExclusiveForDevice () {
    return exclusiveForDevice;
  }

  @Override
  public void setExistingPlayback (Playback playback) {
    this.existingPlayback = playback;
  }

  public Playback getExistingPlayback () {
    return existingPlayback;
  }
}
