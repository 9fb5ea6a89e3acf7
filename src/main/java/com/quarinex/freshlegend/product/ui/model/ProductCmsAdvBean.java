/*
 * Models the CMS advert reply of the detail page as a list of entries, each pairing an image with
 * the link it opens.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

import java.util.ArrayList;

/**
 * CMS advert of the detail page (productDetailActivity.json): activities, each an image and its link.
 */
public class ProductCmsAdvBean implements KidProguardBean {
    /**
     * Starts as an empty list, so a reply without activities reads as no adverts rather than null;
     * setActivities can still store null.
     */
    private ArrayList<Activity> activities = new ArrayList<>();

    public ArrayList<Activity> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<Activity> activities) {
        this.activities = activities;
    }

    /**
     * Inside this class, Activity means this nested type, not an Android screen.
     */
    public static class Activity implements KidProguardBean {
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
