package com.eldelin.fuugo.data.model.page.image;

/**
 * How an image is shown: its aspect ratio and how many images fit across the screen.
 */
public enum ImageStyle {
    MEDIUM_16_TO_9_L5(16, 9, 5),
    LILLIPUTIAN_SQUARE_L11(1, 1, 11);

    private final int widthRatio;
    private final int heightRatio;
    private final int itemsAcross;

    ImageStyle(int widthRatio, int heightRatio, int itemsAcross) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.itemsAcross = itemsAcross;
    }

    public int getWidthRatio() {
        return widthRatio;
    }

    public int getHeightRatio() {
        return heightRatio;
    }

    public int getItemsAcross() {
        return itemsAcross;
    }
}
