/*
 * Models a genre node with a title, link and cover on top of SpotifyItem's identifier and favorite
 * flag. Each property is stored in a field and mirrored as a named child. Its node setter swaps
 * the child at the old node's position, so the child order stays fixed across replacements. Title
 * and cover also have a string setter that edits the existing node in place, while the link can
 * only be replaced as a whole node.
 */
package com.melririx.player.spotify;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class SpotifyGenre extends SpotifyItem {
    /**
     * Element name for genres; its distinct field name avoids hiding SpotifyItem.TAG_NAME.
     */
    public static final QName TAG_NAME4 = new QName("SpotifyGenre", genNamespace);

    private StringValue title;

    private StringValue link;

    private StringValue cover;

    /**
     * Create a new SpotifyGenre
     *
     * @param wrapped the GenericElement to wrap
     */
    public SpotifyGenre(GenericElement wrapped) {
        super(wrapped);
    }

    /**
     * Returns the class literal, so subclasses report SpotifyGenre as their type.
     */
    @Override
    public Class getType() {
        return SpotifyGenre.class;
    }

    /**
     * Reference comparison over title, link and cover. Other children, including identifier and
     * favorite, are named by SpotifyItem.
     */
    @Override
    public String nameFor(ModelNode child) {
        return getTitleNode() == child ? "title" : (getLinkNode() == child ? "link" :
                (getCoverNode() == child ? "cover" : super.nameFor(child)));
    }

    @Override
    public QName getDefaultQName() {
        return TAG_NAME4;
    }

    /**
     * Prints an empty string when there is no identifier node, via getIdentifier's default.
     */
    @Override
    public String toString() {
        String text = (getIdentifier() + "");
        return text == null ? "" : text;
    }

    /**
     * Attached genres show their display name; detached ones use the inherited text.
     */
    @Override
    public String getUnresolvedText(ModelNode child) {
        return !isDetached() ? getDisplayName() : super.getUnresolvedText(child);
    }

    @Override
    public void propagate(NodeLocator locator, NodeLocator childLocator) {
        super.propagate(locator, childLocator);
    }

    /**
     * Null when no title node exists.
     */
    public String getTitle() {
        return title != null ? title.getValue() : null;
    }

    /**
     * Edits the existing node in place and marks it editable. Otherwise it creates a node owned by
     * this genre and attaches it through setTitleNode.
     */
    public void setTitle(String titleString) {
        if (title != null) {
            title.setValue(titleString);
            title.setEditable(true);
        } else {
            setTitleNode(new StringValue(this, titleString));
        }
    }

    /**
     * The old node's index is read before removal and reused, keeping the title's slot. It appends
     * when there was no old node, does nothing for the same object, and only removes for null.
     */
    public void setTitleNode(StringValue titleValue) {
        if (title != titleValue) {
            int nInsertionPoint = -1;
            if (title != null) {
                nInsertionPoint = getChildren().indexOf(title);
                removeChildAt(nInsertionPoint, "title");
            }
            title = titleValue;
            if (title != null) {
                title.setLegacyName("title");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, title, "title");
                } else {
                    addChild((Object) title, "title");
                }
            }
        }
    }

    public StringValue getTitleNode() {
        return title;
    }

    /**
     * The only way to set the link, since there is no string setter. The swap keeps position as in
     * setTitleNode.
     */
    public void setLinkNode(StringValue linkValue) {
        if (link != linkValue) {
            int nInsertionPoint = -1;
            if (link != null) {
                nInsertionPoint = getChildren().indexOf(link);
                removeChildAt(nInsertionPoint, "link");
            }
            link = linkValue;
            if (link != null) {
                link.setLegacyName("link");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, link, "link");
                } else {
                    addChild((Object) link, "link");
                }
            }
        }
    }

    public StringValue getLinkNode() {
        return link;
    }

    /**
     * Null when no cover node exists.
     */
    public String getCover() {
        return cover != null ? cover.getValue() : null;
    }

    /**
     * Same in-place-or-create pattern as setTitle.
     */
    public void setCover(String coverString) {
        if (cover != null) {
            cover.setValue(coverString);
            cover.setEditable(true);
        } else {
            setCoverNode(new StringValue(this, coverString));
        }
    }

    /**
     * Same position-keeping swap as setTitleNode, under the child name cover.
     */
    public void setCoverNode(StringValue coverValue) {
        if (cover != coverValue) {
            int nInsertionPoint = -1;
            if (cover != null) {
                nInsertionPoint = getChildren().indexOf(cover);
                removeChildAt(nInsertionPoint, "cover");
            }
            cover = coverValue;
            if (cover != null) {
                cover.setLegacyName("cover");
                if (nInsertionPoint > -1) {
                    insertChild(nInsertionPoint, cover, "cover");
                } else {
                    addChild((Object) cover, "cover");
                }
            }
        }
    }

    public StringValue getCoverNode() {
        return cover;
    }

}
