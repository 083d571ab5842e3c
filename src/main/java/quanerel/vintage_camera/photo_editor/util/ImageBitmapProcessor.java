package quanerel.vintage_camera.photo_editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import quanerel.vintage_camera.photo_editor.Render.DustType;
import quanerel.vintage_camera.photo_editor.Render.FilterType;
import quanerel.vintage_camera.photo_editor.Render.LightLeakType;
import quanerel.vintage_camera.photo_editor.Render.VignetteType;

/**
 * Decoding and scaling, plus the CPU counterparts of the Render shaders used when a picture is
 * saved. Overlays are stretched over the whole picture and read upright (the shaders' y flip only
 * undoes the GL upload).
 */
public class ImageBitmapProcessor {
    /**
     * Long side of a processed picture, normal and with the high-resolution setting on.
     */
    private static final int MAX_SIZE = 1280;
    private static final int MAX_SIZE_HIGH = 2048;
    private static final int DATE_COLOR = 0xFFFF8C1A;
    private static final int SCREEN = 0, SOURCE = 1, NORMAL = 2;
    /**
     * LookupRender's bb: the inset of a read inside its 64x64 tile, in texture coordinates.
     */
    private static final float LUT_INSET = 0.5f / 1728f;

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at least width x
     * height. Null when the file cannot be decoded.
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap resize(Context context, Bitmap bitmap) {
        return resize(context, bitmap, Settings.check_high_resolution_effect() ? MAX_SIZE_HIGH : MAX_SIZE);
    }

    /**
     * Scales down, keeping the aspect, so the long side is maxSize. A bitmap already within it,
     * or null, comes back as it is.
     */
    public static Bitmap resize(Context context, Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = (float) maxSize / Math.max(width, height);
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }

