/*
 * Keeps an ordered list of Stage children for an element named Stages in the genNamespace. Stages
 * enter the list through addUnique under the role name "stage", and nameFor reports that name back
 * for any node in the list. newStage builds a stage with FormXmlMapper and adds it in one step.
 */
package com.melririx.player.layout;

import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.config.OperationAwareModel;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class StageList extends OperationAwareModel {
	public static final QName stagesName = new QName("Stages",
			OperationAwareModel.genNamespace);

	public StageList(GenericElement object) {
		super(object);
	}

	private List<Stage> stages;

	/**
	 * The list is created on first access, so callers get an empty list rather than null before
	 * any stage is added.
	 */
	public List<Stage> getStages() {
		if (stages == null)
			stages = new LinkedList<Stage>();
		return stages;
	}
	
	public void addStage(Stage stage) {
		addUnique(this, stage, getStages(), "stage");
	}

	@Override
	public Class getType() {
		return StageList.class;
	}

	@Override
	public String nameFor(ModelNode node) {
		if (getStages().contains(node))
			return "stage";
		return super.nameFor(node);
	}

	@Override
	public QName getDefaultQName() {
		return stagesName;
	}

	@Override
	public String toString() {
		List<Stage> stages = getStages();
		return stages != null ? stages.toString() : "New";
	}

	public Stage newStage() {
		Stage stage = FormXmlMapper.createStage(this);
		addStage(stage);
		return stage;
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
	}

}
