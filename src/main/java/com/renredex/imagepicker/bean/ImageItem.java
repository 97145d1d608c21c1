package com.renredex.imagepicker.bean;

import java.io.Serializable;

/**
 * One image on the device.
 */
public class ImageItem implements Serializable {

    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
