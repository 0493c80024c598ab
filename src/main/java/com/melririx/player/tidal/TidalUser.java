package com.melririx.player.tidal;

import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

/**
 * Each StringValue field below is also held as a child node under its property name, and the
 * setters keep both views in step.
 */
public abstract class TidalUser extends TidalItem {
	public static final QName TIDAL_USER = new QName("TidalUser", genNamespace );
	private StringValue name;
	private StringValue lastName;
	private StringValue firstName;
	private StringValue email;
	private StringValue status;
	private StringValue picture;
	private StringValue subscriptionType;
	private StringValue highestSoundQuality;
	
	public TidalUser( GenericElement parent ) {
		super( parent );
	}
	
	/** Obtient le type
	 */
	@Override
	public Class getType() {
		return TidalUser.class;
	}

	/** Nom de la propriete d'un noeud fils
	 * @param node noeud fils
	 * @return nom de la propriete 
	 */
	@Override
	public String nameFor( ModelNode node ) {
		// Children are matched by identity, not equality. A node held by none of these fields
		// falls through to the inherited naming.
		return 
			(getName() == node ? "name" :
			(getLastName() == node ? "lastName" :
			(getFirstName() == node ? "firstName" :
			(getEmail() == node ? "email" :
			(getStatus() == node ? "status" :
			(getPicture() == node ? "picture" :
			(getSubscriptionType() == node ? "subscriptionType" :
			(getHighestSoundQuality() == node ? "highestSoundQuality" :
				super.nameFor( node )
			))))))));
	}

	/** Qualified name
	 * @return qname
	 */
	@Override
	public QName getDefaultQName() { 
		return TIDAL_USER; 
	}

	@Override
	public String toString() {
		// String concatenation turns a null identifier into the text "null".
		String result = "" + getIdentifier();
		return result == null ? "" : result;
	}
	
	/** Texte explicite quand le noeud n'est plus connecte
	 * @param forNode noeud fils
	 * @return expli
	 */
	@Override
	public String getUnresolvedText( ModelNode forNode ) {
		// While attached, the display name is shown. Once detached, the inherited unresolved text
		// is used.
		return ! isDetached() ? getDisplayName() :
			super.getUnresolvedText( forNode );
	}

	/** Pour la notification de changements
	 * @param oldLocator locator d'avant
	 * @param newLocator nouveau locator
	 */
	@Override
	public void propagate( NodeLocator oldLocator, NodeLocator newLocator) {
		super.propagate( oldLocator, newLocator );

	}

	/** Obtient la valeur texte de name
	 */
	public String getNameText() {
		return name != null ? name.getValue() :  null;
	}

	/**Sets the value of name by setting it to the given StringValue
	 * Voir la notice de methode :{@link #setName(StringValue)}
	 */
	public void setName(StringValue newName) {
		// Identity check: passing the instance already held changes nothing and causes no
		// remove/re-add of the child.
		if ( name != newName) {
			int lastPos = -1;
			if( name != null) {
				// The old node's index is taken before removal so the replacement goes back into
				// the same slot and the child order is kept. For example, replacing the child at
				// index 2 inserts the new one at index 2.
				lastPos = getChildren().indexOf( name );
				removeChildAt( lastPos, "name" );
			}
			// Passing null only removes the old child and leaves the field null.
			name = newName;
			if( name != null) {
				// The legacy name is set before the node is attached, so it is already named when
				// inserted.
				name.setLegacyName( "name");
				if( lastPos > -1) {
					insertChild( lastPos, name,  "name" );
				} else {
					// With no previous value there is no slot to reuse, so the node is appended
					// after the existing children.
					addChild( name, "name" );
				}
			}
			
		}
	}

