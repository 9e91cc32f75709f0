/*
 * Holds one image path, which the adapters append to the assets items folder URL.
 */
package com.bellaria.easydiychickencoopideas;

public class ImageItem {
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
