/*
 * Holds a device's connection and feature properties as typed value nodes placed under one model
 * element, so each property lives both in a private field and in the element's child list.
 * Primitive-level setters update an existing node in place and mark it editable, or wrap the value
 * in a new node owned by this device and pass it to the matching object-level setter. That setter
 * swaps the child at the old node's index and tags it with its property name. Primitive readers
 * fall back to fixed defaults when no node exists and never create one, and nameFor maps a child
 * node back to its property name by reference.
 */
package com.melririx.player.device;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.LongValue;
import app.model.value.StringValue;
import com.melririx.player.airplay.network.WirelessLanNetwork;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

/**
 * getType reports AirportDevice.class, so a subclass that does not override it is typed as this
 * base class; the element name likewise defaults to AIRPORT_NAME for every subclass.
 */
public abstract class AirportDevice extends AbstractDevice {
	/**
	 * Read through getCustomFeatureRunningValue, which gives null when this node is absent.
	 */
	private StringValue customFeatureRunning;

	private IntValue customFeatureItem;

	private LongValue lastCustomFeatureRunningFeedback;

	private StringValue altHostName;

	private IntValue altPort;

	private StringValue customDeviceMacAddress;

	private StringValue lastConnectionException;

	private StringValue password;

	private StringValue pin;

	private BooleanValue airplayAvailable;

	/**
	 * Held as a model child directly rather than wrapped in a value node; getForcedEncryptionType
	 * reads null as EncryptionMode.NONE.
	 */
	private EncryptionMode forcedEncryptionType;

	private BooleanValue mfiAuth;

	private StringValue hostName;

	private IntValue port;

	private WirelessLanNetwork wlan;

	/**
	 * Null until getSpeakers first runs; addSpeaker always goes through that getter, so it never
	 * sees null.
	 */
	private List<AbstractSpeaker> speakers;

	/**
	 * Null means no state was ever set; getConnectionState reports NOT_CONNECTED in that case.
	 */
	private ConnectionState connectionState;

	private BooleanValue featured;

	private DoubleValue latency;

	private IntValue ignoreException;

	private IntValue successfulTransmissions;

	private StringValue usedBy;

	private IntValue remoteVolume;

	private BooleanValue scheduledVolumeNotification;

	private BooleanValue requestConnect;

	private IntValue remoteId;

	private BooleanValue useEncryptedConnectionFirst;

	private BooleanValue dontSendNotification;

	private IntValue customFeatureVolume;

	private IntValue requestCustomFeatureVolume;

	private BooleanValue customFeatureMaxValueFlag;

	/**
	 * Passes the backing element to AbstractDevice. The property fields are private and start
	 * null, and only the setters in this class assign them, so every reader here tolerates a
	 * missing node.
	 */
	public AirportDevice(GenericElement elem) {
		super(elem);
	}

	@Override
	public Class getType() {
		return AirportDevice.class;
	}

