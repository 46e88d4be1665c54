/*
 * A named file with its MIME type and its content as raw bytes, unlike FileResponseData, which
 * keeps Base64 text.
 */
package de.u2d.vos.server.ventari.dto;

public class File {

    private String name;
    private byte[] content;
    private String mimeType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
