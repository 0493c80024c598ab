/*
 * Maps a DeezerUser's profile fields (name, lastName, firstName, email, status, picture) to and
 * from attributes of one XML element. readUserProfile takes those attributes off the element into
 * StringValue fields and then has ModelBinders.load read the rest as an Item. writeUserProfile has
 * ModelBinders.save build the element and then adds each editable field as an attribute. propagate
 * runs the superclass step first and then IdentifierXmlSerializer.propagate.
 */
package com.melririx.player.deezer.model;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import com.melririx.player.deezer.Item;
import com.melririx.player.deezer.DeezerUser;
import com.melririx.player.xml.binding.model.ModelBinders;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class UserProfile extends DeezerUser {

	public UserProfile(GenericElement element) {
		super(element);
	}

	  public static final void attach(NodeLocator parent, NodeLocator root, DeezerUser child) {
	      IdentifierXmlSerializer.propagate(parent, root, child);
	  }

	  @Override
	  public void propagate(NodeLocator parent, NodeLocator root) {
	    super.propagate(parent, root);
	    attach(parent, root, this);
	  }

	public static void readUserProfile(DeezerUser profile, Element element, String ns) {
		if(profile == null)
			profile = ModelBinders.createDeezerUser(null);
	    
		// The loop runs over a copy of the attribute list because each matched attribute is
		// removed from element, which leaves only unmatched ones and xsi:type for
		// ModelBinders.load.
		for(Iterator iter = new LinkedList(element.attributes()).iterator(); iter.hasNext();) {
          Attribute attribute = (Attribute)iter.next();
	      String name = qualifiedName(attribute.getQName());
	      String value = attribute.getText();
	      // Each attribute matches at most one name; the continue after each match skips the
	      // remaining checks.
	      if(name.equals("name")) {
              profile.setName(new StringValue(profile, value));
              element.remove(attribute);
              continue;
          }
          if(name.equals("lastName")) {
              profile.setLastName(new StringValue(profile, value));
              element.remove(attribute);
              continue;
          }
          if(name.equals("firstName")) {
              profile.setFirstName(new StringValue(profile, value));
              element.remove(attribute);
              continue;
          }
          if(name.equals("email")) {
              profile.setEmail(new StringValue(profile, value));
              element.remove(attribute);
              continue;
          }
          if(name.equals("status")) {
              profile.setStatus(new StringValue(profile, value));
              element.remove(attribute);
              continue;
          }
          if(name.equals("picture")) {
              profile.setPicture(new StringValue(profile, value));
              element.remove(attribute);
              continue;
          }
            // xsi:type is skipped and kept on the element, like any other attribute not named
            // above.
            if(attribute.getQName().equals(XmlConstants.XSI_TYPE)) {
                continue;
            }
	    }
	    
		ModelBinders.load((Item)profile, element, ns);
	}
	
    public static Element writeUserProfile(DeezerUser userProfile, Element element, String path) {
        // Only when an existing element is passed in does the saved element also get a type
        // attribute from the profile's default QName.
        boolean update = (element != null);
        Element el = ModelBinders.save((Item)userProfile, element, path);
        if(update == true) {
          String type = userProfile.getDefaultQName().getName();
          userProfile.addTypeAttribute(el, type);
        }
    
        // Fields are matched by identity over a copy of the children. A match only records the
        // pending attribute, which is written at the start of the next step under the element's
        // namespace; a match that is not editable records nothing.
        List children = new LinkedList(userProfile.getChildren());
        String attrName = null;
        String attrValue = null;
        for(Iterator iter = children.iterator(); iter.hasNext(); ) {
          Object field = iter.next();
          // the field matched in the previous step is written now, appended to an existing value
          if(attrName != null && attrValue != null) {
            QName qname = new QName(attrName, el.getNamespace());
            // An existing attribute of the same name is kept and extended: an existing email a and
            // field text b give a,b.
            String value = el.attributeValue(qname);
            if(value != null)
              attrValue = value + "," + attrValue; 
            el.addAttribute(qname, attrValue);
          }
          attrName = null;
          if(userProfile.getNameField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "name";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(userProfile.getLastNameField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "lastName";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(userProfile.getFirstNameField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "firstName";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(userProfile.getEmailField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "email";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(userProfile.getStatusField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "status";
              attrValue = ((ValueNode)field).toText();
            }
          }
          else if(userProfile.getPictureField() == field) {
            if(((ValueNode)field).isEditable()) {
              attrName = "picture";
              attrValue = ((ValueNode)field).toText();
            }
          }
        }  
        // The last recorded field has no later step to write it, so it is written here by plain
        // name, joined by a comma to any existing value.
        if(attrName != null) {
          String value = el.attributeValue(attrName);
          if(value != null)
            attrValue = value + "," + attrValue; 
          el.addAttribute(attrName, attrValue);
        }
        return el;
      }

}
