// Stand-in for GPUImage (it renders with OpenGL ES, which this host lacks): the filter keeps its values and renders nothing.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Lacks GPUImage's setThreshold and setQuantizationLevels.
 */
public class GPUImageToonFilter extends GPUImageFilter {
}
