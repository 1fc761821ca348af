/*
 * Orders ContactCategory objects by their order field, ascending, returning -1, 0 or 1. Equal
 * orders compare as 0, so Collections.sort, being stable, keeps such rows in the order the
 * providers produced them.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.model.ContactCategory;

import java.util.Comparator;

class CategoryOrderComparator implements Comparator {

    final ContactCategoryController controller;

    CategoryOrderComparator(ContactCategoryController contactCategoryController) {
        controller = contactCategoryController;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        ContactCategory h1 = (ContactCategory) lhs;
        ContactCategory h2 = (ContactCategory) rhs;

        if (h1.order < h2.order) {
            return -1;
        }

        if (h1.order == h2.order) {
            return 0;
        }

        if (h1.order > h2.order) {
            return 1;
        }
        return 0;
    }

}
