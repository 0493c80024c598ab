/*
 * Converts an open-dialog action to and from a dom4j element. toXmlElement writes each direct
 * playlist entry as a directPlaylistEntries child element through the binder that matches its
 * default QName, then writes storyBoardName, viewConrollerId, skinSettings and skipDialog as
 * attributes. fromXmlElement reads entries back by their xsi:type and reads those attributes,
 * removing what it consumes before SettingsXmlFactory.load runs. The skin settings come back as a
 * detached placeholder holding only reference text, so propagate, through resolveReferences, must
 * run afterwards to put the referenced dialog settings node in its place.
 */
package com.melririx.player.action.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.action.AbstractAction;
import com.melririx.player.action.OpenDialogAction;
import com.melririx.player.config.settings.SettingsXmlFactory;
import com.melririx.player.config.mapper.settings.ListXmlMapper;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.xml.parser.ParserElementLoader;
import com.melririx.player.settings.AbstractDialogSettings;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.AggregatePlaylistEntry;
import com.melririx.player.model.AirPlayEntry;
import com.melririx.player.model.AudioBusEntry;
import com.melririx.player.model.DatasourceRelatedEntry;
import com.melririx.player.model.IPodEntry;
import com.melririx.player.model.RadioItem;
import com.melririx.player.model.SampleEntry;
import com.melririx.player.model.SoundCloudItem;
import com.melririx.player.model.UpnpItem;
import com.melririx.player.model.BralaVioItem;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.Radio;
import com.melririx.player.spotify.SpotifyTrack;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.bralavio.BralaVioStation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Instances are themselves dialog actions; the static codec methods take the action to work on as
 * a parameter, and only propagate works on this instance.
 */
public class PlaylistXmlCodec extends OpenDialogAction
{

    /**
     * Passes the parent element on to OpenDialogAction; this class keeps no state of its own.
     */
    public PlaylistXmlCodec(GenericElement the_parent)
    {
        super(the_parent);
    }

