/*
 * Parses an XML item list with SAX, filling the caller's list with BaseModel entries as each
 * element closes. An ItemCount element adds a count-only entry. ItemType opens a new item, later
 * elements become its attributes, and closing Item appends it.
 */
package com.android.vtuner.parser;

import java.util.List;

import org.xml.sax.helpers.DefaultHandler;

import com.android.bralavio.model.BaseModel;

public class ItemListHandler extends DefaultHandler {

    private List<BaseModel> items;
    /**
     * Character data can arrive in several chunks per element, so it is collected here and cleared
     * after each end tag.
     */
    private StringBuilder text = new StringBuilder();
    private BaseModel currentItem;

    public ItemListHandler(List<BaseModel> itemList) {
        items = itemList;
    }

    @Override
    public void characters(char ch[], int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        if ("ItemCount".equals(localName)) {
            BaseModel countChild = new BaseModel();
            countChild.setItemCount(value);
            items.add(countChild);
        }
        // Elements seen while no item is open are dropped. ItemCount also reaches the last branch,
        // so it is stored as an attribute when an item is open.
        if ("ItemType".equals(localName)){
            currentItem = BaseModel.fromType(value);
        } else if (localName.equals("Item")){
            if (currentItem != null){
                items.add(currentItem);
                currentItem = null;
            }
        } else { 
            if (currentItem != null){
                currentItem.setAttribute(localName, value);
            }
        }

        text.setLength(0);
    }
}
