/*
 * Root model element that owns the app's configuration subtree: child nodes for settings, stages,
 * playlists, skins, features, purchases and status, plus single-value flag nodes. Every setter
 * keeps a field and the element's child list in step. Replacing an old child puts the new one at
 * the old child's index, so sibling order is kept; with no old child the new one is appended.
 * nameFor maps a child back to its element name by identity. The create methods build a child
 * through a factory that receives this model, then install it through the matching setter.
 */
package com.melririx.player.config;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.FloatValue;
import app.model.value.IntValue;

import com.melririx.player.features.AppFeatures;
import com.melririx.player.purchase.Purchases;
import com.melririx.player.layout.StageList;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.model.PlaylistContainer;
import com.melririx.player.settings.Skins;
import com.melririx.player.status.Status;
import com.melririx.player.config.mapper.features.purchase.AttributeXmlMapper;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.app.binding.status.StatusBinder;

import org.dom4j.QName;

public abstract class AirSuiteModel extends OperationAwareModel {
    /**
     * Qualified element name "AirSuite" in genNamespace, handed out by getDefaultQName.
     */
    public static final QName QNAME = new QName("AirSuite", genNamespace);
    /**
     * Child subtrees: once set through a setter, each also sits in getChildren(), so the field and
     * the child list must only change together.
     */
    private AbstractSettings configuration;
    private StageList stages;
    private PlaylistContainer playlists;
    private Skins skins;
    private AppFeatures appFeatures;
    private Purchases purchases;
    private Status status;
    /**
     * Single-value children. A null field means the value node is absent, and isShowWelcomeEnabled
     * and isOnline then report false.
     */
    private BooleanValue showWelcome;
    private BooleanValue isUpdate;
    private IntValue askForAppRate;
    private BooleanValue betaTesting;
    private BooleanValue showLimitHint;
    private BooleanValue appCrashDetected;
    private BooleanValue online;
    private BooleanValue runningInBackground;
    private FloatValue iOsVersion;
    private BooleanValue isSpeakerTesterApp;
    private BooleanValue guidedAccessActivated;
    private BooleanValue setupDone;
    private BooleanValue iphoneX;

    public AirSuiteModel(GenericElement delegate) {
        super(delegate);
    }

    /**
     * Returns the abstract base class rather than getClass(), so every subclass reports
     * AirSuiteModel as its type.
     */
    @Override
    public Class getType() {
        return AirSuiteModel.class;
    }

    /**
     * Matches by reference (==), not equals, and checks the fields in a fixed order; a node held
     * in none of them falls through to the superclass. The names returned equal those the setters
     * pass to addChild and insertChild, e.g. the current stages node yields "stages".
     */
    @Override
    public String nameFor(ModelNode child) {
        if (getConfiguration() == child)
            return "configuration";
        if (getStages() == child)
            return "stages";
        if (getPlaylists() == child)
            return "playlists";
        if (getSkins() == child)
            return "skins";
        if (getAppFeatures() == child)
            return "appFeatures";
        if (getPurchases() == child)
            return "purchases";
        if (getStatus() == child)
            return "status";
        if (getShowWelcome() == child)
            return "showWelcome";
        if (getIsUpdate() == child)
            return "isUpdate";
        if (getAskForAppRate() == child)
            return "askForAppRate";
        if (getBetaTesting() == child)
            return "betaTesting";
        if (getShowLimitHint() == child)
            return "showLimitHint";
        if (getAppCrashDetected() == child)
            return "appCrashDetected";
        if (getOnline() == child)
            return "online";
        if (getRunningInBackground() == child)
            return "runningInBackground";
        if (getIosVersion() == child)
            return "iOsVersion";
        if (getSpeakerTesterApp() == child)
            return "isSpeakerTesterApp";
        if (getGuidedAccessActivated() == child)
            return "guidedAccessActivated";
        if (getSetupDone() == child)
            return "setupDone";
        if (getIphoneX() == child)
            return "iphoneX";
        return super.nameFor(child);
    }

