/*
 * Holds a purchase record in the model tree: two lazily created lists of feature packs, plain
 * purchases and Android purchases, plus checkSum, token and restored value nodes. The add, remove
 * and set methods update both the field or list and the node's child list, and nameFor gives
 * writers the XML name of a child.
 */
package com.melririx.player.purchase;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.IntValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.features.FeaturePack;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class Purchases extends OperationAwareModel {
	public static final QName PURCHASES_QNAME = new QName("Purchases",
			genNamespace);
	private List<FeaturePack> purchases;
	private List<FeaturePack> purchasesAndroid;
	private StringValue checkSum;
	private IntValue token;
	private BooleanValue restored;

	public Purchases(GenericElement owner) {
		super(owner);
	}

	@Override
	public String nameFor(ModelNode node) {
		// Android purchases are recognized by list membership; plain purchases are not matched
		// here and fall through to super.nameFor.
		if (getPurchasesAndroid().contains(node))
			return "purchaseAndroid";
		if (getCheckSum() == node)
			return "checkSum";
		if (getToken() == node)
			return "token";
		if (getRestored() == node)
			return "restored";
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return PURCHASES_QNAME;
	}

	@Override
	public Class getType() {
		return Purchases.class;
	}

	@Override
	public String toString() {
		List localList = getPurchases();
		return localList != null ? localList.toString() : "New";

	}

	@Override
	public void propagate(NodeLocator context,
			NodeLocator locator) {
		super.propagate(context, locator);
	}

	public List<FeaturePack> getPurchases() {
		// The list is created on first use, so this getter does not return null.
		if (this.purchases == null)
			this.purchases = new LinkedList();
		return this.purchases;
	}

	public void addPurchase(FeaturePack param) {
		// addUnique is given the child name "purchase" along with the list it should update.
		addUnique(this, param, getPurchases(), "purchase");
	}

	public int removePurchase(FeaturePack param) {
		// Returns the index the pack had before removal, or -1 when param is null or not in the
		// list; e.g. removing the second pack returns 1.
		int i = -1;
		if (param != null) {
			i = getPurchases().indexOf(param);
			if (i > -1) {
				getPurchases().remove(param);
				removeChild(param, "purchase");
			}
		}
		return i;
	}

	public List<FeaturePack> getPurchasesAndroid() {
		if (this.purchasesAndroid == null)
			this.purchasesAndroid = new LinkedList();
		return this.purchasesAndroid;
	}

	public void addPurchaseAndroid(FeaturePack param) {
		addUnique(this, param, getPurchasesAndroid(), "purchaseAndroid");
	}

	public int removePurchaseAndroid(FeaturePack param) {
		int i = -1;
		if (param != null) {
			i = getPurchasesAndroid().indexOf(param);
			if (i > -1) {
				getPurchasesAndroid().remove(param);
				removeChild(param, "purchaseAndroid");
			}
		}
		return i;
	}

	public String getCheckSumValue() {
		return this.checkSum != null ? this.checkSum.getValue() : null;
	}

	public void setCheckSumValue(String value) {
		// An existing node is updated in place and marked editable, since the XML writers only
		// output editable values.
		if (this.checkSum != null) {
			this.checkSum.setValue(value);
			this.checkSum.setEditable(true);
			return;
		}
		setCheckSum(new StringValue(this, value));
	}

	public void setCheckSum(StringValue param) {
		// Replacement keeps the child's position: an old checkSum at child index 2 is removed and
		// the new one inserted at 2. With no old node the new one is appended, and passing null
		// only removes the old one.
		if (this.checkSum != param) {
			int i = -1;
			if (this.checkSum != null) {
				i = getChildren().indexOf(this.checkSum);
				removeChildAt(i, "checkSum");
			}
			this.checkSum = param;
			if (this.checkSum != null) {
				this.checkSum.setLegacyName("checkSum");
				if (i > -1) {
					insertChild(i, this.checkSum, "checkSum");
					return;
				}
				addChild(this.checkSum, "checkSum");
			}
		}
	}

	public StringValue getCheckSum() {
		return this.checkSum;
	}

	public int getTokenValue() {
		// Returns 0 when no token node exists.
		return this.token != null ? this.token.getValue() : 0;
	}

	public void setTokenValue(int value) {
		if (this.token != null) {
			this.token.setValue(value);
			this.token.setEditable(true);
			return;
		}
		setToken(new IntValue(this, value));
	}

	public void setToken(IntValue param) {
		// Uses the same position-keeping replacement as setCheckSum.
		if (this.token != param) {
			int i = -1;
			if (this.token != null) {
				i = getChildren().indexOf(this.token);
				removeChildAt(i, "token");
			}
			this.token = param;
			if (this.token != null) {
				this.token.setLegacyName("token");
				if (i > -1) {
					insertChild(i, this.token, "token");
					return;
				}
				addChild(this.token, "token");
			}
		}
	}

	public IntValue getToken() {
		return this.token;
	}

	public void setRestored(BooleanValue param) {
		// Same position-keeping replacement for the restored flag.
		if (this.restored != param) {
			int i = -1;
			if (this.restored != null) {
				i = getChildren().indexOf(this.restored);
				removeChildAt(i, "restored");
			}
			this.restored = param;
			if (this.restored != null) {
				this.restored.setLegacyName("restored");
				if (i > -1) {
					insertChild(i, this.restored, "restored");
					return;
				}
				addChild(this.restored, "restored");
			}
		}
	}

	public BooleanValue getRestored() {
		return this.restored;
	}

}
