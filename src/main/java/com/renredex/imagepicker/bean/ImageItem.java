package com.renredex.imagepicker.bean;

import java.io.Serializable;

/**
 * One image on the device.
 */
public class ImageItem implements Serializable {

    public String path;
    public String name;
    public long time;

    public ImageItem() {
    }

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