    @Override
    public QName getDefaultQName() {
        return QNAME;
    }

    /**
     * Shows the configuration's own text, or "New" while no configuration child is set.
     */
    @Override
    public String toString() {
        AbstractSettings config = getConfiguration();
        if (config != null)
            return config.toString();
        return "New";
    }

    /**
     * The factory output replaces any existing configuration through setConfiguration, so a second
     * call swaps the child in place instead of adding a sibling. The other create methods below
     * follow the same create-then-set pattern.
     */
    public AbstractSettings createConfiguration() {
        AbstractSettings configuration = PlaybackXmlFactory.create(this);
        setConfiguration(configuration);
        return configuration;
    }

    public StageList createStages() {
        StageList stages = FormXmlMapper.createStageList(this);
        setStages(stages);
        return stages;
    }

    public PlaylistContainer createPlaylists() {
        PlaylistContainer playlists = PlaylistBinder.createPlaylistContainer(this);
        setPlaylists(playlists);
        return playlists;
    }

    public Purchases createPurchases() {
        Purchases purchases = AttributeXmlMapper.createAttribute(this);
        setPurchases(purchases);
        return purchases;
    }


    /**
     * Builds a status node bound to this model and installs it through setStatus, at the old
     * status position if one existed.
     */
    public Status createStatus() {
        Status status = StatusBinder.create(this);
        setStatus(status);
        return status;
    }

    @Override
    public void propagate(NodeLocator parentEvent, NodeLocator childEvent) {
        super.propagate(parentEvent, childEvent);
    }

    public AbstractSettings getConfiguration() {
        return configuration;
    }

    /**
     * Passing the same reference is a no-op. With children [configuration, stages, status],
     * replacing configuration finds index 0, removes that child, then inserts the new node at 0,
     * so the order is intact. With no previous configuration the new node is appended at the end.
     * getConfiguration() already returns the new value while removeChildAt runs.
     */
    public void setConfiguration(AbstractSettings configuration) {
        if (this.configuration != configuration) {
            int index = -1;
            if (this.configuration != null) {
                index = getChildren().indexOf(this.configuration);
                this.configuration = configuration;
                removeChildAt(index, "configuration");
            } else {
                this.configuration = configuration;
            }
            if (index > -1) {
                insertChild(index, this.configuration, "configuration");
            } else {
                addChild(this.configuration, "configuration");
            }
        }
    }

    public StageList getStages() {
        return stages;
    }

    /**
     * Same replace-in-place scheme as setConfiguration: with children [configuration, stages,
     * status], a new stage list lands at index 1, where the old one was.
     */
    public void setStages(StageList stages) {
        if (this.stages != stages) {
            int index = -1;
            if (this.stages != null) {
                index = getChildren().indexOf(this.stages);
                this.stages = stages;
                removeChildAt(index, "stages");
            } else {
                this.stages = stages;
            }
            if (index > -1) {
                insertChild(index, this.stages, "stages");
            } else {
                addChild(this.stages, "stages");
            }
        }
    }

    public PlaylistContainer getPlaylists() {
        return playlists;
    }

    /**
     * The identity check comes first: passing the current container again changes nothing and
     * triggers no child removal or insertion.
     */
    public void setPlaylists(PlaylistContainer playlists) {
        if (this.playlists != playlists) {
            int index = -1;
            if (this.playlists != null) {
                index = getChildren().indexOf(this.playlists);
                this.playlists = playlists;
                removeChildAt(index, "playlists");
            } else {
                this.playlists = playlists;
            }
            if (index > -1) {
                insertChild(index, this.playlists, "playlists");
            } else {
                addChild(this.playlists, "playlists");
            }
        }
    }

    public Skins getSkins() {
        return skins;
    }

    public AppFeatures getAppFeatures() {
        return appFeatures;
    }

