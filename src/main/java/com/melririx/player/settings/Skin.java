/*
 * Model node for one skin that holds its name and id strings, the screen width and height, and
 * nested settings objects for the stage, container, playlist, help, shop, track info and itunes
 * dialog, each as a named child node. Every setter keeps a field and the inherited child list in
 * step and reuses the old child's position when it replaces one. nameFor reverses that mapping by
 * identity so the framework can name a child. The skin id text serves as the skin's string form,
 * and Skins holds a list of these nodes.
 */
package com.melririx.player.settings;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.IntValue;
import app.model.value.StringValue;
import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

/**
 * @see Skins
 */
@SuppressWarnings("all")
public abstract class Skin extends OperationAwareModel {
    public static final QName QNAME = new QName("Skin", genNamespace);
    /**
     * Each field mirrors one child node in the inherited child list; change them only through the
     * setters so the field and the list stay in sync.
     */
    private StringValue name;
    private StringValue skinId;
    private StageSettings stage;
    private ContainerSettings container;
    private PlaylistSettings playlist;
    private HelpDialogSettings help;
    private RowContext shop;
    private HelpDialogSettings trackinfo;
    private IntValue screenWidth;
    private IntValue screenHeight;
    private ITunesDialogSettings itunes;

    public Skin(GenericElement parent) {
        super(parent);
    }

    /**
     * @return class of object {@link Skin}
     */
    @Override
    public Class getType() {
        return Skin.class;
    }


    /**
     * @param node object of class ModelNode
     * @return name of child node
     */
    @Override
    public String nameFor(ModelNode node) {
        // Tests each field in turn by identity; the first getter that returns the same object
        // names the node, otherwise the superclass decides. A null node matches the first unset
        // field in this order, so it is named name while no name is set.
        return (getName() == node ? "name" : (getSkinId() == node ? "skinId" //NOI18N
            : (getStage() == node ? "stage" //NOI18N
                : (getContainer() == node ? "container" //NOI18N
                    : (getPlaylist() == node ? "playlist" //NOI18N
                        : (getHelp() == node ? "help" //NOI18N
                            : (getShop() == node ? "shop" //NOI18N
                                : (getTrackinfo() == node ? "trackinfo" //NOI18N
                                    : (getScreenWidth() == node ? "screenWidth" //NOI18N
                                        : (getScreenHeight() == node ? "screenHeight" //NOI18N
                                            : (getItunes() == node ? "itunes" //NOI18N
                                                : super.nameFor(node))))))))))));
    }

    /**
     * @return qualified name of QName element.
     */
    @Override
    public QName getDefaultQName() {
        return QNAME;
    }

    /**
     * @return the value of {@link #getSkinIdValue()} concatenated to an empty string.
     */
    @Override
    public String toString() {
        // Builds the text from the skin id value rather than from the name child.
        String s = "" + getSkinIdValue(); //NOI18N
        return (s == null ? "" : s);
    }

    @Override
    public String getUnresolvedText(ModelNode node) {
        // While the node is attached, its display name is returned in place of the superclass text
        // for the given node; once it is detached, the superclass handles the request.
        return (!isDetached() ? getDisplayName() : super.getUnresolvedText(node));
    }

    @Override
    public void propagate(NodeLocator oldChild, NodeLocator newChild) {
        super.propagate(oldChild, newChild);
    }

    /**
     * Replaces the name child node, keeping the old node's position among the children.
     *
     * @param newName set attribute with type StringValue in current class.
     */
    public void setName(StringValue newName) {
        // The check is by identity, so setting the node that is already held leaves the child list
        // untouched.
        if (name != newName) {
            int index = -1;
            if (name != null) {
                // Records the old slot before removal so the replacement lands in the same place;
                // for example, with children [name, skinId, stage], replacing name removes index 0
                // and inserts the new node at 0, and the order stays the same.
                index = getChildren().indexOf(name);
                removeChildAt(index, "name"); //NOI18N
            }
            name = newName;
            // A null argument only removes the old child and leaves the field cleared.
            if (name != null) {
                // The new node gets its field name before it joins the child list.
                name.setLegacyName("name");
                // An index of -1 means there was no previous node, so the new one is appended
                // after the existing children.
                if (index < 0) {
                    addChild(name, "name"); //NOI18N
                } else {
                    insertChild(index, name, "name"); //NOI18N
                }
            }
        }
    }

