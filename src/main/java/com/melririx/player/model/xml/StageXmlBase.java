/*
 * Converts a stage between dom4j XML and the layout model, in both directions. appendStage writes
 * the stage's area-level content through FormXmlMapper.saveArea. It then adds nested area and
 * playback elements in child order, and finally writes each editable setting value as an
 * attribute. parseStage reads nested area and playback elements into new child objects and reads
 * the known attributes into typed values. It removes each consumed node from the XML before
 * passing the remaining element to FormXmlMapper.loadArea. The concrete child type is chosen from
 * the child's default QName when writing and from an xsi:type name when reading.
 */
package com.melririx.player.model.xml;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.LongValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.layout.Area;
import com.melririx.player.layout.Floor;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Room;
import com.melririx.player.layout.Stage;

/**
 * XML mapper base class for type Stage
 */
public class StageXmlBase extends Stage {

   /**
    * Passes the generic element straight to the Stage constructor; this class adds no instance
    * state of its own.
    */
   public StageXmlBase(GenericElement data) {
		super(data);
	}

   /**
    * Adds the given Stage to the given XML element (performs reverse mapping).
    * Child areas and playbacks are written in the order of the stage's children.
    */
	public static Element appendStage(Stage s, Element out, String path) {
		// Only an element supplied by the caller gets a type attribute naming the stage's default
		// QName. When out is null, the element returned by saveArea becomes the target and the
		// type attribute is left out.
		boolean includeXSIType = out != null;
		// out is replaced by whatever saveArea returns, so every later child element and attribute
		// is written into that returned element rather than necessarily the one passed in.
		out = FormXmlMapper.saveArea((Area) s, out, path);
		if (includeXSIType) {
			// The type name is taken from the stage's own default QName, so a subclass with a
			// different default QName is tagged with that name instead.
			s.addTypeAttribute(out, s.getDefaultQName().getName());
		}
		// The index is reset per child, so it is the child's position in its own list
		int i = 0;
		// Child elements are created in the namespace of the target element, which keeps nested
		// area and playback elements in the same namespace as the stage element itself.
		Namespace ns = out.getNamespace();
		// Iterating over a copy means the loop is not affected if any save call changes the
		// stage's child list. Because getChildren drives the loop, the XML order follows the
		// model's child order rather than grouping all areas before all playbacks.
		for (Object _child : new LinkedList<Object>(s.getChildren())) {
			boolean _isArea = false;
			i = 0;
			// Membership is tested by reference, not by equals, so a child counts as an area only
			// if it is the very same object held in getArea(); i then holds its position there.
			for (Object _area : s.getArea()) {
				if (_area == _child) {
					_isArea = true;
					break;
				}
				i++;
			}
			if (_isArea) {
				ModelNode _node = (ModelNode)_child;
				// Comments attached to the child node are emitted into the parent element before
				// the child's own element is added, so they precede it in the output.
				s.addComments(out, _node);
				Element _currElem = out.addElement(new QName("area", ns));
				// The child path is the parent path, a slash and the index in brackets; for
				// example, path "/stage" with the child third in getArea() gives "/stage/[2]".
				String _currPath =new StringBuilder(String.valueOf(path) ).append( "/" ).append( "[" ).append( i ).append( "]" ).toString();
				// The branch is chosen by comparing QName references with ==, so a child matches
				// only when getDefaultQName returns that exact constant instance. A nested Stage
				// is checked first and written with saveStage.
				if (((XmlElementMapper)_node).getDefaultQName() == Stage.stageQName ) {
					FormXmlMapper.saveStage((Stage)_child, _currElem, _currPath);
				} else {
					if (((XmlElementMapper)_node).getDefaultQName() == Area.QNAME ) {
						FormXmlMapper.saveArea((Area)_child, _currElem, _currPath);
						// For a plain Area, any xsi:type attribute left by saveArea is stripped.
						// Without one, parseStage falls back to a plain Area for an area element,
						// so the type name is not needed there.
						Attribute _xsiTypeA = _currElem.attribute(XmlConstants.XSI_TYPE);
						if (_xsiTypeA != null) {
							_currElem.remove(_xsiTypeA);
						}
					} else {
						if (((XmlElementMapper)_node).getDefaultQName() == Floor.QNAME ) {
							FormXmlMapper.saveFloor((Floor)_child, _currElem, _currPath);
						} else {
							// If none of the four QNames matches, the area element stays in the
							// output with no content, because it was already added before the
							// dispatch.
							if (((XmlElementMapper)_node).getDefaultQName() == Room.QNAME ) {
								FormXmlMapper.saveRoom((Room)_child, _currElem, _currPath);
							}
						}
					}
				}
				// Skipping the playback scan here means an object found among the areas is never
				// also written as a playback.
				continue;
			}
			boolean _isPlayback = false;
			i = 0;
			// Same reference-based scan as for areas, this time against getPlaybacks().
			for (Object _playback : s.getPlaybacks()) {
				if (_playback == _child) {
					_isPlayback = true;
					break;
				}
				// The counter is reset before the playback scan, so a playback's index is its
				// position in getPlaybacks().
				i++;
			}
			if (_isPlayback) {
				ModelNode _node = (ModelNode)_child;
				s.addComments(out, _node);
				Element _currElem = out.addElement(new QName("playback", ns));
				String _currPath =new StringBuilder(String.valueOf(path) ).append( "/" ).append( "[" ).append( i ).append( "]" ).toString();
				// Only a child whose default QName is exactly Playback.QNAME is written. Its
				// xsi:type is removed, because parseStage treats a playback element without
				// xsi:type as a plain Playback.
				if (((XmlElementMapper)_node).getDefaultQName() == Playback.QNAME ) {
					FormXmlMapper.savePlayback((Playback)_child, _currElem, _currPath);
					Attribute _xsiTypeA = _currElem.attribute(XmlConstants.XSI_TYPE);
					if (_xsiTypeA != null) {
						_currElem.remove(_xsiTypeA);
					}
				}
				// A child found in neither list gets no element in this loop; value children such
				// as the settings below are handled by the attribute loop that follows.
				continue;
			}
		}
		// _p and _s hold a pending attribute name and text. A matched value is not written at once
		// but at the start of the next iteration, or after the loop for the last one.
		String _p = null;
		String _s = null;
		// A second pass over a copy of the children, so attributes are added in the model's child
		// order.
		for (Object _child : new LinkedList<Object>(s.getChildren())) {
			// This flushes the value recorded in the previous iteration. For example, with
			// children [scale editable "1.5", X], iteration one records scale and continues.
			// Iteration two writes scale="1.5" here, then finds that X matches nothing and clears
			// _p.
			if (_p != null && _s != null) {
				QName _attrName = new QName(_p, out.getNamespace());
				String _attrValue = out.attributeValue(_attrName);
				// If out already has this attribute with value a and the pending text is b, the
				// two are joined as "a,b" instead of the old value being lost.
				if (_attrValue != null) {
					_s = new StringBuilder(String.valueOf(_attrValue) ).append( "," ).append( _s ).toString();
				}
				// dom4j's addAttribute replaces an existing attribute of the same name, so after
				// the join the element holds one attribute with the combined text.
				out.addAttribute(_attrName, _s);
			}
			// Each setting getter is compared to the child by reference, and the first match in
			// this chain decides the attribute name; a child matching none of them falls through
			// to the reset at the end of the loop.
			if (s.getStageBackgroundImage() == _child) {
				ModelNode _node = (ModelNode)_child;
				// Only editable value nodes are recorded. A matched but non-editable value falls
				// through to the reset, so it produces no attribute at all.
				if (((ValueNode)_child).isEditable()) {
					_p = "stageBackgroundImage";
					_s = ((ValueNode)_child).toText();
					// continue skips the reset at the end of the loop body, which is what keeps _p
					// set until the next iteration or the final flush writes it.
					continue;
				}
			} else {
				if (s.getMasterVolumeControl() == _child) {
					ModelNode _node = (ModelNode)_child;
					if (((ValueNode)_child).isEditable()) {
						_p = "masterVolume";
						_s = ((ValueNode)_child).toText();
						continue;
					}
				} else {
					if (s.getBackgroundImage() == _child) {
						ModelNode _node = (ModelNode)_child;
						if (((ValueNode)_child).isEditable()) {
							_p = "backgroundImage";
							_s = ((ValueNode)_child).toText();
							continue;
						}
					} else {
						if (s.getScaleControl() == _child) {
							ModelNode _node = (ModelNode)_child;
							if (((ValueNode)_child).isEditable()) {
								_p = "scale";
								_s = ((ValueNode)_child).toText();
								continue;
							}
						} else {
							if (s.getShowEmptyStageHintControl() == _child) {
								ModelNode _node = (ModelNode)_child;
								if (((ValueNode)_child).isEditable()) {
									_p = "showEmptyStageHint";
									_s = ((ValueNode)_child).toText();
									continue;
								}
							} else {
								if (s.getResumePlaybackOnStartupControl() == _child) {
									ModelNode _node = (ModelNode)_child;
									if (((ValueNode)_child).isEditable()) {
										_p = "resumePlaybackOnStartup";
										_s = ((ValueNode)_child).toText();
										continue;
									}
								} else {
									if (s.getCleanupPlaybacksControl() == _child) {
										ModelNode _node = (ModelNode)_child;
										if (((ValueNode)_child).isEditable()) {
											_p = "cleanupPlaybacks";
											_s = ((ValueNode)_child).toText();
											continue;
										}
									} else {
										if (s.getAppRunsInBackgroundControl() == _child) {
											ModelNode _node = (ModelNode)_child;
											if (((ValueNode)_child).isEditable()) {
												_p = "appRunsInBackground";
												_s = ((ValueNode)_child).toText();
												continue;
											}
										} else {
											if (s.getStopMusicOnOtherMusicAppControl() == _child) {
												ModelNode _node = (ModelNode)_child;
												if (((ValueNode)_child).isEditable()) {
													_p = "stopMusicOnOtherMusicApp";
													_s = ((ValueNode)_child).toText();
													continue;
												}
											} else {
												if (s.getCleanupSpeakersControl() == _child) {
													ModelNode _node = (ModelNode)_child;
													if (((ValueNode)_child).isEditable()) {
														_p = "cleanupSpeakers";
														_s = ((ValueNode)_child).toText();
														continue;
													}
												} else {
													if (s.getDisableNativeSpeakerIfAirplayControl() == _child) {
														ModelNode _node = (ModelNode)_child;
														if (((ValueNode)_child).isEditable()) {
															_p = "disableNativeSpeakerIfAirplay";
															_s = ((ValueNode)_child).toText();
															continue;
														}
													} else {
														if (s.getOpenPlaylistAutomaticallyControl() == _child) {
															ModelNode _node = (ModelNode)_child;
															if (((ValueNode)_child).isEditable()) {
																_p = "openPlaylistAutomatically";
																_s = ((ValueNode)_child).toText();
																continue;
															}
														} else {
															if (s.getListBasedStageControl() == _child) {
																ModelNode _node = (ModelNode)_child;
																if (((ValueNode)_child).isEditable()) {
																	_p = "listBasedStage";
																	_s = ((ValueNode)_child).toText();
																	continue;
																}
															} else {
																if (s.getSpeakersListVisibleControl() == _child) {
																	ModelNode _node = (ModelNode)_child;
																	if (((ValueNode)_child).isEditable()) {
																		_p = "speakersListVisible";
																		_s = ((ValueNode)_child).toText();
																		continue;
																	}
																} else {
																	if (s.getShowPlaySymbolWhenPlaylingControl() == _child) {
																		ModelNode _node = (ModelNode)_child;
																		if (((ValueNode)_child).isEditable()) {
																			_p = "showPlaySymbolWhenPlayling";
																			_s = ((ValueNode)_child).toText();
																			continue;
																		}
																	} else {
																		if (s.getInvertStageGesturesForIpadControl() == _child) {
																			ModelNode _node = (ModelNode)_child;
																			if (((ValueNode)_child).isEditable()) {
																				_p = "invertStageGesturesForIpad";
																				_s = ((ValueNode)_child).toText();
																				continue;
																			}
																		} else {
																			if (s.getOpenPlaybackViewOnStartupControl() == _child) {
																				ModelNode _node = (ModelNode)_child;
																				if (((ValueNode)_child).isEditable()) {
																					_p = "openPlaybackViewOnStartup";
																					_s = ((ValueNode)_child).toText();
																					continue;
																				}
																			} else {
																				if (s.getSwitchOffSpeakersControl() == _child) {
																					ModelNode _node = (ModelNode)_child;
																					if (((ValueNode)_child).isEditable()) {
																						_p = "switchOffSpeakers";
																						_s = ((ValueNode)_child).toText();
																						continue;
																					}
																				} else {
																					if (s.getLockSpeakersControl() == _child) {
																						ModelNode _node = (ModelNode)_child;
																						if (((ValueNode)_child).isEditable()) {
																							_p = "lockSpeakers";
																							_s = ((ValueNode)_child).toText();
																							continue;
																						}
																					} else {
																						if (s.getIntelligentSpeakerDeactivationControl() == _child) {
																							ModelNode _node = (ModelNode)_child;
																							if (((ValueNode)_child).isEditable()) {
																								_p = "intelligentSpeakerDeactivation";
																								_s = ((ValueNode)_child).toText();
																								continue;
																							}
																						} else {
																							if (s.getConnectDeviceVolumeWithMasterVolumeControl() == _child) {
																								ModelNode _node = (ModelNode)_child;
																								if (((ValueNode)_child).isEditable()) {
																									_p = "connectDeviceVolumeWithMasterVolume";
																									_s = ((ValueNode)_child).toText();
																									continue;
																								}
																							} else {
																								// This getter has no Control suffix, unlike most in
																								// the chain; on reading, the same attribute is
																								// parsed into an IntValue.
																								if (s.getLimitMasterVolumeTo() == _child) {
																									ModelNode _node = (ModelNode)_child;
																									if (((ValueNode)_child).isEditable()) {
																										_p = "limitMasterVolumeTo";
																										_s = ((ValueNode)_child).toText();
																										continue;
																									}
																								} else {
																									if (s.getLocationBasedVolumeControl() == _child) {
																										ModelNode _node = (ModelNode)_child;
																										if (((ValueNode)_child).isEditable()) {
																											_p = "locationBasedVolume";
																											_s = ((ValueNode)_child).toText();
																											continue;
																										}
																									} else {
																										if (s.getTerminateAppWhenSpeakerDisconnectedControl() == _child) {
																											ModelNode _node = (ModelNode)_child;
																											if (((ValueNode)_child).isEditable()) {
																												_p = "terminateAppWhenSpeakerDisconnected";
																												_s = ((ValueNode)_child).toText();
																												continue;
																											}
																										} else {
																											if (s.getShowParticlesControl() == _child) {
																												ModelNode _node = (ModelNode)_child;
																												if (((ValueNode)_child).isEditable()) {
																													_p = "showParticles";
																													_s = ((ValueNode)_child).toText();
																													continue;
																												}
																											} else {
																												if (s.getSwitchOffSpeakerWhenDisconnectedControl() == _child) {
																													ModelNode _node = (ModelNode)_child;
																													if (((ValueNode)_child).isEditable()) {
																														_p = "switchOffSpeakerWhenDisconnected";
																														_s = ((ValueNode)_child).toText();
																														continue;
																													}
																												} else {
																													if (s.getIdleTimerDisabledControl() == _child) {
																														ModelNode _node = (ModelNode)_child;
																														if (((ValueNode)_child).isEditable()) {
																															_p = "idleTimerDisabled";
																															_s = ((ValueNode)_child).toText();
																															continue;
																														}
																													} else {
																														if (s.getConnectWhenAvailableControl() == _child) {
																															ModelNode _node = (ModelNode)_child;
																															if (((ValueNode)_child).isEditable()) {
																																_p = "connectWhenAvailable";
																																_s = ((ValueNode)_child).toText();
																																continue;
																															}
																														} else {
																															if (s.getShowCompactPlaylistControl() == _child) {
																																ModelNode _node = (ModelNode)_child;
																																if (((ValueNode)_child).isEditable()) {
																																	_p = "showCompactPlaylist";
																																	_s = ((ValueNode)_child).toText();
																																	continue;
																																}
																															} else {
																																if (s.getStretchCoordinatesControl() == _child) {
																																	ModelNode _node = (ModelNode)_child;
																																	if (((ValueNode)_child).isEditable()) {
																																		_p = "stretchCoordinates";
																																		_s = ((ValueNode)_child).toText();
																																		continue;
																																	}
																																} else {
																																	if (s.getSnapSpeakersControl() == _child) {
																																		ModelNode _node = (ModelNode)_child;
																																		if (((ValueNode)_child).isEditable()) {
																																			_p = "snapSpeakers";
																																			_s = ((ValueNode)_child).toText();
																																			continue;
																																		}
																																	} else {
																																		if (s.getMixStagePlaybackOnExclusivelyUsedSpeakerControl() == _child) {
																																			ModelNode _node = (ModelNode)_child;
																																			if (((ValueNode)_child).isEditable()) {
																																				_p = "mixStagePlaybackOnExclusivelyUsedSpeaker";
																																				_s = ((ValueNode)_child).toText();
																																				continue;
																																			}
																																		} else {
																																			if (s.getCloseSpeakersViewWhenOpeningPlaylistViewControl() == _child) {
																																				ModelNode _node = (ModelNode)_child;
																																				if (((ValueNode)_child).isEditable()) {
																																					_p = "closeSpeakersViewWhenOpeningPlaylistView";
																																					_s = ((ValueNode)_child).toText();
																																					continue;
																																				}
																																			} else {
																																				if (s.getLoopPlaybacksControl() == _child) {
																																					ModelNode _node = (ModelNode)_child;
																																					if (((ValueNode)_child).isEditable()) {
																																						_p = "loopPlaybacks";
																																						_s = ((ValueNode)_child).toText();
																																						continue;
																																					}
																																				} else {
																																					if (s.getNonLinearVolumeCurveControl() == _child) {
																																						ModelNode _node = (ModelNode)_child;
																																						if (((ValueNode)_child).isEditable()) {
																																							_p = "nonLinearVolumeCurve";
																																							_s = ((ValueNode)_child).toText();
																																							continue;
																																						}
																																					} else {
																																						if (s.getDesiredControlMasterVolumeOfControl() == _child) {
																																							ModelNode _node = (ModelNode)_child;
																																							if (((ValueNode)_child).isEditable()) {
																																								_p = "desiredControlMasterVolumeOf";
																																								_s = ((ValueNode)_child).toText();
																																								continue;
																																							}
																																						} else {
																																							if (s.getPlaylistEntryCounterControl() == _child) {
																																								ModelNode _node = (ModelNode)_child;
																																								if (((ValueNode)_child).isEditable()) {
																																									_p = "playlistEntryCounter";
																																									_s = ((ValueNode)_child).toText();
																																									continue;
																																								}
																																							} else {
																																								if (s.getAnimateStageItemsControl() == _child) {
																																									ModelNode _node = (ModelNode)_child;
																																									if (((ValueNode)_child).isEditable()) {
																																										_p = "animateStageItems";
																																										_s = ((ValueNode)_child).toText();
																																										continue;
																																									}
																																								} else {
																																									if (s.getStoppedMusicOnOtherMusicAppControl() == _child) {
																																										ModelNode _node = (ModelNode)_child;
																																										if (((ValueNode)_child).isEditable()) {
																																											_p = "stoppedMusicOnOtherMusicApp";
																																											_s = ((ValueNode)_child).toText();
																																											continue;
																																										}
																																									} else {
																																										if (s.getStoppedMusicOnOtherMusicAppHintControl() == _child) {
																																											ModelNode _node = (ModelNode)_child;
																																											if (((ValueNode)_child).isEditable()) {
																																												_p = "stoppedMusicOnOtherMusicAppHint";
																																												_s = ((ValueNode)_child).toText();
																																												continue;
																																											}
																																										} else {
																																											if (s.getShowAlternativePlaylistControl() == _child) {
																																												ModelNode _node = (ModelNode)_child;
																																												if (((ValueNode)_child).isEditable()) {
																																													_p = "showAlternativePlaylist";
																																													_s = ((ValueNode)_child).toText();
																																													continue;
																																												}
																																											} else {
																																												if (s.getClosePlaybackDialogHintControl() == _child) {
																																													ModelNode _node = (ModelNode)_child;
																																													if (((ValueNode)_child).isEditable()) {
																																														_p = "closePlaybackDialogHint";
																																														_s = ((ValueNode)_child).toText();
																																														continue;
																																													}
																																												} else {
																																													if (s.getShowRouteButtonWhenNoAirplaySpeakersFoundControl() == _child) {
																																														ModelNode _node = (ModelNode)_child;
																																														if (((ValueNode)_child).isEditable()) {
																																															_p = "showRouteButtonWhenNoAirplaySpeakersFound";
																																															_s = ((ValueNode)_child).toText();
																																															continue;
																																														}
																																													} else {
																																														if (s.getAndroidNotRunInBackgroundHintNeededControl() == _child) {
																																															ModelNode _node = (ModelNode)_child;
																																															if (((ValueNode)_child).isEditable()) {
																																																_p = "androidNotRunInBackgroundHintNeeded";
																																																_s = ((ValueNode)_child).toText();
																																																continue;
																																															}
																																														} else {
																																															if (s.getAndroidNotRunInBackgroundHintShownControl() == _child) {
																																																ModelNode _node = (ModelNode)_child;
																																																if (((ValueNode)_child).isEditable()) {
																																																	_p = "androidNotRunInBackgroundHintShown";
																																																	_s = ((ValueNode)_child).toText();
																																																	continue;
																																																}
																																															} else {
																																																if (s.getLockPlaybacksControl() == _child) {
																																																	ModelNode _node = (ModelNode)_child;
																																																	if (((ValueNode)_child).isEditable()) {
																																																		_p = "lockPlaybacks";
																																																		_s = ((ValueNode)_child).toText();
																																																		continue;
																																																	}
																																																} else {
																																																	if (s.getEnableStageGesturesControl() == _child) {
																																																		ModelNode _node = (ModelNode)_child;
																																																		if (((ValueNode)_child).isEditable()) {
																																																			_p = "enableStageGestures";
																																																			_s = ((ValueNode)_child).toText();
																																																			continue;
																																																		}
																																																	} else {
																																																		if (s.getCloseAppIfNoPlaybackRunningControl() == _child) {
																																																			ModelNode _node = (ModelNode)_child;
																																																			if (((ValueNode)_child).isEditable()) {
																																																				_p = "closeAppIfNoPlaybackRunning";
																																																				_s = ((ValueNode)_child).toText();
																																																				continue;
																																																			}
																																																		} else {
																																																			if (s.getOpenPlaylistForLatestRunningPlaybackControl() == _child) {
																																																				ModelNode _node = (ModelNode)_child;
																																																				if (((ValueNode)_child).isEditable()) {
																																																					_p = "openPlaylistForLatestRunningPlayback";
																																																					_s = ((ValueNode)_child).toText();
																																																					continue;
																																																				}
																																																			} else {
																																																				if (s.getClosePlaylistAfterLastPlaybackStoppedControl() == _child) {
																																																					ModelNode _node = (ModelNode)_child;
																																																					if (((ValueNode)_child).isEditable()) {
																																																						_p = "closePlaylistAfterLastPlaybackStopped";
																																																						_s = ((ValueNode)_child).toText();
																																																						continue;
																																																					}
																																																				} else {
																																																					if (s.getShowedCustomSpeakerFunctionHintControl() == _child) {
																																																						ModelNode _node = (ModelNode)_child;
																																																						if (((ValueNode)_child).isEditable()) {
																																																							_p = "showedCustomSpeakerFunctionHint";
																																																							_s = ((ValueNode)_child).toText();
																																																							continue;
																																																						}
																																																					} else {
																																																						if (s.getCustomSpeakerFunctionOnlyControl() == _child) {
																																																							ModelNode _node = (ModelNode)_child;
																																																							if (((ValueNode)_child).isEditable()) {
																																																								_p = "customSpeakerFunctionOnly";
																																																								_s = ((ValueNode)_child).toText();
																																																								continue;
																																																							}
																																																						} else {
																																																							if (s.getCustomSpeakerFunctionEnabledControl() == _child) {
																																																								ModelNode _node = (ModelNode)_child;
																																																								if (((ValueNode)_child).isEditable()) {
																																																									_p = "customSpeakerFunctionEnabled";
																																																									_s = ((ValueNode)_child).toText();
																																																									continue;
																																																								}
																																																							} else {
																																																								if (s.getCustomSpeakerFavoriteStationsEnabledControl() == _child) {
																																																									ModelNode _node = (ModelNode)_child;
																																																									if (((ValueNode)_child).isEditable()) {
																																																										_p = "customSpeakerFavoriteStationsEnabled";
																																																										_s = ((ValueNode)_child).toText();
																																																										continue;
																																																									}
																																																								} else {
																																																									if (s.getAllowMultipleNonExclusivePlaybacksControl() == _child) {
																																																										ModelNode _node = (ModelNode)_child;
																																																										if (((ValueNode)_child).isEditable()) {
																																																											_p = "allowMultipleNonExclusivePlaybacks";
																																																											_s = ((ValueNode)_child).toText();
																																																											continue;
																																																										}
																																																									} else {
																																																										if (s.getShowPlaybackNumberControl() == _child) {
																																																											ModelNode _node = (ModelNode)_child;
																																																											if (((ValueNode)_child).isEditable()) {
																																																												_p = "showPlaybackNumber";
																																																												_s = ((ValueNode)_child).toText();
																																																												continue;
																																																											}
																																																										} else {
																																																											if (s.getShowOnlyWR55DevicesControl() == _child) {
																																																												ModelNode _node = (ModelNode)_child;
																																																												if (((ValueNode)_child).isEditable()) {
																																																													_p = "showOnlyWR55Devices";
																																																													_s = ((ValueNode)_child).toText();
																																																													continue;
																																																												}
																																																											} else if (s.getStopPlaybacksOnExitControl() == _child) {
																																																												if (((ValueNode)_child).isEditable()) {
																																																													_p = "stopPlaybacksOnExit";
																																																													_s = ((ValueNode)_child).toText();
																																																													continue;
																																																												}
																																																											}
																																																										}
																																																									}
																																																								}
																																																							}
																																																						}
																																																					}
																																																				}
																																																			}
																																																		}
																																																	}
																																																}
																																															}
																																														}
																																													}
																																												}
																																											}
																																										}
																																									}
																																								}
																																							}
																																						}
																																					}
																																				}
																																			}
																																		}
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Reached only when the current child was not recorded as a pending value. Clearing _p
			// stops the previous value from being written a second time; _s keeps its old text,
			// but the flush needs both to be non-null.
			_p = null;
		}
		// Writes the value recorded for the last matched child, since no further iteration would
		// flush it. The name here is the plain attribute name, and an existing value is joined
		// with a comma as above.
		if (_p != null) {
			String _existingValue = out.attributeValue(_p);
			if (_existingValue != null) {
				_s = new StringBuilder(String.valueOf(_existingValue) ).append( "," ).append( _s ).toString();
			}
			out.addAttribute(_p, _s);
		}

		// Returns the element actually written to, which is the saveArea result and may differ
		// from the argument when out was null.
		return out;
	}

   /**
	 * Passes the change on to the superclass, then copies the state into this stage.
	 */
	@Override
	public void propagate (NodeLocator outerLoc, NodeLocator loc) {
		// The superclass update runs first, so the binder below sees the state after Stage has
		// handled the change.
		super.propagate(outerLoc, loc);
		// Kept as a static helper so the same copy step can be applied to any Stage, not only to
		// this subclass.
		StageXmlBase.copyStateInto(outerLoc, loc, this);
	}

   /**
    * Copies the state for the given locators into the stage via the area binder.
    */
	public static final void copyStateInto(NodeLocator outerLoc, NodeLocator loc, Stage s) {
		// All state copying is delegated to the area binder; this class adds no stage-specific
		// propagation of its own.
		AreaXmlBinder.propagate(outerLoc, loc, s);
	}
   /**
	 * Takes current XML node (stage) and its children, and binds them to form model representation.
    * If argument "s" is null, a new Stage is created.
	 * It also removes (consumes, i.e. moves to model) the children from stage.
	 */
	public static void parseStage(Stage s, Element stage, String path) {
		// With a null argument a fresh Stage is created with no parent. It is filled only through
		// the local variable, because the method returns nothing.
		if (s == null) s = FormXmlMapper.createStage(null);
		// The content list is copied because matched elements are removed from stage inside the
		// loop. Iterating the live list while removing from it would disturb the iteration.
		Iterator<Node> it = new LinkedList<Node>(stage.content()).iterator ();
		Node _node;
		String _t, _o;
		// Comments seen before an element are collected here and handed to that element's model
		// child once it is created, so they stay attached to the node they preceded.
		Collection<Comment> comments = new LinkedList<Comment>();
		// Counts how often each element name has appeared so far; the count becomes the occurrence
		// index used in the child's path.
		Map<String,Integer> cardinalityMap = new HashMap<String,Integer>();

		// Check namespace
		String defNamespaceURI = s.getDefaultNamespace().getURI();

		// Nodes that are neither comments nor elements, such as text, are skipped without touching
		// the collected comments.
		while (it.hasNext()) {
			_node = it.next();
			if (_node instanceof Comment) {
				comments.add((Comment) _node);
				continue;
			}
			if (_node instanceof Element) {
				String elemName = ((Element)_node).getName();
				String ns = ((Element)_node).getNamespaceURI();
				// facet is the count before this element, so it is zero-based. For example, the
				// third area element gets 2, whatever other elements appear between them and
				// whatever their namespace.
				Integer facet = cardinalityMap.get(elemName);
				if (facet == null) facet = 0;
				cardinalityMap.put(elemName, facet+1);
				// The element path is the parent path plus "/@" and the element name, and the
				// occurrence index is appended later; path "/stage" and the third area give
				// "/stage/@area.2".
				String _elemPath = new StringBuilder(String.valueOf(path) ).append( "/@" ).append( elemName ).toString();
				_o = ((Element)_node).attributeValue(XmlConstants.XSI_TYPE);
				// Everything up to and including the first colon is dropped, so "m:Floor" becomes
				// "Floor". Without a colon, indexOf returns -1, the substring starts at 0, and the
				// value is kept whole.
				if (_o != null) _o = _o.substring(_o.indexOf(":")+1);

            // An area element counts only in the stage's default namespace. Elements with the same
            // local name in another namespace fall through, are left in the XML and clear the
            // collected comments.
            if (elemName.equals("area") && ns.equals(defNamespaceURI)) {
					 // A nested stage is created with s as its parent and loaded by
					 // FormXmlMapper.loadStage, which is the same kind of parsing applied one
					 // level down.
					 if (_o != null && _o.equals("Stage")) {
						 Stage _child = FormXmlMapper.createStage(s);
						 // The order is create with parent, load from XML, attach to s, move the
						 // pending comments, and then remove the element. Removing it keeps the
						 // later loadArea call from seeing the element again.
						 FormXmlMapper.loadStage(_child, (Element)_node, new StringBuilder(String.valueOf(_elemPath) ).append( "." ).append( facet ).toString());
						 s.addArea(_child);
						 XmlElementMapper.moveTextTo(comments, _child);
						 stage.remove(_node);
						 continue;
					 }
					 // This reads as (typed AbstractArea) or (no xsi:type), so an area element
					 // without a type attribute is always parsed as a plain Area.
					 if (_o != null && _o.equals("AbstractArea") || _o == null) {
						 Area _child = FormXmlMapper.createArea(s);
						 FormXmlMapper.loadArea(_child, (Element)_node, new StringBuilder(String.valueOf(_elemPath) ).append( "." ).append( facet ).toString());
						 s.addArea(_child);
						 XmlElementMapper.moveTextTo(comments, _child);
						 stage.remove(_node);
						 continue;
					 }
					 if (_o != null && _o.equals("Floor")) {
						 Floor _child = FormXmlMapper.createFloor(s);
						 FormXmlMapper.loadFloor(_child, (Element)_node, new StringBuilder(String.valueOf(_elemPath) ).append( "." ).append( facet ).toString());
						 s.addArea(_child);
						 XmlElementMapper.moveTextTo(comments, _child);
						 stage.remove(_node);
						 continue;
					 }
					 if (_o != null && _o.equals("Room")) {
						 Room _child = FormXmlMapper.createRoom(s);
						 FormXmlMapper.loadRoom(_child, (Element)_node, new StringBuilder(String.valueOf(_elemPath) ).append( "." ).append( facet ).toString());
						 s.addArea(_child);
						 XmlElementMapper.moveTextTo(comments, _child);
						 stage.remove(_node);
						 continue;
					 }
					 // An unknown type name is only printed. The element stays in stage for
					 // loadArea, and the collected comments are kept, so they go to whichever
					 // later element is matched.
					 System.out.println("!!! Invalid xsi:type -" + _o + "- at " + path); continue;
				}
            // Playback elements follow the same rules: default namespace only, and either no
            // xsi:type or "Playback" produces a Playback.
            if (elemName.equals("playback") && ns.equals(defNamespaceURI)) {
					 if (_o != null && _o.equals("Playback") || _o == null) {
						 Playback _child = FormXmlMapper.createPlayback(s);
						 FormXmlMapper.loadPlayback(_child, (Element)_node, new StringBuilder(String.valueOf(_elemPath) ).append( "." ).append( facet ).toString());
						 s.addPlayback(_child);
						 XmlElementMapper.moveTextTo(comments, _child);
						 stage.remove(_node);
						 continue;
					 }
					 System.out.println("!!! Invalid xsi:type -" + _o + "- at " + path); continue;
				}
            // An element that was neither a matched area nor a matched playback discards the
            // comments that preceded it, so they do not move to a later child.
            comments.clear();
			}
		}
		// Copied for the same reason as the content list, since each recognised attribute is
		// removed while iterating.
		Iterator<Attribute> attIt = new LinkedList<Attribute>(stage.attributes()).iterator ();
		Attribute _att;
		while (attIt.hasNext()) {
			_att = attIt.next();
			// Names are compared as qualifiedName returns them for the attribute's QName, so only
			// an exact string match selects a setter.
			_t = qualifiedName(_att.getQName());
			_o = _att.getText();
      // Each recognised name wraps the raw attribute text, unparsed, in a value object owned by s,
      // passes it to the matching setter and removes the attribute. Most settings become
      // BooleanValue; the exceptions are noted where they occur.
      if (_t.equals("stageBackgroundImage")) {
				s.setStageBackgroundImage(new StringValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("masterVolume")) {
				// masterVolume and scale are read as DoubleValue, matching the numeric text
				// written by appendStage.
				s.setMasterVolumeControl(new DoubleValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("backgroundImage")) {
				s.setBackgroundImage(new StringValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("scale")) {
				s.setScaleControl(new DoubleValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("showEmptyStageHint")) {
				s.setShowEmptyStageHintControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("resumePlaybackOnStartup")) {
				s.setResumePlaybackOnStartupControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("cleanupPlaybacks")) {
				s.setCleanupPlaybacksControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("appRunsInBackground")) {
				s.setAppRunsInBackgroundControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("stopMusicOnOtherMusicApp")) {
				s.setStopMusicOnOtherMusicAppControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("cleanupSpeakers")) {
				s.setCleanupSpeakersControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("disableNativeSpeakerIfAirplay")) {
				s.setDisableNativeSpeakerIfAirplayControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("openPlaylistAutomatically")) {
				s.setOpenPlaylistAutomaticallyControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("listBasedStage")) {
				s.setListBasedStageControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("speakersListVisible")) {
				s.setSpeakersListVisibleControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("showPlaySymbolWhenPlayling")) {
				s.setShowPlaySymbolWhenPlaylingControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("invertStageGesturesForIpad")) {
				s.setInvertStageGesturesForIpadControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("openPlaybackViewOnStartup")) {
				s.setOpenPlaybackViewOnStartupControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("switchOffSpeakers")) {
				s.setSwitchOffSpeakersControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("lockSpeakers")) {
				s.setLockSpeakersControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("intelligentSpeakerDeactivation")) {
				s.setIntelligentSpeakerDeactivationControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("connectDeviceVolumeWithMasterVolume")) {
				s.setConnectDeviceVolumeWithMasterVolumeControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("limitMasterVolumeTo")) {
				// limitMasterVolumeTo is the one setting read as IntValue.
				s.setLimitMasterVolumeTo(new IntValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("locationBasedVolume")) {
				s.setLocationBasedVolumeControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("terminateAppWhenSpeakerDisconnected")) {
				s.setTerminateAppWhenSpeakerDisconnectedControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("showParticles")) {
				s.setShowParticlesControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("switchOffSpeakerWhenDisconnected")) {
				s.setSwitchOffSpeakerWhenDisconnectedControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("idleTimerDisabled")) {
				s.setIdleTimerDisabledControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("connectWhenAvailable")) {
				s.setConnectWhenAvailableControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("showCompactPlaylist")) {
				s.setShowCompactPlaylistControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("stretchCoordinates")) {
				s.setStretchCoordinatesControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("snapSpeakers")) {
				s.setSnapSpeakersControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("mixStagePlaybackOnExclusivelyUsedSpeaker")) {
				s.setMixStagePlaybackOnExclusivelyUsedSpeakerControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("closeSpeakersViewWhenOpeningPlaylistView")) {
				s.setCloseSpeakersViewWhenOpeningPlaylistViewControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("loopPlaybacks")) {
				s.setLoopPlaybacksControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("nonLinearVolumeCurve")) {
				s.setNonLinearVolumeCurveControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("desiredControlMasterVolumeOf")) {
				// desiredControlMasterVolumeOf is kept as a string value rather than a flag.
				s.setDesiredControlMasterVolumeOfControl(new StringValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("playlistEntryCounter")) {
				// playlistEntryCounter is read as LongValue.
				s.setPlaylistEntryCounterControl(new LongValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("animateStageItems")) {
				s.setAnimateStageItemsControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("stoppedMusicOnOtherMusicApp")) {
				s.setStoppedMusicOnOtherMusicAppControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("stoppedMusicOnOtherMusicAppHint")) {
				s.setStoppedMusicOnOtherMusicAppHintControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("showAlternativePlaylist")) {
				s.setShowAlternativePlaylistControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("closePlaybackDialogHint")) {
				s.setClosePlaybackDialogHintControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("showRouteButtonWhenNoAirplaySpeakersFound")) {
				s.setShowRouteButtonWhenNoAirplaySpeakersFoundControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("androidNotRunInBackgroundHintNeeded")) {
				s.setAndroidNotRunInBackgroundHintNeededControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("androidNotRunInBackgroundHintShown")) {
				s.setAndroidNotRunInBackgroundHintShownControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("lockPlaybacks")) {
				s.setLockPlaybacksControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("enableStageGestures")) {
				s.setEnableStageGesturesControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("closeAppIfNoPlaybackRunning")) {
				s.setCloseAppIfNoPlaybackRunningControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("openPlaylistForLatestRunningPlayback")) {
				s.setOpenPlaylistForLatestRunningPlaybackControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("closePlaylistAfterLastPlaybackStopped")) {
				s.setClosePlaylistAfterLastPlaybackStoppedControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("showedCustomSpeakerFunctionHint")) {
				s.setShowedCustomSpeakerFunctionHintControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("customSpeakerFunctionOnly")) {
				s.setCustomSpeakerFunctionOnlyControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("customSpeakerFunctionEnabled")) {
				s.setCustomSpeakerFunctionEnabledControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("customSpeakerFavoriteStationsEnabled")) {
				s.setCustomSpeakerFavoriteStationsEnabledControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("allowMultipleNonExclusivePlaybacks")) {
				s.setAllowMultipleNonExclusivePlaybacksControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("showPlaybackNumber")) {
				s.setShowPlaybackNumberControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("showOnlyWR55Devices")) {
				s.setShowOnlyWR55DevicesControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_t.equals("stopPlaybacksOnExit")) {
				s.setStopPlaybacksOnExitControl(new BooleanValue(s, _o));
				stage.remove(_att);
			} else if (_att.getQName().equals(XmlConstants.XSI_TYPE)) {
					 continue;
			}
		}

		// Runs last, after every stage-specific child and attribute has been removed, so the area
		// mapper receives only what this method did not consume.
		FormXmlMapper.loadArea((Area) s, stage, path);
	}


}
