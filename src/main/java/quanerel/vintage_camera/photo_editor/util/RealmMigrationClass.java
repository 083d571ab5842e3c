/*
 * Steps a stored Realm schema forward one version at a time. Each `if` block handles one old
 * version and then increments oldVersion, so the blocks after it run in the same pass. A file at
 * version 3 therefore passes through the 3, 4 … 9 blocks in order. Fields are added to Picture and
 * PictureSettings, and the PictureNewSettings class is created. Any two instances of this class
 * compare equal.
 */
package quanerel.vintage_camera.photo_editor.util;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class RealmMigrationClass implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // DynamicRealm exposes an editable schema

        RealmSchema schema = realm.getSchema();
        // Version 0 to 1 adds a nullable String thumbnailUrl column to Picture.
        if (oldVersion == 0) {
            oldVersion++;
            schema.get("Picture").addField("thumbnailUrl", String.class).transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.get("thumbnailUrl");
                }
            });
        }

        // Version 1 to 2 adds crop, filter, grain, color filter and date stamp columns to
        // PictureSettings and makes id its primary key.
        if (oldVersion == 1) {

            RealmObjectSchema pictureSettingsSchema = schema.get("PictureSettings");
            pictureSettingsSchema
                    .addField("id", Integer.class)
                    .addField("cropTop", Integer.class)
                    .addField("cropBottom", Integer.class)
                    .addField("cropRight", Integer.class)
                    .addField("cropLeft", Integer.class)
                    .addField("filterIndex", Integer.class)
                    .addField("filterAlpha", Integer.class)
                    .addField("grainIndex", Integer.class)
                    .addField("grainAlpha", Integer.class)

                    .addField("colorFilterIndex", Integer.class)
                    .addField("colorFilterAlpha", Integer.class)
                    .addField("dateStampIndex", Integer.class)
                    .addField("dateStampAtBottom", Boolean.class);
            // Existing rows get distinct ids before the field becomes the primary key, which
            // allows no repeated value.
            pictureSettingsSchema.transform(new RealmObjectSchema.Function() {
                // The counter is a field of the anonymous Function, so it persists from row to
                // row: three existing rows get ids 0, 1 and 2 in iteration order.
                int nextId = 0;

                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.set("id", nextId++);
                }
            }).addPrimaryKey("id");
            oldVersion++;

        }
        // Version 2 to 3 adds the brightness, contrast, saturation, shadows, highlights, noise,
        // vignette and effect3d columns.
        if (oldVersion == 2) {

            RealmObjectSchema pictureSettings = schema.get("PictureSettings");
            pictureSettings
                    .addField("brightnessValue", Integer.class)
                    .addField("contrastValue", Integer.class)
                    .addField("saturationValue", Integer.class)
                    .addField("shadowsValue", Integer.class)
                    .addField("highlightsValues", Integer.class)
                    .addField("noiseValues", Integer.class)
                    .addField("vignetteValues", Integer.class)
                    .addField("effect3d", Integer.class);
            oldVersion++;
        }
        // Version 3 to 4 adds date stamp rotation as Integer and scale as Float.
        if (oldVersion == 3) {
            schema.get("PictureSettings")
                    .addField("dateStampRotation", Integer.class)
                    .addField("dateStampScale", Float.class);
            oldVersion++;
        }
        // Version 4 to 5 adds String filterId and grainId next to the older integer index columns.
        if (oldVersion == 4) {
            schema.get("PictureSettings")
                    .addField("filterId", String.class)
                    .addField("grainId", String.class);
            oldVersion++;
        }
        // Version 5 to 6 is the only step here after version 0 that changes Picture, adding a
        // photoDate column.
        if (oldVersion == 5) {
            schema.get("Picture")
                    .addField("photoDate", Date.class);
            oldVersion++;
        }
        // Version 6 to 7 adds a nullable Long customDateStamp.
        if (oldVersion == 6) {
            schema.get("PictureSettings")
                    .addField("customDateStamp", Long.class);
            oldVersion++;
        }
        // Version 7 to 8 adds the four actualCrop columns.
        if (oldVersion == 7) {
            schema.get("PictureSettings")
                    .addField("actualCropX", Integer.class)
                    .addField("actualCropY", Integer.class)
                    .addField("actualCropHeight", Integer.class)
                    .addField("actualCropWidth", Integer.class);
            oldVersion++;
        }
        // The class is created only if absent, so a file that already has PictureNewSettings keeps
        // it as it is. Its id is an Integer primary key.
        if (oldVersion == 8) {
            if (schema.get("PictureNewSettings") == null) {
                schema.create("PictureNewSettings")
                        .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                        .addField("showDate", Boolean.class)
                        .addField("filterId", Integer.class)
                        .addField("lightLeakId", Integer.class)
                        .addField("dustId", Integer.class)
                        .addField("filterStrength", Float.class)
                        .addField("lightLeakStrength", Float.class)
                        .addField("dustStrength", Float.class)
                        .addField("date", Date.class)
                        .addField("is3D", Boolean.class);
            }
            // Raising the counter to 9 here lets the next block add the vignette columns in this
            // same pass.
            oldVersion++;
        }
        if (oldVersion == 9) {
            schema.get("PictureNewSettings")
                    .addField("vignetteId", Integer.class)
                    .addField("vignetteStrength", Float.class);
        }
    }


    /**
     * Every instance equals every other and all share hash 37, so configurations built with
     * separate migration instances still compare equal.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof RealmMigrationClass;
    }

    @Override
    public int hashCode() {
        return 37;
    }
}
