/*
 * A Realm-stored set of editing choices for one picture, keyed by a Long id. It holds ids that
 * select filter, vignette, light leak and dust effects, each paired with a Float strength, plus
 * flags for showing the date and for 3D, and an image date. The constructor gives the four
 * strengths starting values, while ids, flags and the date start as null.
 */
package quanerel.vintage_camera.photo_editor.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class PictureNewSettings extends RealmObject {

    /**
     * Prints the id, the date flag, the filter, light leak and dust ids, and three strengths;
     * vignetteId, vignetteStrength, is3D and date are left out.
     */
    public String toString() {
        return "id: " + String.valueOf(getID())+
                " showDate: " + String.valueOf(getShowDate()) +
                " filterId: "  + String.valueOf(getFilterId()) +
                " lightLeakid: " + String.valueOf(getLightLeakId()) +
                " dustId: " + String.valueOf(getDustId()) +
                " filterStrength: " + String.valueOf(getFilterStrength()) +
                " dustStrength: " + String.valueOf(getDustStrength()) +
                " lightLeakStrength: " + String.valueOf(getLightLeakStrength());
    }
    /**
     * Starting strengths: filter 1.0, vignette 0.75, light leak and dust 0.5 each.
     */
    public PictureNewSettings(){
        this.setFilterStrength(1.0f);
        this.setLightLeakStrength(0.5f);
        this.setDustStrength(0.5f);
        this.setVignetteStrength(0.75f);
    }

    /**
     * The primary key's accessors are spelled getID and setID, unlike getId in Picture.
     */
    @PrimaryKey
    private Long id;
    /**
     * Every field is boxed, so it can be null; unboxing a null getter result, such as getShowDate
     * into a boolean, throws a NullPointerException.
     */
    private Boolean showDate;

    private Integer filterId;
    private Integer vignetteId;
    private Float vignetteStrength;

    private Integer lightLeakId;
    private Float lightLeakStrength;

    private Integer dustId;
    private Float dustStrength;

    private Float filterStrength;
    private Boolean is3D;

    /**
     * This field is read and written through getImageDate and setImageDate.
     */
    private Date date;


    public Long getID() {return id;}
    public void setID(Long id) {this.id = id;}
    public Boolean getShowDate() { return showDate; }
    public void setShowDate(Boolean showDate) {this.showDate = showDate; }
    public Integer getFilterId() { return filterId; }
    public void setFilterId(Integer filterId) { this.filterId = filterId; }
    public Integer getLightLeakId() { return lightLeakId; }
    public void setLightLeakId(Integer lightLeakId) { this.lightLeakId = lightLeakId; }
    public Integer getVignetteId() { return vignetteId; }
    public void setVignetteId(Integer vignetteId) { this.vignetteId = vignetteId; }
    public Float getVignetteStrength() { return vignetteStrength; }
    public void setVignetteStrength(Float vignetteStrength) { this.vignetteStrength = vignetteStrength; }
    public Integer getDustId() { return dustId; }
    public void setDustId(Integer dustId) { this.dustId = dustId; }
    public Float getFilterStrength() {return filterStrength; }
    public void setFilterStrength(Float filterStrength) { this.filterStrength = filterStrength; }
    public Float getLightLeakStrength() {return lightLeakStrength; }
    public void setLightLeakStrength(Float lightLeakStrength) { this.lightLeakStrength = lightLeakStrength; }
    public Float getDustStrength() {return dustStrength; }
    public void setDustStrength(Float dustStrength) { this.dustStrength = dustStrength; }
    public Boolean getIs3D() {return is3D;}
    public void setIs3D(Boolean is3D) { this.is3D = is3D; }
    public Date getImageDate() { return date; }
    public void setImageDate(Date date) {this.date = date; }

}
