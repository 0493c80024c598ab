/*
 * Models a user as a node in the app model tree with eight StringValue children: name, last and
 * first name, email, status, picture, subscription type and highest sound quality. Each setter
 * removes the old child and puts the new one in the same slot in the inherited child list, or
 * appends it when there was none. nameFor can therefore map a child back to its key by reference.
 * Text setters update an existing value in place, or create one through the matching setter so
 * that it is registered as a child.
 */
package com.melririx.player.spotify;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import org.dom4j.QName;

public abstract class SpotifyUser extends SpotifyItem
{

    /**
     * Element name returned by getDefaultQName, in the namespace inherited from the superclass.
     */
    public static final QName USER_QNAME = new QName("SpotifyUser", genNamespace);
    

    public SpotifyUser(GenericElement parent)
    {
        super(parent);
    }

    @Override
    public Class getType()
    {
        return SpotifyUser.class;
    }

    @Override
    public String nameFor(ModelNode node)
    {
        // Nodes are compared by reference in the listed order. getNameNode holds the field reported
        // as "name". Any other node is named by the superclass.
        return getNameNode() == node ? "name" : getLastName() == node ? "lastName"
                : getFirstName() == node ? "firstName"
                : getEmail() == node ? "email"
                : getStatus() == node ? "status"
                : getPicture() == node ? "picture" : getSubscriptionType() == node ? "subscriptionType" 
                : getHighestSoundQuality() == node ? "highestSoundQuality" : super.nameFor(node);
    }

    @Override
    public QName getDefaultQName()
    {
        return USER_QNAME;
    }

    @Override
    public String toString()
    {
        String idString = getIdentifier() + "";
        return idString == null ? "" : idString;
    }

    @Override
    public String getUnresolvedText(ModelNode child)
    {
        // An attached user shows its display name for any child; a detached one asks the
        // superclass.
        return !isDetached() ? getDisplayName() : super.getUnresolvedText(child);
    }

    @Override
    public void propagate(NodeLocator aOldLocator,
            NodeLocator aNewLocator)
    {
        // No extra work beyond the inherited locator update.
        super.propagate(aOldLocator, aNewLocator);
    }

    // ***********************************************************
    // STRING.VALUE ATTRIBUTES KEYS: 8
    // ***********************************************************

    private StringValue name;
    /**
     * Each field mirrors one child node; a null field means no child exists for that key.
     */
    private StringValue lastName;
    private StringValue firstName;
    private StringValue email;
    private StringValue status;
    private StringValue picture;
    private StringValue subscriptionType;
    private StringValue highestSoundQuality;

    // -----------------------------
    // NAME
    // -----------------------------
    public String getNameText()
    {
        // Null, not empty text, when no name child exists.
        return name != null ? name.toText() : null;
    }

    public void setNameText(String value)
    {
        // Updating in place keeps the name's position among the children and marks it editable.
        if (name != null)
        {
            name.setValue(value);
            name.setEditable(true);
        }
        else
        {
            // The first write creates the value with this user as parent and passes it through
            // setName, so it is added under the key name.
            setName(new StringValue(this, value));
        }
    }

    public void setName(StringValue aStringValue)
    {
        // Passing the value already held is a no-op, so the child is not removed and re-added.
        if (name != aStringValue)
        {
            int index = -1;
            if (name != null)
            {
                // The old index is kept so the replacement takes the same slot. Example: with
                // children [name, email, status], a new name is removed from index 0 and the new
                // one is inserted at 0. It does not move behind status.
                index = getChildren().indexOf(name);
                removeChildAt(index, "name");
            }
            name = aStringValue;
            // A null argument only removes the old child and clears the field.
            if (name != null)
            {
                name.setLegacyName("name");
                if (index > -1)
                {
                    insertChild(index, name, "name");
                }
                else
                {
                    // There was no previous name, so the new one goes after every existing child.
                    addChild(name, "name");
                }
            }
        }
    }

    public StringValue getNameNode()
    {
        return name;
    }

    // -----------------------------
    // EMAIL
    // -----------------------------

    public void setEmailText(String value)
    {
        // Updates in place and marks editable; on first write, setEmail creates the email child.
        if (email != null)
        {
            email.setValue(value);
            email.setEditable(true);
        }
        else
        {
            setEmail(new StringValue(this, value));
        }
    }

    // -----------------------------
    // LASTNAME
    // -----------------------------
    public void setLastName(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setName, under the key lastName.
        if (lastName != aStringValue)
        {
            int index = -1;
            if (lastName != null)
            {
                index = getChildren().indexOf(lastName);
                removeChildAt(index, "lastName");
            }
            lastName = aStringValue;
            if (lastName != null)
            {
                lastName.setLegacyName("lastName");
                if (index > -1)
                {
                    insertChild(index, lastName, "lastName");
                }
                else
                {
                    addChild(lastName, "lastName");
                }
            }
        }
    }

