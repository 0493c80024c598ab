/*
 * Converts a list of data sources to and from XML elements. writeDataSources walks the model's
 * children, finds each one's position among its data sources, and chooses a saver by comparing the
 * child's default QName against each type's constant QName. parseDataSources does the reverse: it
 * reads the xsi:type of each dataSource element, creates and loads the matching data source, adds
 * it to the list, and removes the element from the DOM. XML comments met before an element are
 * passed to the data source built from that element. After parsing, the list's name is applied
 * from the same element.
 */
package com.melririx.player.dataexport;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.media.model.AirPlayDataSource;
import com.melririx.player.media.model.ContinuousStreamDataSource;
import com.melririx.player.media.model.DataSources;
import com.melririx.player.media.model.MoreDataSource;
import com.melririx.player.audiobus.AudioBusDataSource;
import com.melririx.player.deezer.DeezerDataSource;
import com.melririx.player.deezer.StreamingDataSource;
import com.melririx.player.ipod.IPodDataSource;
import com.melririx.player.ipod.IPodOldDataSource;
import com.melririx.player.c.b.a.itunes.AbstractITunesDataSource;
import com.melririx.player.c.b.a.itunes.ITunesPlaylistDataSource;
import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.c.b.a.sample.SampleGroupDataSource;
import com.melririx.player.c.b.a.sample.SineDataSource;
import com.melririx.player.source.cloud.AbstractSoundCloudDataSource;
import com.melririx.player.spotify.SpotifyDataSource;
import com.melririx.player.tidal.TidalDataSource;
import com.melririx.player.tidal.TidalStreamingDataSource;
import com.melririx.player.upnp.UpnpDataSource;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.model.WebRadioDataSource;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.mapping.MappingBinders;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.player.xml.binding.source.media.model.ModelBinder;
import com.melririx.player.xml.binding.source.media.view.ViewBinder;
import com.melririx.player.xml.binding.source.media.form.FormBinder;
import com.melririx.player.xml.binding.source.media.list.ListBinder;
import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.xml.loader.ElementLoader;
import com.melririx.player.xml.parser.ParserElementLoader;
import com.melririx.player.xml.model.ModelElementLoader;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.ModelNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Functions for reading and saving DataSources from/to XML format.
 *
 */
public class DataSourceListXml extends DataSources {

	/**
	 * Hands the given element straight to the DataSources constructor; this class adds no state of
	 * its own.
	 */
	public DataSourceListXml(GenericElement clone) {
		super(clone);
	}

