/*
 * Converts a settings model to and from a dom4j element and resolves the skin reference that
 * reading leaves behind. writeElement first turns each complex sub-setting into a named child
 * element through its own binder, then turns the current skin and each editable value node into
 * attributes of the same element. readElement does the reverse: it consumes recognized
 * sub-elements and then recognized attributes, removing each from the element, and hands whatever
 * is left to OperationAwareModel.applyName. The current skin is read only as a detached
 * placeholder holding reference text, so propagate must run after reading to swap it for the node
 * found through the NodeLocator.
 */
package com.melririx.player.config.xml2;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.config.migration.CompressAudioMigration;
import com.melririx.player.config.migration.MigrationSettings;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.player.device.Devices;
import com.melririx.player.knx.model.KnxConfiguration;
import com.melririx.player.media.model.DataSources;
import com.melririx.player.airplay.network.NetworkConfiguration;
import com.melririx.player.settings.Skin;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.player.data.binding.settings.knx.KnxBinder;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.data.binding.settings.network.NetworkBinder;
import com.melririx.player.config.mapper.settings.ListXmlMapper;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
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
 * Subclasses AbstractSettings only to hook propagate; the read and write entry points are static
 * and take the model as a parameter, so they serve any AbstractSettings instance, not just this
 * class.
 */
public class XmlConfigWriter extends AbstractSettings {

	/**
	 * Adds no state; the parent goes straight to AbstractSettings.
	 */
	public XmlConfigWriter(GenericElement parent) {
		super(parent);
	}

