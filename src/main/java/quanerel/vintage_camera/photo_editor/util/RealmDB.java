/*
 * Keeps one Realm instance for storing Picture and PictureNewSettings records, looking them up by
 * id and listing pictures newest first. The public constructor initializes Realm and installs a
 * configuration at schema version 9, migrated by RealmMigrationClass, as the default. That
 * configuration is built once per object and reused by OpenDB and getInstance. Each write runs
 * between beginTransaction and commitTransaction on the held instance, so calls must come from the
 * thread that opened it.
 */
package quanerel.vintage_camera.photo_editor.util;

import android.content.Context;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import quanerel.vintage_camera.photo_editor.model.Picture;
import quanerel.vintage_camera.photo_editor.model.PictureNewSettings;

public class RealmDB {
    private Realm realm;
    private RealmConfiguration realmConfiguration;

    public RealmDB(Context context) {
        Realm.init(context);
        Realm.setDefaultConfiguration(Configuration());
        realm = Realm.getDefaultInstance();
    }

    private RealmDB(Realm realm) {
        this.realm = realm;
    }

    /**
     * Builds lazily and caches, so repeated OpenDB or getInstance calls on the same object reuse
     * one configuration.
     */
    private RealmConfiguration Configuration() {
        if (realmConfiguration == null) {
            realmConfiguration = new RealmConfiguration.Builder()
                    .schemaVersion(9)
                    .migration(new RealmMigrationClass())
                    .build();
        }
        return realmConfiguration;
    }

    public void close() {
        Log.e("ffff", "realm close ");
        realm.close();
    }

    /**
     * Returns a separate wrapper around a newly opened Realm; closing it leaves this object's
     * instance open.
     */
    public RealmDB getInstance() {
        return new RealmDB(Realm.getInstance(Configuration()));
    }

    /**
     * Both records commit together in one transaction; copyToRealmOrUpdate replaces any stored row
     * with the same primary key.
     */
    public void setModel(Picture picture, PictureNewSettings pictureSettings) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(picture);
        realm.copyToRealmOrUpdate(pictureSettings);
        realm.commitTransaction();
    }

    /**
     * With no Picture rows, max is null and ids start at 1234567890; if the largest id is
     * 1234567895, the result is 1234567896. No id is reserved, so two calls before a Picture is
     * stored return the same value.
     */
    public Long getNextId() {
        synchronized (this) {
            Number currentIdNum = realm.where(Picture.class).max("id");
            Long nextId;
            if (currentIdNum == null) {
                nextId = 1234567890L;
            } else {
                nextId = currentIdNum.longValue() + 1;
            }
            return nextId;
        }
    }

    public PictureNewSettings getPictureSettings(Long id) {
        // Returns null when no settings row has this id.
        return realm.where(PictureNewSettings.class).equalTo("id", id).findFirst();
    }

    public RealmResults<Picture> getCreationDateData() {
        // Returns live results ordered by creationDate, newest first.
        return realm.where(Picture.class).findAllSorted("creationDate", Sort.DESCENDING);
    }

    public boolean isOpen() {
        return !realm.isClosed();
    }

    public void OpenDB() {
        realm = Realm.getInstance(Configuration());
    }

    /**
     * A missing id is a no-op, and only the Picture row is removed; this method touches no
     * PictureNewSettings row.
     */
    public void deletePicture(Long id) {
        Picture picture = realm.where(Picture.class).equalTo("id", id).findFirst();
        if (picture != null) {
            realm.beginTransaction();
            picture.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * Whatever the runnable writes through this instance lands in a single commit.
     */
    public void runInTransaction(Runnable runnable) {
        realm.beginTransaction();
        runnable.run();
        realm.commitTransaction();

    }
}
