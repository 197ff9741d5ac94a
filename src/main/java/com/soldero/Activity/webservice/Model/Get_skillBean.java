/*
 * Holds a list of skills, each an id and a label with no setter, plus a selected flag that
 * setSelected changes.
 */
package com.soldero.Activity.webservice.Model;

import java.util.List;

public class Get_skillBean {
    private List<SkillBean> skill;

    public static class SkillBean {
        private String id;
        private String skill;
        /**
         * Defaults to false, so every skill starts unpicked.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getSkill() {
            return skill;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public List<SkillBean> getSkill() {
        return skill;
    }
}
