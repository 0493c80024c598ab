/*
 * Holds an iPod data source's four optional boolean settings as model children, next to its
 * inherited data source state. Each setting has a field and a setter that keeps the field and the
 * child list in step and tags the value with its attribute name. nameFor maps each child back to
 * that same name. The same strings are read and written by IPodDataSourceXml, so a rename must
 * happen in both places.
 */
package com.melririx.player.ipod;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import com.melririx.player.media.model.AbstractDataSource;

import org.dom4j.QName;

public abstract class IPodDataSource extends AbstractDataSource
{
    /**
     * Qualified name in the AbstractDataSource.genNamespace namespace; getDefaultQName returns it,
     * and its local name becomes the type attribute value on export.
     */
    public static final QName dataSourceName = new QName("IPodDataSource", AbstractDataSource.genNamespace);
    /**
     * While non-null, each setting field is also present in the children list; the setters keep
     * both in step.
     */
    private BooleanValue albumArtists;
    private BooleanValue cloudItems;
    private BooleanValue compilations;
    private BooleanValue genresInsteadOfPodcast;

    public IPodDataSource(GenericElement genericElement)
    {
        super(genericElement);
    }

    @Override
    public Class getType()
    {
        return IPodDataSource.class;
    }

    /**
     * Children are matched by identity, so a distinct but equal BooleanValue falls through to the
     * inherited naming.
     */
    @Override
    public String nameFor(ModelNode node)
    {
        if (getCloudItems() == node)
            return "showCloudItems";
        if (getGenresInsteadOfPodcast() == node)
            return "showGenresInsteadOfPodCast";
        if (getAlbumArtists() == node)
            return "useAlbumArtists";
        if (getCompilations() == node)
            return "showCompilationsInsteadOfPodCast";
        return super.nameFor(node);
    }

    @Override
    public QName getDefaultQName()
    {
        return dataSourceName;
    }

    @Override
    public String toString()
    {
        // Gives the identifier value as text, for example identifier 5 gives "5", or an empty
        // string instead of null when there is no identifier.
        String text = getIdentifierValue() == null ? null : "" + getIdentifierValue();
        String result = text;
        if (text == null)
            result = "";
        return result;
    }

    @Override
    public String getUnresolvedText(ModelNode node)
    {
        // An attached data source is referred to by its display name; a detached one keeps the
        // inherited unresolved text.
        if (!isDetached())
            return getDisplayName();
        return super.getUnresolvedText(node);
    }

    @Override
    public void propagate(NodeLocator context, NodeLocator locator)
    {
        super.propagate(context, locator);
    }

    /**
     * Replaces the cloud items child while keeping its position. With children [a, old, b], a new
     * value removes old at index 1 and inserts the new value there, giving [a, new, b]. With no
     * previous value the new one is appended, passing null only removes the old child, and passing
     * the current instance does nothing.
     */
    public void setCloudItems(BooleanValue value)
    {
        if (this.cloudItems != value)
        {
            int index = -1;
            if (this.cloudItems != null)
            {
                index = getChildren().indexOf(this.cloudItems);
                removeChildAt(index, "showCloudItems");
            }
            this.cloudItems = value;
            if (this.cloudItems != null)
            {
                // The legacy name tags the value with the attribute name it is read from and
                // written to.
                this.cloudItems.setLegacyName("showCloudItems");
                if (index > -1)
                {
                    insertChild(index, this.cloudItems, "showCloudItems");
                    return;
                }
                addChild((Object) this.cloudItems, "showCloudItems");
            }
        }
    }

    public BooleanValue getCloudItems()
    {
        return this.cloudItems;
    }

    /**
     * Same replace-in-place steps as setCloudItems, for the genres setting.
     */
    public void setGenresInsteadOfPodcast(BooleanValue value)
    {
        if (this.genresInsteadOfPodcast != value)
        {
            int index = -1;
            if (this.genresInsteadOfPodcast != null)
            {
                index = getChildren().indexOf(this.genresInsteadOfPodcast);
                removeChildAt(index, "showGenresInsteadOfPodCast");
            }
            this.genresInsteadOfPodcast = value;
            if (this.genresInsteadOfPodcast != null)
            {
                this.genresInsteadOfPodcast.setLegacyName("showGenresInsteadOfPodCast");
                if (index > -1)
                {
                    insertChild(index, this.genresInsteadOfPodcast, "showGenresInsteadOfPodCast");
                    return;
                }
                addChild((Object) this.genresInsteadOfPodcast, "showGenresInsteadOfPodCast");
            }
        }
    }

    public BooleanValue getGenresInsteadOfPodcast()
    {
        return this.genresInsteadOfPodcast;
    }

    /**
     * Same replace-in-place steps as setCloudItems, for the album artists setting.
     */
    public void setAlbumArtists(BooleanValue value)
    {
        if (this.albumArtists != value)
        {
            int index = -1;
            if (this.albumArtists != null)
            {
                index = getChildren().indexOf(this.albumArtists);
                removeChildAt(index, "useAlbumArtists");
            }
            this.albumArtists = value;
            if (this.albumArtists != null)
            {
                this.albumArtists.setLegacyName("useAlbumArtists");
                if (index > -1)
                {
                    insertChild(index, this.albumArtists, "useAlbumArtists");
                    return;
                }
                addChild((Object) this.albumArtists, "useAlbumArtists");
            }
        }
    }

    public BooleanValue getAlbumArtists()
    {
        return this.albumArtists;
    }

    /**
     * Same replace-in-place steps as setCloudItems, for the compilations setting.
     */
    public void setCompilations(BooleanValue value)
    {
        if (this.compilations != value)
        {
            int index = -1;
            if (this.compilations != null)
            {
                index = getChildren().indexOf(this.compilations);
                removeChildAt(index, "showCompilationsInsteadOfPodCast");
            }
            this.compilations = value;
            if (this.compilations != null)
            {
                this.compilations.setLegacyName("showCompilationsInsteadOfPodCast");
                if (index > -1)
                {
                    insertChild(index, this.compilations, "showCompilationsInsteadOfPodCast");
                    return;
                }
                addChild((Object) this.compilations, "showCompilationsInsteadOfPodCast");
            }
        }
    }

    public BooleanValue getCompilations()
    {
        return this.compilations;
    }
}