    // =================================================================================
    // 4. create XML structure by a model element
    // =================================================================================
    public static Element toXmlElement(OpenDialogAction settings, Element parent, String path)
    {
        // isNewElement is true only when a parent element is given, and only then is a type
        // attribute added, named from the local part of the default QName.
        boolean isNewElement = parent != null;
        // Every entry element and attribute below is added to the element that
        // SettingsXmlFactory.save returns; the cast fails at run time if settings is not an
        // AbstractAction.
        Element result = SettingsXmlFactory.save((AbstractAction) settings, parent, path);

        if (isNewElement)
        {
            settings.addTypeAttribute(result, settings.getDefaultQName().getName());
        }

        // now, store the children by their types

        // place embedded directPlaylistEntries
        int counter = 0;
        // Walking a copy of getChildren sets the output order: entries are written in the order
        // they appear among all children, not in the order of getDirectPlaylistEntries. Children
        // that are not direct entries match nothing in the inner loop and produce no element.
        Iterator iterator = new LinkedList(settings.getChildren()).iterator();
        Namespace ns = result.getNamespace();
        while (iterator.hasNext())
        {
            Object nextChild = iterator.next();
            // The entry list is read again for each child, and matching is by identity (==), so
            // only the very object held in both collections is written.
            Object[] list2 = settings.getDirectPlaylistEntries().toArray();

            for (int i = 0; i < list2.length; i++)
            {
                Object entry = list2[i];

                if (entry == nextChild)
                {
                    ModelNode nextChild2 = (ModelNode) entry;

                    // create the appropriate element, depending upon the type.

                    settings.addComments(result, nextChild2);

                    // Each matched entry gets its own directPlaylistEntries element in the
                    // result's namespace, created before its type is tested.
                    Element newElem2 = result.addElement(new QName("directPlaylistEntries", ns));
                    // The index comes from getDirectPlaylistEntries: for path "/dlg" and the third
                    // entry (i = 2), path2 is "/dlg/[2]".
                    String path2 = path + "/" + "[" + i + "]";
                    // The binder is chosen by comparing the entry's default QName by identity
                    // against each entry class's static QName, so each branch depends on
                    // getDefaultQName returning that same QName object. A new entry type needs a
                    // branch here and a matching xsi:type branch in fromXmlElement.
                    if (((XmlElementMapper) nextChild2).getDefaultQName() == DeezerTrack.trackQName)
                    {
                        ModelBinders.save((DeezerTrack) nextChild, newElem2, path2);
                    }
                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == Radio.xmlName)
                    {
                        ModelBinders.save((Radio) nextChild, newElem2, path2);
                    } else if (((XmlElementMapper) nextChild2).getDefaultQName() == BralaVioFavoriteStation.bralaVioFavoriteStationName)
                    {
                        ParserElementLoader.write((BralaVioFavoriteStation) nextChild, newElem2, path2);
                    } else if (((XmlElementMapper) nextChild2).getDefaultQName() == BralaVioStation.customBralaVioStationName)
                    {
                        ParserElementLoader.write((BralaVioStation) nextChild, newElem2, path2);
                    }
                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == TidalTrack.TRACK_QNAME)
                    {
                        ChartBinder.save((TidalTrack) nextChild, newElem2, path2);
                    } else if (((XmlElementMapper) nextChild2).getDefaultQName() == SpotifyTrack.TRACK_QNAME)
                    {
                        TableBinder.save((SpotifyTrack) nextChild, newElem2, path2);
                    }
                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == AbstractPlaylistEntry.TYPE_NAME)
                    {
                        PlaylistBinder.write((AbstractPlaylistEntry) nextChild, newElem2, path2);
                        // the base entry type is written without an xsi:type
                        Attribute type = newElem2.attribute(XmlConstants.XSI_TYPE);
                        // xsi:type is removed only if the binder wrote one; on reading, a missing
                        // xsi:type selects the base entry, so the base type keeps its type across
                        // a save and a load.
                        if (type != null)
                        {
                            newElem2.remove(type);
                        }
                    }
                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == IPodEntry.IPOD_NAME)
                    {
                        PlaylistBinder.write((IPodEntry) nextChild, newElem2, path2);
                    }
                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == SampleEntry.xmlName)
                    {
                        PlaylistBinder.write((SampleEntry) nextChild, newElem2, path2);
                    }
                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == DatasourceRelatedEntry.DATASOURCE_NAME)
                    {
                        PlaylistBinder.write((DatasourceRelatedEntry) nextChild, newElem2, path2);
                    }
                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == UpnpItem.upnpXmlName)
                    {
                        PlaylistBinder.write((UpnpItem) nextChild, newElem2, path2);
                    }

                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == RadioItem.radioXmlName)
                    {
                        PlaylistBinder.write((RadioItem) nextChild, newElem2, path2);
                    }

                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == SoundCloudItem.soundCloudXmlName)
                    {
                        PlaylistBinder.write((SoundCloudItem) nextChild, newElem2, path2);
                    }
                    
                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == AggregatePlaylistEntry.AGGREGATE_NAME)
                    {
                       
                        PlaylistBinder.write((AggregatePlaylistEntry) nextChild, newElem2, path2);
                    }
                    
                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == AudioBusEntry.AUDIO_BUS_NAME)
                    {
                       
                        PlaylistBinder.write((AudioBusEntry) nextChild, newElem2, path2);
                    }
                    
                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == AirPlayEntry.AIRPLAY_NAME)
                    {
                       
                        PlaylistBinder.write((AirPlayEntry) nextChild, newElem2, path2);
                    }
                    else if (((XmlElementMapper) nextChild2).getDefaultQName() == BralaVioItem.bralavioXmlName)
                    {
                        PlaylistBinder.write((BralaVioItem) nextChild, newElem2, path2);
                    }

                    // Ends the inner loop at the first matching index, so each child is written at
                    // most once.
                    break;
                }

                counter++;
            }
        }

        // now, also store other model children as attributes

        Iterator iterator2 = new LinkedList(settings.getChildren()).iterator();
        // Attributes are built with a pending name/value pair. A matching child sets both and
        // continues, the next pass writes the pair first, and a child that matches nothing clears
        // the name so no stale value is written. The pair left by the last child is written after
        // the loop.
        String nextAttrName = null;
        String nextAttrValue = null;
        while (iterator2.hasNext())
        {
            // A pending pair is written only when both name and value are set. If the element
            // already has that attribute, the two values are comma-joined: an existing "a" and a
            // new "b" give "a,b".
            if (nextAttrName != null && nextAttrValue != null)
            {
                QName qname = new QName(nextAttrName, result.getNamespace());
                String prevValue = result.attributeValue(qname);
                if (prevValue != null)
                {
                    nextAttrValue = prevValue + "," + nextAttrValue;
                }

                result.addAttribute(qname, nextAttrValue);
                nextAttrName = null;
            }
            Object nextChild = iterator2.next();
            // Each known child is found by identity against the getter's current value. Value
            // nodes are written only when isEditable() is true; otherwise control falls through to
            // the line that clears the pending name.
            if (settings.getStoryBoardName() == nextChild)
            {
                ValueNode val = (ValueNode) nextChild;
                if (val.isEditable())
                {
                    nextAttrName = "storyBoardName";
                    nextAttrValue = val.toText();
                    continue;
                }
            }
            else if (settings.getViewControllerId() == nextChild)
            {
                ValueNode val = (ValueNode) nextChild;
                if (val.isEditable())
                {
                    // The attribute is spelled "viewConrollerId" here and in fromXmlElement; both
                    // spellings must stay identical for the value to survive a save and a load.
                    nextAttrName = "viewConrollerId";
                    nextAttrValue = val.toText();
                    continue;
                }
            } else if (settings.getSkinSettings() == nextChild)
            {
                // Unlike the value nodes, the skin settings are always written. What is written is
                // the reference text from getUnresolvedText, not the node's contents.
                nextAttrName = "skinSettings";
                ModelNode val = (ModelNode) nextChild;
                nextAttrValue = val.getUnresolvedText(settings);
                
                
                ModelNode rootOfThis = val.getRoot();
                ModelNode rootOfSettings = settings.getRoot();
                // When the skin settings belong to another root, a value with no '#', or with '#'
                // first, gets the text of val.resolve(settings) in front. With that text as R,
                // "#main" becomes R + "main", while "file#main" ('#' at index 4) is kept as is.
                if (rootOfThis != rootOfSettings)
                {
                    // a reference into another root gets the resolved prefix
                    if (nextAttrValue.indexOf('#') < 1)
                    {
                        if (nextAttrValue.indexOf('#') == 0)
                        {
                            nextAttrValue = nextAttrValue.substring(1);
                        }
                        
                        String dialogTitle = val.resolve(settings);
                        nextAttrValue = dialogTitle + nextAttrValue;
                    }
                }
                
                // In the same-root case a leading '#' is dropped here, so "#main" is written as
                // "main".
                if (nextAttrValue.indexOf('#') == 0)
                {
                    nextAttrValue = nextAttrValue.substring(1);
                }
                // continue keeps the skin settings pair pending so the next pass writes it.
                continue;
                
            } else if (settings.getSkipDialog() == nextChild)
            {
                ValueNode val = (ValueNode) nextChild;
                if (val.isEditable())
                {
                    nextAttrName = "skipDialog";
                    nextAttrValue = val.toText();
                    continue;
                }
            }

            nextAttrName = null;
        }

        // Writes the pair left by the last child. This check needs only a name, and it reads and
        // adds the attribute by plain name rather than by the namespaced QName used inside the
        // loop.
        if (nextAttrName != null)
        {
            String prevValue = result.attributeValue(nextAttrName);
            if (prevValue != null)
            {
                nextAttrValue = prevValue + "," + nextAttrValue;
            }
            result.addAttribute(nextAttrName, nextAttrValue);
        }

        return result;
    }

	@Override
	public void  propagate(NodeLocator newChild, NodeLocator oldChild)
	{
		// The inherited propagation runs first; this action's own skin settings reference is
		// resolved afterwards.
		super.propagate(newChild, oldChild);

		resolveReferences(newChild, oldChild, this);
	}

    /**
     * Resolves the placeholder that fromXmlElement leaves for the skin settings. A child that is a
     * ModelNode but not a ValueNode, is detached and is the current skin settings is looked up
     * through oldChild.findNode by its unresolved text and type. A hit replaces the placeholder
     * through setSkinSettings. A miss logs a "Reference ... not found..." entry under the node's
     * attribute name and leaves the placeholder in place. OperationAwareModel.propagate and then
     * AbstractActionXml.propagate run after the lookup.
     */
    public final static void resolveReferences(NodeLocator newChild, NodeLocator oldChild, OpenDialogAction settings)
    {
  
        // Iterating a copy keeps the loop unaffected if setSkinSettings changes the children
        // collection.
        List newChildren = new LinkedList(settings.getChildren());
        for (Iterator iter = newChildren.iterator(); iter.hasNext();)
        {
            Object child = iter.next();
            if (child instanceof ModelNode)
            {
                ModelNode value = (ModelNode) child;
                if (!(value instanceof ValueNode))
                {                	
                    if (value.isDetached() && settings.getSkinSettings() == value)
                    {            
                    	String stringVal = value.getUnresolvedText(settings);                    	
                    	// The result is cast to GenericElement here and later to
                    	// AbstractDialogSettings, so a found node of another type fails at run
                    	// time.
                    	GenericElement node = (GenericElement) oldChild.findNode(stringVal, newChild, value.getType(), settings);
                    	if (node  == null)
                    	{
                    		String msg = "Reference " + stringVal + " (" + value.getType() + ") not found...";
                    		settings.getLogger().addLogEntry(settings, value.getAttributeName(), msg);
                    	}
                    	else
                    	{
                    		settings.setSkinSettings((AbstractDialogSettings) node);
                        }	                    
                    }
                }
            }
        }
        
        OperationAwareModel.propagate(newChild, oldChild, settings);
        AbstractActionXml.propagate(newChild, oldChild, settings);
    }
    
    // =================================================================================
    // 5. create model object from its xml structure
    // =================================================================================
    public static void fromXmlElement(OpenDialogAction settings, Element element, String path)
    {
        // Without a target, a new instance is created with createOpenDialogAction(null) and filled in.
        if (settings == null)
        {
            settings = SettingsXmlFactory.createOpenDialogAction(null);
        }

        // separate children
        List children = new LinkedList(element.content());
        // Walking a copy of the element's content lets consumed children be removed from element
        // during the walk.
        Iterator iterator = children.iterator();

        // Comments seen since the last element collect here and are handed to the next playlist
        // entry read. Any other element in between clears them, so comments attach only to the
        // entry right after them.
        Collection leadingComments = new LinkedList();
        // Counts elements by local name regardless of namespace, so counterInt is the zero-based
        // position of this element among its same-named siblings.
        Map nameNumbers = new HashMap();

        // Only directPlaylistEntries elements in this namespace URI are read as entries.
        String defaultNS = settings.getDefaultNamespace().getURI();
        while (iterator.hasNext())
        {
            Node obj = (Node) iterator.next();
            if (obj instanceof Comment)
            {
                leadingComments.add((Comment) obj);
            }
            else if (obj instanceof Element)
            {
                Element child = (Element) obj;

                String nodeName = child.getName();
                String namespaceUri = child.getNamespaceURI();

                // count the occurrences of this name

                Integer counterV = (Integer) nameNumbers.get(nodeName);
                int counterInt = 0;
                if (counterV != null)
                {
                    counterInt = counterV.intValue();
                }

                nameNumbers.put(nodeName, counterInt + 1);
                // For path "/dlg" and the third directPlaylistEntries element, the binder receives
                // "/dlg/@directPlaylistEntries.2".
                String newPath = path + "/@" + nodeName;

                String typeName = child.attributeValue(XmlConstants.XSI_TYPE);
                if  (typeName != null)
                {
                    // The prefix is cut at the first ':', so "pl:TidalTrack" gives "TidalTrack";
                    // without a ':', indexOf returns -1 and the whole value is kept.
                    typeName = typeName.substring(typeName.indexOf(":") + 1);
                }

                // The xsi:type names tested below ("DeezerRadio", "IPodPE",
                // "CustomBralaVioStation" and others) are not all the class names. Each one must
                // match what the write side produces for that type.
                if (nodeName.equals("directPlaylistEntries") && namespaceUri.equals(defaultNS))
                {
                    // create an instance of the appropriate type and
                    // read it
                    if (typeName != null && typeName.equals("DeezerTrack"))
                    {
                        // Every branch runs the same steps in the same order: create the entry
                        // with settings as owner, load it from the child under the indexed path,
                        // add it to the direct entries, move the pending comments to it, and
                        // remove the child from element.
                        DeezerTrack deezerTrack = ModelBinders.createDeezerTrack(settings);
                        
                        ModelBinders.load(deezerTrack, child, newPath + "." + counterInt);
                        settings.addDirectPlaylistEntry(deezerTrack);

                        XmlElementMapper.moveTextTo(leadingComments, deezerTrack);
                        element.remove(obj);
                    }
                    else if (typeName != null && typeName.equals("DeezerRadio"))
                    {
                        Radio deezerRadio = ModelBinders.createRadio(settings);
                       
                            ModelBinders.load(deezerRadio, child, newPath + "." + counterInt);
                        settings.addDirectPlaylistEntry(deezerRadio);

                        XmlElementMapper.moveTextTo(leadingComments, deezerRadio);
                        element.remove(obj);
                    }
                    else if (typeName != null && typeName.equals("BralaVioFavoriteStation") )
                    {
                        BralaVioFavoriteStation nextChild = ParserElementLoader.createBralaVioFavoriteStation(settings);
                       
                            ParserElementLoader.read(nextChild, child, newPath + "." + counterInt);
                        
                        settings.addDirectPlaylistEntry(nextChild);
                        XmlElementMapper.moveTextTo(leadingComments, nextChild);
                        element.remove(obj);
                    }
                    else if (typeName != null && typeName.equals("CustomBralaVioStation") )
                    {
                        BralaVioStation nextChild = ParserElementLoader.createBralaVioStation(settings);                       
                              ParserElementLoader.read(nextChild, child, newPath + "." + counterInt);
                        
                        settings.addDirectPlaylistEntry(nextChild);
                        XmlElementMapper.moveTextTo(leadingComments, nextChild);
                        element.remove(obj);
                    }
                    else if (typeName != null && typeName.equals("TidalTrack"))
                    {
                        TidalTrack nextChild = ChartBinder.createTrack(settings);
                       
                            ChartBinder.load(nextChild, child, newPath + "." + counterInt);
                        
                        settings.addDirectPlaylistEntry(nextChild);
                        XmlElementMapper.moveTextTo(leadingComments, nextChild);
                        element.remove(obj);
                    }
                    else if (typeName != null && typeName.equals("SpotifyTrack"))
                    {
                        SpotifyTrack nextChild = TableBinder.createTrack(settings);                       
                            TableBinder.load(nextChild, child, newPath + "." + counterInt);
                        
                        settings.addDirectPlaylistEntry(nextChild);
                        XmlElementMapper.moveTextTo(leadingComments, nextChild);
                        element.remove(obj);
                    }
                    else if (typeName != null && !typeName.equals("AbstractPlaylistEntry"))
                    {
                        if (typeName != null && typeName.equals("IPodPE"))
                        {
                            IPodEntry entry = PlaylistBinder.createIPodEntry(settings);
                           
                                PlaylistBinder.read(entry, child, newPath + "." + counterInt);
                            
                            settings.addDirectPlaylistEntry(entry);
                            XmlElementMapper.moveTextTo(leadingComments, entry);
                            element.remove(obj);

                        }
                        else if (typeName != null && typeName.equals("SamplePlaylistEntry"))
                        {
                            SampleEntry entry = PlaylistBinder.createSampleEntry(settings);                     
                                PlaylistBinder.read(entry, child, newPath + "." + counterInt);
                            
                            settings.addDirectPlaylistEntry(entry);
                            XmlElementMapper.moveTextTo(leadingComments, entry);
                            element.remove(obj);
                        }
                        else if (typeName != null && typeName.equals("DatasourceRelatedPE"))
                        {
                            DatasourceRelatedEntry entry = PlaylistBinder.createDatasourceRelatedEntry(settings);
                            
                                PlaylistBinder.read(entry, child, newPath + "." + counterInt);
                            
                            settings.addDirectPlaylistEntry(entry);
                            XmlElementMapper.moveTextTo(leadingComments, entry);
                            element.remove(obj);
                        }
                        else if (typeName != null && typeName.equals("UpnpPE"))
                        {
                            UpnpItem item = PlaylistBinder.createUpnpItem(settings);                        
                                PlaylistBinder.read(item, child, newPath + "." + counterInt);
                            
                            settings.addDirectPlaylistEntry(item);
                            XmlElementMapper.moveTextTo(leadingComments, item);
                            element.remove(obj);
                        }
                        else if (typeName != null && typeName.equals("RadioPE"))
                        {
                            RadioItem item = PlaylistBinder.createRadioItem(settings);
                           
                                PlaylistBinder.read(item, child, newPath + "." + counterInt);
                            
                            settings.addDirectPlaylistEntry(item);
                            XmlElementMapper.moveTextTo(leadingComments, item);
                            element.remove(obj);
                        }
                        else if (typeName != null && typeName.equals("SoundCloudPE"))
                        {
                            SoundCloudItem item = PlaylistBinder.createSoundCloudItem(settings);
                           
                                PlaylistBinder.read(item, child, newPath + "." + counterInt);
                            
                            settings.addDirectPlaylistEntry(item);
                            XmlElementMapper.moveTextTo(leadingComments, item);
                            element.remove(obj);
                        }
                        
                        else if (typeName != null && typeName.equals("AggregatePlaylistEntry"))
                        {
                            AggregatePlaylistEntry item = PlaylistBinder.createAggregatePlaylistEntry(settings);
                           
                                PlaylistBinder.read(item, child, newPath + "." + counterInt);
                            
                            settings.addDirectPlaylistEntry(item);
                            XmlElementMapper.moveTextTo(leadingComments, item);
                            element.remove(obj);
                        }
                        else if (typeName != null && typeName.equals("AudioBusPE"))
                        {
                            AudioBusEntry item = PlaylistBinder.createAudioBusEntry(settings);
                           
                                PlaylistBinder.read(item, child, newPath + "." + counterInt);
                            
                            settings.addDirectPlaylistEntry(item);
                            XmlElementMapper.moveTextTo(leadingComments, item);
                            element.remove(obj);
                        }
                        else if (typeName != null && typeName.equals("AirPlayPE"))
                        {
                            AirPlayEntry item = PlaylistBinder.createAirPlayEntry(settings);
                           
                                PlaylistBinder.read(item, child, newPath + "." + counterInt);
                            
                            settings.addDirectPlaylistEntry(item);
                            XmlElementMapper.moveTextTo(leadingComments, item);
                            element.remove(obj);
                        }
                        else if (typeName != null && typeName.equals("BralaVioPE"))
                        {
                            BralaVioItem item = PlaylistBinder.createBralaVioItem(settings);
                           
                            PlaylistBinder.read(item, child, newPath + "." + counterInt);
                            
                            settings.addDirectPlaylistEntry(item);
                            XmlElementMapper.moveTextTo(leadingComments, item);
                            element.remove(obj);
                        }
                        else
                        {
                            // An unrecognised type is only printed. The child stays in element,
                            // and leadingComments is not cleared, so those comments pass to the
                            // next entry read.
                            System.out.println("!!! Invalid xsi:type -" + typeName + "- at " + path);
                        }
                    }
                    else
                    {
                        // no type or the base type: a plain playlist entry
                        AbstractPlaylistEntry entry = PlaylistBinder.createAbstractPlaylistEntry(settings);

                        // A missing xsi:type and "AbstractPlaylistEntry" both give the base entry,
                        // the counterpart of toXmlElement dropping xsi:type for that type.
                        PlaylistBinder.read(entry, child, newPath + "." + counterInt);

                        settings.addDirectPlaylistEntry(entry);
                        XmlElementMapper.moveTextTo(leadingComments, entry);
                        element.remove(obj);
                    }
                }                
                else
                {
                    // we need to clean comments only when we've not found a playlist entry
                    leadingComments.clear();
                }
            }
        }

       // now, also set children, by attributes
        
        List attributes = new LinkedList(element.attributes());
        // Attributes are also walked over a copy, so consumed ones can be removed from element.
        iterator = attributes.iterator();

        while (iterator.hasNext())
        {
            Attribute attribute = (Attribute) iterator.next();
            String nodeName = qualifiedName(attribute.getQName());          
            String textVal = attribute.getText();
            
            if (nodeName.equals("storyBoardName"))
            {                
                // storyBoardName and viewConrollerId are wrapped in new StringValue nodes owned by
                // settings, replacing any values set before.
                settings.setStoryBoardName(new StringValue(settings, textVal));          
                element.remove(attribute);
            }
            else if (nodeName.equals("viewConrollerId"))
            {    
                settings.setViewControllerId(new StringValue(settings, textVal));          
                element.remove(attribute);
            }
            else if (nodeName.equals("skinSettings"))
            {
                // The attribute becomes a new dialog settings node that holds only the raw text
                // and is marked detached. resolveReferences, run through propagate, later replaces
                // it with the node that the text refers to.
                AbstractDialogSettings stringVal = ListXmlMapper.createDialogSettings(settings);
                stringVal.setUnresolvedText(textVal);
                stringVal.setDetached(true);
                
                settings.setSkinSettings(stringVal);
                
                element.remove(attribute);
            }
            
            else if (nodeName.equals("skipDialog"))
            {    
                // The skipDialog text goes to BooleanValue unchanged; this method does no parsing
                // of its own.
                settings.setSkipDialog(new BooleanValue(settings, textVal));          
                element.remove(attribute);
            }            
            else if (!attribute.getQName().equals(XmlConstants.XSI_TYPE))
            {    
                // unknown attributes are left in place without a message
            }
        }

        // Runs last, after the entries and known attributes have been removed, so
        // SettingsXmlFactory.load receives the element without them; the cast requires settings to
        // be an AbstractAction.
        SettingsXmlFactory.load((AbstractAction) settings, element, path);
    }

}
