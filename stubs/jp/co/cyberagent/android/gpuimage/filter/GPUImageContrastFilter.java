// Stand-in for GPUImage (it renders with OpenGL ES, which this host lacks): the filter keeps its values and renders nothing.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
