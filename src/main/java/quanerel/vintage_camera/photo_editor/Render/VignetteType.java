/*
 * Enumerates the vignette choices, each pairing an index with a drawable, a preview drawable and a
 * 0 or 1 value, plus shared mutable select and adjust state. getVignetteType turns a stored index
 * back into a constant position.
 */
package quanerel.vintage_camera.photo_editor.Render;

import quanerel.vintage_camera.photo_editor.R;

public enum VignetteType {

    /**
     * VIGNETTE_00 passes 0 in place of a drawable, so getIcon returns 0 for it. Indices equal
     * declaration positions, and value is 1 only for 02, 04 and 06.
     */
    VIGNETTE_00(0, 0, R.drawable.vignette_0_preview, false, 0),
    VIGNETTE_01(1, R.drawable.vignette_1, R.drawable.vignette_1_preview, false, 0),
    VIGNETTE_02(2, R.drawable.vignette_2, R.drawable.vignette_2_preview, false, 1),
    VIGNETTE_03(3, R.drawable.vignette_3, R.drawable.vignette_3_preview, false, 0),
    VIGNETTE_04(4, R.drawable.vignette_4, R.drawable.vignette_4_preview, false, 1),
    VIGNETTE_05(5, R.drawable.vignette_5, R.drawable.vignette_5_preview, false, 0),
    VIGNETTE_06(6, R.drawable.vignette_6, R.drawable.vignette_6_preview, false, 1);

    private int index;
    private int icon;
    private int image;
    private int value;
    private boolean flag;
    private boolean isVignetteTypeSelect;
    private boolean isAdjust;

    VignetteType(int index, int icon, int image, boolean flag, int value) {
        this.index = index;
        this.icon = icon;
        this.image = image;
        this.flag = flag;
        this.value = value;
    }


    public int getvignetteIndex() {
        return index;
    }

    public int getIcon() {
        return icon;
    }

    public int getvignetteImage() {
        return image;
    }

    public boolean getIsSelect() {
        return isVignetteTypeSelect;
    }

    public void setIsSelect(boolean select) {
        isVignetteTypeSelect = select;
    }

    public boolean getIsAdjust() {
        return isAdjust;
    }


    public void setIsAdjust(boolean adjust) {
        isAdjust = adjust;
    }


    /**
     * Returns the position of the constant carrying index, or 0 for null or for an index outside
     * 0..6, which falls back to VIGNETTE_00.
     */
    public static int getVignetteType(Integer index) {
        if (index == null) {
            return 0;
        }
        for (int i = 0; i < VignetteType.values().length; i++) {
            if (VignetteType.values()[i].getvignetteIndex() == index) {
                return i;
            }
        }
        return 0;
    }

    public int getValue() {
        return value;
    }

}