	@Override
	public String nameFor(final ModelNode child) {
		// Compares by reference, not equals, so only the exact node held in a field matches; two
		// nodes with equal values still resolve differently or fall through. Children not held in
		// one of these value fields, such as the wlan, connection state, encryption mode or
		// speaker nodes, are named by AbstractDevice.nameFor. The order of the chain matters only
		// if one node sat in two fields at once; the earlier name would then win.
		return (getHostName() == child) ? "hostName"
				: ((getPort() == child) ? "port"
						: ((getFeatured() == child) ? "featured"
								: ((getLatency() == child) ? "latency"
										: ((getIgnoreException() == child) ? "ignoreException"
												: ((getSuccessfulTransmissions() == child) ? "successfulTransmissions"
														: ((getUsedBy() == child) ? "usedBy"
																: ((getRemoteVolume() == child) ? "remoteVolume"
																		: ((getScheduledVolumeNotification() == child) ? "scheduledVolumeNotification"
																				: ((getRequestConnect() == child) ? "requestConnect"
																						: ((getRemoteId() == child) ? "remoteId"
																								: ((getUseEncryptedConnectionFirst() == child) ? "useEncryptedConnectionFirst"
																										: ((getDontSendNotification() == child) ? "dontSendNotification"
																												: ((getCustomFeatureVolume() == child) ? "customFeatureVolume"
																														: ((getRequestCustomFeatureVolume() == child) ? "requestCustomFeatureVolume"
																																: ((getCustomFeatureMaxValueFlag() == child) ? "customFeatureMaxValueFlag"
																																		: ((getCustomFeatureRunning() == child) ? "customFeatureRunning"
																																				: ((getCustomFeatureItem() == child) ? "customFeatureItem"
																																						: ((getLastCustomFeatureRunningFeedback() == child) ? "lastCustomFeatureRunningFeedback"
																																								: ((getAltHostName() == child) ? "altHostName"
																																										: ((getAltPort() == child) ? "altPort"
																																												: ((getCustomDeviceMacAddress() == child) ? "customDeviceMacAddress"
																																														: ((getLastConnectionException() == child) ? "lastConnectionException"
																																																: ((getPassword() == child) ? "password"
																																																		: ((getPin() == child) ? "pin"
																																																				: ((getAirplayAvailable() == child) ? "airplayAvailable"
																																																						: ((getMfiAuth() == child) ? "mfiAuth"
																																																								: super
																																																										.nameFor(child)))))))))))))))))))))))))));
	}

	/**
	 * Default element name for this device: local name Airport in the inherited genNamespace,
	 * built once and shared by every instance.
	 */
	public static final QName AIRPORT_NAME = new QName("Airport",
			genNamespace);

	@Override
	public QName getDefaultQName() {
		return AIRPORT_NAME;
	}

	@Override
	public String toString() {
		// Concatenation with an empty string turns the id into its text form whatever its declared
		// type.
		String s = getDeviceId() + "";
		if (s == null) {
			s = "";
		}
		return s;
	}

	@Override
	public String getUnresolvedText(ModelNode child) {
		String result;
		// An attached device shows its display name as the unresolved text for any child; a
		// detached device defers to AbstractDevice.
		if (!isDetached()) {
			result = getDisplayName();
		} else {
			result = super.getUnresolvedText(child);
		}
		return result;
	}

	@Override
	public void propagate(NodeLocator source, NodeLocator target) {
		// Adds nothing to AbstractDevice.propagate.
		super.propagate(source, target);
	}

	public String getHostNameValue() {
		// Null when no hostName node is attached; reading never creates one.
		return (hostName != null) ? hostName.getValue() : null;
	}

	/**
	 * Updating the existing node in place keeps its position and identity, so the child list and
	 * nameFor stay consistent; only a missing node leads to creation through setHostName.
	 * setEditable(true) is called only on the in-place path.
	 */
	public void setHostNameValue(String value) {
		if (hostName != null) {
			hostName.setValue(value);
			hostName.setEditable(true);
		} else {
			setHostName(new StringValue(this, value));
		}
	}

