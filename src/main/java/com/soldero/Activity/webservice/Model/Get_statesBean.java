/*
 * Holds a list of states, each an id and a name; StatesBean can also be built directly with its
 * two-argument constructor.
 */
package com.soldero.Activity.webservice.Model;

import java.util.List;

public class Get_statesBean {
    private List<StatesBean> states;

    public static class StatesBean {
        private String id;
        private String name;

        public StatesBean() {
        }

        public StatesBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public List<StatesBean> getStates() {
        return states;
    }
}
