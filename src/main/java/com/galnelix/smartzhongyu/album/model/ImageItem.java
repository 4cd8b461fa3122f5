/*
 * Holds the name and percent that ChangeTheme.showItem writes into the progress row as "name
 * NN%".
 */
package com.galnelix.smartzhongyu.album.model;

/**
 * A skin being downloaded, as the progress row shows it.
 */
public class ImageItem {
    public String name;
    public int progress;

    public ImageItem(String name, int progress) {
        this.name = name;
        this.progress = progress;
    }
}
