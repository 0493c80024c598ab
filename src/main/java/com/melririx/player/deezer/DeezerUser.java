/*
 * Models a user as an item node that keeps its profile properties in child value nodes. The String
 * setter edits the existing node in place and marks it editable, or it creates a node and hands it
 * to the node setter. The node setter replaces the child at its old position in the children list.
 * nameFor maps those child nodes back to their property names by identity, and the text shown for
 * the node depends on whether it is detached.
 */
package com.melririx.player.deezer;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;
import org.dom4j.QName;

public abstract class DeezerUser extends Item {

	public static final QName userQName = new QName("DeezerUser", Item.genNamespace);

	public DeezerUser(GenericElement element) {
		super(element);
	}

	@Override
	public Class getType() {
		return DeezerUser.class;
	}

	/**
	 * Compares the node by identity against each property field in order, so only the exact
	 * instances held match. Everything else goes to Item's mapping.
	 */
	@Override
	public String nameFor(ModelNode model) {
		if (getNameField() == model) {
			return "name";
		} else if (getLastNameField() == model) {
			return "lastName";
		} else if (getFirstNameField() == model) {
			return "firstName";
		} else if (getEmailField() == model) {
			return "email";
		} else if (getStatusField() == model) {
			return "status";
		} else if (getPictureField() == model) {
			return "picture";
		}
		return super.nameFor(model);
	}

	@Override
	public QName getDefaultQName() {
		return userQName;
	}

	@Override
	public String toString() {
		// The text comes from getIdentifier rather than from any profile field.
		String value = "" + getIdentifier();
		if (value == null) {
			value = "";
		}
		return value;
	}

	@Override
	public String getUnresolvedText(ModelNode source) {
		// A detached user defers to Item's text for the source, and an attached one shows its
		// display name.
		if (isDetached()) {
			return super.getUnresolvedText(source);
		} else {
			return getDisplayName();
		}
	}

	@Override
	public void propagate(NodeLocator locatorFrom, NodeLocator locatorTo) {
		super.propagate(locatorFrom, locatorTo);
	}

	/**
	 * Each property node is null until it is first set. Once set, it is also one of this item's
	 * children under the property name.
	 */
	private StringValue name;

	private StringValue lastName;

	private StringValue firstName;

	private StringValue email;

	private StringValue status;

	private StringValue picture;

	public String getName() {
		return name != null ? name.getValue() : null;
	}

	/**
	 * Edits the existing name node, so its place among the children is kept. A new node is built
	 * and attached only when none exists.
	 */
	public void setName(String value) {
		if (name != null) {
			name.setValue(value);
			name.setEditable(true);
		} else {
			setName(new StringValue(this, value));
		}
	}

	/**
	 * Replaces the name child in the same slot. An old node at index 1 is removed and the new one
	 * is inserted at 1. With no old node the new one is appended, and null only removes the child.
	 * Setting the node already held does nothing.
	 */
	public void setName(StringValue value) {
		if (name != value) {
			int index = -1;

			if (name != null) {
				index = getChildren().indexOf(name);
				removeChildAt(index, "name");
			}

			name = value;

			if (name != null) {
				name.setLegacyName("name");

				if (index > -1) {
					insertChild(index, name, "name");
				} else {
					addChild(name, "name");
				}
			}
		}
	}

	public StringValue getNameField() {
		return name;
	}

	/**
	 * lastName, firstName and email have setters and node getters here but no plain-text getter,
	 * so their text is read through the node.
	 */
	public void setLastName(String value) {
		if (lastName != null) {
			lastName.setValue(value);
			lastName.setEditable(true);
		} else {
			setLastName(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setName(StringValue), under the child name lastName.
	 */
	public void setLastName(StringValue value) {
		if (lastName != value) {
			int index = -1;

			if (lastName != null) {
				index = getChildren().indexOf(lastName);
				removeChildAt(index, "lastName");
			}

			lastName = value;

			if (lastName != null) {
				lastName.setLegacyName("lastName");

				if (index > -1) {
					insertChild(index, lastName, "lastName");
				} else {
					addChild(lastName, "lastName");
				}
			}
		}
	}

	public StringValue getLastNameField() {
		return lastName;
	}

	public void setFirstName(String value) {
		if (firstName != null) {
			firstName.setValue(value);
			firstName.setEditable(true);
		} else {
			setFirstName(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setName(StringValue), under the child name firstName.
	 */
	public void setFirstName(StringValue value) {
		if (firstName != value) {
			int index = -1;

			if (firstName != null) {
				index = getChildren().indexOf(firstName);
				removeChildAt(index, "firstName");
			}

			firstName = value;

			if (firstName != null) {
				firstName.setLegacyName("firstName");

				if (index > -1) {
					insertChild(index, firstName, "firstName");
				} else {
					addChild(firstName, "firstName");
				}
			}
		}
	}

	public StringValue getFirstNameField() {
		return firstName;
	}

	public void setEmail(String value) {
		if (email != null) {
			email.setValue(value);
			email.setEditable(true);
		} else {
			setEmail(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setName(StringValue), under the child name email.
	 */
	public void setEmail(StringValue value) {
		if (email != value) {
			int index = -1;

			if (email != null) {
				index = getChildren().indexOf(email);
				removeChildAt(index, "email");
			}

			email = value;

			if (email != null) {
				email.setLegacyName("email");

				if (index > -1) {
					insertChild(index, email, "email");
				} else {
					addChild(email, "email");
				}
			}
		}
	}

	public StringValue getEmailField() {
		return email;
	}

	/**
	 * Returns null when the status node is absent or holds null.
	 */
	public String getStatus() {
		return status != null ? status.getValue() : null;
	}

	public void setStatus(String value) {
		if (status != null) {
			status.setValue(value);
			status.setEditable(true);
		} else {
			setStatus(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setName(StringValue), under the child name status.
	 */
	public void setStatus(StringValue value) {
		if (status != value) {
			int index = -1;

			if (status != null) {
				index = getChildren().indexOf(status);
				removeChildAt(index, "status");
			}

			status = value;

			if (status != null) {
				status.setLegacyName("status");

				if (index > -1) {
					insertChild(index, status, "status");
				} else {
					addChild(status, "status");
				}
			}
		}
	}

	public StringValue getStatusField() {
		return status;
	}

	public String getPicture() {
		return picture != null ? picture.getValue() : null;
	}

	/**
	 * Uses the same edit-or-create rule as setName(String), and the node setter attaches a new
	 * picture node.
	 */
	public void setPicture(String value) {
		if (picture != null) {
			picture.setValue(value);
			picture.setEditable(true);
		} else {
			setPicture(new StringValue(this, value));
		}
	}

	/**
	 * Uses the same slot-keeping swap as setName(StringValue), under the child name picture.
	 */
	public void setPicture(StringValue value) {
		if (picture != value) {
			int index = -1;

			if (picture != null) {
				index = getChildren().indexOf(picture);
				removeChildAt(index, "picture");
			}

			picture = value;

			if (picture != null) {
				picture.setLegacyName("picture");

				if (index > -1) {
					insertChild(index, picture, "picture");
				} else {
					addChild(picture, "picture");
				}
			}
		}
	}

	public StringValue getPictureField() {
		return picture;
	}
}
