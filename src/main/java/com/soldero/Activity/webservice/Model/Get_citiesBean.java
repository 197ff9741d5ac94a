/*
 * Holds a list of cities, each an id and a name; like StatesBean, CitiesBean can also be built
 * directly with its two-argument constructor.
 */
package com.soldero.Activity.webservice.Model;

import java.util.List;

public class Get_citiesBean {
    private List<CitiesBean> cities;

    public static class CitiesBean {
        private String id;
        private String city;

        public CitiesBean() {
        }

        public CitiesBean(String id, String city) {
            this.id = id;
            this.city = city;
        }

        public String getId() {
            return id;
        }

        public String getCity() {
            return city;
        }
    }

    public List<CitiesBean> getCities() {
        return cities;
    }
}