    /**
     * @return attribute name.
     */
    public StringValue getName() {
        return name;
    }

    public String getSkinIdValue() {
        // Unwraps the id node's value and gives null while no id node is set.
        return (skinId != null ? skinId.getValue() : null);
    }

    public void setSkinId(StringValue newSkinId) {
        // Same replace-in-place steps as setName, applied to the skinId child.
        if (skinId != newSkinId) {
            int index = -1;
            if (skinId != null) {
                index = getChildren().indexOf(skinId);
                removeChildAt(index, "skinId"); //NOI18N
            }
            skinId = newSkinId;
            if (skinId != null) {
                skinId.setLegacyName("skinId");
                if (index < 0) {
                    addChild(skinId, "skinId"); //NOI18N
                } else {
                    insertChild(index, skinId, "skinId"); //NOI18N
                }
            }
        }
    }

    /**
     * @return object of {@link StringValue}
     */
    public StringValue getSkinId() {
        return skinId;
    }

    /**
     * @return object of type StageSettings.
     */
    public StageSettings getStage() {
        return stage;
    }

    /**
     * @param newStage object with type {@link StageSettings}
     */
    public void setStage(StageSettings newStage) {
        // The settings children differ from the value children: the field is reassigned before the
        // old child is removed, and no legacy name is set on the new node.
        if (stage != newStage) {
            int index = -1;
            if (stage != null) {
                // The index is read while the old node is still in the list; because the old node
                // is removed from that same position, inserting there puts the new stage exactly
                // where the old one was.
                index = getChildren().indexOf(stage);
                stage = newStage;
                removeChildAt(index, "stage"); //NOI18N
            } else {
                stage = newStage;
            }
            // With no previous stage the index stays -1 and the new node is appended.
            if (index < 0) {
                addChild(stage, "stage"); //NOI18N
            } else {
                insertChild(index, stage, "stage"); //NOI18N
            }
        }
    }

    public ContainerSettings getContainer() {
        return container;
    }

    public void setContainer(ContainerSettings newContainer) {
        // Same order as setStage: reassign the field, remove the old child at its index, then
        // insert the new one there or append it.
        if (container != newContainer) {
            int index = -1;
            if (container != null) {
                index = getChildren().indexOf(container);
                container = newContainer;
                removeChildAt(index, "container"); //NOI18N
            } else {
                container = newContainer;
            }
            if (index < 0) {
                addChild(container, "container"); //NOI18N
            } else {
                insertChild(index, container, "container"); //NOI18N
            }
        }
    }

    public PlaylistSettings getPlaylist() {
        return playlist;
    }

    public void setPlaylist(PlaylistSettings newPlaylist) {
        // Same steps as setStage, applied to the playlist child.
        if (playlist != newPlaylist) {
            int index = -1;
            if (playlist != null) {
                index = getChildren().indexOf(playlist);
                playlist = newPlaylist;
                removeChildAt(index, "playlist"); //NOI18N
            } else {
                playlist = newPlaylist;
            }
            if (index < 0) {
                addChild(playlist, "playlist"); //NOI18N
            } else {
                insertChild(index, playlist, "playlist"); //NOI18N
            }
        }
    }

    public HelpDialogSettings getHelp() {
        return help;
    }

    /**
     * @param newHelp object with type HelpDialogSettings
     */
    public void setHelp(HelpDialogSettings newHelp) {
        // help and trackinfo both hold HelpDialogSettings, and nameFor tells them apart only by
        // identity; if one node were set in both, it would be named help.
        if (help != newHelp) {
            int index = -1;
            if (help != null) {
                index = getChildren().indexOf(help);
                help = newHelp;
                removeChildAt(index, "help"); //NOI18N
            } else {
                help = newHelp;
            }
            if (index < 0) {
                addChild(help, "help"); //NOI18N
            } else {
                insertChild(index, help, "help"); //NOI18N
            }
        }
    }