	/**Obtains the value of name as a StringValue
	 */
	public StringValue getName() {
		return name;
	}
	/**Sets the value of lastName by setting it to the given StringValue
	 * Voir la notice de methode :{@link #getLastName()}
	 */
	public void setLastName(StringValue newLastName) {
		if ( lastName != newLastName) {
			int lastPos = -1;
			if( lastName != null) {
				lastPos = getChildren().indexOf( lastName );
				removeChildAt( lastPos, "lastName" );
			}
			lastName = newLastName;
			if( lastName != null) {
				lastName.setLegacyName( "lastName");
				if( lastPos > -1) {
					insertChild( lastPos, lastName,  "lastName" );
				} else {
					addChild( lastName, "lastName" );
				}
			}
			
		}
	}

	/**Obtains the value of lastName as a StringValue
	 */
	public StringValue getLastName() {
		return lastName;
	}
	/**Sets the value of firstName by setting it to the given StringValue
	 * Voir la notice de methode :{@link #getFirstName()}
	 */
	public void setFirstName(StringValue newFirstName) {
		if ( firstName != newFirstName) {
			int lastPos = -1;
			if( firstName != null) {
				lastPos = getChildren().indexOf( firstName );
				removeChildAt( lastPos, "firstName" );
			}
			firstName = newFirstName;
			if( firstName != null) {
				firstName.setLegacyName( "firstName");
				if( lastPos > -1) {
					insertChild( lastPos, firstName,  "firstName" );
				} else {
					addChild( firstName, "firstName" );
				}
			}
			
		}
	}

	/**Obtains the value of firstName as a StringValue
	 */
	public StringValue getFirstName() {
		return firstName;
	}
	/**Sets the value of email by setting it to the given StringValue
	 * Voir la notice de methode :{@link #getEmail()}
	 */
	public void setEmail(StringValue newEmail) {
		if ( email != newEmail) {
			int lastPos = -1;
			if( email != null) {
				lastPos = getChildren().indexOf( email );
				removeChildAt( lastPos, "email" );
			}
			email = newEmail;
			if( email != null) {
				email.setLegacyName( "email");
				if( lastPos > -1) {
					insertChild( lastPos, email,  "email" );
				} else {
					addChild( email, "email" );
				}
			}
			
		}
	}

	/**Obtains the value of email as a StringValue
	 */
	public StringValue getEmail() {
		return email;
	}

	/** Obtient la valeur texte du status
	 */
	public String getStatusText() {
		// Returns null both when no node exists and when the node holds null.
		return status != null ? status.getValue() :  null;
	}

	/** Definit la valeur en utilisant un StringValue editable
	 * @param newStatus la nouvelle donnee
	 * @see #setStatus
	 */
	public void setStatusText( String newStatus) {
		// An existing node is updated in place and forced editable, keeping its position in the
		// children. A new node is created only when none is held.
		if( status != null) {
			status.setValue( newStatus);
			status.setEditable( true);
		} else {
			setStatus( new StringValue( this, newStatus));
		}
	}

	/**Sets the value of status by setting it to the given StringValue
	 * Voir la notice de methode :{@link #getStatusText()}
	 */
	public void setStatus(StringValue newStatus) {
		if ( status != newStatus) {
			int lastPos = -1;
			if( status != null) {
				lastPos = getChildren().indexOf( status );
				removeChildAt( lastPos, "status" );
			}
			status = newStatus;
			if( status != null) {
				status.setLegacyName( "status");
				if( lastPos > -1) {
					insertChild( lastPos, status,  "status" );
				} else {
					addChild( status, "status" );
				}
			}
			
		}
	}

	/**Obtains the value of status as a StringValue
	 */
	public StringValue getStatus() {
		return status;
	}

	/** Obtient la valeur texte de picture
	 */
	public String getPictureText() {
		return picture != null ? picture.getValue() :  null;
	}

	/**Sets the value of picture by setting it to the given StringValue
	 * Voir la notice de methode :{@link #getPicture()}
	 */
	public void setPicture(StringValue newPicture) {
		if ( picture != newPicture) {
			int lastPos = -1;
			if( picture != null) {
				lastPos = getChildren().indexOf( picture );
				removeChildAt( lastPos, "picture" );
			}
			picture = newPicture;
			if( picture != null) {
				picture.setLegacyName( "picture");
				if( lastPos > -1) {
					insertChild( lastPos, picture,  "picture" );
				} else {
					addChild( picture, "picture" );
				}
			}
			
		}
	}

