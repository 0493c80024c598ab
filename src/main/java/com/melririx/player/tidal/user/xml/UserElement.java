/*
 * Converts user models to and from dom4j elements. writeUser lets ChartBinder save the common item
 * data, then writes eight editable profile fields as attributes. readUser takes those attributes
 * off the element into string values before ChartBinder.load reads what is left. The write loop
 * holds one pending name and value and flushes it one child later, with a final flush after the
 * loop. propagate links through the superclass and then IdentifiedElement.
 */
package com.melririx.player.tidal.user.xml;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.tidal.TidalItem;
import com.melririx.player.tidal.TidalUser;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

public class UserElement  extends TidalUser {
  public UserElement(GenericElement ele) {
    super(ele);
  }
  /**
   * A non-null parent marks a nested element and adds an xsi:type with the default QName's name;
   * the attributes follow the order of getChildren().
   */
  public static Element writeUser(TidalUser item, Element parent, String path) {
    boolean typed = (parent!=null);
    
    Element element = ChartBinder.save((TidalItem) item, parent, path);
  
    if (typed)
      item.addTypeAttribute(element, item.getDefaultQName().getName());
  
    
  
    
    // The pending pair; it is cleared by any child that is not an editable field node.
    String attributeName = null;
    String attributeValue = null;
  
    // each value is written one iteration late; values of repeated names are joined with ","
    for (Iterator iterator = new LinkedList(item.getChildren()).iterator(); iterator.hasNext();   ) { if (attributeName!=null && attributeValue!=null) {
      QName aQName = new QName(attributeName, element.getNamespace());
      String aValue = element.attributeValue(aQName);
      if (aValue!=null) attributeValue = aValue + ","+attributeValue;
      element.addAttribute(aQName, attributeValue);
    } 
    // The flush above must run before advancing, so each pending pair is written at most once.
    Object object = iterator.next();
    
    // Matching is by identity with the field nodes; a field node that is not editable is skipped
    // like any unknown child.
    if (item.getName()==object) { ModelNode name = (ModelNode) object;
      if (((ValueNode) object).isEditable()) { 
        attributeName = "name";
        attributeValue = ((ValueNode) object).toText();
        continue;
      } 
    } else if (item.getLastName()==object) { ModelNode  lastName = (ModelNode) object;
      if (((ValueNode) object).isEditable()) { 
        attributeName = "lastName";
        attributeValue = ((ValueNode) object).toText();
        continue;
      } 
    } else if (item.getFirstName()==object) { ModelNode  firstName = (ModelNode) object;
      if (((ValueNode) object).isEditable()) { 
        attributeName = "firstName";
        attributeValue = ((ValueNode) object).toText();
        continue;
      } 
    } else if (item.getEmail()==object) { ModelNode  email = (ModelNode) object;
      if (((ValueNode) object).isEditable()) { 
        attributeName = "email";
        attributeValue = ((ValueNode) object).toText();
        continue;
      } 
    } else if (item.getStatus()==object) { ModelNode  status = (ModelNode) object;
      if (((ValueNode) object).isEditable()) { 
        attributeName = "status";
        attributeValue = ((ValueNode) object).toText();
        continue;
      }  
    } else if (item.getPicture()==object) { ModelNode  picture = (ModelNode) object;
      if (((ValueNode) object).isEditable()) { 
        attributeName = "picture";
        attributeValue = ((ValueNode) object).toText();
        continue;
      } 
    } else if (item.getSubscriptionType()==object) { ModelNode  subscriptionType = (ModelNode) object;
      if (((ValueNode) object).isEditable()) { 
        attributeName = "subscriptionType";
        attributeValue = ((ValueNode) object).toText();
        continue;
      }
    } else if (item.getHighestSoundQuality()==object) { ModelNode  highestSoundQuality = (ModelNode) object;
      if (((ValueNode) object).isEditable()) { 
        attributeName = "highestSoundQuality";
        attributeValue = ((ValueNode) object).toText();
        continue;
      }
    } 
    attributeName =null;
    
    }  
    // Final flush for the last child, using the plain attribute name instead of the element
    // namespace used in the loop. For example, a user whose last child is an editable status
    // "active" gets status written here.
    if (attributeName!=null) {
      String aValue = element.attributeValue(attributeName);
      if (aValue!=null) aValue = aValue + ","+ attributeValue;
      else aValue = attributeValue;
      element.addAttribute(attributeName, aValue);
    } 
    
    return element;
  }

  /**
   * Base nodes are linked first, then the fields linked through IdentifiedElement.
   */
  @Override
  public void propagate(NodeLocator locator,NodeLocator value) {
    super.propagate(locator, value);
    
    copyUser(locator, value, this);
  }
  /**
   * Delegates to IdentifiedElement.propagate with the user as target.
   */
  public static final void copyUser(NodeLocator locator,NodeLocator value,TidalUser item){
    
    
    IdentifiedElement.propagate(locator, value, item);
  }
 
  public static void readUser(TidalUser user,Element e, String path) {
    // A user created for a null argument is not visible to the caller.
    if (user == null) user = ChartBinder.createUser(null);
    
    // Iterates a copy so that matched attributes can be removed from e inside the loop.
    Iterator its = new LinkedList(e.attributes()).iterator();
      
    while (its.hasNext()) {
        Attribute b = (Attribute) its.next();
  
        String bName = qualifiedName(b.getQName());
        String bValue = b.getText();
      
        
        // Each match replaces the field with a new StringValue owned by the user and drops the
        // attribute; a repeated name keeps the last value.
        if (bName.equals("name")) { 
          user.setName(new StringValue(user, bValue));  e.remove(b);
        } else if (bName.equals("lastName")) { 
          user.setLastName(new StringValue(user, bValue));  e.remove(b);
        } else if (bName.equals("firstName")) { 
          user.setFirstName(new StringValue(user, bValue));  e.remove(b);
        } else if (bName.equals("email")) { 
          user.setEmail(new StringValue(user, bValue));  e.remove(b);
        } else if (bName.equals("status")) { 
          user.setStatus(new StringValue(user, bValue));  e.remove(b);
        } else if (bName.equals("picture")) { 
          user.setPicture(new StringValue(user, bValue));  e.remove(b);
        } else if (bName.equals("subscriptionType")) { 
          user.setSubscriptionType(new StringValue(user, bValue));  e.remove(b);
        } else if (bName.equals("highestSoundQuality")) { 
          user.setHighestSoundQuality(new StringValue(user, bValue));  e.remove(b);
        } else if (b.getQName().equals(XmlConstants.XSI_TYPE)) 
          ; 
      } 
    
      
       
      // Runs after the removals, so only xsi:type and unrecognized attributes reach
      // ChartBinder.load.
      ChartBinder.load((TidalItem) user,e,path);
         
     
  
  }
  
 
}
