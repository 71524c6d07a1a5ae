// Stand-in for TedImagePicker (not served here): the pick is handed to the platform picker (ACTION_GET_CONTENT).
package gun0912.tedimagepicker.builder.type;

public enum MediaType {
    IMAGE
}
