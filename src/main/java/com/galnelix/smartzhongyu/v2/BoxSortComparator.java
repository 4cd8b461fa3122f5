/*
 * Orders BoxInfo entries by comparing their sort keys. ChooseDeviceHandler uses it to sort the
 * shared box list after a box-list reply has rebuilt it.
 */
package com.galnelix.smartzhongyu.v2;

import com.galnelix.smartzhongyu.db.BoxInfo;

import java.util.Comparator;

class BoxSortComparator implements Comparator {
    final ChooseDeviceHandler handler;

    BoxSortComparator(ChooseDeviceHandler handler) {
        this.handler = handler;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByKey((BoxInfo) object1, (BoxInfo) object2);
    }

    public int compareByKey(BoxInfo boxInfo1, BoxInfo boxInfo2) {
        return boxInfo1.getSortKey().compareTo(boxInfo2.getSortKey());
    }
}
