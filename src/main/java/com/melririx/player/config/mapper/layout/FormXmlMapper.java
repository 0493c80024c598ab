/*
 * Maps the player's layout types to and from dom4j elements, giving each type its own binder class
 * that both implements the type and supplies static read and write helpers. Every type follows the
 * same pattern. Create builds the binder with a given parent. Load fills an existing object, or a
 * fresh one with no parent, after first setting the element name on it. Save passes the object and
 * the target element to the binder's static writer and returns what it gives back. The class has
 * no fields, so the methods share no state and can be called in any order.
 */
package com.melririx.player.config.mapper.layout;

import app.model.GenericElement;
import com.melririx.player.layout.Area;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Floor;
import com.melririx.player.layout.KnxPlaybackInfo;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Room;
import com.melririx.player.layout.Stage;
import com.melririx.player.layout.StageList;
import com.melririx.player.model.xml.ActionXmlBinder;
import com.melririx.player.model.xml.AreaXmlBinder;
import com.melririx.player.model.xml.ContainerBinding;
import com.melririx.player.model.xml.PlayPositionBinding;
import com.melririx.player.model.xml.PositionXmlBinder;
import com.melririx.player.model.xml.RoomXmlBinder;
import com.melririx.player.model.xml.StageXmlBase;
import com.melririx.player.model.xml.StageListBinding;

import org.dom4j.Element;

public class FormXmlMapper {
   /**
    * Order matters here: the name goes onto the object before StageListBinding reads the element.
    * A null stageList yields a new StageListBinding with no parent.
    */
   public static StageList loadStageList(StageList stageList, Element form, String name) {
      if (stageList == null) {
         stageList = createStageList(null);
      }

      stageList.setUnresolvedText(name);
      StageListBinding.readFromElement(stageList, form, name);
      return stageList;
   }

   public static Element saveStageList(StageList stageList, Element element, String name) {
      return StageListBinding.writeToElement(stageList, element, name);
   }

   public static StageList createStageList(GenericElement parent) {
      return new StageListBinding(parent);
   }

   public static Stage loadStage(Stage stage, Element form, String name) {
      if (stage == null) {
         stage = createStage(null);
      }

      stage.setUnresolvedText(name);
      StageXmlBase.parseStage(stage, form, name);
      return stage;
   }

   /**
    * Delegates to StageXmlBase.appendStage and returns the element appendStage hands back.
    */
   public static Element saveStage(Stage stage, Element element, String name) {
      return StageXmlBase.appendStage(stage, element, name);
   }

   public static Stage createStage(GenericElement parent) {
      return new StageXmlBase(parent);
   }

   /**
    * Area works the same way, through AreaXmlBinder's readAreaElement and writeAreaElement.
    */
   public static Area loadArea(Area area, Element form, String name) {
      if (area == null) {
         area = createArea(null);
      }

      area.setUnresolvedText(name);
      AreaXmlBinder.readAreaElement(area, form, name);
      return area;
   }

   public static Element saveArea(Area area, Element element, String name) {
      return AreaXmlBinder.writeAreaElement(area, element, name);
   }

   public static Area createArea(GenericElement parent) {
      return new AreaXmlBinder(parent);
   }

   /**
    * Loading, saving and creating a Floor all go through RoomXmlBinder, and createFloor returns a
    * RoomXmlBinder typed as Floor.
    */
   public static Floor loadFloor(Floor floor, Element form, String name) {
      if (floor == null) {
         floor = createFloor(null);
      }

      floor.setUnresolvedText(name);
      RoomXmlBinder.readFloorElement(floor, form, name);
      return floor;
   }

   public static Element saveFloor(Floor floor, Element element, String name) {
      return RoomXmlBinder.writeFloorElement(floor, element, name);
   }

   public static Floor createFloor(GenericElement parent) {
      return new RoomXmlBinder(parent);
   }

   public static Playback loadPlayback(Playback playback, Element form, String name) {
      if (playback == null) {
         playback = createPlayback(null);
      }

      playback.setUnresolvedText(name);
      PlayPositionBinding.readFromElement(playback, form, name);
      return playback;
   }

   /**
    * Writing goes through writeWithoutCurrentItem, so the load and save for Playback use helpers
    * whose names do not pair with each other.
    */
   public static Element savePlayback(Playback playback, Element element, String name) {
      return PlayPositionBinding.writeWithoutCurrentItem(playback, element, name);
   }

   public static Playback createPlayback(GenericElement parent) {
      return new PlayPositionBinding(parent);
   }

   /**
    * KnxPlaybackInfo is read, written and created through ActionXmlBinder.
    */
   public static KnxPlaybackInfo loadKnxPlaybackInfo(KnxPlaybackInfo info, Element form, String name) {
      if (info == null) {
         info = createKnxPlaybackInfo(null);
      }

      info.setUnresolvedText(name);
      ActionXmlBinder.readInfoElement(info, form, name);
      return info;
   }

   public static Element saveKnxPlaybackInfo(KnxPlaybackInfo info, Element element, String name) {
      return ActionXmlBinder.writeInfoElement(info, element, name);
   }

   public static KnxPlaybackInfo createKnxPlaybackInfo(GenericElement parent) {
      return new ActionXmlBinder(parent);
   }

   /**
    * Room objects are handled by ContainerBinding. A null room is replaced by a ContainerBinding
    * with no parent before the name is set and the element is read.
    */
   public static Room loadRoom(Room room, Element form, String name) {
      if (room == null) {
         room = createRoom(null);
      }

      room.setUnresolvedText(name);
      ContainerBinding.readFromElement(room, form, name);
      return room;
   }

   public static Element saveRoom(Room room, Element element, String name) {
      return ContainerBinding.writeToElement(room, element, name);
   }

   public static Room createRoom(GenericElement parent) {
      return new ContainerBinding(parent);
   }

   public static DeviceInArea loadDeviceInArea(DeviceInArea device, Element form, String name) {
      if (device == null) {
         device = createDeviceInArea(null);
      }

      device.setUnresolvedText(name);
      PositionXmlBinder.readPositionElement(device, form, name);
      return device;
   }

   /**
    * Saving a DeviceInArea goes through PositionXmlBinder.ensureElement, and the element it
    * returns is passed back to the caller unchanged.
    */
   public static Element saveDeviceInArea(DeviceInArea device, Element element, String name) {
      return PositionXmlBinder.ensureElement(device, element, name);
   }

   /**
    * The parent is handed straight to the PositionXmlBinder constructor, and loadDeviceInArea
    * passes null here.
    */
   public static DeviceInArea createDeviceInArea(GenericElement parent) {
      return new PositionXmlBinder(parent);
   }
}
