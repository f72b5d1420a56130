/*
 * Holds one image URL, filled only by deserialisation because nothing else sets it.
 */
package com.miralio.models;

import java.io.Serializable;

public class ImageModel implements Serializable {
    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }
}