	/**Obtains the value of picture as a StringValue
	 */
	public StringValue getPicture() {
		return picture;
	}

	/** Obtient la valeur texte de subscriptionType
	 */
	public String getSubscriptionTypeText() {
		return subscriptionType != null ? subscriptionType.getValue() :  null;
	}

	/** Definit la valeur en utilisant un StringValue editable
	 * @param newSubscriptionType la nouvelle donnee
	 * @see #setSubscriptionType
	 */
	public void setSubscriptionTypeText( String newSubscriptionType) {
		// Same rule as setStatusText: the existing node is reused and made editable, otherwise a
		// new child is added.
		if( subscriptionType != null) {
			subscriptionType.setValue( newSubscriptionType);
			subscriptionType.setEditable( true);
		} else {
			setSubscriptionType( new StringValue( this, newSubscriptionType));
		}
	}

	/**Sets the value of subscriptionType by setting it to the given StringValue
	 * Voir la notice de methode :{@link #getSubscriptionTypeText()}
	 */
	public void setSubscriptionType(StringValue newSubscriptionType) {
		if ( subscriptionType != newSubscriptionType) {
			int lastPos = -1;
			if( subscriptionType != null) {
				lastPos = getChildren().indexOf( subscriptionType );
				removeChildAt( lastPos, "subscriptionType" );
			}
			subscriptionType = newSubscriptionType;
			if( subscriptionType != null) {
				subscriptionType.setLegacyName( "subscriptionType");
				if( lastPos > -1) {
					insertChild( lastPos, subscriptionType,  "subscriptionType" );
				} else {
					addChild( subscriptionType, "subscriptionType" );
				}
			}
			
		}
	}

	/**Obtains the value of subscriptionType as a StringValue
	 */
	public StringValue getSubscriptionType() {
		return subscriptionType;
	}

	/** Obtient la valeur texte de highestSoundQuality
	 */
	public String getHighestSoundQualityText() {
		return highestSoundQuality != null ? highestSoundQuality.getValue() :  null;
	}

	/** Definit la valeur en utilisant un StringValue editable
	 * @param newHighestSoundQuality la nouvelle donnee
	 * @see #setHighestSoundQuality
	 */
	public void setHighestSoundQualityText( String newHighestSoundQuality) {
		// Same rule as setStatusText: the existing node is reused and made editable, otherwise a
		// new child is added.
		if( highestSoundQuality != null) {
			highestSoundQuality.setValue( newHighestSoundQuality);
			highestSoundQuality.setEditable( true);
		} else {
			setHighestSoundQuality( new StringValue( this, newHighestSoundQuality));
		}
	}

	/**Sets the value of highestSoundQuality by setting it to the given StringValue
	 * Voir la notice de methode :{@link #getHighestSoundQualityText()}
	 */
	public void setHighestSoundQuality(StringValue newHighestSoundQuality) {
		if ( highestSoundQuality != newHighestSoundQuality) {
			int lastPos = -1;
			if( highestSoundQuality != null) {
				lastPos = getChildren().indexOf( highestSoundQuality );
				removeChildAt( lastPos, "highestSoundQuality" );
			}
			highestSoundQuality = newHighestSoundQuality;
			if( highestSoundQuality != null) {
				highestSoundQuality.setLegacyName( "highestSoundQuality");
				if( lastPos > -1) {
					insertChild( lastPos, highestSoundQuality,  "highestSoundQuality" );
				} else {
					addChild( highestSoundQuality, "highestSoundQuality" );
				}
			}
			
		}
	}

	/**Obtains the value of highestSoundQuality as a StringValue
	 */
	public StringValue getHighestSoundQuality() {
		return highestSoundQuality;
	}

}