	/**
	 * The identity check makes re-setting the same node a no-op. The old node's index is taken
	 * before removal so the replacement lands in the same slot: with children [a, hostName, b],
	 * setting x removes index 1 to give [a, b], then inserts x at 1 for [a, x, b]. Without a
	 * previous node insertPos stays -1 and the new node is appended. Passing null removes the old
	 * child and attaches nothing.
	 */
	public void setHostName(StringValue value) {
		if (hostName != value) {
			StringValue oldv = hostName;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "hostName");
				hostName = value;
			} else {
				hostName = value;
			}
			if (hostName != null) {
				// Tagging happens before attaching, with the same string nameFor returns for this
				// node.
				hostName.setLegacyName("hostName");
				if (insertPos > -1) {
					insertChild(insertPos, hostName, "hostName");
				} else {
					addChild(hostName, "hostName");
				}
			}
		}
	}

	public StringValue getHostName() {
		return hostName;
	}

	public int getPortValue() {
		// 0 when the port was never set; the port node is left absent.
		return (port != null) ? port.getValue() : 0;
	}

	public void setPortValue(int value) {
		if (port != null) {
			port.setValue(value);
			port.setEditable(true);
		} else {
			setPort(new IntValue(this, value));
		}
	}

	/**
	 * Same slot-preserving swap as setHostName, under the child name port; a port node at index 3
	 * is replaced by the new one at index 3.
	 */
	public void setPort(IntValue value) {
		if (port != value) {
			IntValue oldv = port;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "port");
				port = value;
			} else {
				port = value;
			}
			if (port != null) {
				port.setLegacyName("port");
				if (insertPos > -1) {
					insertChild(insertPos, port, "port");
				} else {
					addChild(port, "port");
				}
			}
		}
	}

	public IntValue getPort() {
		return port;
	}

	public WirelessLanNetwork getWlan() {
		return wlan;
	}

	/**
	 * The network is assigned before the old child is removed, and it gets no legacy name, unlike
	 * the wrapped values. The new network goes back to the old network's index, or is appended
	 * when there was none.
	 */
	public void setWlan(WirelessLanNetwork value) {
		if (wlan != value) {
			WirelessLanNetwork oldv = wlan;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				wlan = value;
				removeChildAt(insertPos, "wlan");
			} else {
				wlan = value;
			}
			if (insertPos > -1) {
				insertChild(insertPos, wlan, "wlan");
			} else {
				addChild(wlan, "wlan");
			}
		}
	}

	/**
	 * Creates the LinkedList on first call and returns the live list, so callers and addSpeaker
	 * share the same instance.
	 */
	public List<AbstractSpeaker> getSpeakers() {
		if (speakers == null) {
			speakers = new LinkedList<AbstractSpeaker>();
		}
		return speakers;
	}

	public void addSpeaker(AbstractSpeaker value) {
		// Fetching through getSpeakers guarantees addUnique gets a non-null list, together with
		// this device as owner and speaker as the child name.
		addUnique(this, value, getSpeakers(), "speaker");
	}

	public ConnectionState getConnectionState() {
		// An unset state reads as NOT_CONNECTED, so callers never receive null.
		return (connectionState != null) ? connectionState
				: ConnectionState.NOT_CONNECTED;
	}

	/**
	 * Swaps the state as a direct child the way setWlan does, assigning the field before removing
	 * the old child; a first state is appended, later ones reuse the previous state's index.
	 */
	public void setConnectionState(ConnectionState value) {
		if (connectionState != value) {
			ConnectionState oldv = connectionState;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				connectionState = value;
				removeChildAt(insertPos, "connectionState");
			} else {
				connectionState = value;
			}
			if (insertPos > -1) {
				insertChild(insertPos, connectionState, "connectionState");
			} else {
				addChild(connectionState, "connectionState");
			}
		}
	}

	public boolean isFeatured() {
		// false when no featured node exists.
		return (featured != null) ? featured.getValue() : false;
	}

	public void setFeaturedValue(boolean value) {
		if (featured != null) {
			featured.setValue(value);
			featured.setEditable(true);
		} else {
			setFeatured(new BooleanValue(this, value));
		}
	}

	/**
	 * Setting the node already held returns at once; setting null detaches the old node and leaves
	 * featured unset, so isFeatured falls back to false.
	 */
	public void setFeatured(BooleanValue value) {
		if (featured != value) {
			BooleanValue oldv = featured;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "featured");
				featured = value;
			} else {
				featured = value;
			}
			if (featured != null) {
				featured.setLegacyName("featured");
				if (insertPos > -1) {
					insertChild(insertPos, featured, "featured");
				} else {
					addChild(featured, "featured");
				}
			}
		}
	}

	public BooleanValue getFeatured() {
		return featured;
	}

	public double getLatencyValue() {
		// 0.0 when latency was never set, so a missing node and a zero latency read alike.
		return (latency != null) ? latency.getValue() : 0.0;
	}

	/**
	 * Creates a DoubleValue owned by this device on the first call; later calls change only its
	 * number.
	 */
	public void setLatencyValue(double value) {
		if (latency != null) {
			latency.setValue(value);
			latency.setEditable(true);
		} else {
			setLatency(new DoubleValue(this, value));
		}
	}

	public void setLatency(DoubleValue value) {
		if (latency != value) {
			DoubleValue oldv = latency;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "latency");
				latency = value;
			} else {
				latency = value;
			}
			if (latency != null) {
				latency.setLegacyName("latency");
				if (insertPos > -1) {
					insertChild(insertPos, latency, "latency");
				} else {
					addChild(latency, "latency");
				}
			}
		}
	}

	public DoubleValue getLatency() {
		return latency;
	}

	public int getIgnoreExceptionValue() {
		// Falls back to 40 without a node; that default is not stored, so the first
		// setIgnoreExceptionValue call creates the node with whatever value it is given.
		return (ignoreException != null) ? ignoreException.getValue() : 40;
	}

	public void setIgnoreExceptionValue(int value) {
		if (ignoreException != null) {
			ignoreException.setValue(value);
			ignoreException.setEditable(true);
		} else {
			setIgnoreException(new IntValue(this, value));
		}
	}

	public void setIgnoreException(IntValue value) {
		if (ignoreException != value) {
			IntValue oldv = ignoreException;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "ignoreException");
				ignoreException = value;
			} else {
				ignoreException = value;
			}
			if (ignoreException != null) {
				ignoreException.setLegacyName("ignoreException");
				if (insertPos > -1) {
					insertChild(insertPos, ignoreException, "ignoreException");
				} else {
					addChild(ignoreException, "ignoreException");
				}
			}
		}
	}

	public IntValue getIgnoreException() {
		return ignoreException;
	}

	/**
	 * On the first call the count is wrapped in a new IntValue and attached through
	 * setSuccessfulTransmissions; later calls overwrite it in place.
	 */
	public void setSuccessfulTransmissionsValue(int value) {
		if (successfulTransmissions != null) {
			successfulTransmissions.setValue(value);
			successfulTransmissions.setEditable(true);
		} else {
			setSuccessfulTransmissions(new IntValue(this, value));
		}
	}

	public void setSuccessfulTransmissions(IntValue value) {
		if (successfulTransmissions != value) {
			IntValue oldv = successfulTransmissions;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "successfulTransmissions");
				successfulTransmissions = value;
			} else {
				successfulTransmissions = value;
			}
			if (successfulTransmissions != null) {
				successfulTransmissions.setLegacyName("successfulTransmissions");
				if (insertPos > -1) {
					insertChild(insertPos, successfulTransmissions,
							"successfulTransmissions");
				} else {
					addChild(successfulTransmissions, "successfulTransmissions");
				}
			}
		}
	}

	public IntValue getSuccessfulTransmissions() {
		return successfulTransmissions;
	}

	public String getUsedByValue() {
		// null when no usedBy node exists.
		return (usedBy != null) ? usedBy.getValue() : null;
	}

	/**
	 * Overwrites the existing usedBy node rather than replacing it, so its child position does not
	 * change.
	 */
	public void setUsedByValue(String value) {
		if (usedBy != null) {
			usedBy.setValue(value);
			usedBy.setEditable(true);
		} else {
			setUsedBy(new StringValue(this, value));
		}
	}

	public void setUsedBy(StringValue value) {
		if (usedBy != value) {
			StringValue oldv = usedBy;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "usedBy");
				usedBy = value;
			} else {
				usedBy = value;
			}
			if (usedBy != null) {
				usedBy.setLegacyName("usedBy");
				if (insertPos > -1) {
					insertChild(insertPos, usedBy, "usedBy");
				} else {
					addChild(usedBy, "usedBy");
				}
			}
		}
	}

	public StringValue getUsedBy() {
		return usedBy;
	}

	public int getRemoteVolumeValue() {
		// 0 when no remoteVolume node exists.
		return (remoteVolume != null) ? remoteVolume.getValue() : 0;
	}

	public void setRemoteVolumeValue(int value) {
		if (remoteVolume != null) {
			remoteVolume.setValue(value);
			remoteVolume.setEditable(true);
		} else {
			setRemoteVolume(new IntValue(this, value));
		}
	}

	/**
	 * Setting null removes the volume node, so getRemoteVolumeValue reads 0 again.
	 */
	public void setRemoteVolume(IntValue value) {
		if (remoteVolume != value) {
			IntValue oldv = remoteVolume;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "remoteVolume");
				remoteVolume = value;
			} else {
				remoteVolume = value;
			}
			if (remoteVolume != null) {
				remoteVolume.setLegacyName("remoteVolume");
				if (insertPos > -1) {
					insertChild(insertPos, remoteVolume, "remoteVolume");
				} else {
					addChild(remoteVolume, "remoteVolume");
				}
			}
		}
	}

	public IntValue getRemoteVolume() {
		return remoteVolume;
	}

	public boolean isScheduledVolumeNotification() {
		// false when the flag was never set.
		return (scheduledVolumeNotification != null) ? scheduledVolumeNotification
				.getValue() : false;
	}

	public void setScheduledVolumeNotificationValue(boolean value) {
		if (scheduledVolumeNotification != null) {
			scheduledVolumeNotification.setValue(value);
			scheduledVolumeNotification.setEditable(true);
		} else {
			setScheduledVolumeNotification(new BooleanValue(this, value));
		}
	}

	public void setScheduledVolumeNotification(BooleanValue value) {
		if (scheduledVolumeNotification != value) {
			BooleanValue oldv = scheduledVolumeNotification;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "scheduledVolumeNotification");
				scheduledVolumeNotification = value;
			} else {
				scheduledVolumeNotification = value;
			}
			if (scheduledVolumeNotification != null) {
				scheduledVolumeNotification
						.setLegacyName("scheduledVolumeNotification");
				if (insertPos > -1) {
					insertChild(insertPos, scheduledVolumeNotification,
							"scheduledVolumeNotification");
				} else {
					addChild(scheduledVolumeNotification,
							"scheduledVolumeNotification");
				}
			}
		}
	}

	public BooleanValue getScheduledVolumeNotification() {
		return scheduledVolumeNotification;
	}

	public BooleanValue getRequestConnect() {
		return requestConnect;
	}

	public IntValue getRemoteId() {
		return remoteId;
	}

	public boolean isUseEncryptedConnectionFirst() {
		// false when unset.
		return (useEncryptedConnectionFirst != null) ? useEncryptedConnectionFirst
				.getValue() : false;
	}

	public void setUseEncryptedConnectionFirstValue(boolean value) {
		if (useEncryptedConnectionFirst != null) {
			useEncryptedConnectionFirst.setValue(value);
			useEncryptedConnectionFirst.setEditable(true);
		} else {
			setUseEncryptedConnectionFirst(new BooleanValue(this, value));
		}
	}

	public void setUseEncryptedConnectionFirst(BooleanValue value) {
		if (useEncryptedConnectionFirst != value) {
			BooleanValue oldv = useEncryptedConnectionFirst;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "useEncryptedConnectionFirst");
				useEncryptedConnectionFirst = value;
			} else {
				useEncryptedConnectionFirst = value;
			}
			if (useEncryptedConnectionFirst != null) {
				useEncryptedConnectionFirst
						.setLegacyName("useEncryptedConnectionFirst");
				if (insertPos > -1) {
					insertChild(insertPos, useEncryptedConnectionFirst,
							"useEncryptedConnectionFirst");
				} else {
					addChild(useEncryptedConnectionFirst,
							"useEncryptedConnectionFirst");
				}
			}
		}
	}

	public BooleanValue getUseEncryptedConnectionFirst() {
		return useEncryptedConnectionFirst;
	}

	public boolean isDontSendNotification() {
		return (dontSendNotification != null) ? dontSendNotification.getValue()
				: false;
	}

	public void setDontSendNotificationValue(boolean value) {
		// Once the node exists, each call only flips its value and re-marks it editable.
		if (dontSendNotification != null) {
			dontSendNotification.setValue(value);
			dontSendNotification.setEditable(true);
		} else {
			setDontSendNotification(new BooleanValue(this, value));
		}
	}

	public void setDontSendNotification(BooleanValue value) {
		if (dontSendNotification != value) {
			BooleanValue oldv = dontSendNotification;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "dontSendNotification");
				dontSendNotification = value;
			} else {
				dontSendNotification = value;
			}
			if (dontSendNotification != null) {
				dontSendNotification.setLegacyName("dontSendNotification");
				if (insertPos > -1) {
					insertChild(insertPos, dontSendNotification,
							"dontSendNotification");
				} else {
					addChild(dontSendNotification, "dontSendNotification");
				}
			}
		}
	}

	public BooleanValue getDontSendNotification() {
		return dontSendNotification;
	}

	public int getCustomFeatureVolumeValue() {
		// 25 when no node exists, so an unset volume reads as 25 rather than 0.
		return (customFeatureVolume != null) ? customFeatureVolume.getValue()
				: 25;
	}

	public void setCustomFeatureVolume(IntValue value) {
		if (customFeatureVolume != value) {
			IntValue oldv = customFeatureVolume;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "customFeatureVolume");
				customFeatureVolume = value;
			} else {
				customFeatureVolume = value;
			}
			if (customFeatureVolume != null) {
				customFeatureVolume.setLegacyName("customFeatureVolume");
				if (insertPos > -1) {
					insertChild(insertPos, customFeatureVolume,
							"customFeatureVolume");
				} else {
					addChild(customFeatureVolume, "customFeatureVolume");
				}
			}
		}
	}

	public IntValue getCustomFeatureVolume() {
		return customFeatureVolume;
	}

	public int getRequestCustomFeatureVolumeValue() {
		// Falls back to -1, not the 25 used by getCustomFeatureVolumeValue.
		return (requestCustomFeatureVolume != null) ? requestCustomFeatureVolume
				.getValue() : -1;
	}

	public void setRequestCustomFeatureVolumeValue(int value) {
		if (requestCustomFeatureVolume != null) {
			requestCustomFeatureVolume.setValue(value);
			requestCustomFeatureVolume.setEditable(true);
		} else {
			setRequestCustomFeatureVolume(new IntValue(this, value));
		}
	}

	/**
	 * Same swap as setHostName; clearing it with null makes getRequestCustomFeatureVolumeValue
	 * return -1 again.
	 */
	public void setRequestCustomFeatureVolume(IntValue value) {
		if (requestCustomFeatureVolume != value) {
			IntValue oldv = requestCustomFeatureVolume;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "requestCustomFeatureVolume");
				requestCustomFeatureVolume = value;
			} else {
				requestCustomFeatureVolume = value;
			}
			if (requestCustomFeatureVolume != null) {
				requestCustomFeatureVolume
						.setLegacyName("requestCustomFeatureVolume");
				if (insertPos > -1) {
					insertChild(insertPos, requestCustomFeatureVolume,
							"requestCustomFeatureVolume");
				} else {
					addChild(requestCustomFeatureVolume,
							"requestCustomFeatureVolume");
				}
			}
		}
	}

	public IntValue getRequestCustomFeatureVolume() {
		return requestCustomFeatureVolume;
	}

	public BooleanValue getCustomFeatureMaxValueFlag() {
		return customFeatureMaxValueFlag;
	}

	public String getCustomFeatureRunningValue() {
		// null when no node exists.
		return (customFeatureRunning != null) ? customFeatureRunning.getValue()
				: null;
	}

	public StringValue getCustomFeatureRunning() {
		return customFeatureRunning;
	}

	public IntValue getCustomFeatureItem() {
		return customFeatureItem;
	}

	public LongValue getLastCustomFeatureRunningFeedback() {
		return lastCustomFeatureRunningFeedback;
	}

	public String getAltHostNameValue() {
		// null when no altHostName node exists; it is independent of the hostName node.
		return (altHostName != null) ? altHostName.getValue() : null;
	}

	public void setAltHostNameValue(String value) {
		if (altHostName != null) {
			altHostName.setValue(value);
			altHostName.setEditable(true);
		} else {
			setAltHostName(new StringValue(this, value));
		}
	}

	public void setAltHostName(StringValue value) {
		if (altHostName != value) {
			StringValue oldv = altHostName;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "altHostName");
				altHostName = value;
			} else {
				altHostName = value;
			}
			if (altHostName != null) {
				altHostName.setLegacyName("altHostName");
				if (insertPos > -1) {
					insertChild(insertPos, altHostName, "altHostName");
				} else {
					addChild(altHostName, "altHostName");
				}
			}
		}
	}

	public StringValue getAltHostName() {
		return altHostName;
	}

	public int getAltPortValue() {
		// 0 when no altPort node exists, the same fallback as getPortValue.
		return (altPort != null) ? altPort.getValue() : 0;
	}

	public void setAltPortValue(int value) {
		if (altPort != null) {
			altPort.setValue(value);
			altPort.setEditable(true);
		} else {
			setAltPort(new IntValue(this, value));
		}
	}

	public void setAltPort(IntValue value) {
		if (altPort != value) {
			IntValue oldv = altPort;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "altPort");
				altPort = value;
			} else {
				altPort = value;
			}
			if (altPort != null) {
				altPort.setLegacyName("altPort");
				if (insertPos > -1) {
					insertChild(insertPos, altPort, "altPort");
				} else {
					addChild(altPort, "altPort");
				}
			}
		}
	}

	public IntValue getAltPort() {
		return altPort;
	}

	/**
	 * Replaces the node at the old index like setHostName, under the name customDeviceMacAddress.
	 */
	public void setCustomDeviceMacAddress(StringValue value) {
		if (customDeviceMacAddress != value) {
			StringValue oldv = customDeviceMacAddress;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "customDeviceMacAddress");
				customDeviceMacAddress = value;
			} else {
				customDeviceMacAddress = value;
			}
			if (customDeviceMacAddress != null) {
				customDeviceMacAddress.setLegacyName("customDeviceMacAddress");
				if (insertPos > -1) {
					insertChild(insertPos, customDeviceMacAddress,
							"customDeviceMacAddress");
				} else {
					addChild(customDeviceMacAddress, "customDeviceMacAddress");
				}
			}
		}
	}

	public StringValue getCustomDeviceMacAddress() {
		return customDeviceMacAddress;
	}

	public String getLastConnectionExceptionValue() {
		// null when no exception text was recorded.
		return (lastConnectionException != null) ? lastConnectionException
				.getValue() : null;
	}

	/**
	 * Overwrites the stored text on each call, so only the latest text is kept.
	 */
	public void setLastConnectionExceptionValue(String value) {
		if (lastConnectionException != null) {
			lastConnectionException.setValue(value);
			lastConnectionException.setEditable(true);
		} else {
			setLastConnectionException(new StringValue(this, value));
		}
	}

	public void setLastConnectionException(StringValue value) {
		if (lastConnectionException != value) {
			StringValue oldv = lastConnectionException;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "lastConnectionException");
				lastConnectionException = value;
			} else {
				lastConnectionException = value;
			}
			if (lastConnectionException != null) {
				lastConnectionException
						.setLegacyName("lastConnectionException");
				if (insertPos > -1) {
					insertChild(insertPos, lastConnectionException,
							"lastConnectionException");
				} else {
					addChild(lastConnectionException, "lastConnectionException");
				}
			}
		}
	}

	public StringValue getLastConnectionException() {
		return lastConnectionException;
	}

	public String getPasswordValue() {
		// Returns the stored text, or null when no password node exists.
		return (password != null) ? password.getValue() : null;
	}

	public void setPasswordValue(String value) {
		if (password != null) {
			password.setValue(value);
			password.setEditable(true);
		} else {
			setPassword(new StringValue(this, value));
		}
	}

	/**
	 * Passing null removes the password child entirely, and getPasswordValue returns null
	 * afterwards.
	 */
	public void setPassword(StringValue value) {
		if (password != value) {
			StringValue oldv = password;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "password");
				password = value;
			} else {
				password = value;
			}
			if (password != null) {
				password.setLegacyName("password");
				if (insertPos > -1) {
					insertChild(insertPos, password, "password");
				} else {
					addChild(password, "password");
				}
			}
		}
	}

	public StringValue getPassword() {
		return password;
	}

	public StringValue getPin() {
		return pin;
	}

	public boolean isAirplayAvailable() {
		// false when unset.
		return (airplayAvailable != null) ? airplayAvailable.getValue() : false;
	}

	public void setAirplayAvailableValue(boolean value) {
		if (airplayAvailable != null) {
			airplayAvailable.setValue(value);
			airplayAvailable.setEditable(true);
		} else {
			setAirplayAvailable(new BooleanValue(this, value));
		}
	}

	public void setAirplayAvailable(BooleanValue value) {
		if (airplayAvailable != value) {
			BooleanValue oldv = airplayAvailable;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "airplayAvailable");
				airplayAvailable = value;
			} else {
				airplayAvailable = value;
			}
			if (airplayAvailable != null) {
				airplayAvailable.setLegacyName("airplayAvailable");
				if (insertPos > -1) {
					insertChild(insertPos, airplayAvailable, "airplayAvailable");
				} else {
					addChild(airplayAvailable, "airplayAvailable");
				}
			}
		}
	}

	public BooleanValue getAirplayAvailable() {
		return airplayAvailable;
	}

	public EncryptionMode getForcedEncryptionType() {
		// Null reads as EncryptionMode.NONE, so callers never receive null.
		return (forcedEncryptionType != null) ? forcedEncryptionType
				: EncryptionMode.NONE;
	}

	/**
	 * Like setConnectionState, the mode is a direct child with no legacy name; moving from one
	 * mode to another keeps the old child's index.
	 */
	public void setForcedEncryptionType(EncryptionMode value) {
		if (forcedEncryptionType != value) {
			EncryptionMode oldv = forcedEncryptionType;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				forcedEncryptionType = value;
				removeChildAt(insertPos, "forcedEncryptionType");
			} else {
				forcedEncryptionType = value;
			}
			if (insertPos > -1) {
				insertChild(insertPos, forcedEncryptionType,
						"forcedEncryptionType");
			} else {
				addChild(forcedEncryptionType, "forcedEncryptionType");
			}
		}
	}

	public boolean isMfiAuth() {
		// false when no mfiAuth node exists.
		return (mfiAuth != null) ? mfiAuth.getValue() : false;
	}

	public void setMfiAuthValue(boolean value) {
		if (mfiAuth != null) {
			mfiAuth.setValue(value);
			mfiAuth.setEditable(true);
		} else {
			setMfiAuth(new BooleanValue(this, value));
		}
	}

	/**
	 * Same swap as setHostName; the legacy name mfiAuth matches the string nameFor returns for
	 * this node.
	 */
	public void setMfiAuth(BooleanValue value) {
		if (mfiAuth != value) {
			BooleanValue oldv = mfiAuth;
			int insertPos = -1;
			if (oldv != null) {
				insertPos = getChildren().indexOf(oldv);
				removeChildAt(insertPos, "mfiAuth");
				mfiAuth = value;
			} else {
				mfiAuth = value;
			}
			if (mfiAuth != null) {
				mfiAuth.setLegacyName("mfiAuth");
				if (insertPos > -1) {
					insertChild(insertPos, mfiAuth, "mfiAuth");
				} else {
					addChild(mfiAuth, "mfiAuth");
				}
			}
		}
	}

	public BooleanValue getMfiAuth() {
		return mfiAuth;
	}
}
