/*
 * Describes the six colour filters: each constant carries its lookup drawable, a colour resource,
 * a three-letter label and a full name, plus selection and slider flags that lists can set.
 * getFilterType turns a stored index back into a position in values(), which callers use to pick a
 * constant.
 */
package quanerel.vintage_camera.photo_editor.Render;

import quanerel.vintage_camera.photo_editor.R;

/**
 * Each constant's index equals its ordinal. The icon is the 512x512 lookup table LookupRender
 * reads; EFFECT_TYPE_0 holds the identity table, so it leaves colours as they are.
 */
public enum FilterType {

    EFFECT_TYPE_0(0, R.drawable.lookup_0, R.color.filter_0, "NOR", "Normal"),
    EFFECT_TYPE_1(1, R.drawable.lookup_1, R.color.filter_1, "SEP", "Sepia"),
    EFFECT_TYPE_2(2, R.drawable.lookup_2, R.color.filter_2, "COO", "Cool"),
    EFFECT_TYPE_3(3, R.drawable.lookup_3, R.color.filter_3, "WAR", "Warm"),
    EFFECT_TYPE_4(4, R.drawable.lookup_4, R.color.filter_4, "GRN", "Green"),
    EFFECT_TYPE_5(5, R.drawable.lookup_5, R.color.filter_5, "ROS", "Rose");

    private int index;
    private int icon;
    private int iconColor;
    private String shortName;
    private String fullName;
    /**
     * Mutable per constant, and each constant exists once per process, so a flag set here is seen
     * by every screen that reads that constant until it is set again.
     */
    private boolean isSelected;
    private boolean isSlidebtn;

    FilterType(int index, int icon, int iconColor, String shortName, String fullName) {
        this.index = index;
        this.icon = icon;
        this.iconColor = iconColor;
        this.shortName = shortName;
        this.fullName = fullName;
    }

    public int getfilterTypeIndex() {
        return index;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconColor() {
        return iconColor;
    }

    public String getShortName() {
        return shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean getSlidebtn() {
        return isSlidebtn;
    }

    public void setSlidebtn(boolean slidebtn) {
        isSlidebtn = slidebtn;
    }

    /**
     * Null and unknown indices return 0, the same result as a match on EFFECT_TYPE_0.
     */
    public static int getFilterType(Integer index) {
        if (index == null) {
            return 0;
        }
        // Returns the first position whose index matches; with indices 0 to 5 in declaration
        // order, getFilterType(3) gives 3 while getFilterType(9) finds no match and falls through
        // to the final return.
        for (int i = 0; i < FilterType.values().length; i++) {
            // index is unboxed here, and the null check above keeps that from throwing.
            if (FilterType.values()[i].getfilterTypeIndex() == index) {
                return i;
            }
        }
        return 0;
    }
}
