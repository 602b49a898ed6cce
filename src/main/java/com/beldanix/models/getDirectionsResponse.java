/*
 * Gson maps only the keys declared here and ignores the rest of the JSON. Each nesting level is a
 * list that stays null when its key is absent. Walking routes, then legs, then steps therefore
 * needs a null check at every level before reaching a polyline.
 */
package com.beldanix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for Google's Directions JSON: status, then routes[].legs[].steps[].polyline.points.
 */
public class getDirectionsResponse {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Can be empty as well as null, so index 0 needs a size check.
     */
    @SerializedName("routes")
    @Expose
    private List<Route> routes = null;

    public String getStatus() {
        return status;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public class Route {

        @SerializedName("legs")
        @Expose
        private List<Leg> legs = null;

        public List<Leg> getLegs() {
            return legs;
        }
    }

    public class Leg {

        @SerializedName("steps")
        @Expose
        private List<Step> steps = null;

        public List<Step> getSteps() {
            return steps;
        }
    }

    public class Step {

        @SerializedName("polyline")
        @Expose
        private Polyline polyline;

        public Polyline getPolyline() {
            return polyline;
        }
    }

    /**
     * Encoded polyline of one step.
     */
    public class Polyline {

        /**
         * Still encoded; nothing here decodes it into coordinates.
         */
        @SerializedName("points")
        @Expose
        private String points;

        public String getPoints() {
            return points;
        }
    }
}
