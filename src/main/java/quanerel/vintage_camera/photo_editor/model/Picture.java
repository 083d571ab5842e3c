/*
 * A Realm-stored record of one photo, holding its filtered and unfiltered image locations, a
 * thumbnail location and three dates under a Long primary key. The five-argument constructor sets
 * every field except lastModifyDate, which stays null here.
 */
package quanerel.vintage_camera.photo_editor.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Picture extends RealmObject {

    public String toString() {
        // String.valueOf and string concatenation both render null as "null", so unset fields
        // print that way and never throw; the "url" label shows the value of getUri.
        return "id: " + String.valueOf(getId()) + " - lastModifyDate: " + String.valueOf(getLastModifyDate()) + " -photoDate: " + String.valueOf(getPhotoDate()) + " - thumbnailUrl: " + getThumbnailUrl() + " -url: " + getUri() + " -urlNoFilter: " + getUrlNoFilter();
    }
    /**
     * Argument order differs from the fields: urlNoFilter comes first.
     * creationDate is always the current time, never photoDate.
     */
    public Picture(Long id, String urlNoFilter, String url, String thumbnailUrl, Date photoDate) {
        this.setId(id);
        this.setUri(url);
        this.setUrlNoFilter(urlNoFilter);
        this.setCreationDate(new Date());
        this.setThumbnailUrl(thumbnailUrl);
        this.setPhotoDate(photoDate);
    }

    /**
     * Realm treats id as the primary key, so each stored Picture needs a distinct id.
     */
    @PrimaryKey
    private Long id;

    private String url;
    private String thumbnailUrl;
    private String urlNoFilter;
    private Date creationDate;
    private Date photoDate;
    private Date lastModifyDate;

    /**
     * Realm needs a public no-argument constructor to build instances; this one leaves every field
     * null, creationDate included.
     */
    public Picture(){}
    // Prefers the thumbnail, falling back to the full url when none is set
    public String getUris() {return getThumbnailUrl()!=null && !"".equals(getThumbnailUrl())?getThumbnailUrl(): getUri();}
    public Date getCreationDate() { return creationDate; }
    public void setCreationDate(Date creationDate) { this.creationDate = creationDate; }
    public Long getId() {return id;}
    public void setId(Long id) {this.id = id;}
    public Date getLastModifyDate() {return lastModifyDate;}
    public Date getPhotoDate() {return photoDate;}
    public void setPhotoDate(Date photoDate) {this.photoDate = photoDate;}
    public String getThumbnailUrl() {return thumbnailUrl;}
    public void setThumbnailUrl(String thumbnailUrl) {this.thumbnailUrl = thumbnailUrl;}
    /**
     * The field is named url but is reached through getUri and setUri.
     */
    public String getUri() {return url;}
    public void setUri(String url) {this.url = url;}
    public String getUrlNoFilter() {return urlNoFilter;}
    public void setUrlNoFilter(String urlNoFilter) {this.urlNoFilter = urlNoFilter;}
}
