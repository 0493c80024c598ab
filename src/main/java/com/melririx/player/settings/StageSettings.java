/*
 * Model node for stage settings: a background string, five scale factors from very big to very
 * small, an orientation, two integers and nested color settings for the volume font. Value setters
 * and settings setters both replace a child in place, so its position in the inherited child list
 * is kept. nameFor maps a child back to its field name by identity, and getOrientation substitutes
 * a default when no orientation has been set.
 */
package com.melririx.player.settings;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

/**
 * @see Skin
 * @see AbstractDialogSettings
 * @see ContainerSettings
 */
@SuppressWarnings("all")
public abstract class StageSettings extends OperationAwareModel {
    public static final QName QNAME = new QName("StageSettings", genNamespace);
    /**
     * Each field mirrors one child node in the inherited child list; change them only through the
     * setters so the field and the list stay in sync.
     */
    private StringValue background;
    private DoubleValue scaleVeryBig;
    private DoubleValue scaleBig;
    private DoubleValue scale;
    private DoubleValue scaleSmall;
    private DoubleValue scaleVerySmall;
    private Orientation orientation;
    private IntValue dummyInt;
    private IntValue particleColorHsv;

    private ColorSettings volumeFontColor;


    public StageSettings(GenericElement parent) {
        super(parent);
    }

    /**
     * @return class of StageSettings object.
     */
    @Override
    public Class getType() {
        return StageSettings.class;
    }

    /**
     * @param node child node
     * @return child name
     */
    @Override
    public String nameFor(ModelNode node) {
        // Tests the fields in order by identity and falls back to the superclass; a null node
        // matches the first unset field in this order.
        return (getBackground() == node ? "background" //NOI18N
            : (getScaleVeryBig() == node ? "scaleVeryBig" //NOI18N
                : (getScaleBig() == node ? "scaleBig" //NOI18N
                    : (getScale() == node ? "scale" //NOI18N
                        : (getScaleSmall() == node ? "scaleSmall" //NOI18N
                            : (getScaleVerySmall() == node ? "scaleVerySmall" //NOI18N
                                : (getDummyInt() == node ? "dummyInt" //NOI18N
                                : (getParticleColorHsv() == node ? "particleColorHsv"
                                : (getVolumeFontColor() == node ? "volumeFontColor" :
                                super.nameFor(node))))))))));
    }

    /**
     * @return qualified name of this element.
     * @see #QNAME
     */
    @Override
    public QName getDefaultQName() {
        return QNAME;
    }

    /**
     * @return the background value as text, or "New" if no background is set
     * @see StringValue
     * @see #setBackground
     */
    @Override
    public String toString() {
        StringValue bg = getBackground();
        return (bg != null ? bg.toString() : "New"); //NOI18N
    }

    /**
     * @param oldChild node with old value
     * @param newChild node with new value
     * @see ModelNode
     */
    @Override
    public void propagate(NodeLocator oldChild, NodeLocator newChild) {
        super.propagate(oldChild, newChild);
    }

    /**
     * Replaces the background child in place: finds the old node's index and removes it, names the
     * new node and inserts it at that index, or appends it when there was no old node. Passing
     * null only removes the old child.
     */
    public void setBackground(StringValue newBackground) {
        if (background != newBackground) {
            int index = -1;
            if (background != null) {
                // For example, with children [background, scale], replacing background removes
                // index 0 and inserts the new node at 0, so scale stays second.
                index = getChildren().indexOf(background);
                removeChildAt(index, "background"); //NOI18N
            }
            background = newBackground;
            if (background != null) {
                background.setLegacyName("background");
                if (index < 0) {
                    addChild(background, "background"); //NOI18N
                } else {
                    insertChild(index, background, "background"); //NOI18N
                }
            }
        }
    }

    public StringValue getBackground() {
        return background;
    }

    public void setScaleVeryBig(DoubleValue newScaleVeryBig) {
        // Same replace-in-place steps as setBackground; each scale setter below repeats them under
        // its own child name.
        if (scaleVeryBig != newScaleVeryBig) {
            int index = -1;
            if (scaleVeryBig != null) {
                index = getChildren().indexOf(scaleVeryBig);
                removeChildAt(index, "scaleVeryBig"); //NOI18N
            }
            scaleVeryBig = newScaleVeryBig;
            if (scaleVeryBig != null) {
                scaleVeryBig.setLegacyName("scaleVeryBig");
                if (index < 0) {
                    addChild(scaleVeryBig, "scaleVeryBig"); //NOI18N
                } else {
                    insertChild(index, scaleVeryBig, "scaleVeryBig"); //NOI18N
                }
            }
        }
    }

    public DoubleValue getScaleVeryBig() {
        return scaleVeryBig;
    }

    public void setScaleBig(DoubleValue newScaleBig) {
        // Same steps, applied to the scaleBig child.
        if (scaleBig != newScaleBig) {
            int index = -1;
            if (scaleBig != null) {
                index = getChildren().indexOf(scaleBig);
                removeChildAt(index, "scaleBig"); //NOI18N
            }
            scaleBig = newScaleBig;
            if (scaleBig != null) {
                scaleBig.setLegacyName("scaleBig");
                if (index < 0) {
                    addChild(scaleBig, "scaleBig"); //NOI18N
                } else {
                    insertChild(index, scaleBig, "scaleBig"); //NOI18N
                }
            }
        }
    }

