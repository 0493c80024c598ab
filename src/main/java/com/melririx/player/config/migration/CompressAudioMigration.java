/*
 * Holds one optional boolean child, activatedCompressAudio, inside a model element whose default
 * qualified name is Migration2. The setter keeps the field and the inherited child list in step,
 * and nameFor maps that child back to its element name.
 */
package com.melririx.player.config.migration;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;

import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class CompressAudioMigration
  extends OperationAwareModel
{
  /**
   * Returned by getDefaultQName; MigrationSettings uses the separate name Migration, so the two
   * element types do not share one.
   */
  public static final QName MIGRATION2_QNAME = new QName("Migration2", genNamespace);

  public CompressAudioMigration(GenericElement parent)
  {
    super(parent);
  }

  // Maps a child node to the element name it is stored under.
  @Override
  public String nameFor(ModelNode child)
  {
    // The test compares references, so only the exact node held in the field gets this name; any
    // other child goes to the inherited mapping.
    return getActivatedCompressAudio() == child ? "activatedCompressAudio" : super.nameFor(child);
  }

  @Override
  public QName getDefaultQName()
  {
    return MIGRATION2_QNAME;
  }

  @Override
  public String toString()
  {
    BooleanValue result = getActivatedCompressAudio();
    if (result != null) {
      return result.toString();
    }
    return "New";
  }

  @Override
  public Class getType()
  {
    return CompressAudioMigration.class;
  }

  @Override
  public void propagate(NodeLocator old, NodeLocator newOne)
  {
    super.propagate(old, newOne);
  }

  private BooleanValue activatedCompressAudio;

  public void setActivatedCompressAudio(BooleanValue activatedCompressAudio)
  {
    // Swaps in place: the old node is removed at its index and the new one is inserted there. Null
    // only removes, and the same node changes nothing.
    if (this.activatedCompressAudio != activatedCompressAudio)
    {
      int index = -1;
      if (this.activatedCompressAudio != null)
      {
        index = getChildren().indexOf(this.activatedCompressAudio);

        removeChildAt(index, "activatedCompressAudio");
      }
      this.activatedCompressAudio = activatedCompressAudio;
      if (this.activatedCompressAudio != null)
      {
        this.activatedCompressAudio.setLegacyName("activatedCompressAudio");
        if (index > -1)
        {
          insertChild(index, this.activatedCompressAudio, "activatedCompressAudio");
        }
        else
        {
          addChild(this.activatedCompressAudio, "activatedCompressAudio");
        }

      }

    }

  }

  public BooleanValue getActivatedCompressAudio()
  {
    return this.activatedCompressAudio;
  }
}
