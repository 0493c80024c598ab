/*
 * Binds a Playback to dom4j XML and routes its transport operations through listeners. Each
 * transport method takes its listener from the ListenerSet held in the shared ValueHolder, which
 * must be stored before any of them runs. It tells the listener about this playback and then hands
 * it to the operation processor. writeWithoutCurrentItem writes the position as a child element
 * and the mapped values as attributes. readFromElement reads them back, removes each node it uses
 * from the element and applies the name last.
 */
package com.melririx.player.model.xml;

import com.melririx.player.app.stage.binding.StageBinder;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.events.ValueHolder;
import com.melririx.player.events.listener.CompositeListener;
import com.melririx.player.events.listener.ErrorListener;
import com.melririx.player.events.listener.ListenerSet;
import com.melririx.player.events.listener.ProgressListener;
import com.melririx.player.events.listener.SourceListener;
import com.melririx.player.events.listener.StateListener;
import com.melririx.player.events.listener.TrackListener;
import com.melririx.player.events.listener.VolumeListener;
import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.DoubleValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * Reads and writes a Playback (its position and value attributes; playlist, state and items have
 * no XML name) and hands its transport operations to the stage's handlers.
 */
public class PlayPositionBinding extends Playback {

	public PlayPositionBinding(GenericElement parent) {
		super(parent);
	}

	/**
	 * Returns the ListenerSet stored in the shared ValueHolder and throws a RuntimeException while
	 * none has been stored.
	 */
	private ListenerSet getListenerSet() {
		// ValueHolder is a process-wide singleton, so every binding shares this one set.
		ListenerSet listeners = (ListenerSet) ValueHolder.getInstance().getValue();
		if (listeners == null)
			throw new RuntimeException("you have to set ModelOperationFactory before!");
		return listeners;
	}

	/** Plays the current item (resumes a paused source, prepares a new one otherwise). */
	@Override
	public void startPlayback() {
		VolumeListener task = getListenerSet().getVolumeListener();
		// The listener learns its playback before the processor receives it; each transport method
		// below follows these same three steps with its own listener.
		task.onEvent(this);
		getOperationProcessor().accept(task);
	}

	/** Switches the source off and marks the playback stopped. */
	@Override
	public void stopPlayback() {
		StateListener task = getListenerSet().getStateListener();
		task.onEvent(this);
		getOperationProcessor().accept(task);
	}

	/** Pauses the current source. */
	@Override
	public void pausePlayback() {
		SourceListener task = getListenerSet().getSourceListener();
		task.onEvent(this);
		getOperationProcessor().accept(task);
	}

	/** Goes on to the next entry, wrapping around at the end of the playlist. */
	@Override
	public void resumePlayback() {
		ProgressListener task = getListenerSet().getProgressListener();
		task.onEvent(this);
		getOperationProcessor().accept(task);
	}

	/** Goes back to the previous entry. */
	@Override
	public void stopAllPlayback() {
		TrackListener task = getListenerSet().getTrackListener();
		task.onEvent(this);
		getOperationProcessor().accept(task);
	}

	/** Leaves an entry that ended or failed for the next one, without wrapping around. */
	@Override
	public void releasePlayback() {
		ErrorListener task = getListenerSet().getErrorListener();
		task.onEvent(this);
		getOperationProcessor().accept(task);
	}

	/** Starts the given entry. */
	@Override
	public void setCurrentItemAt(AbstractPlaylistEntry newPlaylistItem) {
		CompositeListener task = getListenerSet().getCompositeListener();
		// The entry is set before onEvent, so the listener has both the entry and the playback
		// when it is processed.
		task.onEntry(newPlaylistItem);
		task.onEvent(this);
		getOperationProcessor().accept(task);
	}

	/**
	 * Writes the position as a child element, then the value children as attributes. The current
	 * item, like the playlist, the state and the exclusive device, is not written. The volume has
	 * no setter to read it back with, so it is not written either.
	 */
	public static Element writeWithoutCurrentItem(Playback playback, Element parent, String path) {
		Element playbackEl = OperationAwareModel.ensureElement(playback, parent, path);
		Namespace namespaceUri = playbackEl.getNamespace();
		// Works on a copy of the children. Only the child identical to getPosition() is written
		// here.
		for (Object object : new LinkedList<>(playback.getChildren())) {
			ConfigurationNode position = playback.getPosition();
			if (position == object) {
				ModelNode positionIt = (ModelNode) position;
				playback.addComments(playbackEl, positionIt);
				Element positionEl = playbackEl.addElement(new QName("position", namespaceUri));
				// Path of the position, e.g. path "/playback" gives "/playback/[0]".
				String positionPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(0).append("]").toString();
				// The position is serialized only when its default QName is the coordinate type;
				// otherwise an empty position element is left. The xsi:type attribute is then
				// dropped, and readFromElement accepts a position without one.
				if (((XmlElementMapper) positionIt).getDefaultQName() == ConfigurationNode.COORDINATE_TYPE) {
					StageBinder.serialize(position, positionEl, positionPath);
					Attribute attributePosition = positionEl.attribute(XmlConstants.XSI_TYPE);
					if (attributePosition != null) {
						positionEl.remove(attributePosition);
					}
				}
			}
		}

		// This loop runs one step behind. A name/value pair chosen for one child is written at the
		// start of the next iteration, and the last pending pair after the loop. For example, with
		// children [playPosition editable "1.5", canSeek not editable], the second iteration
		// writes playPosition="1.5" and then drops canSeek.
		String attriubuteName = null;
		String val = null;
		Iterator<Object> itorIterate = new LinkedList<>(playback.getChildren()).iterator();
		while (itorIterate.hasNext()) {
			Object nextobj = itorIterate.next();
			if (attriubuteName != null && val != null) {
				QName qn = new QName(attriubuteName, playbackEl.getNamespace());
				String existingVal = playbackEl.attributeValue(qn);
				// A repeated attribute name gets its values joined. An existing "true" plus a new
				// "false" gives "true,false".
				if (existingVal != null)
					val = existingVal + "," + val;
				playbackEl.addAttribute(qn, val);
			}
			attriubuteName = null;
			if (playback.getPlayPosition() == nextobj) {
				attriubuteName = "playPosition";
			} else if (playback.getCanSeek() == nextobj) {
				attriubuteName = "canSeek";
			} else if (playback.getIsWaitForNewData() == nextobj) {
				attriubuteName = "isWaitForNewData";
			} else if (playback.getFlashlight() == nextobj) {
				attriubuteName = "flashlight";
			} else if (playback.getLoop() == nextobj) {
				attriubuteName = "loop";
			} else if (playback.getScheduledPlaybackUpdate() == nextobj) {
				attriubuteName = "scheduledPlaybackUpdate";
			} else if (playback.getLastErrorMessageProperty() == nextobj) {
				attriubuteName = "lastErrorMessage";
			}
			// Only editable values are written.
			if (attriubuteName != null && ((ValueNode) nextobj).isEditable()) {
				val = ((ValueNode) nextobj).toText();
			} else {
				// Clearing the name keeps an unmapped or non-editable child from being written
				// with the previous child's leftover value.
				attriubuteName = null;
			}
		}
		// Writes the pair left pending by the last child, which the loop body never reaches.
		if (attriubuteName != null) {
			String existingVal = playbackEl.attributeValue(attriubuteName);
			if (existingVal != null)
				val = existingVal + "," + val;
			playbackEl.addAttribute(attriubuteName, val);
		}
		return playbackEl;
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		// Runs the superclass propagation first, then the model-level step.
		OperationAwareModel.propagate(from, to, this);
	}

