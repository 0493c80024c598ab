/*
 * Holds a group of optional flag and text children for a model element whose default qualified
 * name is Migration, keeping each child both in a private field and in the inherited child list.
 * Each setter that takes a value node follows one pattern: an identity check, removal of the old
 * node at its index, reassignment, legacy naming, then insertion at that same index or an append
 * when nothing was there. nameFor reverses the mapping by comparing the child with each getter in
 * a fixed order. Two flags also get boolean helpers that read false when the child is absent and
 * create it on first write.
 */
package com.melririx.player.config.migration;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class MigrationSettings
  extends OperationAwareModel
{
  /**
   * Returned by getDefaultQName; CompressAudioMigration uses a separate Migration2 name, so the
   * two element types do not share one.
   */
  public static final QName migrationName = new QName("Migration", genNamespace);
  /**
   * These eight fields sit at the top while the rest sit beside their accessors; Java gives that
   * placement no meaning, and every one of them still needs its own line in nameFor.
   */
  private BooleanValue askForRatingOf_1_6_5;
  private BooleanValue askForRatingOf_1_6_6;
  private BooleanValue askForRatingOf_1_7_0;
  private StringValue newFeatureName;
  private StringValue newFeatureLink;
  private BooleanValue askForRatingOf_1_7_1;
  private BooleanValue newFeatureIsImprovement;
  private BooleanValue changesIn_1_8_0;

  /**
   * Only hands the parent to the inherited constructor; this class creates no children here, so
   * every value field starts null until its setter runs.
   */
  public MigrationSettings(GenericElement parent)
  {
    super(parent);
  }

  // Maps a child node to the element name it is stored under.
  @Override
  public String nameFor(ModelNode child)
  {
    // Each test is a reference comparison tried top to bottom, so the first field that holds this
    // exact node decides the name, and a node held by no field falls through to the inherited
    // mapping. A new field needs a line here whose string matches the one its setter passes,
    // otherwise this class will not name that child. For example,
    // nameFor(getDeactivatePhoneCallSetting()) returns deactivatePhoneCallSetting provided no
    // earlier field holds that same node.
    return getHiddenIPodOldSource() == child ? "hiddenIPodOldSource" : 
      getIPhoneToBigMenuText() == child ? "iPhoneToBigMenuText" : 
      getShowedVolumeInfoOnIpod() == child ? "showedVolumeInfoOnIpod" : 
      getIPadToBigMenuText() == child ? "iPadToBigMenuText" : 
      getHintForSwipeForBack() == child ? "hintForSwipeForBack" : 
      getHintForSwipeForVolumeControl() == child ? "hintForSwipeForVolumeControl" : 
      getHintForSwipeForPlaylistView() == child ? "hintForSwipeForPlaylistView" : 
      getHintForSwipeForPlayButton() == child ? "hintForSwipeForPlayButton" : 
      getHintForSwipeForSkipAndNextButton() == child ? "hintForSwipeForSkipAndNextButton" : 
      getWelcomeDeezer() == child ? "welcomeDeezer" : 
      getHintForDeactivateSpeaker() == child ? "hintForDeactivateSpeaker" : 
      getAskForRatingOf_1_5_0() == child ? "askForRatingOf_1_5_0" : 
      getHintForVolumeControlSetting() == child ? "hintForVolumeControlSetting" : 
      getSwitchedOnCloseAppWhenOtherAppPlaysMusic() == child ? "switchedOnCloseAppWhenOtherAppPlaysMusic" : 
      getAskForRatingOf_1_5_3() == child ? "askForRatingOf_1_5_3" : 
      getAskForRatingOf_1_6_0() == child ? "askForRatingOf_1_6_0" : 
      getDeactivatedMelririxSourceOnIphone() == child ? "deactivatedMelririxSourceOnIphone" : 
      getAskForRatingOf_1_6_2() == child ? "askForRatingOf_1_6_2" : 
      getAskForRatingOf_1_6_3() == child ? "askForRatingOf_1_6_3" : 
      getAskForRatingOf_1_6_4() == child ? "askForRatingOf_1_6_4" : 
      getAskForRatingOf_1_6_5() == child ? "askForRatingOf_1_6_5" : 
      getAskForRatingOf_1_6_6() == child ? "askForRatingOf_1_6_6" : 
      getAskForRatingOf_1_7_0() == child ? "askForRatingOf_1_7_0" : 
      getNewFeatureName() == child ? "newFeatureName" : 
      getNewFeatureLink() == child ? "newFeatureLink" : 
      getAskForRatingOf_1_7_1() == child ? "askForRatingOf_1_7_1" : 
      getNewFeatureIsImprovement() == child ? "newFeatureIsImprovement" : 
      getChangesIn_1_8_0() == child ? "changesIn_1_8_0" : 
      getDeactivatePhoneCallSetting() == child ? "deactivatePhoneCallSetting" : 
      super.nameFor(child);
  }

  @Override
  public QName getDefaultQName()
  {
    return migrationName;
  }

  @Override
  public String toString()
  {
    // Reflects only the first flag: when that child is unset the text is New, even if every other
    // child here is set.
    BooleanValue result = getHiddenIPodOldSource();
    if (result != null) {
      return result.toString();
    }
    return "New";
  }

  @Override
  public Class getType()
  {
    // Reports the declared abstract class for any subclass instance, not the runtime class.
    return MigrationSettings.class;
  }

  @Override
  public void propagate(NodeLocator old, NodeLocator newOne)
  {
    // Forwards both locators unchanged, so behaviour is the same as the inherited method.
    super.propagate(old, newOne);
  }

  /**
   * Read through getHiddenIPodOldSource and written through setHiddenIPodOldSource. The element name is always
   * "hiddenIPodOldSource".
   */
  private BooleanValue hiddenIPodOldSource;

  /**
   * Worked example: with children [a, old, b], passing n finds old at index 1, removes it there
   * and inserts n at 1, giving [a, n, b], so a replacement keeps its neighbours and position.
   * Passing the node already held changes nothing, because the check compares references, not
   * values.
   */
  public void setHiddenIPodOldSource(BooleanValue hiddenIPodOldSource)
  {
    if (this.hiddenIPodOldSource != hiddenIPodOldSource)
    {
      // -1 means there was no previous node, and it later selects the append branch.
      int index = -1;
      if (this.hiddenIPodOldSource != null)
      {
        // The index has to be read before removeChildAt, while the old node is still in the list
        // to be found.
        index = getChildren().indexOf(this.hiddenIPodOldSource);

        removeChildAt(index, "hiddenIPodOldSource");
      }
      // The field switches between detach and attach, so it still holds the old node while that
      // node is removed and already holds the new one when it is added.
      this.hiddenIPodOldSource = hiddenIPodOldSource;
      if (this.hiddenIPodOldSource != null)
      {
        // Naming happens before attaching, so the node already carries its element name when
        // insertChild or addChild receives it.
        this.hiddenIPodOldSource.setLegacyName("hiddenIPodOldSource");
        // A slot freed by the removed node is reused; with no previous node, as on a first
        // assignment, the new one goes after all current children.
        if (index > -1)
        {
          insertChild(index, this.hiddenIPodOldSource, "hiddenIPodOldSource");
        }
        else
        {
          addChild(this.hiddenIPodOldSource, "hiddenIPodOldSource");
        }

      }

    }

  }

  /**
   * Returns the live node, or null when unset or cleared; changing the value of the returned node
   * changes the attached child itself, since no copy is made here.
   */
  public BooleanValue getHiddenIPodOldSource()
  {
    return this.hiddenIPodOldSource;
  }

  /**
   * Like every value field here, it is assigned only inside its own setter within this class,
   * which is what keeps the field and the child list in step.
   */
  private BooleanValue iPhoneToBigMenuText;

  /**
   * Same replace-in-place pattern as setHiddenIPodOldSource, under the name "iPhoneToBigMenuText".
   */
  public void setIPhoneToBigMenuText(BooleanValue iPhoneToBigMenuText)
  {
    // When both the field and the argument are null the check is false and nothing runs, so
    // clearing an already empty child is a no-op.
    if (this.iPhoneToBigMenuText != iPhoneToBigMenuText)
    {
      int index = -1;
      if (this.iPhoneToBigMenuText != null)
      {
        index = getChildren().indexOf(this.iPhoneToBigMenuText);

        // Removal is by the index just found, not by the node, so the index read above decides
        // which child goes.
        removeChildAt(index, "iPhoneToBigMenuText");
      }
      this.iPhoneToBigMenuText = iPhoneToBigMenuText;
      if (this.iPhoneToBigMenuText != null)
      {
        this.iPhoneToBigMenuText.setLegacyName("iPhoneToBigMenuText");
        if (index > -1)
        {
          insertChild(index, this.iPhoneToBigMenuText, "iPhoneToBigMenuText");
        }
        else
        {
          addChild(this.iPhoneToBigMenuText, "iPhoneToBigMenuText");
        }

      }

    }

  }

  public BooleanValue getIPhoneToBigMenuText()
  {
    return this.iPhoneToBigMenuText;
  }

  private BooleanValue showedVolumeInfoOnIpod;

  /**
   * Reads false both when the child is missing and when it holds false; the getter below tells
   * those apart by returning null for a missing child.
   */
  public boolean isShowedVolumeInfoOnIpodEnabled()
  {
    return this.showedVolumeInfoOnIpod != null ? this.showedVolumeInfoOnIpod.getValue() : false;
  }

  /**
   * An existing node is updated in place and flagged as changed, so it keeps its slot. Only when
   * none exists is a new node built with this element as its parent and passed to the setter,
   * which appends it because there is no old index.
   */
  public void setShowedVolumeInfoOnIpodEnabled(boolean value)
  {
    if (this.showedVolumeInfoOnIpod != null) {
      this.showedVolumeInfoOnIpod.setValue(value);
      this.showedVolumeInfoOnIpod.setChanged(true);
    } else {
      // Example: on a fresh element, a call with true creates and appends the node; a following
      // call with false reuses that same node rather than adding a second one.
      setShowedVolumeInfoOnIpod(new BooleanValue(this, value));
    }
  }

  /**
   * Same pattern as setHiddenIPodOldSource. A null argument removes the element, after which
   * isShowedVolumeInfoOnIpodEnabled reads false again.
   */
  public void setShowedVolumeInfoOnIpod(BooleanValue showedVolumeInfoOnIpod)
  {
    if (this.showedVolumeInfoOnIpod != showedVolumeInfoOnIpod)
    {
      int index = -1;
      if (this.showedVolumeInfoOnIpod != null) {
        index = getChildren().indexOf(this.showedVolumeInfoOnIpod);
        removeChildAt(index, "showedVolumeInfoOnIpod");
      }
      this.showedVolumeInfoOnIpod = showedVolumeInfoOnIpod;
      if (this.showedVolumeInfoOnIpod != null)
      {
        this.showedVolumeInfoOnIpod.setLegacyName("showedVolumeInfoOnIpod");
        if (index > -1)
        {
          insertChild(index, this.showedVolumeInfoOnIpod, "showedVolumeInfoOnIpod");
        }
        else
        {
          addChild(this.showedVolumeInfoOnIpod, "showedVolumeInfoOnIpod");
        }
      }
    }
  }

  /**
   * Returns the node itself; unlike the Enabled reader above, this getter has no false default.
   */
  public BooleanValue getShowedVolumeInfoOnIpod()
  {
    return this.showedVolumeInfoOnIpod;
  }

  private BooleanValue iPadToBigMenuText;

  /**
   * Same pattern under its own element name; that string appears four times in this setter and
   * once in nameFor, and all five must stay equal.
   */
  public void setIPadToBigMenuText(BooleanValue iPadToBigMenuText)
  {
    if (this.iPadToBigMenuText != iPadToBigMenuText)
    {
      int index = -1;
      if (this.iPadToBigMenuText != null)
      {
        index = getChildren().indexOf(this.iPadToBigMenuText);

        removeChildAt(index, "iPadToBigMenuText");
      }
      this.iPadToBigMenuText = iPadToBigMenuText;
      if (this.iPadToBigMenuText != null)
      {
        this.iPadToBigMenuText.setLegacyName("iPadToBigMenuText");
        if (index > -1)
        {
          insertChild(index, this.iPadToBigMenuText, "iPadToBigMenuText");
        }
        else
        {
          addChild(this.iPadToBigMenuText, "iPadToBigMenuText");
        }

      }

    }

  }

  public BooleanValue getIPadToBigMenuText()
  {
    return this.iPadToBigMenuText;
  }

  private BooleanValue hintForSwipeForBack;

  /**
   * Passing null removes the current node and leaves the field null, so the getter returns null
   * and nameFor stops matching this child.
   */
  public void setHintForSwipeForBack(BooleanValue hintForSwipeForBack)
  {
    if (this.hintForSwipeForBack != hintForSwipeForBack)
    {
      int index = -1;
      if (this.hintForSwipeForBack != null)
      {
        index = getChildren().indexOf(this.hintForSwipeForBack);

        removeChildAt(index, "hintForSwipeForBack");
      }
      this.hintForSwipeForBack = hintForSwipeForBack;
      if (this.hintForSwipeForBack != null)
      {
        this.hintForSwipeForBack.setLegacyName("hintForSwipeForBack");
        if (index > -1)
        {
          insertChild(index, this.hintForSwipeForBack, "hintForSwipeForBack");
        }
        else
        {
          addChild(this.hintForSwipeForBack, "hintForSwipeForBack");
        }

      }

    }

  }

  public BooleanValue getHintForSwipeForBack()
  {
    return this.hintForSwipeForBack;
  }

  private BooleanValue hintForSwipeForVolumeControl;

  /**
   * From an unset field the index stays -1, so the node is appended: children [a, b] become [a, b,
   * n].
   */
  public void setHintForSwipeForVolumeControl(BooleanValue hintForSwipeForVolumeControl)
  {
    if (this.hintForSwipeForVolumeControl != hintForSwipeForVolumeControl)
    {
      int index = -1;
      if (this.hintForSwipeForVolumeControl != null)
      {
        index = getChildren().indexOf(this.hintForSwipeForVolumeControl);

        removeChildAt(index, "hintForSwipeForVolumeControl");
      }
      this.hintForSwipeForVolumeControl = hintForSwipeForVolumeControl;
      if (this.hintForSwipeForVolumeControl != null)
      {
        this.hintForSwipeForVolumeControl.setLegacyName("hintForSwipeForVolumeControl");
        if (index > -1)
        {
          insertChild(index, this.hintForSwipeForVolumeControl, "hintForSwipeForVolumeControl");
        }
        else
        {
          addChild(this.hintForSwipeForVolumeControl, "hintForSwipeForVolumeControl");
        }

      }

    }

  }

  public BooleanValue getHintForSwipeForVolumeControl()
  {
    return this.hintForSwipeForVolumeControl;
  }

  private BooleanValue hintForSwipeForPlaylistView;

  /**
   * A replacement removes one node and inserts one, so the child count is unchanged; it rises by
   * one only on a first assignment and falls by one only when null replaces a node.
   */
  public void setHintForSwipeForPlaylistView(BooleanValue hintForSwipeForPlaylistView)
  {
    if (this.hintForSwipeForPlaylistView != hintForSwipeForPlaylistView)
    {
      int index = -1;
      if (this.hintForSwipeForPlaylistView != null)
      {
        index = getChildren().indexOf(this.hintForSwipeForPlaylistView);

        removeChildAt(index, "hintForSwipeForPlaylistView");
      }
      this.hintForSwipeForPlaylistView = hintForSwipeForPlaylistView;
      if (this.hintForSwipeForPlaylistView != null)
      {
        this.hintForSwipeForPlaylistView.setLegacyName("hintForSwipeForPlaylistView");
        if (index > -1)
        {
          insertChild(index, this.hintForSwipeForPlaylistView, "hintForSwipeForPlaylistView");
        }
        else
        {
          addChild(this.hintForSwipeForPlaylistView, "hintForSwipeForPlaylistView");
        }

      }

    }

  }

  public BooleanValue getHintForSwipeForPlaylistView()
  {
    return this.hintForSwipeForPlaylistView;
  }

  private BooleanValue hintForSwipeForPlayButton;

  /**
   * Because the check compares references, a different node holding an equal value still goes
   * through a full remove and insert, landing in the same slot.
   */
  public void setHintForSwipeForPlayButton(BooleanValue hintForSwipeForPlayButton)
  {
    if (this.hintForSwipeForPlayButton != hintForSwipeForPlayButton)
    {
      int index = -1;
      if (this.hintForSwipeForPlayButton != null)
      {
        index = getChildren().indexOf(this.hintForSwipeForPlayButton);

        removeChildAt(index, "hintForSwipeForPlayButton");
      }
      this.hintForSwipeForPlayButton = hintForSwipeForPlayButton;
      if (this.hintForSwipeForPlayButton != null)
      {
        this.hintForSwipeForPlayButton.setLegacyName("hintForSwipeForPlayButton");
        if (index > -1)
        {
          insertChild(index, this.hintForSwipeForPlayButton, "hintForSwipeForPlayButton");
        }
        else
        {
          addChild(this.hintForSwipeForPlayButton, "hintForSwipeForPlayButton");
        }

      }

    }

  }

  public BooleanValue getHintForSwipeForPlayButton()
  {
    return this.hintForSwipeForPlayButton;
  }

  private BooleanValue hintForSwipeForSkipAndNextButton;

  /**
   * Clearing and then setting again does not restore the old slot: [n, a] cleared gives [a], and a
   * new node m then gives [a, m], since the cleared field leaves no index.
   */
  public void setHintForSwipeForSkipAndNextButton(BooleanValue hintForSwipeForSkipAndNextButton)
  {
    if (this.hintForSwipeForSkipAndNextButton != hintForSwipeForSkipAndNextButton)
    {
      int index = -1;
      if (this.hintForSwipeForSkipAndNextButton != null)
      {
        index = getChildren().indexOf(this.hintForSwipeForSkipAndNextButton);

        removeChildAt(index, "hintForSwipeForSkipAndNextButton");
      }
      this.hintForSwipeForSkipAndNextButton = hintForSwipeForSkipAndNextButton;
      if (this.hintForSwipeForSkipAndNextButton != null)
      {
        this.hintForSwipeForSkipAndNextButton.setLegacyName("hintForSwipeForSkipAndNextButton");
        if (index > -1)
        {
          insertChild(index, this.hintForSwipeForSkipAndNextButton, "hintForSwipeForSkipAndNextButton");
        }
        else
        {
          addChild(this.hintForSwipeForSkipAndNextButton, "hintForSwipeForSkipAndNextButton");
        }

      }

    }

  }

  public BooleanValue getHintForSwipeForSkipAndNextButton()
  {
    return this.hintForSwipeForSkipAndNextButton;
  }

  private BooleanValue welcomeDeezer;

  /**
   * The old node is removed before the field changes, so if removeChildAt throws, the field still
   * holds the old node and no new node is attached.
   */
  public void setWelcomeDeezer(BooleanValue welcomeDeezer)
  {
    if (this.welcomeDeezer != welcomeDeezer)
    {
      int index = -1;
      if (this.welcomeDeezer != null)
      {
        index = getChildren().indexOf(this.welcomeDeezer);

        removeChildAt(index, "welcomeDeezer");
      }
      this.welcomeDeezer = welcomeDeezer;
      if (this.welcomeDeezer != null)
      {
        this.welcomeDeezer.setLegacyName("welcomeDeezer");
        if (index > -1)
        {
          insertChild(index, this.welcomeDeezer, "welcomeDeezer");
        }
        else
        {
          addChild(this.welcomeDeezer, "welcomeDeezer");
        }

      }

    }

  }

  public BooleanValue getWelcomeDeezer()
  {
    return this.welcomeDeezer;
  }

  private BooleanValue hintForDeactivateSpeaker;

  /**
   * Same absent-means-false rule as the other Enabled reader above.
   */
  public boolean isHintForDeactivateSpeakerEnabled()
  {
    return this.hintForDeactivateSpeaker != null ? this.hintForDeactivateSpeaker.getValue() : false;
  }

  /**
   * Writing false when no child exists still creates a node holding false, so the element then
   * exists although the read result stays false.
   */
  public void setHintForDeactivateSpeakerEnabled(boolean value)
  {
    if (this.hintForDeactivateSpeaker != null) {
      this.hintForDeactivateSpeaker.setValue(value);
      // setChanged is called only on this update path, not when a new node is created below.
      this.hintForDeactivateSpeaker.setChanged(true);
    } else {
      // Goes through the setter rather than assigning the field, so the new node is also named and
      // attached to the child list.
      setHintForDeactivateSpeaker(new BooleanValue(this, value));
    }
  }

  /**
   * Same pattern as setHiddenIPodOldSource, element name "hintForDeactivateSpeaker".
   */
  public void setHintForDeactivateSpeaker(BooleanValue hintForDeactivateSpeaker)
  {
    if (this.hintForDeactivateSpeaker != hintForDeactivateSpeaker)
    {
      int index = -1;
      if (this.hintForDeactivateSpeaker != null) {
        index = getChildren().indexOf(this.hintForDeactivateSpeaker);

        removeChildAt(index, "hintForDeactivateSpeaker");
      }
      this.hintForDeactivateSpeaker = hintForDeactivateSpeaker;
      if (this.hintForDeactivateSpeaker != null)
      {
        this.hintForDeactivateSpeaker.setLegacyName("hintForDeactivateSpeaker");
        if (index > -1)
        {
          insertChild(index, this.hintForDeactivateSpeaker, "hintForDeactivateSpeaker");
        }
        else
        {
          addChild(this.hintForDeactivateSpeaker, "hintForDeactivateSpeaker");
        }

      }

    }

  }

  /**
   * Returns the node itself; the Enabled pair above reads and writes through the field directly,
   * not through this getter.
   */
  public BooleanValue getHintForDeactivateSpeaker()
  {
    return this.hintForDeactivateSpeaker;
  }

  private BooleanValue askForRatingOf_1_5_0;

  /**
   * Children keep the order of first assignment: setting this flag and then another on a fresh
   * element gives [this, other], and later replacements of either keep that order.
   */
  public void setAskForRatingOf_1_5_0(BooleanValue askForRatingOf_1_5_0)
  {
    if (this.askForRatingOf_1_5_0 != askForRatingOf_1_5_0)
    {
      int index = -1;
      if (this.askForRatingOf_1_5_0 != null)
      {
        index = getChildren().indexOf(this.askForRatingOf_1_5_0);

        removeChildAt(index, "askForRatingOf_1_5_0");
      }
      this.askForRatingOf_1_5_0 = askForRatingOf_1_5_0;
      if (this.askForRatingOf_1_5_0 != null)
      {
        this.askForRatingOf_1_5_0.setLegacyName("askForRatingOf_1_5_0");
        if (index > -1)
        {
          insertChild(index, this.askForRatingOf_1_5_0, "askForRatingOf_1_5_0");
        }
        else
        {
          addChild(this.askForRatingOf_1_5_0, "askForRatingOf_1_5_0");
        }

      }

    }

  }

  public BooleanValue getAskForRatingOf_1_5_0()
  {
    return this.askForRatingOf_1_5_0;
  }

  private BooleanValue hintForVolumeControlSetting;

  /**
   * Any node passed in gets this element's legacy name before it is attached, whichever setter or
   * field it came from.
   */
  public void setHintForVolumeControlSetting(BooleanValue hintForVolumeControlSetting)
  {
    if (this.hintForVolumeControlSetting != hintForVolumeControlSetting)
    {
      int index = -1;
      if (this.hintForVolumeControlSetting != null)
      {
        index = getChildren().indexOf(this.hintForVolumeControlSetting);

        removeChildAt(index, "hintForVolumeControlSetting");
      }
      this.hintForVolumeControlSetting = hintForVolumeControlSetting;
      if (this.hintForVolumeControlSetting != null)
      {
        this.hintForVolumeControlSetting.setLegacyName("hintForVolumeControlSetting");
        if (index > -1)
        {
          insertChild(index, this.hintForVolumeControlSetting, "hintForVolumeControlSetting");
        }
        else
        {
          addChild(this.hintForVolumeControlSetting, "hintForVolumeControlSetting");
        }

      }

    }

  }

  public BooleanValue getHintForVolumeControlSetting()
  {
    return this.hintForVolumeControlSetting;
  }

  private BooleanValue switchedOnCloseAppWhenOtherAppPlaysMusic;

  /**
   * Setting this flag has no effect on any other field; each setter touches only its own field and
   * its own node in the child list.
   */
  public void setSwitchedOnCloseAppWhenOtherAppPlaysMusic(BooleanValue switchedOnCloseAppWhenOtherAppPlaysMusic)
  {
    if (this.switchedOnCloseAppWhenOtherAppPlaysMusic != switchedOnCloseAppWhenOtherAppPlaysMusic)
    {
      int index = -1;
      if (this.switchedOnCloseAppWhenOtherAppPlaysMusic != null)
      {
        index = getChildren().indexOf(this.switchedOnCloseAppWhenOtherAppPlaysMusic);

        removeChildAt(index, "switchedOnCloseAppWhenOtherAppPlaysMusic");
      }
      this.switchedOnCloseAppWhenOtherAppPlaysMusic = switchedOnCloseAppWhenOtherAppPlaysMusic;
      if (this.switchedOnCloseAppWhenOtherAppPlaysMusic != null)
      {
        this.switchedOnCloseAppWhenOtherAppPlaysMusic.setLegacyName("switchedOnCloseAppWhenOtherAppPlaysMusic");
        if (index > -1)
        {
          insertChild(index, this.switchedOnCloseAppWhenOtherAppPlaysMusic, "switchedOnCloseAppWhenOtherAppPlaysMusic");
        }
        else
        {
          addChild(this.switchedOnCloseAppWhenOtherAppPlaysMusic, "switchedOnCloseAppWhenOtherAppPlaysMusic");
        }

      }

    }

  }

  public BooleanValue getSwitchedOnCloseAppWhenOtherAppPlaysMusic()
  {
    return this.switchedOnCloseAppWhenOtherAppPlaysMusic;
  }

  private BooleanValue askForRatingOf_1_5_3;

  /**
   * Replacement at the front: children [old, a] with a new node n give index 0, so n is inserted
   * at 0 and the list reads [n, a].
   */
  public void setAskForRatingOf_1_5_3(BooleanValue askForRatingOf_1_5_3)
  {
    if (this.askForRatingOf_1_5_3 != askForRatingOf_1_5_3)
    {
      int index = -1;
      if (this.askForRatingOf_1_5_3 != null)
      {
        index = getChildren().indexOf(this.askForRatingOf_1_5_3);

        removeChildAt(index, "askForRatingOf_1_5_3");
      }
      this.askForRatingOf_1_5_3 = askForRatingOf_1_5_3;
      if (this.askForRatingOf_1_5_3 != null)
      {
        this.askForRatingOf_1_5_3.setLegacyName("askForRatingOf_1_5_3");
        if (index > -1)
        {
          insertChild(index, this.askForRatingOf_1_5_3, "askForRatingOf_1_5_3");
        }
        else
        {
          addChild(this.askForRatingOf_1_5_3, "askForRatingOf_1_5_3");
        }

      }

    }

  }

  public BooleanValue getAskForRatingOf_1_5_3()
  {
    return this.askForRatingOf_1_5_3;
  }

  private BooleanValue askForRatingOf_1_6_0;

  /**
   * A null argument on a set field removes the node at its index and inserts nothing, so [a, old,
   * b] becomes [a, b].
   */
  public void setAskForRatingOf_1_6_0(BooleanValue askForRatingOf_1_6_0)
  {
    if (this.askForRatingOf_1_6_0 != askForRatingOf_1_6_0)
    {
      int index = -1;
      if (this.askForRatingOf_1_6_0 != null)
      {
        index = getChildren().indexOf(this.askForRatingOf_1_6_0);

        removeChildAt(index, "askForRatingOf_1_6_0");
      }
      this.askForRatingOf_1_6_0 = askForRatingOf_1_6_0;
      if (this.askForRatingOf_1_6_0 != null)
      {
        this.askForRatingOf_1_6_0.setLegacyName("askForRatingOf_1_6_0");
        if (index > -1)
        {
          insertChild(index, this.askForRatingOf_1_6_0, "askForRatingOf_1_6_0");
        }
        else
        {
          addChild(this.askForRatingOf_1_6_0, "askForRatingOf_1_6_0");
        }

      }

    }

  }

  public BooleanValue getAskForRatingOf_1_6_0()
  {
    return this.askForRatingOf_1_6_0;
  }

  private BooleanValue deactivatedMelririxSourceOnIphone;

  /**
   * Same replace-in-place pattern, element name "deactivatedMelririxSourceOnIphone".
   */
  public void setDeactivatedMelririxSourceOnIphone(BooleanValue deactivatedMelririxSourceOnIphone)
  {
    if (this.deactivatedMelririxSourceOnIphone != deactivatedMelririxSourceOnIphone)
    {
      int index = -1;
      if (this.deactivatedMelririxSourceOnIphone != null)
      {
        index = getChildren().indexOf(this.deactivatedMelririxSourceOnIphone);

        removeChildAt(index, "deactivatedMelririxSourceOnIphone");
      }
      this.deactivatedMelririxSourceOnIphone = deactivatedMelririxSourceOnIphone;
      if (this.deactivatedMelririxSourceOnIphone != null)
      {
        this.deactivatedMelririxSourceOnIphone.setLegacyName("deactivatedMelririxSourceOnIphone");
        if (index > -1)
        {
          insertChild(index, this.deactivatedMelririxSourceOnIphone, "deactivatedMelririxSourceOnIphone");
        }
        else
        {
          addChild(this.deactivatedMelririxSourceOnIphone, "deactivatedMelririxSourceOnIphone");
        }

      }

    }

  }

  /**
   * Read only by nameFor within this class.
   */
  public BooleanValue getDeactivatedMelririxSourceOnIphone()
  {
    return this.deactivatedMelririxSourceOnIphone;
  }

  private BooleanValue askForRatingOf_1_6_2;

  /**
   * Within this class the field is read only through this getter, inside nameFor.
   */
  public void setAskForRatingOf_1_6_2(BooleanValue askForRatingOf_1_6_2)
  {
    if (this.askForRatingOf_1_6_2 != askForRatingOf_1_6_2)
    {
      int index = -1;
      if (this.askForRatingOf_1_6_2 != null)
      {
        index = getChildren().indexOf(this.askForRatingOf_1_6_2);

        removeChildAt(index, "askForRatingOf_1_6_2");
      }
      this.askForRatingOf_1_6_2 = askForRatingOf_1_6_2;
      if (this.askForRatingOf_1_6_2 != null)
      {
        this.askForRatingOf_1_6_2.setLegacyName("askForRatingOf_1_6_2");
        if (index > -1)
        {
          insertChild(index, this.askForRatingOf_1_6_2, "askForRatingOf_1_6_2");
        }
        else
        {
          addChild(this.askForRatingOf_1_6_2, "askForRatingOf_1_6_2");
        }

      }

    }

  }

  public BooleanValue getAskForRatingOf_1_6_2()
  {
    return this.askForRatingOf_1_6_2;
  }

  private BooleanValue askForRatingOf_1_6_3;

  /**
   * No value is stored anywhere but in the node; this class keeps no separate boolean copy, so the
   * node's own value is the setting.
   */
  public void setAskForRatingOf_1_6_3(BooleanValue askForRatingOf_1_6_3)
  {
    if (this.askForRatingOf_1_6_3 != askForRatingOf_1_6_3)
    {
      int index = -1;
      if (this.askForRatingOf_1_6_3 != null)
      {
        index = getChildren().indexOf(this.askForRatingOf_1_6_3);

        removeChildAt(index, "askForRatingOf_1_6_3");
      }
      this.askForRatingOf_1_6_3 = askForRatingOf_1_6_3;
      if (this.askForRatingOf_1_6_3 != null)
      {
        this.askForRatingOf_1_6_3.setLegacyName("askForRatingOf_1_6_3");
        if (index > -1)
        {
          insertChild(index, this.askForRatingOf_1_6_3, "askForRatingOf_1_6_3");
        }
        else
        {
          addChild(this.askForRatingOf_1_6_3, "askForRatingOf_1_6_3");
        }

      }

    }

  }

  public BooleanValue getAskForRatingOf_1_6_3()
  {
    return this.askForRatingOf_1_6_3;
  }

  private BooleanValue askForRatingOf_1_6_4;

  /**
   * The field becomes null only when null is passed here; no other setter in this class clears it.
   */
  public void setAskForRatingOf_1_6_4(BooleanValue askForRatingOf_1_6_4)
  {
    if (this.askForRatingOf_1_6_4 != askForRatingOf_1_6_4)
    {
      int index = -1;
      if (this.askForRatingOf_1_6_4 != null)
      {
        index = getChildren().indexOf(this.askForRatingOf_1_6_4);

        removeChildAt(index, "askForRatingOf_1_6_4");
      }
      this.askForRatingOf_1_6_4 = askForRatingOf_1_6_4;
      if (this.askForRatingOf_1_6_4 != null)
      {
        this.askForRatingOf_1_6_4.setLegacyName("askForRatingOf_1_6_4");
        if (index > -1)
        {
          insertChild(index, this.askForRatingOf_1_6_4, "askForRatingOf_1_6_4");
        }
        else
        {
          addChild(this.askForRatingOf_1_6_4, "askForRatingOf_1_6_4");
        }

      }

    }

  }

  public BooleanValue getAskForRatingOf_1_6_4()
  {
    return this.askForRatingOf_1_6_4;
  }

  /**
   * Its field is declared at the top of the class, unlike most, but the setter follows the same
   * pattern and the same name rules.
   */
  public void setAskForRatingOf_1_6_5(BooleanValue askForRatingOf_1_6_5)
  {
    if (this.askForRatingOf_1_6_5 != askForRatingOf_1_6_5)
    {
      int index = -1;
      if (this.askForRatingOf_1_6_5 != null)
      {
        index = getChildren().indexOf(this.askForRatingOf_1_6_5);

        removeChildAt(index, "askForRatingOf_1_6_5");
      }
      this.askForRatingOf_1_6_5 = askForRatingOf_1_6_5;
      if (this.askForRatingOf_1_6_5 != null)
      {
        this.askForRatingOf_1_6_5.setLegacyName("askForRatingOf_1_6_5");
        if (index > -1)
        {
          insertChild(index, this.askForRatingOf_1_6_5, "askForRatingOf_1_6_5");
        }
        else
        {
          addChild(this.askForRatingOf_1_6_5, "askForRatingOf_1_6_5");
        }

      }

    }

  }

  /**
   * Returns null until the setter has attached a node.
   */
  public BooleanValue getAskForRatingOf_1_6_5()
  {
    return this.askForRatingOf_1_6_5;
  }

  /**
   * Any BooleanValue instance is accepted; the setter does not check the node's parent or where it
   * came from.
   */
  public void setAskForRatingOf_1_6_6(BooleanValue askForRatingOf_1_6_6)
  {
    if (this.askForRatingOf_1_6_6 != askForRatingOf_1_6_6)
    {
      int index = -1;
      if (this.askForRatingOf_1_6_6 != null)
      {
        index = getChildren().indexOf(this.askForRatingOf_1_6_6);

        removeChildAt(index, "askForRatingOf_1_6_6");
      }
      this.askForRatingOf_1_6_6 = askForRatingOf_1_6_6;
      if (this.askForRatingOf_1_6_6 != null)
      {
        this.askForRatingOf_1_6_6.setLegacyName("askForRatingOf_1_6_6");
        if (index > -1)
        {
          insertChild(index, this.askForRatingOf_1_6_6, "askForRatingOf_1_6_6");
        }
        else
        {
          addChild(this.askForRatingOf_1_6_6, "askForRatingOf_1_6_6");
        }

      }

    }

  }

  public BooleanValue getAskForRatingOf_1_6_6()
  {
    return this.askForRatingOf_1_6_6;
  }

  /**
   * Each flag child here has its own setter and getter with no shared helper, so a change to the
   * pattern has to be made in every setter.
   */
  public void setAskForRatingOf_1_7_0(BooleanValue askForRatingOf_1_7_0)
  {
    if (this.askForRatingOf_1_7_0 != askForRatingOf_1_7_0)
    {
      int index = -1;
      if (this.askForRatingOf_1_7_0 != null)
      {
        index = getChildren().indexOf(this.askForRatingOf_1_7_0);

        removeChildAt(index, "askForRatingOf_1_7_0");
      }
      this.askForRatingOf_1_7_0 = askForRatingOf_1_7_0;
      if (this.askForRatingOf_1_7_0 != null)
      {
        this.askForRatingOf_1_7_0.setLegacyName("askForRatingOf_1_7_0");
        if (index > -1)
        {
          insertChild(index, this.askForRatingOf_1_7_0, "askForRatingOf_1_7_0");
        }
        else
        {
          addChild(this.askForRatingOf_1_7_0, "askForRatingOf_1_7_0");
        }

      }

    }

  }

  public BooleanValue getAskForRatingOf_1_7_0()
  {
    return this.askForRatingOf_1_7_0;
  }

  /**
   * Same pattern for a text child: the reference check is on the StringValue node, so a different
   * node with the same text is still removed and reinserted.
   */
  public void setNewFeatureName(StringValue newFeatureName)
  {
    if (this.newFeatureName != newFeatureName)
    {
      int index = -1;
      if (this.newFeatureName != null)
      {
        index = getChildren().indexOf(this.newFeatureName);

        removeChildAt(index, "newFeatureName");
      }
      this.newFeatureName = newFeatureName;
      if (this.newFeatureName != null)
      {
        this.newFeatureName.setLegacyName("newFeatureName");
        if (index > -1)
        {
          insertChild(index, this.newFeatureName, "newFeatureName");
        }
        else
        {
          // On the first assignment the text node is appended, after every child set so far.
          addChild(this.newFeatureName, "newFeatureName");
        }

      }

    }

  }

  /**
   * Null when no text node is attached; this class has no helper that turns an absent node into a
   * default string.
   */
  public StringValue getNewFeatureName()
  {
    return this.newFeatureName;
  }

  /**
   * Independent of newFeatureName: either text child can be set or cleared without touching the
   * other.
   */
  public void setNewFeatureLink(StringValue newFeatureLink)
  {
    if (this.newFeatureLink != newFeatureLink)
    {
      int index = -1;
      if (this.newFeatureLink != null)
      {
        index = getChildren().indexOf(this.newFeatureLink);

        removeChildAt(index, "newFeatureLink");
      }
      this.newFeatureLink = newFeatureLink;
      if (this.newFeatureLink != null)
      {
        this.newFeatureLink.setLegacyName("newFeatureLink");
        if (index > -1)
        {
          insertChild(index, this.newFeatureLink, "newFeatureLink");
        }
        else
        {
          addChild(this.newFeatureLink, "newFeatureLink");
        }

      }

    }

  }

  /**
   * Null when no node is attached; the setter stores whatever text node it gets without checking
   * its content.
   */
  public StringValue getNewFeatureLink()
  {
    return this.newFeatureLink;
  }

  /**
   * Declared at the top among the text fields, but stored and named the same way as the other
   * flags.
   */
  public void setAskForRatingOf_1_7_1(BooleanValue askForRatingOf_1_7_1)
  {
    if (this.askForRatingOf_1_7_1 != askForRatingOf_1_7_1)
    {
      int index = -1;
      if (this.askForRatingOf_1_7_1 != null)
      {
        index = getChildren().indexOf(this.askForRatingOf_1_7_1);

        removeChildAt(index, "askForRatingOf_1_7_1");
      }
      this.askForRatingOf_1_7_1 = askForRatingOf_1_7_1;
      if (this.askForRatingOf_1_7_1 != null)
      {
        this.askForRatingOf_1_7_1.setLegacyName("askForRatingOf_1_7_1");
        if (index > -1)
        {
          insertChild(index, this.askForRatingOf_1_7_1, "askForRatingOf_1_7_1");
        }
        else
        {
          addChild(this.askForRatingOf_1_7_1, "askForRatingOf_1_7_1");
        }

      }

    }

  }

  public BooleanValue getAskForRatingOf_1_7_1()
  {
    return this.askForRatingOf_1_7_1;
  }

  /**
   * A flag that sits with the two text children at the top; like them, it is attached only once
   * its setter receives a node.
   */
  public void setNewFeatureIsImprovement(BooleanValue newFeatureIsImprovement)
  {
    if (this.newFeatureIsImprovement != newFeatureIsImprovement)
    {
      int index = -1;
      if (this.newFeatureIsImprovement != null)
      {
        index = getChildren().indexOf(this.newFeatureIsImprovement);

        removeChildAt(index, "newFeatureIsImprovement");
      }
      this.newFeatureIsImprovement = newFeatureIsImprovement;
      if (this.newFeatureIsImprovement != null)
      {
        this.newFeatureIsImprovement.setLegacyName("newFeatureIsImprovement");
        if (index > -1)
        {
          insertChild(index, this.newFeatureIsImprovement, "newFeatureIsImprovement");
        }
        else
        {
          addChild(this.newFeatureIsImprovement, "newFeatureIsImprovement");
        }

      }

    }

  }

  public BooleanValue getNewFeatureIsImprovement()
  {
    return this.newFeatureIsImprovement;
  }

  /**
   * Like every other element name here, this string is a literal, not built from anything, so it
   * must be typed identically in nameFor.
   */
  public void setChangesIn_1_8_0(BooleanValue changesIn_1_8_0)
  {
    if (this.changesIn_1_8_0 != changesIn_1_8_0)
    {
      int index = -1;
      if (this.changesIn_1_8_0 != null)
      {
        index = getChildren().indexOf(this.changesIn_1_8_0);

        removeChildAt(index, "changesIn_1_8_0");
      }
      this.changesIn_1_8_0 = changesIn_1_8_0;
      if (this.changesIn_1_8_0 != null)
      {
        this.changesIn_1_8_0.setLegacyName("changesIn_1_8_0");
        if (index > -1)
        {
          insertChild(index, this.changesIn_1_8_0, "changesIn_1_8_0");
        }
        else
        {
          addChild(this.changesIn_1_8_0, "changesIn_1_8_0");
        }

      }

    }

  }

  public BooleanValue getChangesIn_1_8_0()
  {
    return this.changesIn_1_8_0;
  }

  private BooleanValue deactivatePhoneCallSetting;

  /**
   * The strings below must stay "deactivatePhoneCallSetting" to agree with nameFor.
   */
  public void setDeactivatePhoneCallSetting(BooleanValue deactivatePhoneCallSetting)
  {
    if (this.deactivatePhoneCallSetting != deactivatePhoneCallSetting)
    {
      int index = -1;
      if (this.deactivatePhoneCallSetting != null)
      {
        index = getChildren().indexOf(this.deactivatePhoneCallSetting);

        removeChildAt(index, "deactivatePhoneCallSetting");
      }
      this.deactivatePhoneCallSetting = deactivatePhoneCallSetting;
      if (this.deactivatePhoneCallSetting != null)
      {
        this.deactivatePhoneCallSetting.setLegacyName("deactivatePhoneCallSetting");
        if (index > -1)
        {
          insertChild(index, this.deactivatePhoneCallSetting, "deactivatePhoneCallSetting");
        }
        else
        {
          addChild(this.deactivatePhoneCallSetting, "deactivatePhoneCallSetting");
        }

      }

    }

  }

  /**
   * Last in nameFor's chain, so it is tested only after every other field has failed to match.
   */
  public BooleanValue getDeactivatePhoneCallSetting()
  {
    return this.deactivatePhoneCallSetting;
  }
}
