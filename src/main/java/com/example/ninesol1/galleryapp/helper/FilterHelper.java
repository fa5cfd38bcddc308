/*
 * Builds a fresh GPUImage filter for a filter-strip position through one switch. Positions 1 to 17
 * each get their own filter class with fixed parameters. Every other value, 0 included, falls to
 * the plain GPUImageFilter, which leaves the image as it is. EditorTest relies on positions 0 to
 * 17 giving eighteen distinct classes.
 */
package com.example.ninesol1.galleryapp.helper;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The filters of the filter strips, by position in their names: NORMAL, AMARO, RISE, HUDSON,
 * XPROII, SIERRA, LOMOFI, EARLYBIRD, SUTRO, TOASTER, BRANNAN, INKWELL, WALDEN, HEFE, VALENCIA,
 * NASHVILLE, 1977, LORDKELVIN. Each call makes a new filter, as a GPUImageView owns its filter.
 */
public class FilterHelper {

    /**
     * The position is the strip adapter's position, so NAMES[i] in EditorTest and this case i
     * describe the same entry; callers compare getClass() results, because each call returns a new
     * instance.
     */
    public static GPUImageFilter getFilter(Context context, int position) {
        switch (position) {
            case 1: return new GPUImageBrightnessFilter(0.1f);
            case 2: return new GPUImageExposureFilter(0.3f);
            // The arguments are the red, green and blue multipliers, so red is scaled down to 0.9,
            // green is unchanged and blue is scaled up to 1.2.
            case 3: return new GPUImageRGBFilter(0.9f, 1.0f, 1.2f);
            case 4: return new GPUImageContrastFilter(1.5f);
            case 5: return new GPUImageSaturationFilter(0.6f);
            case 6: return new GPUImageVignetteFilter();
            case 7: return new GPUImageSepiaToneFilter(0.6f);
            case 8: return new GPUImageGammaFilter(1.4f);
            // The arguments are temperature and tint; a tint of 0 shifts only the temperature.
            case 9: return new GPUImageWhiteBalanceFilter(7000f, 0f);
            // The arguments are the shadows amount (0.3) and the highlights amount (0.8).
            case 10: return new GPUImageHighlightShadowFilter(0.3f, 0.8f);
            case 11: return new GPUImageGrayscaleFilter();
            case 12: return new GPUImageHueFilter(20f);
            case 13: return new GPUImageVibranceFilter(0.8f);
            // The arguments are the intensity and a four-float RGBA colour array; a new array is
            // made on each call, so no filter shares it with another.
            case 14: return new GPUImageMonochromeFilter(0.3f, new float[]{1.0f, 0.9f, 0.75f, 1.0f});
            // The arguments are the haze distance (0.2) and the slope (0).
            case 15: return new GPUImageHazeFilter(0.2f, 0f);
            case 16: return new GPUImagePosterizeFilter(8);
            case 17: return new GPUImageSharpenFilter(1.0f);
            // Case 0, negative positions and anything above 17 all land here, so an out-of-range
            // position gives an unfiltered image instead of an exception.
            default: return new GPUImageFilter();
        }
    }
}
