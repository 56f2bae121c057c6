/* Stand-in for the SenseID card SDK (SenseTime, not served): what a card capture read. */
package com.sensetime.senseid.sdk.card.id;

public class IdCardInfo {
    private final int[] frontImage;
    private final int[] backImage;
    private final String name, number, sex, nation, birthday, address, authority, timeLimit;

    public IdCardInfo(int[] frontImage, int[] backImage, String name, String number, String sex, String nation,
                      String birthday, String address, String authority, String timeLimit) {
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.name = name;
        this.number = number;
        this.sex = sex;
        this.nation = nation;
        this.birthday = birthday;
        this.address = address;
        this.authority = authority;
        this.timeLimit = timeLimit;
    }

    /** ARGB pixels, 1280 x 800; null for the side not captured. */
    public int[] getFrontImage() {
        return frontImage;
    }

    public int[] getBackImage() {
        return backImage;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getAuthority() {
        return authority;
    }

    public String getTimeLimit() {
        return timeLimit;
    }
}
