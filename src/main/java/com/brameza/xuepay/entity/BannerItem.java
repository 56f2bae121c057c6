package com.brameza.xuepay.entity;

/** A home banner image: its folder path and file name on the API host. */
public class BannerItem {
    private String imageName;
    private String imagePath;

    public String getImageName() {
        return imageName;
    }

    public String getImagePath() {
        return imagePath;
    }
}
