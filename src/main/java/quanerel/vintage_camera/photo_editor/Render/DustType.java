package quanerel.vintage_camera.photo_editor.Render;

import quanerel.vintage_camera.photo_editor.R;

/**
 * Each constant's index equals its ordinal. DUST_00 means no dust and, like VIGNETTE_00, has 0
 * instead of a main image.
 */
public enum DustType {

    DUST_00(0, 0, R.drawable.dust_icon_0),
    DUST_01(1, R.drawable.dust_1, R.drawable.dust_icon_1),
    DUST_02(2, R.drawable.dust_2, R.drawable.dust_icon_2),
    DUST_03(3, R.drawable.dust_3, R.drawable.dust_icon_3);

    private int index;
    private int mainImg;
    private int iconImg;
    private boolean isSelected;
    private boolean isSliderbtn;

    DustType(int index, int mainImg, int iconImg) {
        this.index = index;
        this.mainImg = mainImg;
        this.iconImg = iconImg;
    }

    public int getIndex() {
        return index;
    }

    public int getMainImg() {
        return mainImg;
    }

    public int getIconImg() {
        return iconImg;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean getSliderbtn() {
        return isSliderbtn;
    }

    public void setSliderbtn(boolean sliderbtn) {
        isSliderbtn = sliderbtn;
    }

    /**
     * Null and unknown indices return 0, the same result as a match on DUST_00.
     */
    public static int getDustFilter(Integer index) {
        if (index == null) {
            return 0;
        }
        for (int i = 0; i < DustType.values().length; i++) {
            if (DustType.values()[i].getIndex() == index) {
                return i;
            }
        }
        return 0;
    }
}