    public RowContext getShop() {
        return shop;
    }

    /**
     * Takes a RowContext as the shop settings and follows the same steps as setStage.
     */
    public void setShop(RowContext newShop) {
        if (shop != newShop) {
            int index = -1;
            if (shop != null) {
                index = getChildren().indexOf(shop);
                shop = newShop;
                removeChildAt(index, "shop"); //NOI18N
            } else {
                shop = newShop;
            }
            if (index < 0) {
                addChild(shop, "shop"); //NOI18N
            } else {
                insertChild(index, shop, "shop"); //NOI18N
            }
        }
    }

    public HelpDialogSettings getTrackinfo() {
        return trackinfo;
    }

    public void setTrackinfo(HelpDialogSettings newTrackinfo) {
        // Same steps as setStage, applied to the trackinfo child.
        if (trackinfo != newTrackinfo) {
            int index = -1;
            if (trackinfo != null) {
                index = getChildren().indexOf(trackinfo);
                trackinfo = newTrackinfo;
                removeChildAt(index, "trackinfo"); //NOI18N
            } else {
                trackinfo = newTrackinfo;
            }
            if (index < 0) {
                addChild(trackinfo, "trackinfo"); //NOI18N
            } else {
                insertChild(index, trackinfo, "trackinfo"); //NOI18N
            }
        }
    }

    public void setScreenWidth(IntValue newScreenWidth) {
        // Same value-child steps as setName: the old node is removed, the new one is named
        // screenWidth and placed at the old index or appended, and null only removes.
        if (screenWidth != newScreenWidth) {
            int index = -1;
            if (screenWidth != null) {
                index = getChildren().indexOf(screenWidth);
                removeChildAt(index, "screenWidth"); //NOI18N
            }
            screenWidth = newScreenWidth;
            if (screenWidth != null) {
                screenWidth.setLegacyName("screenWidth");
                if (index < 0) {
                    addChild(screenWidth, "screenWidth"); //NOI18N
                } else {
                    insertChild(index, screenWidth, "screenWidth"); //NOI18N
                }
            }
        }
    }

    public IntValue getScreenWidth() {
        return screenWidth;
    }

    public void setScreenHeight(IntValue newScreenHeight) {
        // Same value-child steps as setScreenWidth, applied to the screen height child.
        if (screenHeight != newScreenHeight) {
            int index = -1;
            if (screenHeight != null) {
                index = getChildren().indexOf(screenHeight);
                removeChildAt(index, "screenHeight"); //NOI18N
            }
            screenHeight = newScreenHeight;
            if (screenHeight != null) {
                screenHeight.setLegacyName("screenHeight");
                if (index < 0) {
                    addChild(screenHeight, "screenHeight"); //NOI18N
                } else {
                    insertChild(index, screenHeight, "screenHeight"); //NOI18N
                }
            }
        }
    }

    public IntValue getScreenHeight() {
        return screenHeight;
    }

    /**
     * @return object of type ITunesDialogSettings
     */

    public ITunesDialogSettings getItunes() {
        return itunes;
    }

    /**
     * @param newItunes object of class ITunesDialogSettings
     */

    public void setItunes(ITunesDialogSettings newItunes) {
        // Same steps as setStage, applied to the itunes settings child.
        if (itunes != newItunes) {
            int index = -1;
            if (itunes != null) {
                index = getChildren().indexOf(itunes);
                itunes = newItunes;
                removeChildAt(index, "itunes"); //NOI18N
            } else {
                itunes = newItunes;
            }
            if (index < 0) {
                addChild(itunes, "itunes"); //NOI18N
            } else {
                insertChild(index, itunes, "itunes"); //NOI18N
            }
        }
    }


}