	/**
	 * A null playback is replaced by one from createPlayback before reading.
	 */
	public static void readFromElement(Playback playback, Element playbackEl, String path) {
		if (playback == null) {
			playback = FormXmlMapper.createPlayback(null);
		}

		// Comments
		List<Object> stack = new LinkedList<>(playbackEl.content());
		// Collects the comments met so far; they are attached to the next position that is read.
		Collection<Comment> comments = new LinkedList<>();
		String namespaceURI = playback.getDefaultNamespace().getURI();

		// Iterates over a copy of the content, because consumed elements are removed from
		// playbackEl inside the loop.
		Iterator<Object> itorIterate = stack.iterator();
		while (itorIterate.hasNext()) {
			Node obj = (Node) itorIterate.next();
			if (obj instanceof Comment) {
				comments.add((Comment) obj);
			} else if (obj instanceof Element) {
				Element el = (Element) obj;
				String tagName = el.getName();
				String newPath = new StringBuilder(String.valueOf(path)).append("/@").append(tagName).toString();
				String type = el.attributeValue(XmlConstants.XSI_TYPE);
				if (type != null)
					type = type.substring(type.indexOf(":") + 1);
				// A position outside the playback's default namespace falls through to the
				// unknown-subelement message.
				if (tagName.equals("position") && el.getNamespaceURI().equals(namespaceURI)) {
					if (type == null || type.equals("XyzCoordinate")) {
						ConfigurationNode position = StageBinder.create(playback);
						StageBinder.populate(position, el, newPath);
						playback.setPosition(position);
						XmlElementMapper.moveTextTo(comments, position);
						// Only a position that was read is removed; one with an invalid type stays
						// on the element.
						playbackEl.remove(obj);
					} else {
						System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
					}
					// Skips the unknown-subelement message for any element named position in the
					// right namespace.
					continue;
				}
				System.out.println(playback.getClass() + " !!! Unknown subelement -" + tagName + "- at " + path);
			}
		}
		// Iterates over a copy of the attributes, because each matched attribute is removed at the
		// end of its iteration.
		itorIterate = new LinkedList<Object>(playbackEl.attributes()).iterator();
		while (itorIterate.hasNext()) {
			Attribute attObj = (Attribute) itorIterate.next();
			String name = qualifiedName(attObj.getQName());
			String tagNode = attObj.getText();
			if (name.equals("playPosition")) {
				// Each value is built from the attribute text as it stands, with the playback as
				// its parent.
				playback.setPlayPosition(new DoubleValue(playback, tagNode));
			} else if (name.equals("canSeek")) {
				playback.setCanSeek(new BooleanValue(playback, tagNode));
			} else if (name.equals("isWaitForNewData")) {
				playback.setWaitForNewData(new BooleanValue(playback, tagNode));
			} else if (name.equals("flashlight")) {
				playback.setFlashlight(new BooleanValue(playback, tagNode));
			} else if (name.equals("loop")) {
				playback.setLoop(new BooleanValue(playback, tagNode));
			} else if (name.equals("scheduledPlaybackUpdate")) {
				playback.setScheduledPlaybackUpdate(new BooleanValue(playback, tagNode));
			} else if (name.equals("lastErrorMessage")) {
				playback.setLastErrorMessage(new StringValue(playback, tagNode));
			} else {
				// xsi:type is passed over without a message; like any unmatched attribute, it
				// stays on the element because the continue skips the removal.
				if (!attObj.getQName().equals(XmlConstants.XSI_TYPE))
					System.out.println(playback.getClass() + " !!! Unknown attribute -" + name + "- at " + path);
				continue;
			}
			// Removal leaves only the unread attributes on the element.
			playbackEl.remove(attObj);
		}

		// Runs last, after the known child elements and attributes have been removed.
		OperationAwareModel.applyName(playback, playbackEl, path);
	}
}