	/**
	 * Builds the XML for model under parentElement in two passes over the children: complex
	 * sub-settings become child elements, then value nodes become attributes. Comments attached to
	 * a child are emitted just before its element, which is where readElement collects them on the
	 * way back in.
	 */
	public static Element writeElement(AbstractSettings model, Element parentElement, String path) {
		// ensureElement supplies the target element for model at path; every sub-element and
		// attribute below is added to this element.
		Element element = OperationAwareModel.ensureElement(model, parentElement, path);
	    /* write all properties as elements first */
	    for (Iterator i = new LinkedList(model.getChildren()).iterator(); i.hasNext();) {
	      // The loop runs over a LinkedList copy of the children, so binders called below cannot
	      // disturb it by changing the model's child list.
	      Object child = i.next();
	      // Each getter is called again on every iteration and compared by identity (==), so a
	      // child matches only if it is the very object the getter returns.
	      Devices devices = model.getDevices();
	      if (devices == child) {
	    	ModelNode childNode = (ModelNode) devices;
	        // Comments go in before the child element is added, so they precede it in document
	        // order, matching how readElement gathers comments ahead of the next sub-element.
	        model.addComments(element, childNode);
	        // The element name is fixed and uses the parent's namespace; readElement recognizes it
	        // only by this local name plus the model's default namespace URI.
	        Element childElement = element.addElement(new QName("devices", element.getNamespace()));
	        // The child path appends "/[0]" to the parent path, so "/cfg" becomes "/cfg/[0]"; the
	        // index is 0 because each of these sub-settings appears once.
	        String childPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(0).append("]")
	                .toString();
	        // The cast requires the child to implement XmlElementMapper. QNames are compared by
	        // reference, so a QName that is equal but a different instance skips the binder and
	        // leaves an empty devices element.
	        if (((XmlElementMapper) childNode).getDefaultQName() == Devices.DEVICES_NAME) {
	        	ConfigElementLoader.write(devices, childElement, childPath);
	          // The element name already identifies the type, and readElement accepts a missing
	          // xsi:type, so any xsi:type the binder added is dropped.
	          Attribute xsiTypeAttr = childElement.attribute(XmlConstants.XSI_TYPE);
	          if (xsiTypeAttr != null)
	            childElement.remove(xsiTypeAttr);
	        }
	        // Skips the remaining identity checks, since a child object can match only one getter.
	        continue;
    	}
	      // Unused devices share the Devices type and binder with devices; only the element name
	      // tells them apart, and readElement uses that name to choose setUnusedDevices over
	      // setDevices.
	      Devices unusedDevices = model.getUnusedDevices();
	      if (unusedDevices == child) {
    		ModelNode childNode = (ModelNode) unusedDevices;
	        model.addComments(element, childNode);
	        Element childElement = element.addElement(new QName("unusedDevices", element.getNamespace()));
	        String childPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(0).append("]")
	                .toString();
	        if (((XmlElementMapper) childNode).getDefaultQName() == Devices.DEVICES_NAME) {
	        	ConfigElementLoader.write(unusedDevices, childElement, childPath);
	          Attribute xsiTypeAttr = childElement.attribute(XmlConstants.XSI_TYPE);
	          if (xsiTypeAttr != null)
	            childElement.remove(xsiTypeAttr);
	        }
	        continue;
    	}
	      // Networks are written through NetworkBinder, the counterpart of the NetworkBinder.read
	      // call in readElement.
	      NetworkConfiguration networks = model.getNetworks();
	      if (networks == child) {
    		ModelNode childNode = (ModelNode) networks;
	        model.addComments(element, childNode);
	        Element childElement = element.addElement(new QName("networks", element.getNamespace()));
	        String childPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(0).append("]")
	                .toString();
	        if (((XmlElementMapper) childNode).getDefaultQName() == NetworkConfiguration.NETWORK_CONFIGURATION_NAME) {
	        	NetworkBinder.write(networks, childElement, childPath);
	          Attribute xsiTypeAttr = childElement.attribute(XmlConstants.XSI_TYPE);
	          if (xsiTypeAttr != null)
	            childElement.remove(xsiTypeAttr);
	        }
	        continue;
    	}
	      // Sources are written with ElementBinders.save and read back with ElementBinders.load.
	      DataSources sources = model.getSources();
	      if (sources == child) {
    		ModelNode childNode = (ModelNode) sources;
	        model.addComments(element, childNode);
	        Element childElement = element.addElement(new QName("sources", element.getNamespace()));
	        String childPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(0).append("]")
	                .toString();
	        if (((XmlElementMapper) childNode).getDefaultQName() == DataSources.XML_NAME) {
	        	ElementBinders.save(sources, childElement, childPath);
	          Attribute xsiTypeAttr = childElement.attribute(XmlConstants.XSI_TYPE);
	          if (xsiTypeAttr != null)
	            childElement.remove(xsiTypeAttr);
	        }
	        continue;
    	}
	      // Migration, remoteMelririxConfig and migration2 are all written through
	      // PlaybackXmlFactory.save; their readers expect the xsi:type names "Migration",
	      // "RemoteMelririxConfig" and "Migration2", which differ from these element names.
	      MigrationSettings migration = model.getMigration();
	      if (migration == child) {
    		ModelNode childNode = (ModelNode) migration;
	        model.addComments(element, childNode);
	        Element childElement = element.addElement(new QName("migration", element.getNamespace()));
	        String childPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(0).append("]")
	                .toString();
	        if (((XmlElementMapper) childNode).getDefaultQName() == MigrationSettings.migrationName) {
		        PlaybackXmlFactory.save(migration, childElement, childPath);
	          Attribute xsiTypeAttr = childElement.attribute(XmlConstants.XSI_TYPE);
	          if (xsiTypeAttr != null)
	            childElement.remove(xsiTypeAttr);
	        }
	        continue;
	  	}
	      // The element name "remoteMelririxConfig" is what readElement matches to call
	      // setRemoteMelririxConfig.
	      RemoteConfig remoteMelririxConfig = model.getRemoteMelririxConfig();
	      if (remoteMelririxConfig == child) {
			ModelNode childNode = (ModelNode) remoteMelririxConfig;
	        model.addComments(element, childNode);
	        Element childElement = element.addElement(new QName("remoteMelririxConfig", element.getNamespace()));
	        String childPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(0).append("]")
	                .toString();
	        if (((XmlElementMapper) childNode).getDefaultQName() == RemoteConfig.ROOT_QNAME) {
	        	PlaybackXmlFactory.save(remoteMelririxConfig, childElement, childPath);
	          Attribute xsiTypeAttr = childElement.attribute(XmlConstants.XSI_TYPE);
	          if (xsiTypeAttr != null)
	            childElement.remove(xsiTypeAttr);
	        }
	        continue;
	  	}
	      // KnxBinder handles the KNX settings in both directions: write here and read in
	      // readElement.
	      KnxConfiguration knxConfiguration = model.getKnxConfiguration();
	      if (knxConfiguration == child) {
			ModelNode childNode = (ModelNode) knxConfiguration;
	        model.addComments(element, childNode);
	        Element childElement = element.addElement(new QName("knxConfiguration", element.getNamespace()));
	        String childPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(0).append("]")
	                .toString();
	        if (((XmlElementMapper) childNode).getDefaultQName() == KnxConfiguration.QNAME) {
	        	KnxBinder.write(knxConfiguration, childElement, childPath);
	          Attribute xsiTypeAttr = childElement.attribute(XmlConstants.XSI_TYPE);
	          if (xsiTypeAttr != null)
	            childElement.remove(xsiTypeAttr);
	        }
	        continue;
	  	}
	      // Last of the sub-element checks; it needs no continue because the loop body ends here,
	      // and a child matching none of these getters adds nothing in this pass.
	      CompressAudioMigration migration2 = model.getMigration2();
	      if (migration2 == child) {
			ModelNode childNode = (ModelNode) migration2;
	        model.addComments(element, childNode);
	        Element childElement = element.addElement(new QName("migration2", element.getNamespace()));
	        String childPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(0).append("]")
	                .toString();
	        if (((XmlElementMapper) childNode).getDefaultQName() == CompressAudioMigration.MIGRATION2_QNAME) {
		        PlaybackXmlFactory.save(migration2, childElement, childPath);
	          Attribute xsiTypeAttr = childElement.attribute(XmlConstants.XSI_TYPE);
	          if (xsiTypeAttr != null)
	            childElement.remove(xsiTypeAttr);
	        }
	  	}
	    }
	    /* write all properties as attributes */
	    String attributeName = null;
	    // attributeName and attributeValue hold a pending attribute that is written at the top of
	    // the next iteration or after the loop, so each matched child produces exactly one
	    // addAttribute call.
	    String attributeValue = null;
	    for (Iterator i = new LinkedList(model.getChildren()).iterator(); i.hasNext();) {
	      /* save last attribute */
	      if (attributeName != null && attributeValue != null) {
	        // The pending attribute is flushed before the next child is read. If the element
	        // already has that attribute, the new value is appended after a comma: existing "true"
	        // and pending "false" give "true,false".
	        QName QName = new QName(attributeName, element.getNamespace());
	        String existingValue = element.attributeValue(QName);
	        if (existingValue != null)
	        	attributeValue = new StringBuilder(String.valueOf(existingValue)).append(",").append(attributeValue)
	                    .toString();
	        // dom4j's addAttribute replaces the value of an existing attribute with the same
	        // QName, so the merged string replaces the old value instead of adding a second
	        // attribute.
	        element.addAttribute(QName, attributeValue);
	      }
	      // The next child is fetched only after the flush, so the pending values above still
	      // belong to the previous child.
	      Object child = i.next();
	      // The current skin is written whether or not it is editable, unlike the value nodes
	      // below.
	      if (model.getCurrentSkin() == child) {
		      ModelNode childNode = (ModelNode) child;
	        // The unresolved text is the reference string the skin was read with; readElement
	        // stores exactly this text on the placeholder skin.
	        attributeValue = childNode.getUnresolvedText(model);
	        ModelNode root = childNode.getRoot();
	        // The condition holds when "#" is missing (index -1) or leading (index 0), and only
	        // for a skin from a different root. For example, "#dark" becomes "dark" and then gets
	        // the resolve(model) text prefixed, while "a#b" (index 1) is left alone.
	        if (model.getRoot() != root && attributeValue.indexOf("#") < 1) {
	          if (attributeValue.indexOf("#") == 0)
	            attributeValue = attributeValue.substring(1);
	          // Prefixes the text with what resolve(model) returns for the skin, which ties the
	          // reference to the skin's own root.
	          attributeValue = new StringBuilder(String.valueOf(childNode.resolve(model))).append(attributeValue)
	                  .toString();
	        }
	        // For a skin under the same root, only a leading "#" is stripped: "#dark" is written
	        // as "dark".
	        if (attributeValue.indexOf("#") == 0)
	          attributeValue = attributeValue.substring(1);
	        // The name is set after the value so that both are pending together and are flushed by
	        // the next iteration or by the check after the loop.
	        attributeName = "currentSkin";
	        continue;
	      }
	      // Each value flag is written only if its node is editable; a matching node that is not
	      // editable falls through the else-if chain to the reset below, so nothing is written for
	      // it.
	      if (model.getPowerSaving() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "powerSaving";
	          // toText gives the text form that readElement parses back with new
	          // BooleanValue(model, value).
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getShowShop() == child) {
	        // Each branch below follows the same pattern: an identity match, the editable check,
	        // then the attribute name and the node's text.
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "showShop";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getBigMenuText() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "bigMenuText";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getBigDeviceMenuText() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "bigDeviceMenuText";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getShowVolumeInfoOnIpod() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "showVolumeInfoOnIpod";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getShowVolumeButtonInMenuOnIpad() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "showVolumeButtonInMenuOnIpad";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getHideOnlineSourcesIfOffline() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "hideOnlineSourcesIfOffline";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getFadeInSourceDialogs() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "fadeInSourceDialogs";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getChangeMenusOnTapStage() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "changeMenusOnTapStage";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getCheckIfOnlineOnStartup() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "checkIfOnlineOnStartup";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getResolveAiplayIpFromBonjour() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "resolveAiplayIpFromBonjour";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getAllowFlashLightIfAvailable() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "allowFlashLightIfAvailable";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getShowFlashWarning() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "showFlashWarning";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getShowTrash() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "showTrash";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getResetSearchWhenChangingTabs() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "resetSearchWhenChangingTabs";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getAskBeforeClosingApp() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "askBeforeClosingApp";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getShowClockInMenu() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "showClockInMenu";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getShowClockInPlaylistDialog() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "showClockInPlaylistDialog";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getShowBatteryState() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "showBatteryState";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getImprovedPerformance() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "improvedPerformance";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getKeepRunningOnPhoneCall() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "keepRunningOnPhoneCall";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getActAsAirplayRemoteHandler() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "actAsAirplayRemoteHandler";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getTerminateAppWhenHomePressedAndNoPlaybackRunning() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "terminateAppWhenHomePressedAndNoPlaybackRunning";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getAutodetectAirplayEncryptionMechanism() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "autodetectAirplayEncryptionMechanism";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getEnableHapticFeedback() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "enableHapticFeedback";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getForceXLargeLayout() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "forceXLargeLayout";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getKitchenRadioMode() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "kitchenRadioMode";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getSynchEnabled() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "synchEnabled";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getAndroidRestartDiscoveryRegularly() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "androidRestartDiscoveryRegularly";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getAndroidUseNsdService() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "androidUseNsdService";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getDontAskAgainForFirmwareUpdate() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "dontAskAgainForFirmwareUpdate";
	          // This value is read back as a StringValue, not a BooleanValue, so its text is kept
	          // as written instead of being parsed as a boolean.
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getAndroidCorrectVolumeFactor() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "androidCorrectVolumeFactor";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getUseNativeSpeaker() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "useNativeSpeaker";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getCompressAudio() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "compressAudio";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getShowSecondSpeakersMenu() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "showSecondSpeakersMenu";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getSwitchOffDeviceAndShowPopupWhenConnectionFails() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "switchOffDeviceAndShowPopupWhenConnectionFails";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      } else if (model.getSuppressErrorMessages() == child) {
	        if (((ValueNode) child).isEditable()) {
	          attributeName = "suppressErrorMessages";
	          attributeValue = ((ValueNode) child).toText();
	          continue;
	        }
	      }
	      /* not an attribute or not editable: nothing to save */
	      attributeName = null;
	    }
	
	    /* save last attribute */
	    if (attributeName != null) {
	      // The last pending attribute has no following iteration to flush it, so it is written
	      // here, with the same comma merge against any existing value.
	      String existingValue = element.attributeValue(attributeName);
	      if (existingValue != null)
	    	  attributeValue = new StringBuilder(String.valueOf(existingValue)).append(",").append(attributeValue)
	                  .toString();
	      element.addAttribute(attributeName, attributeValue);
	    }
		// The returned element holds the sub-elements first and the attributes after them, the
		// order readElement consumes them in.
		return element;
	}

	
	/**
	 * super.propagate runs first; the skin reference is resolved only after the inherited
	 * propagation has run on this settings node.
	 */
	@Override
	public void propagate(NodeLocator currentLoc, NodeLocator finalLoc) {
		super.propagate(currentLoc, finalLoc);
		resolveReferences(currentLoc, finalLoc, this);
	}
	