    public StringValue getLastName()
    {
        return lastName;
    }

    // -----------------------------
    // FIRSTNAME
    // -----------------------------
    public void setFirstName(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setName, under the key firstName.
        if (firstName != aStringValue)
        {
            int index = -1;
            if (firstName != null)
            {
                index = getChildren().indexOf(firstName);
                removeChildAt(index, "firstName");
            }
            firstName = aStringValue;
            if (firstName != null)
            {
                firstName.setLegacyName("firstName");
                if (index > -1)
                {
                    insertChild(index, firstName, "firstName");
                }
                else
                {
                    addChild(firstName, "firstName");
                }
            }
        }
    }

    public StringValue getFirstName()
    {
        return firstName;
    }

    // -----------------------------
    // EMAIL
    // -----------------------------
    public void setEmail(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setName, under the key email.
        if (email != aStringValue)
        {
            int index = -1;
            if (email != null)
            {
                index = getChildren().indexOf(email);
                removeChildAt(index, "email");
            }
            email = aStringValue;
            if (email != null)
            {
                email.setLegacyName("email");
                if (index > -1)
                {
                    insertChild(index, email, "email");
                }
                else
                {
                    addChild(email, "email");
                }
            }
        }
    }

    public StringValue getEmail()
    {
        return email;
    }

    // -----------------------------
    // STATUS
    // -----------------------------
    public void setStatus(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setName, under the key status.
        if (status != aStringValue)
        {
            int index = -1;
            if (status != null)
            {
                index = getChildren().indexOf(status);
                removeChildAt(index, "status");
            }
            status = aStringValue;
            if (status != null)
            {
                status.setLegacyName("status");
                if (index > -1)
                {
                    insertChild(index, status, "status");
                }
                else
                {
                    addChild(status, "status");
                }
            }
        }
    }

    public StringValue getStatus()
    {
        return status;
    }


    // -----------------------------
    // PICTURE
    // -----------------------------
    public String getPictureText()
    {
        // Null when no picture child has been set.
        return picture != null ? picture.toText() : null;
    }

    public void setPicture(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setName, under the key picture.
        if (picture != aStringValue)
        {
            int index = -1;
            if (picture != null)
            {
                index = getChildren().indexOf(picture);
                removeChildAt(index, "picture");
            }
            picture = aStringValue;
            if (picture != null)
            {
                picture.setLegacyName("picture");
                if (index > -1)
                {
                    insertChild(index, picture, "picture");
                }
                else
                {
                    addChild(picture, "picture");
                }
            }
        }
    }

    public StringValue getPicture()
    {
        return picture;
    }
    
    public void setSubscriptionTypeText(String value)
    {
        // Updates in place and marks editable; on first write, setSubscriptionType creates the
        // child.
        if (subscriptionType != null)
        {
            subscriptionType.setValue(value);
            subscriptionType.setEditable(true);
        }
        else
        {
            setSubscriptionType(new StringValue(this, value));
        }
    }

    public void setSubscriptionType(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setName, under the key subscriptionType.
        if (subscriptionType != aStringValue)
        {
            int index = -1;
            if (subscriptionType != null)
            {
                index = getChildren().indexOf(subscriptionType);
                removeChildAt(index, "subscriptionType");
            }
            subscriptionType = aStringValue;
            if (subscriptionType != null)
            {
                subscriptionType.setLegacyName("subscriptionType");
                if (index > -1)
                {
                    insertChild(index, subscriptionType, "subscriptionType");
                }
                else
                {
                    addChild(subscriptionType, "subscriptionType");
                }
            }
        }
    }

    public StringValue getSubscriptionType()
    {
        return subscriptionType;
    }
    
    public void setHighestSoundQuality(StringValue aStringValue)
    {
        // Same replace-in-slot steps as setName, under the key highestSoundQuality.
        if (highestSoundQuality != aStringValue)
        {
            int index = -1;
            if (highestSoundQuality != null)
            {
                index = getChildren().indexOf(highestSoundQuality);
                removeChildAt(index, "highestSoundQuality");
            }
            highestSoundQuality = aStringValue;
            if (highestSoundQuality != null)
            {
                highestSoundQuality.setLegacyName("highestSoundQuality");
                if (index > -1)
                {
                    insertChild(index, highestSoundQuality, "highestSoundQuality");
                }
                else
                {
                    addChild(highestSoundQuality, "highestSoundQuality");
                }
            }
        }
    }

    public StringValue getHighestSoundQuality()
    {
        // nameFor compares against this reference as its last check before the superclass.
        return highestSoundQuality;
    }

}
