package webview;

/**
 * One picture an H5 page asks to save (saveImagesWithQr): its url, and the text of the QR code
 * drawn onto it (none when empty).
 */
public class ImageData {

    private String imageUrl;
    private String qrContent;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getQrContent() {
        return qrContent;
    }

    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }
}