	/**
	 * Replaces a detached current skin with the node that its reference text names, then runs the
	 * generic propagation on the model. Detached nodes other than the current skin are left
	 * unchanged by this loop.
	 */
	public static final void resolveReferences(NodeLocator currentLoc, NodeLocator finalLoc, AbstractSettings model) {
	    // The loop walks a snapshot of the children taken before any replacement below.
	    for (Iterator i = new LinkedList(model.getChildren()).iterator(); i.hasNext();) {
	      Object child = i.next();
	      if (child instanceof ModelNode) {
	    	ModelNode node = (ModelNode) child;
	    	// Value nodes carry no references here, and nodes that are not detached are already
	    	// real nodes, so both are skipped.
	    	if (node instanceof ValueNode) continue;
	    	if (!node.isDetached())
	    		continue;
		      // Only the current skin is resolved; readElement creates it detached, with the
		      // reference text as its unresolved text.
		      if (model.getCurrentSkin() == child) {
			      String unresolvedText = node.getUnresolvedText(model);
        		// Looks up the reference text from currentLoc, restricted to the node's type,
        		// within finalLoc.
        		GenericElement actualChild = (GenericElement) finalLoc
	              .findNode(unresolvedText, currentLoc, node.getType(), model);
        		// On a failed lookup the error is logged under the node's attribute name, and the
        		// detached placeholder stays as the current skin.
        		if (actualChild == null) {
			         model.getLogger().addLogEntry(model, node.getAttributeName(),
	                      "Reference " + unresolvedText + " (" + node.getType() + ") not found...");
        		} else {
	          	// The found node is cast to Skin, so a non-Skin result would throw
	          	// ClassCastException.
	          	model.setCurrentSkin((Skin) actualChild);
              continue;
        		}
		      }
	      }
	    }
	    // Runs after the swap, so the generic propagation sees the resolved skin instead of the
	    // placeholder.
	    OperationAwareModel.propagate(currentLoc, finalLoc, model);
	}

		
	/**
	 * Fills model from element. Handled sub elements and attributes are removed from element as
	 * they are consumed, so the final call to OperationAwareModel.applyName sees only what this
	 * method did not recognize.
	 */
	public static void readElement(AbstractSettings model, Element element, String path) {
		// With no model given, a fresh one from PlaybackXmlFactory.create(null) is filled instead.
		if (model == null) {
			model = PlaybackXmlFactory.create(null);
		}
	    /* read all subelements first */
	    Iterator subNodes = new LinkedList(element.content()).iterator();
	    // Comments met before a sub element are gathered and passed to moveTextTo together
	    // with the next recognized child.
	    Collection comments = new LinkedList();
	    // Counts how often each local name has appeared: the first occurrence stores 1 and each
	    // repeat adds 1.
	    Map elementCount = new HashMap();
	    // Sub-elements count as known only in the model's default namespace; the same local name
	    // in any other namespace falls through to the unknown-subelement report.
	    String uri = model.getDefaultNamespace().getURI();
	    while (subNodes.hasNext()) {
	      // The loop walks a copy of the content list because matched sub-elements are removed
	      // from the element inside it.
	      Node subNode = (Node) subNodes.next();
	      // A comment is held until the next recognized sub-element, which receives it through
	      // moveTextTo.
	      if (subNode instanceof Comment) {
	        comments.add((Comment) subNode);
	        continue;
	      }
	      // Nodes that are neither comments nor elements, such as whitespace text, are passed over
	      // without a report.
	      if (subNode instanceof Element) {
	        Element subElement = (Element) subNode;
	        String name = subElement.getName();
	        String namespace = subElement.getNamespaceURI();
	        Integer idx = (Integer) elementCount.get(name);
	        elementCount.put(name,
	        		Integer.valueOf(idx != null ? (idx.intValue() + 1) : 1));
	        // The sub-path has the form "/cfg/@devices" for path "/cfg" and name "devices", unlike
	        // the "/cfg/[0]" form that writeElement builds.
	        String subPath = new StringBuilder(String.valueOf(path)).append("/@").append(name).toString();
	        // Any namespace prefix is cut off the xsi:type: "x:Devices" becomes "Devices". With no
	        // colon, indexOf gives -1, so substring(0) keeps the whole value.
	        String xsiType = subElement.attributeValue(XmlConstants.XSI_TYPE);
	        if (xsiType != null)
	          xsiType = xsiType.substring(xsiType.indexOf(":") + 1);
	        if (name.equals("devices") && namespace.equals(uri)) {
	          // A wrong xsi:type is reported and skipped without removing the sub-element, so it
	          // stays in the element for applyName, and the gathered comments wait for the next
	          // match.
	          if (xsiType != null && !xsiType.equals("Devices")) {
	            System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(xsiType).append("- at ")
	                    .append(path).toString());
	            continue;
	          }
	          // Creates the child with model as context, fills it from the sub-element, installs
	          // it, and only then attaches the pending comments to it.
	          Devices devices = ConfigElementLoader.createDevices(model);
	          ConfigElementLoader.read(devices, subElement, subPath);
	          model.setDevices(devices);
	          XmlElementMapper.moveTextTo(comments, devices);
	          // Removing the sub-element marks it as consumed, so applyName will not see it.
	          element.remove(subNode);
	          continue;
	        }
	        else if (name.equals("unusedDevices") && namespace.equals(uri)) {
	            if (xsiType != null && !xsiType.equals("Devices")) {
	              System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(xsiType).append("- at ")
	                      .append(path).toString());
	              continue;
	            }
	            // Same steps as for devices, but the result goes to setUnusedDevices.
	            Devices devices = ConfigElementLoader.createDevices(model);
	            ConfigElementLoader.read(devices, subElement, subPath);
	            model.setUnusedDevices(devices);
	            XmlElementMapper.moveTextTo(comments, devices);
	            element.remove(subNode);
	            continue;
	        }
		    else if (name.equals("networks") && namespace.equals(uri)) {
		          if (xsiType != null && !xsiType.equals("NetworkConfiguration")) {
		              System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(xsiType).append("- at ")
		                      .append(path).toString());
		              continue;
		          }
		        	// NetworkBinder both creates and fills the network settings; the
		        	// "NetworkConfiguration" xsi:type matches the type name.
		        	NetworkConfiguration networks = NetworkBinder.create(model);
		           NetworkBinder.read(networks, subElement, subPath);
		           model.setNetworks(networks);
		           XmlElementMapper.moveTextTo(comments, networks);
		           element.remove(subNode);
		           continue;
		      }
		    else if (name.equals("sources") && namespace.equals(uri)) {
		          if (xsiType != null && !xsiType.equals("DataSources")) {
		              System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(xsiType).append("- at ")
		                      .append(path).toString());
		              continue;
		          }
		        	// Sources are created and loaded through ElementBinders, the counterpart of
		        	// ElementBinders.save in writeElement.
		        	DataSources sources = ElementBinders.create(model);
		           ElementBinders.load(sources, subElement, subPath);
		           model.setSources(sources);
		           XmlElementMapper.moveTextTo(comments, sources);
		           element.remove(subNode);
		           continue;
		      }
		    else if (name.equals("migration") && namespace.equals(uri)) {
		          if (xsiType != null && !xsiType.equals("Migration")) {
		              System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(xsiType).append("- at ")
		                      .append(path).toString());
		              continue;
		          }
		        	// This sub-element's xsi:type is expected to be "Migration", not its element
		        	// name "migration".
		        	MigrationSettings migration = PlaybackXmlFactory.createMigrationSettings(model);
		           PlaybackXmlFactory.load(migration, subElement, subPath);
		           model.setMigration(migration);
		           XmlElementMapper.moveTextTo(comments, migration);
		           element.remove(subNode);
		           continue;
		      }
		    else if (name.equals("remoteMelririxConfig") && namespace.equals(uri)) {
		          if (xsiType != null && !xsiType.equals("RemoteMelririxConfig")) {
		              System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(xsiType).append("- at ")
		                      .append(path).toString());
		              continue;
		          }
		        	// Here the created object is named moreSettings, but it is stored through
		        	// setRemoteMelririxConfig.
		        	RemoteConfig moreSettings = PlaybackXmlFactory.createRemoteConfig(model);
		           PlaybackXmlFactory.load(moreSettings, subElement, subPath);
		           model.setRemoteMelririxConfig(moreSettings);
		           XmlElementMapper.moveTextTo(comments, moreSettings);
		           element.remove(subNode);
		           continue;
		      }
		    else if (name.equals("knxConfiguration") && namespace.equals(uri)) {
		          if (xsiType != null && !xsiType.equals("KnxConfiguration")) {
		              System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(xsiType).append("- at ")
		                      .append(path).toString());
		              continue;
		          }
		        	// KnxBinder creates and reads the KNX settings; the xsi:type must be
		        	// "KnxConfiguration" if present.
		        	KnxConfiguration settings = KnxBinder.create(model);
		           KnxBinder.read(settings, subElement, subPath);
		           model.setKnxConfiguration(settings);
		           XmlElementMapper.moveTextTo(comments, settings);
		           element.remove(subNode);
		           continue;
		      }
		    else if (name.equals("migration2") && namespace.equals(uri)) {
		          if (xsiType != null && !xsiType.equals("Migration2")) {
		              System.out.println(new StringBuilder("!!! Invalid xsi:type -").append(xsiType).append("- at ")
		                      .append(path).toString());
		              continue;
		          }
		        	// Accepts the xsi:type "Migration2" for the migration2 sub-element.
		        	CompressAudioMigration migration = PlaybackXmlFactory.createCompressAudioMigration(model);
		           PlaybackXmlFactory.load(migration, subElement, subPath);
		           model.setMigration2(migration);
		           XmlElementMapper.moveTextTo(comments, migration);
		           element.remove(subNode);
		           continue;
		      }
	          // An unknown sub-element is only reported with the model's class; it stays in the
	          // element, so applyName still receives it.
	          System.out.println(new StringBuilder(String.valueOf(model.getClass())).append(" !!! Unknown subelement -")
	                  .append(name).append("- at ").append(path).toString());
	      }
	    }
		    /* read all attributes */
    for (Iterator i = (new LinkedList(element.attributes())).iterator(); i.hasNext();) {
      // The loop walks a copy of the attribute list because recognized attributes are removed from
      // the element while iterating.
      Attribute attribute = (Attribute) i.next();
      // Names are compared as returned by qualifiedName against the plain names that writeElement
      // uses.
      String name = qualifiedName(attribute.getQName());
      String value = attribute.getText();
		        if (name.equals("currentSkin")) {
		        	// The skin created here holds only the reference text and is marked detached.
		        	// resolveReferences later swaps a detached current skin for the node found by
		        	// its reference.
		        	Skin skin = ListXmlMapper.createSkin(model);
		          // The text is stored exactly as it appears in the attribute, with any "#" left
		          // in place.
		          skin.setUnresolvedText(value);
		          skin.setDetached(true);
		          model.setCurrentSkin(skin);
		          element.remove(attribute);
		          continue;
		        }
		if (name.equals("powerSaving")) {
			// Each flag attribute becomes a new BooleanValue built from its text, replacing
			// whatever value the model held before.
			model.setPowerSaving(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("showShop")) {
			model.setShowShop(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("bigMenuText")) {
			model.setBigMenuText(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("bigDeviceMenuText")) {
			model.setBigDeviceMenuText(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("showVolumeInfoOnIpod")) {
			model.setShowVolumeInfoOnIpod(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("showVolumeButtonInMenuOnIpad")) {
			model.setShowVolumeButtonInMenuOnIpad(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("hideOnlineSourcesIfOffline")) {
			model.setHideOnlineSourcesIfOffline(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("fadeInSourceDialogs")) {
			model.setFadeInSourceDialogs(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("changeMenusOnTapStage")) {
			model.setChangeMenusOnTapStage(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("checkIfOnlineOnStartup")) {
			model.setCheckIfOnlineOnStartup(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("resolveAiplayIpFromBonjour")) {
			model.setResolveAiplayIpFromBonjour(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("allowFlashLightIfAvailable")) {
			model.setAllowFlashLightIfAvailable(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("showFlashWarning")) {
			model.setShowFlashWarning(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("showTrash")) {
			model.setShowTrash(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("resetSearchWhenChangingTabs")) {
			model.setResetSearchWhenChangingTabs(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("askBeforeClosingApp")) {
			model.setAskBeforeClosingApp(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("showClockInMenu")) {
			model.setShowClockInMenu(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("showClockInPlaylistDialog")) {
			model.setShowClockInPlaylistDialog(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("showBatteryState")) {
			model.setShowBatteryState(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("improvedPerformance")) {
			model.setImprovedPerformance(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("keepRunningOnPhoneCall")) {
			model.setKeepRunningOnPhoneCall(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("actAsAirplayRemoteHandler")) {
			model.setActAsAirplayRemoteHandler(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("terminateAppWhenHomePressedAndNoPlaybackRunning")) {
			model.setTerminateAppWhenHomePressedAndNoPlaybackRunning(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("autodetectAirplayEncryptionMechanism")) {
			model.setAutodetectAirplayEncryptionMechanism(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("enableHapticFeedback")) {
			model.setEnableHapticFeedback(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("forceXLargeLayout")) {
			model.setForceXLargeLayout(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		if (name.equals("kitchenRadioMode")) {
			model.setKitchenRadioMode(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		
		if (name.equals("synchEnabled")) {
			model.setSynchEnabled(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		
		if (name.equals("androidRestartDiscoveryRegularly")) {
			model.setAndroidRestartDiscoveryRegularly(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		
		if (name.equals("androidUseNsdService")) {
			model.setAndroidUseNsdService(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		
		if (name.equals("dontAskAgainForFirmwareUpdate")) {
			// Unlike the flags around it, this attribute is kept as a StringValue built from the
			// raw text.
			model.setDontAskAgainForFirmwareUpdate(new StringValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		
		if (name.equals("androidCorrectVolumeFactor")) {
			model.setAndroidCorrectVolumeFactor(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		
		if (name.equals("useNativeSpeaker")) {
			model.setUseNativeSpeaker(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		
		if (name.equals("compressAudio")) {
			model.setCompressAudio(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		
		if (name.equals("showSecondSpeakersMenu")) {
			model.setShowSecondSpeakersMenu(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		
		if (name.equals("switchOffDeviceAndShowPopupWhenConnectionFails")) {
			model.setSwitchOffDeviceAndShowPopupWhenConnectionFails(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		
		if (name.equals("suppressErrorMessages")) {
			model.setSuppressErrorMessages(new BooleanValue(model, value));
		  element.remove(attribute);
		  continue;
		}
		
		// The xsi:type attribute is neither reported nor removed, so it reaches applyName together
		// with any unknown attributes.
		if (!attribute.getQName().equals(XmlConstants.XSI_TYPE))
          System.out.println(new StringBuilder(String.valueOf(model.getClass())).append(" !!! Unknown attribute -")
                  .append(name).append("- at ").append(path).toString());
    }
		    
		    // Runs last, after every recognized sub-element and attribute has been removed, so it
		    // receives only what this method left in the element.
		    OperationAwareModel.applyName(model, element, path);
	}
	 
}