    public DoubleValue getScaleBig() {
        return scaleBig;
    }

    public void setScale(DoubleValue newScale) {
        // Same steps, applied to the scale child.
        if (scale != newScale) {
            int index = -1;
            if (scale != null) {
                index = getChildren().indexOf(scale);
                removeChildAt(index, "scale"); //NOI18N
            }
            scale = newScale;
            if (scale != null) {
                scale.setLegacyName("scale");
                if (index < 0) {
                    addChild(scale, "scale"); //NOI18N
                } else {
                    insertChild(index, scale, "scale"); //NOI18N
                }
            }
        }
    }

    public DoubleValue getScale() {
        return scale;
    }

    public void setScaleSmall(DoubleValue newScaleSmall) {
        // Same steps, applied to the scaleSmall child.
        if (scaleSmall != newScaleSmall) {
            int index = -1;
            if (scaleSmall != null) {
                index = getChildren().indexOf(scaleSmall);
                removeChildAt(index, "scaleSmall"); //NOI18N
            }
            scaleSmall = newScaleSmall;
            if (scaleSmall != null) {
                scaleSmall.setLegacyName("scaleSmall");
                if (index < 0) {
                    addChild(scaleSmall, "scaleSmall"); //NOI18N
                } else {
                    insertChild(index, scaleSmall, "scaleSmall"); //NOI18N
                }
            }
        }
    }


    public DoubleValue getScaleSmall() {
        return scaleSmall;
    }

    public void setScaleVerySmall(DoubleValue newScaleVerySmall) {
        // Same steps, applied to the scaleVerySmall child.
        if (scaleVerySmall != newScaleVerySmall) {
            int index = -1;
            if (scaleVerySmall != null) {
                index = getChildren().indexOf(scaleVerySmall);
                removeChildAt(index, "scaleVerySmall");
            }
            scaleVerySmall = newScaleVerySmall;
            if (scaleVerySmall != null) {
                scaleVerySmall.setLegacyName("scaleVerySmall");
                if (index < 0) {
                    addChild(scaleVerySmall, "scaleVerySmall");
                } else {
                    insertChild(index, scaleVerySmall, "scaleVerySmall");
                }
            }
        }
    }


    public DoubleValue getScaleVerySmall() {
        return scaleVerySmall;
    }

    public IntValue getDummyInt() {
        return dummyInt;
    }

    /**
     * @return the orientation, or {@link Orientation#DEFAULT} if none is set
     */
    public Orientation getOrientation() {
        return (orientation != null ? orientation : Orientation.DEFAULT);
    }

    /**
     * @param newOrientation object enumerates with Orientation class.
     */
    public void setOrientation(Orientation newOrientation) {
        // Compares the raw field rather than getOrientation, so the first call with
        // Orientation.DEFAULT still adds a child even though the getter already returned DEFAULT.
        if (orientation != newOrientation) {
            int index = -1;
            if (orientation != null) {
                // As in the settings setters, the field is reassigned before the old child is
                // removed, and the saved index puts the new orientation where the old one sat.
                index = getChildren().indexOf(orientation);
                orientation = newOrientation;
                removeChildAt(index, "orientation"); //NOI18N
            } else {
                orientation = newOrientation;
            }
            if (index < 0) {
                addChild(orientation, "orientation"); //NOI18N
            } else {
                insertChild(index, orientation, "orientation"); //NOI18N
            }
        }
    }


    public void setParticleColorHsv(IntValue newParticleColorHsv) {
        // Same value-child steps as setBackground, applied to the particle color integer.
        if (particleColorHsv != newParticleColorHsv) {
            int index = -1;
            if (particleColorHsv != null) {
                index = getChildren().indexOf(particleColorHsv);
                removeChildAt(index, "particleColorHsv"); //NOI18N
            }
            particleColorHsv = newParticleColorHsv;
            if (particleColorHsv != null) {
                particleColorHsv.setLegacyName("particleColorHsv");
                if (index < 0) {
                    addChild(particleColorHsv, "particleColorHsv"); //NOI18N
                } else {
                    insertChild(index, particleColorHsv, "particleColorHsv"); //NOI18N
                }
            }
        }
    }


    public IntValue getParticleColorHsv() {
        return particleColorHsv;
    }

    public ColorSettings getVolumeFontColor() {
        return volumeFontColor;
    }

    public void setVolumeFontColor(ColorSettings volumeFontColor) {
        // The parameter shadows the field, so every field access needs this; without it the test
        // would compare the argument with itself and never replace anything.
        if (this.volumeFontColor != volumeFontColor) {
            int index = -1;
            if (this.volumeFontColor != null) {
                // The index is read before the field is reassigned and the old child removed, so
                // the new color settings take the old slot, or are appended when there was none.
                index = getChildren().indexOf(this.volumeFontColor);
                this.volumeFontColor = volumeFontColor;
                removeChildAt(index, "volumeFontColor"); //NOI18N
            } else {
                this.volumeFontColor = volumeFontColor;
            }
            if (index < 0) {
                addChild(this.volumeFontColor, "volumeFontColor"); //NOI18N
            } else {
                insertChild(index, this.volumeFontColor, "volumeFontColor"); //NOI18N
            }
        }
    }


}
