/*
 * Holds the upload response's content, whose downloadUrl carries the uploaded picture's address,
 * and exposes isSuccess by delegating to the inherited success().
 */
package com.quarinex.freshlegend.model.upload;

/**
 * Answer of the picture upload: {"errno": 0, "code": 1001, "content": {"downloadUrl": "..."}}.
 */
public class UploadPictureModel extends PicBaseBean {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Gives the inherited success() the isSuccess name; no field of this class affects the result.
     */
    public boolean isSuccess() {
        return success();
    }

    /**
     * Serializable so the content can be stored or passed on its own.
     */
    public static class Content implements java.io.Serializable {
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
