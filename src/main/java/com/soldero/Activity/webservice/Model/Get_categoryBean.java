/*
 * Holds a list of categories, each an id and a label with no setter, plus a selected flag that
 * setSelected can change.
 */
package com.soldero.Activity.webservice.Model;

import java.util.List;

public class Get_categoryBean {
    private List<CategoriesBean> categories;

    public static class CategoriesBean {
        private String id;
        private String category;
        /**
         * A boolean field defaults to false, so every category starts unselected until setSelected
         * marks it.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }
}