    /**
     * A transparent layer of the given size with the date in Settings.DateStampFormat(), drawn in
     * orange at the bottom right. Text size and margin are 1/16 of the short side.
     */
    public static Bitmap createBitmap(Context context, int width, int height, Date date) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(DATE_COLOR);
        paint.setTextSize(Math.min(width, height) / 16f);
        paint.setTextAlign(Paint.Align.RIGHT);
        float margin = paint.getTextSize();
        String text = new SimpleDateFormat(Settings.DateStampFormat(), Locale.US).format(date);
        new Canvas(bitmap).drawText(text, width - margin, height - margin, paint);
        return bitmap;
    }

    /**
     * Applies, in the editor pipeline's order, dust, light leak, vignette, the date layer and the
     * 3D shift to a new bitmap. Index 0 of each list means none. Null when it fails.
     */
    public static Bitmap getSaveBitmap(Context context, Bitmap bitmap, boolean is3D, int lightLeak, float lightLeakStrength, int dust, float dustStrength, int vignette, float vignetteStrength, boolean showDate, Date date) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = pixels(bitmap);
            if (dust != 0) {
                // Fitted like the editor's dust render, ratio width / height against 1.
                blend(pixels, overlay(context, DustType.values()[dust].getMainImg(), width, height, (1f * width) / height), SCREEN, dustStrength);
            }
            if (lightLeak != 0) {
                blend(pixels, overlay(context, LightLeakType.values()[lightLeak].getIcon(), width, height, 1f), SCREEN, lightLeakStrength);
            }
            if (vignette != 0) {
                VignetteType vignetteType = VignetteType.values()[vignette];
                blend(pixels, overlay(context, vignetteType.getIcon(), width, height, 1f), vignetteType.getValue() == 0 ? SOURCE : SCREEN, vignetteStrength);
            }
            if (showDate) {
                blend(pixels, pixels(createBitmap(context, width, height, date)), NORMAL, 1f);
            }
            if (is3D) {
                pixels = shift3D(pixels, width, height);
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps each pixel through the FilterType's lookup table as LookupRender's shader does, then
     * mixes the result with the input by strength (0 input, 1 table). Alpha is kept.
     */
    public static Bitmap applyFilter(Context context, Bitmap bitmap, int filterIndex, float strength) {
        int[] table = pixels(decodeResource(context, FilterType.values()[filterIndex].getIcon()));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = pixels(bitmap);
        float[] color1 = new float[3];
        float[] color2 = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = channel(c, 16);
            float g = channel(c, 8);
            float b = channel(c, 0);
            // Blue picks the two neighbouring tiles and the weight between them.
            float blue = clampLimit(b) * 63f;
            int quad1 = (int) Math.floor(blue);
            lookup(table, quad1, r, g, color1);
            lookup(table, (int) Math.ceil(blue), r, g, color2);
            float f = blue - quad1;
            pixels[i] = (c & 0xFF000000)
                    | to255(mix(r, mix(color1[0], color2[0], f), strength)) << 16
                    | to255(mix(g, mix(color1[1], color2[1], f), strength)) << 8
                    | to255(mix(b, mix(color1[2], color2[2], f), strength));
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Bilinear read, as the GPU's texture2D does, in tile quad (8 tiles a row) at red and green.
     * The 0.01..0.99 clamp and the inset keep both reads inside the tile.
     */
    private static void lookup(int[] table, int quad, float r, float g, float[] out) {
        float x = ((quad % 8) * 0.125f + LUT_INSET + (0.125f - LUT_INSET * 2f) * clampLimit(r)) * 512f - 0.5f;
        float y = ((quad / 8) * 0.125f + LUT_INSET + (0.125f - LUT_INSET * 2f) * clampLimit(g)) * 512f - 0.5f;
        int x0 = (int) Math.floor(x);
        int y0 = (int) Math.floor(y);
        float fx = x - x0;
        float fy = y - y0;
        for (int k = 0; k < 3; k++) {
            int shift = 16 - 8 * k;
            float top = mix(channel(table[y0 * 512 + x0], shift), channel(table[y0 * 512 + x0 + 1], shift), fx);
            float bottom = mix(channel(table[(y0 + 1) * 512 + x0], shift), channel(table[(y0 + 1) * 512 + x0 + 1], shift), fx);
            out[k] = mix(top, bottom, fy);
        }
    }

    /**
     * Per pixel, with input c (alpha ca) and layer o (alpha oa = o.a * amount):
     * SCREEN  rgb = 1 - (1 - o * amount) * (1 - c), alpha 1 (ScreenOverlayRender);
     * SOURCE  rgb = o * oa + c * (1 - oa), alpha oa + ca * (1 - oa) (SourceOverlayRender);
     * NORMAL  rgb = o * o.a + c * ca * (1 - oa), same alpha (NormalOverlayRender).
     * SOURCE and NORMAL read o premultiplied, as the GPU gets an uploaded bitmap.
     */
    private static void blend(int[] pixels, int[] layer, int mode, float amount) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int o = layer[i];
            float ca = (c >>> 24) / 255f;
            float layerAlpha = (o >>> 24) / 255f;
            float oa = layerAlpha * amount;
            int result = mode == SCREEN ? 0xFF000000 : to255(oa + ca * (1f - oa)) << 24;
            for (int shift = 0; shift <= 16; shift += 8) {
                float x = channel(c, shift);
                float y = channel(o, shift);
                float v;
                if (mode == SCREEN) v = 1f - (1f - y * amount) * (1f - x);
                else if (mode == SOURCE) v = y * oa + x * (1f - oa);
                else v = y * layerAlpha + x * ca * (1f - oa);
                result |= to255(v) << shift;
            }
            pixels[i] = result;
        }
    }

    /**
     * LookupRender's 3D shift: red is read nearer the centre and blue further out, each by the
     * distance from the centre / 225 (nearest pixel), green stays; alpha becomes 1.
     */
    private static int[] shift3D(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            float dy = (y + 0.5f - height / 2f) / 225f;
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f - width / 2f) / 225f;
                int red = pixels[clamp(Math.round(y - dy), height) * width + clamp(Math.round(x - dx), width)];
                int blue = pixels[clamp(Math.round(y + dy), height) * width + clamp(Math.round(x + dx), width)];
                out[y * width + x] = 0xFF000000 | (red & 0xFF0000) | (pixels[y * width + x] & 0xFF00) | (blue & 0xFF);
            }
        }
        return out;
    }

    /**
     * The overlay resource scaled to width x height. As in ScreenOverlayRender with ratio2 1, a
     * ratio below 1 reads only the middle ratio of its width, above 1 the middle 1 / ratio of its
     * height.
     */
    private static int[] overlay(Context context, int resId, int width, int height, float ratio) {
        Bitmap source = decodeResource(context, resId);
        int w = source.getWidth();
        int h = source.getHeight();
        int cropWidth = ratio <= 1f ? Math.round(w * ratio) : w;
        int cropHeight = ratio <= 1f ? h : Math.round(h / ratio);
        Bitmap crop = Bitmap.createBitmap(source, (w - cropWidth) / 2, (h - cropHeight) / 2, cropWidth, cropHeight);
        return pixels(Bitmap.createScaledBitmap(crop, width, height, true));
    }

    private static Bitmap decodeResource(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static float channel(int color, int shift) {
        return ((color >> shift) & 0xFF) / 255f;
    }

    private static float mix(float a, float b, float f) {
        return a + (b - a) * f;
    }

    private static float clampLimit(float v) {
        return Math.min(Math.max(v, 0.01f), 0.99f);
    }

    private static int clamp(int v, int size) {
        return Math.min(Math.max(v, 0), size - 1);
    }

    private static int to255(float v) {
        return Math.round(v * 255f);
    }
}