    /**
     * Replaces the appFeatures child at its old position. Unlike the value setters below, the
     * field is assigned before the old child is removed.
     */
    public void setAppFeatures(AppFeatures appFeatures) {
        if (this.appFeatures != appFeatures) {
            int index = -1;
            if (this.appFeatures != null) {
                index = getChildren().indexOf(this.appFeatures);
                this.appFeatures = appFeatures;
                removeChildAt(index, "appFeatures");
            } else {
                this.appFeatures = appFeatures;
            }
            if (index > -1) {
                insertChild(index, this.appFeatures, "appFeatures");
            } else {
                addChild(this.appFeatures, "appFeatures");
            }
        }
    }

    public Purchases getPurchases() {
        return purchases;
    }

    /**
     * Purchases built by createPurchases arrive here too, so a rebuilt purchases node keeps the
     * old node's child index.
     */
    public void setPurchases(Purchases purchases) {
        if (this.purchases != purchases) {
            int index = -1;
            if (this.purchases != null) {
                index = getChildren().indexOf(this.purchases);
                this.purchases = purchases;
                removeChildAt(index, "purchases");
            } else {
                this.purchases = purchases;
            }
            if (index > -1) {
                insertChild(index, this.purchases, "purchases");
            } else {
                addChild(this.purchases, "purchases");
            }
        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Same scheme for the status child: the old node's index is found before it is removed, and
     * the new node reuses that index.
     */
    public void setStatus(Status status) {
        if (this.status != status) {
            int index = -1;
            if (this.status != null) {
                index = getChildren().indexOf(this.status);
                this.status = status;
                removeChildAt(index, "status");
            } else {
                this.status = status;
            }
            if (index > -1) {
                insertChild(index, this.status, "status");
            } else {
                addChild(this.status, "status");
            }
        }
    }

    /**
     * Treats a missing showWelcome node as false instead of failing.
     */
    public boolean isShowWelcomeEnabled() {
        return this.showWelcome != null ? this.showWelcome.getValue() : false;
    }

    /**
     * Updates an existing node in place and marks it editable. Only when none exists does it
     * create a BooleanValue owned by this model and attach it through setShowWelcome, so repeated
     * calls never add a second node.
     */
    public void setShowWelcomeEnabled(boolean enabled) {
        if (this.showWelcome != null) {
            this.showWelcome.setValue(enabled);
            this.showWelcome.setEditable(true);
        } else {
            setShowWelcome(new BooleanValue(this, enabled));
        }
    }

    /**
     * Unlike the subtree setters, this removes the old node before assigning, and a null argument
     * only detaches it. A non-null node is tagged with the legacy name "showWelcome" before it is
     * inserted: at the old index when replacing, otherwise appended.
     */
    public void setShowWelcome(BooleanValue value) {
        if (this.showWelcome != value) {
            int index = -1;
            if (this.showWelcome != null) {
                index = getChildren().indexOf(this.showWelcome);
                removeChildAt(index, "showWelcome");
            }
            this.showWelcome = value;
            if (this.showWelcome != null) {
                this.showWelcome.setLegacyName("showWelcome");
                if (index > -1) {
                    insertChild(index, this.showWelcome, "showWelcome");
                } else {
                    addChild(this.showWelcome, "showWelcome");
                }
            }
        }
    }

    public BooleanValue getShowWelcome() {
        return showWelcome;
    }

    /**
     * Follows the setShowWelcome scheme under the name "isUpdate"; passing null removes the flag
     * node and leaves the field null.
     */
    public void setIsUpdate(BooleanValue value) {
        if (this.isUpdate != value) {
            int index = -1;
            if (this.isUpdate != null) {
                index = getChildren().indexOf(this.isUpdate);
                removeChildAt(index, "isUpdate");
            }
            this.isUpdate = value;
            if (this.isUpdate != null) {
                this.isUpdate.setLegacyName("isUpdate");
                if (index > -1) {
                    insertChild(index, this.isUpdate, "isUpdate");
                } else {
                    addChild(this.isUpdate, "isUpdate");
                }
            }
        }
    }

    public BooleanValue getIsUpdate() {
        return isUpdate;
    }

    /**
     * Same scheme for an integer node: if the old askForAppRate child sits at index 4, it is
     * removed and the new IntValue is inserted at index 4.
     */
    public void setAskForAppRate(IntValue value) {
        if (this.askForAppRate != value) {
            int index = -1;
            if (this.askForAppRate != null) {
                index = getChildren().indexOf(this.askForAppRate);
                removeChildAt(index, "askForAppRate");
            }
            this.askForAppRate = value;
            if (this.askForAppRate != null) {
                this.askForAppRate.setLegacyName("askForAppRate");
                if (index > -1) {
                    insertChild(index, this.askForAppRate, "askForAppRate");
                } else {
                    addChild(this.askForAppRate, "askForAppRate");
                }
            }
        }
    }

    public IntValue getAskForAppRate() {
        return askForAppRate;
    }

    public BooleanValue getBetaTesting() {
        return betaTesting;
    }

    /**
     * The legacy name and the child name are both "showLimitHint", matching what nameFor returns
     * for this node.
     */
    public void setShowLimitHint(BooleanValue value) {
        if (this.showLimitHint != value) {
            int index = -1;
            if (this.showLimitHint != null) {
                index = getChildren().indexOf(this.showLimitHint);
                removeChildAt(index, "showLimitHint");
            }
            this.showLimitHint = value;
            if (this.showLimitHint != null) {
                this.showLimitHint.setLegacyName("showLimitHint");
                if (index > -1) {
                    insertChild(index, this.showLimitHint, "showLimitHint");
                } else {
                    addChild(this.showLimitHint, "showLimitHint");
                }
            }
        }
    }

    public BooleanValue getShowLimitHint() {
        return showLimitHint;
    }

    public BooleanValue getAppCrashDetected() {
        return appCrashDetected;
    }

    /**
     * False until an online node exists.
     */
    public boolean isOnline() {
        return this.online != null ? this.online.getValue() : false;
    }

    /**
     * Mirrors setShowWelcomeEnabled: the first call creates the node and attaches it via
     * setOnlineFlag, and later calls only change its value and editability.
     */
    public void setOnline(boolean enabled) {
        if (this.online != null) {
            this.online.setValue(enabled);
            this.online.setEditable(true);
        } else {
            setOnlineFlag(new BooleanValue(this, enabled));
        }
    }

    /**
     * Attaches the node under "online" in the same remove, assign, reinsert order as the other
     * value setters.
     */
    public void setOnlineFlag(BooleanValue value) {
        if (this.online != value) {
            int index = -1;
            if (this.online != null) {
                index = getChildren().indexOf(this.online);
                removeChildAt(index, "online");
            }
            this.online = value;
            if (this.online != null) {
                this.online.setLegacyName("online");
                if (index > -1) {
                    insertChild(index, this.online, "online");
                } else {
                    addChild(this.online, "online");
                }
            }
        }
    }

    public BooleanValue getOnline() {
        return online;
    }

    public BooleanValue getRunningInBackground() {
        return runningInBackground;
    }

    public FloatValue getIosVersion() {
        return iOsVersion;
    }

    public BooleanValue getSpeakerTesterApp() {
        return isSpeakerTesterApp;
    }

    public BooleanValue getGuidedAccessActivated() {
        return guidedAccessActivated;
    }

    /**
     * Same remove-then-assign scheme; the replacement keeps the index of the old setupDone child.
     */
    public void setSetupDone(BooleanValue value) {
        if (this.setupDone != value) {
            int index = -1;
            if (this.setupDone != null) {
                index = getChildren().indexOf(this.setupDone);
                removeChildAt(index, "setupDone");
            }
            this.setupDone = value;
            if (this.setupDone != null) {
                this.setupDone.setLegacyName("setupDone");
                if (index > -1) {
                    insertChild(index, this.setupDone, "setupDone");
                } else {
                    addChild(this.setupDone, "setupDone");
                }
            }
        }
    }

    public BooleanValue getSetupDone() {
        return setupDone;
    }

    public BooleanValue getIphoneX() {
        return iphoneX;
    }
}
