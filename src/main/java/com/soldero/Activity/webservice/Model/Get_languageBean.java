/*
 * Holds a list of languages, each an id and a name with no setter, plus a selected flag that
 * setSelected changes.
 */
package com.soldero.Activity.webservice.Model;

import java.util.List;

public class Get_languageBean {
    private List<LanguageBean> language;

    public static class LanguageBean {
        private String id;
        private String language;
        /**
         * Defaults to false, so a language counts as picked only after setSelected(true).
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getLanguage() {
            return language;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public List<LanguageBean> getLanguage() {
        return language;
    }
}