	// A codec without this override would not reach its children: the model chain ends in
	// GenericElement.propagate, which does nothing.
	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		// The inherited propagation runs first, then the shared operation handling runs on this
		// same instance.
		super.propagate(from, to);
		OperationAwareModel.propagate(from, to, this);
	}

	/**
	 * Appends one dataSource element under the returned element for each child that is also one of
	 * the model's data sources. Children not found in getDataSources are skipped and produce no
	 * element.
	 */
	public static Element writeDataSources(DataSources model, Element dom, String ix) {
		// Every dataSource element is added under this returned element, so the caller receives
		// the list element and not the DOM it passed in.
		Element ret = OperationAwareModel.ensureElement(model, dom, ix);

		int count = 0;
		// Iterates over a copy of the children, so writing to the DOM cannot change the list being
		// walked.
		LinkedList<Object> ma = new LinkedList<Object>(model.getChildren());
		for (Iterator<Object> i = ma.iterator(); i.hasNext();) {
			Object o = i.next();
			// The index is restarted for every child, so it is the child's position in
			// getDataSources and not a running total across children.
			count = 0;

			// the index counts every data source passed over while looking up the child
			for (Object p : model.getDataSources()) {
				// Identity comparison; a data source that is equal to the child but is a separate
				// object is counted as a different entry.
				if (p != o) {
					count++;
					continue;
				}
				ModelNode ds = (ModelNode) p;
				// Any comments for the data source are written before its element is created, so
				// in document order they come before it.
				model.addComments(ret, ds);

				// The element takes the list element's namespace; parseDataSources accepts
				// dataSource elements only in the list's default namespace.
				QName qName = new QName("dataSource", ret.getNamespace());
				Element inx = ret.addElement(qName);
				// For example, with ix "/root" and the child third in getDataSources, count is 2
				// and the path is "/root/[2]".
				String ix2 = ix + "/[" + count + "]";

				// The QNames are compared with ==, so a match needs the very constant object each
				// type exposes; an equal QName built elsewhere matches nothing.
				if (((XmlElementMapper) ds).getDefaultQName() == AbstractITunesDataSource.qName) {
					ViewBinder.save((AbstractITunesDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == ITunesPlaylistDataSource.qName) {
					ViewBinder.save((ITunesPlaylistDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == SampleGroupDataSource.qName) {
					FormBinder.save((SampleGroupDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == SampleDataSource.qName) {
					FormBinder.save((SampleDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == SineDataSource.qName) {
					FormBinder.save((SineDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == WebRadioDataSource.TAG) {
					ModelElementLoader.write((WebRadioDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == IPodDataSource.dataSourceName) {
					ModelBinder.save((IPodDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == IPodOldDataSource.dataSourceName) {
					ModelBinder.save((IPodOldDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == UpnpDataSource.upnpDataSourceName) {
					ElementLoader.write((UpnpDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == AbstractSoundCloudDataSource.SOUND_CLOUD_NAME) {
					ListBinder.save((AbstractSoundCloudDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == DeezerDataSource.QNAME) {
					ModelBinders.save((DeezerDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == StreamingDataSource.xmlName) {
					ModelBinders.save((StreamingDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == AudioBusDataSource.QNAME) {
					MappingBinders.save((AudioBusDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == BralaVioDataSource.bralaVioDataSourceName) {
					ParserElementLoader.write((BralaVioDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == TidalDataSource.QNAME) {
					ChartBinder.save((TidalDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == TidalStreamingDataSource.DATA_SOURCE_QNAME) {
					ChartBinder.save((TidalStreamingDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == SpotifyDataSource.TAG_NAME) {
					TableBinder.save((SpotifyDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == AbstractDataSource.XML_NAME) {
					// A plain data source is saved and then its xsi:type attribute is removed, so
					// it is written with no type. On reading, a missing type falls back to a plain
					// data source, which keeps the two directions consistent.
					ElementBinders.save((AbstractDataSource) p, inx, ix2);
					Attribute typeAttribute = inx.attribute(XmlConstants.XSI_TYPE);
					if (typeAttribute != null)
						inx.remove(typeAttribute);
				} else if (((XmlElementMapper) ds).getDefaultQName() == ContinuousStreamDataSource.XML_NAME) {
					ElementBinders.save((ContinuousStreamDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == MoreDataSource.XML_NAME) {
					ElementBinders.save((MoreDataSource) p, inx, ix2);
					break;
				} else if (((XmlElementMapper) ds).getDefaultQName() == AirPlayDataSource.XML_NAME) {
					// Like the plain branch, this one has no break of its own and leaves the inner
					// loop through the break below.
					ElementBinders.save((AirPlayDataSource) p, inx, ix2);
				}
				// Reached when no QName matched, or from branches without their own break. The
				// lookup stops after the first identical entry, and a child with an unknown QName
				// gets an empty dataSource element.
				break;
			}
		}

		return ret;
	}

	/**
	 * Fills dataSources from the child nodes of dom. Each recognised element is removed from dom
	 * as it is read, so elements left behind are the ones that were not consumed.
	 */
	public static void parseDataSources(DataSources dataSources, Element dom, String ix) {
		// With no list supplied, a new one is created and filled. It is not returned, so the
		// caller cannot reach it.
		if (dataSources == null) {
			dataSources = ElementBinders.create(null);
		}

		// A copy of the content is needed because dom.remove is called inside the loop; walking
		// the live content list while removing from it would disturb the iteration.
		LinkedList<Node> ma = new LinkedList<Node>(dom.content());
		// Collects comments until the next data source is built; that data source then receives
		// them.
		Collection<Comment> comments = new LinkedList<Comment>();
		// Counts how many elements of each name have been seen, so every element gets a per-name
		// index.
		Map<String, Integer> pos = new HashMap<String, Integer>();
		// Only dataSource elements in this namespace are read; a dataSource element in any other
		// namespace is reported as unknown.
		String namespace = dataSources.getDefaultNamespace().getURI();
		for (Iterator<Node> i = ma.iterator(); i.hasNext();) {
			Node ni = i.next();
			int count = 0;

			// Comments are kept for the next data source. Text and other node kinds are neither
			// stored nor removed.
			if (ni instanceof Comment) {
				comments.add((Comment) ni);
				continue;
			} else if (ni instanceof Element) {
				Element e = (Element) ni;
				String name = e.getName();
				String ns = e.getNamespaceURI();
				// The index is the number of earlier elements with the same name. The third
				// dataSource element gets count 2, so its path is ix + "/@dataSource.2".
				Integer posi = pos.get(name);
				if (posi != null)
					count = posi.intValue();
				// The count grows for every element, including unknown ones, so indexes follow the
				// element's position among same-named siblings.
				pos.put(name, count + 1);
				String ix2 = ix + "/@" + name;
				// The xsi:type prefix is dropped by cutting after the first colon:
				// "x:SineDataSource" becomes "SineDataSource". With no colon, indexOf gives -1,
				// the cut starts at 0, and the whole value is kept.
				String type = e.attributeValue(XmlConstants.XSI_TYPE);
				if (type != null) {
					type = type.substring(type.indexOf(":") + 1);
				}
				if (name.equals("dataSource") && ns.equals(namespace)) {

					// Each typed branch follows the same steps: create with the list, load from
					// the element, add to the list, hand over the pending comments, remove the
					// element, and go on to the next node.
					if (type != null && type.equals("AbstractITunesDataSource")) {
						AbstractITunesDataSource newDSi = ViewBinder.create(dataSources);
						ViewBinder.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						// The comments go to the data source only after it has been added to the
						// list.
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("ITunesPlaylistDataSource")) {
						ITunesPlaylistDataSource newDSi = ViewBinder.createPlaylist(dataSources);
						ViewBinder.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("SampleGroupDataSource")) {
						SampleGroupDataSource newDSi = FormBinder.createGroup(dataSources);
						FormBinder.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("SampleDataSource")) {
						SampleDataSource newDSi = FormBinder.create(dataSources);
						FormBinder.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("SineDataSource")) {
						SineDataSource newDSi = FormBinder.createSine(dataSources);
						FormBinder.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("WebRadioDataSource")) {
						WebRadioDataSource newDSi = ModelElementLoader.createWebRadioDataSource(dataSources);
						ModelElementLoader.read(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("IPodDataSource")) {
						IPodDataSource newDSi = ModelBinder.create(dataSources);
						ModelBinder.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("IPodOldDataSource")) {
						IPodOldDataSource newDSi = ModelBinder.createIPodOld(dataSources);
						ModelBinder.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("UpnpDataSource")) {
						UpnpDataSource newDSi = ElementLoader.createUpnpDataSource(dataSources);
						ElementLoader.read(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("SoundCloudDataSource")) {
						AbstractSoundCloudDataSource newDSi = ListBinder.create(dataSources);
						ListBinder.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("DeezerDataSource")) {
						DeezerDataSource newDSi = ModelBinders.create(dataSources);
						ModelBinders.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("DeezerStreamingDataSource")) {
						StreamingDataSource newDSi = ModelBinders.createStreamingDataSource(dataSources);
						ModelBinders.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("AudioBusDataSource")) {
						AudioBusDataSource newDSi = MappingBinders.create(dataSources);
						MappingBinders.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("BralaVioDataSource")) {
						BralaVioDataSource newDSi = ParserElementLoader.createBralaVioDataSource(dataSources);
						ParserElementLoader.read(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("TidalDataSource")) {
						TidalDataSource newDSi = ChartBinder.createDataSource(dataSources);
						ChartBinder.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("TidalStreamingDataSource")) {
						TidalStreamingDataSource newDSi = ChartBinder.createStreaming(dataSources);
						ChartBinder.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && type.equals("SpotifyDataSource")) {
						SpotifyDataSource newDSi = TableBinder.createDataSource(dataSources);
						TableBinder.load(newDSi, e, ix2 + "." + count);
						dataSources.addDataSource(newDSi);
						XmlElementMapper.moveTextTo(comments, newDSi);
						dom.remove(ni);
						continue;
					} else if (type != null && !type.equals("AbstractDataSource")) {
						// The string is compared exactly as written here, so the saved xsi:type
						// must spell it the same way for this branch to match.
						if (type.equals("ContiuousStreamDataSource")) {
							ContinuousStreamDataSource newDSi = ElementBinders.createContinuousStreamDataSource(dataSources);
							ElementBinders.load(newDSi, e, ix2 + "." + count);
							dataSources.addDataSource(newDSi);
							XmlElementMapper.moveTextTo(comments, newDSi);
							dom.remove(ni);
							continue;
						} else if (type.equals("MoreDataSource")) {
							MoreDataSource newDSi = ElementBinders.createMoreDataSource(dataSources);
							ElementBinders.load(newDSi, e, ix2 + "." + count);
							dataSources.addDataSource(newDSi);
							XmlElementMapper.moveTextTo(comments, newDSi);
							dom.remove(ni);
							continue;
						} else if (type.equals("AirPlayDataSource")) {
							AirPlayDataSource newDSi = ElementBinders.createAirPlayDataSource(dataSources);
							ElementBinders.load(newDSi, e, ix2 + "." + count);
							dataSources.addDataSource(newDSi);
							XmlElementMapper.moveTextTo(comments, newDSi);
							dom.remove(ni);
							continue;
						}

						// An unrecognised type is only printed and skipped. The element stays in
						// dom and creates no data source, and the pending comments carry over to
						// the next data source that is built.
						System.out.println("!!! Invalid xsi:type -" + type + "- at " + ix);
						continue;
					}

					// no type or the abstract type falls back to a plain data source
					AbstractDataSource newDSi = ElementBinders.createAbstractDataSource(dataSources);
					ElementBinders.load(newDSi, e, ix2 + "." + count);
					dataSources.addDataSource(newDSi);
					XmlElementMapper.moveTextTo(comments, newDSi);
					dom.remove(ni);
					continue;

				} else {

					// Other child elements are only reported. They stay in dom and do not change
					// the comments that have been collected.
					System.out.println(dataSources.getClass() + " !!! Unknown subelement -" + name + "- at " + ix);

				}
			}

		}
		// Runs after every child has been handled, so the name is applied from a DOM that has had
		// its recognised dataSource elements removed.
		OperationAwareModel.applyName(dataSources, dom, ix);
	}

}
