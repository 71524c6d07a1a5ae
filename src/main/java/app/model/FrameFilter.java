package app.model;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A filter entry: its thumbnail (a mipmap id), its name and the filter, null for "Reset".
 */
public class FrameFilter {
    private final int id;
    private final String name;
    private final GPUImageFilter filter;

    public FrameFilter(int id, String name, GPUImageFilter filter) {
        this.id = id;
        this.name = name;
        this.filter = filter;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }
}
