/*
 * Holds on/off ad flags. isGoogle picks the network, and each of the other booleans enables one
 * slot. By default every slot is on and Google is off. toString reports only the first two flags.
 */
package quanerel.vintage_camera.photo_editor.util;

public class VintageCameraAdClass {
    public boolean isGoogle = false;
    public boolean isFirst = true;
    public boolean isSecond = true;
    public boolean isThird = true;
    public boolean isFourth = true;
    public boolean isFifth = true;
    public boolean isSelfList = true;
    public boolean isSelfListHot = true;

    /**
     * Keeps the field defaults: Facebook, with every slot enabled.
     */
    public VintageCameraAdClass() {

    }

    public VintageCameraAdClass(boolean isGoogle, boolean isFirst, boolean isSecond, boolean isThird, boolean isFourth, boolean isFifth, boolean isSelfList, boolean isSelfListHot) {
        this.isGoogle = isGoogle;
        this.isFirst = isFirst;
        this.isSecond = isSecond;
        this.isThird = isThird;
        this.isFourth = isFourth;
        this.isFifth = isFifth;
        this.isSelfList = isSelfList;
        this.isSelfListHot = isSelfListHot;
    }

    @Override
    public String toString() {
        return "1: " + isFirst + " 2: " + isSecond;
    }

}
