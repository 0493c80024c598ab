/*
 * Feeds a list view from a subclass-supplied source in chunks. loadChunk fetches a page,
 * loadNextChunk appends it on the UI thread, and createEntryView starts a ChunkLoaderThread
 * prefetch when rows near the end are bound. A request id ties each load to the current generation
 * of items, so reset makes in-flight results drop. Search filtering is applied on each read over
 * the loaded items through matchesFilter. The adapter also answers swipes on rows as fling
 * callbacks and queues background work for a PendingTaskRunner.
 */
package com.melririx.ui.view.datasource._generic;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.device.FlingGestureListener;
import com.melririx.ui.view.datasource.MusicSourceEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract public class GenericDataSourceAdapter extends BaseAdapter implements FlingGestureListener.FlingCallbacks {
  protected GenericDataSourceView dataSourceView;
  /**
   * Holds the loaded items in load order, and its lock guards appends and reads. Null means
   * nothing is loaded yet, and the next getLoadedItems call then loads the first chunk.
   */
  private List items;
  /**
   * True from the start of loadNextChunk until its chunk is appended on the UI thread.
   * startPrefetch and ChunkLoaderThread skip their work while it is set.
   */
  boolean loading = false;
  /**
   * Number of items appended so far; it is passed to loadChunk as the start of the next chunk.
   */
  private int loadedCount = 0;
  /**
   * Generation counter that loadNextChunk and reset both increment. A load whose id no longer
   * matches is discarded.
   */
  private long requestId;
  /**
   * Set when a null, empty or short chunk arrives, and cleared only by reset.
   */
  boolean exhausted = false;
  boolean loaderRunning;
  List<Runnable> pendingRunnables = new ArrayList<Runnable>();
  private boolean notificationsSuspended;
  public Context context;
  protected boolean wide;
  /**
   * Static, so every adapter shares it. It is taken from the last bound row with a positive height
   * and converts between pixel scroll offsets and row indexes in the view. It stays 0 until such a
   * row has been bound.
   */
  protected static int rowHeight;

  public GenericDataSourceAdapter(Context context, GenericDataSourceView view) {
    this.context = context;
    this.dataSourceView = view;
  }

  /**
   * Synchronized on the adapter, so two first calls cannot both find items null and load. Returns
   * the live list when no search applies, and a filtered copy otherwise.
   */
  public synchronized List getLoadedItems () {
    if (items == null) {
      loadNextChunk();
    }
    return filterItems(items);
  }

  /**
   * Counts filtered items, so an active search can make it load more chunks than requiredSize
   * alone needs. The loop ends once exhausted is set. Example on the UI thread: chunk size 20, no
   * filter and requiredSize 25 load two chunks.
   */
  public void ensureLoaded(int requiredSize) {
    while (getLoadedItems().size() < requiredSize && !exhausted) {
      loadNextChunk();
    }
  }

  /**
   * Fetches one chunk starting at loadedCount. Example with chunk size 20: a chunk of 20 leaves
   * exhausted false, and a chunk of 7 sets it. A null chunk sets it too and installs an empty
   * list, so readers then see zero items.
   */
  void loadNextChunk () {
    loading = true;
    long rid = nextRequestId();
    List chunk = loadChunk(loadedCount);
    // A reset during loadChunk has incremented requestId, so the stale chunk is dropped here.
    if (rid == requestId) {
      if (chunk == null) {
        exhausted = true;
        if (items == null) {
          items = new ArrayList();
        }
        loading = false;
      } else {
        if (chunk.size() < getChunkSize()) {
          exhausted = true;
        }
        if (items == null) {
          items = new ArrayList();
        }
        int size = chunk.size();
        if (size == 0) {
          exhausted = true;
        }
        // The list view reads items on the UI thread, so the chunk is appended there: at once for a
        // caller on the UI thread, otherwise posted ahead of the prefetch's notify. A reset or
        // clearItems in between drops it.
        ((MainActivity) getContext()).runOnUiThread(() -> {
          // Checked again because reset or clearItems may run between posting and running.
          if (rid == requestId && items != null) {
            synchronized(items) {
              loadedCount += size;
              items.addAll(chunk);
            }
            loading = false;
          }
        });
      }
    }
  }

  private long nextRequestId() {
    return ++requestId;
  }

  /**
   * Locks the list passed in, so a read does not interleave with an append. The search text is
   * lowercased once here, and matchesFilter receives it in that form.
   */
  protected List filterItems(List items) {
    synchronized(items) {
      String searchText = getSearchText();
      if (isFilterEnabled() && searchText != null && searchText.length() > 0) {
        List visibleItems = new ArrayList(items);
        removeNonMatching(visibleItems, searchText.toLowerCase());
        return visibleItems;
      }
      return items;
    }
  }

  public String getSearchText() {
    return dataSourceView.getSearchText();
  }

  protected void clearItems() {
    items = null;
  }

  /**
   * While notifications are suspended, neither the reset nor the notification happens.
   */
  public void refresh (boolean resetItems) {
    if (!notificationsSuspended) {
      if (resetItems) {
        reset();
      }
      super.notifyDataSetChanged();
    }
  }

  /**
   * Any plain notifyDataSetChanged therefore discards the loaded items and starts again from the
   * first chunk. refresh(false) is the way to notify while keeping them.
   */
  @Override
  public void notifyDataSetChanged() {
    refresh(true);
  }

  /**
   * Incrementing requestId makes in-flight loads and pending appends drop their results; loading
   * is left as it is.
   */
  public void reset () {
    nextRequestId();
    exhausted = false;
    loadedCount = 0;
    items = null;
  }

  /**
   * switchView and suspend call this on an adapter being replaced, so its late loads stop
   * notifying the list. This class has no call that clears the flag.
   */
  public void suspendNotifications() {
    notificationsSuspended = true;
  }

  /**
   * Reports 0 until the view is initialized, so no load starts before the initial view exists.
   * After that, the first call triggers the first chunk load.
   */
  @Override
  public int getCount() {
    int count = 0;
    if (dataSourceView.isInitialized()) {
      List loadedItems = getLoadedItems();
      if (loadedItems != null) {
        count = loadedItems.size();
      }
    }
    return count;
  }

  public void notifyOnUiThread() {
    ((MainActivity) getContext()).runOnUiThread(new NotifyDataSetChangedRunnable(this));
  }

  public int getRowHeight() {
    return rowHeight;
  }

  public GenericDataSourceView getDataSourceView() {
    return dataSourceView;
  }

  /**
   * A position beyond the loaded or filtered size returns null instead of throwing.
   */
  @Override
  public Object getItem(int i) {
    List loadedItems = getLoadedItems();
    if (loadedItems != null) {
      synchronized(items) {
        if (loadedItems.size() > i) {
          return loadedItems.get(i);
        }
      }
    }
    return null;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  /**
   * Removes items in place through the iterator; filterItems passes a copy, so the loaded list is
   * untouched.
   */
  protected void removeNonMatching(List items, String searchText) {
    for (Iterator i = items.iterator(); i.hasNext(); ) {
      if (!matchesFilter(i.next(), searchText)) {
        i.remove();
      }
    }
  }

  /**
   * Skipped while loading, once exhausted, or when the chunk size is 0 or less, which turns
   * chunking off.
   */
  private void startPrefetch() {
    if (!loading && !exhausted && getChunkSize() > 0) {
      new ChunkLoaderThread(this).start();
    }
  }

  protected MusicSourceEntry createEntryView(View view, ViewGroup viewGroup, Object item, int position) {
    // Example: chunk size 30 with 60 loaded items gives 60 - 30 = 30, so positions above 30 + 30 /
    // 3 = 40 start a prefetch, which is the last 19 rows.
    int chunkSize = getChunkSize();
    // load the next chunk ahead once the list nears the end of the loaded items
    if (chunkSize > 0 && position - chunkSize / 3 > getLoadedItems().size() - chunkSize) {
      startPrefetch();
    }
    MusicSourceEntry v;
    // A fresh row is inflated from one of three layouts: wide on tablets, otherwise low or narrow
    // depending on the stage's play-symbol setting.
    if (view == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (DeviceUtils.useTabletLayout(context)) {
        v = (MusicSourceEntry) inflater.inflate(ResourceIds.Layout.music_source_entry_wide, viewGroup, false);
        wide = true;
      } else {
        if (((MainActivity) context).getCurrentStage().isShowPlaySymbolWhenPlayling()) {
          v = (MusicSourceEntry) inflater.inflate(ResourceIds.Layout.music_source_entry_low, viewGroup, false);
        } else {
          v = (MusicSourceEntry) inflater.inflate(ResourceIds.Layout.music_source_entry_narrow, viewGroup, false);
        }
      }
    } else {
      v = (MusicSourceEntry) view;
      // Compared by identity, so a recycled row's counter is bumped only when it is bound to a
      // different item object.
      if (item != v.getArtworkRepresents()) {
        v.incrementCounter();
      }
    }
    ImageView imageView = (ImageView) v.findViewById(ResourceIds.Id.back);
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
    if (layoutParams.height > 0) {
      rowHeight = layoutParams.height;
    }
    // Listeners are rebuilt on every bind, recycled or not, so each row's touch and add-button
    // handlers carry the item it shows now.
    FlingGestureListener gestureListener = new FlingGestureListener(this);
    GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
    v.setOnTouchListener(new ItemTouchListener(this, gestureDetector, item));
    v.setSoundEffectsEnabled(false);
    View addButton = v.findViewById(ResourceIds.Id.source_entry_add_background);
    addButton.setOnClickListener(new ItemClickListener(this, item));
    addButton.setSoundEffectsEnabled(false);
    return v;
  }

  void updateSelectBar() {
    if (getDataSourceView().getSelection().size() > 0 && getDataSourceView().getSelectBar() != null) {
      getDataSourceView().getSelectBar().animatePlayButton();
    }
  }

  /**
   * Goes back within the view's stack or web history. When there is nowhere to go back, it hides
   * the view controller. It always vibrates and consumes the gesture.
   */
  @Override
  public boolean onSwipeRight() {
    if (getDataSourceView().canGoBack()) {
      getDataSourceView().handleBack();
    } else {
      ((MainActivity) context).getViewController().hide(true);
    }
    DeviceUtils.vibrate(context);
    return true;
  }

  @Override
  public boolean onSwipeUp() {
    return false;
  }

  @Override
  public boolean onSwipeDown() {
    return false;
  }

  /**
   * Always consumed: it runs the select bar's back handling, or only plays the OK indicator when
   * there is no select bar.
   */
  @Override
  public boolean onSwipeLeft() {
    if (getDataSourceView().getSelectBar() != null) {
      getDataSourceView().getSelectBar().handleBackPressed();
    } else {
      DeviceUtils.playOkIndicator(getContext());
    }
    return true;
  }

  abstract protected int getChunkSize();

  /**
   * Receives loadedCount, the number of items already appended. It returns null or a list, and an
   * empty list or one shorter than getChunkSize marks the source exhausted.
   */
  abstract protected List loadChunk(int chunkSize);

  protected abstract boolean matchesFilter(Object item, String searchText);

  abstract protected void addItem(Object o);

  abstract protected void removeItem(Object o);

  public Context getContext() {
    return context;
  }

  protected boolean isFilterEnabled () {
    return true;
  }

  protected void postOnUi (Runnable runnable) {
    synchronized (pendingRunnables) {
      pendingRunnables.add(runnable);
    }
    startLoader();
  }

  /**
   * loaderRunning is checked and set under the queue lock, so concurrent callers start only one
   * runner. Nothing in this class clears the flag.
   */
  protected void startLoader() {
    synchronized (pendingRunnables) {
      if (!loaderRunning) {
        loaderRunning = true;
        new PendingTaskRunner(this).start();
      }
    }
  }

  /**
   * Blocks, polling every 25 ms, until the view reports that scrolling has stopped. The scroll
   * state changes in list callbacks on the UI thread, so this belongs on a background thread.
   * Interrupts are ignored and polling goes on.
   */
  public void waitForScrollIdle() {
    while (getDataSourceView().isScrolling()) {
      try {
        Thread.sleep(25);
      } catch (InterruptedException e) {
        //ignore;
      }
    }
  }

  @Override
  public boolean isEnabled() {
    return !dataSourceView.isScrolling();
  }

  public boolean isLoadable() {
    return true;
  }
}
