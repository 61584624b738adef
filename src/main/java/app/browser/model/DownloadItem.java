/*
 * Plain holder whose eight public fields are copied unchanged from the constructor, with no
 * checks; size stays text while date is a long.
 */
package app.browser.model;

/**
 * A finished download file in the downloads screen.
 */
public class DownloadItem {
    public String name;
    public String size;
    public long date;
    public int id;
    public String fileType;
    public String key;
    public String uri;
    public String filePath;

    /**
     * Arguments map to the fields in declaration order.
     */
    public DownloadItem(String name, String size, long date, int id, String fileType, String key, String uri, String filePath) {
        this.name = name;
        this.size = size;
        this.date = date;
        this.id = id;
        this.fileType = fileType;
        this.key = key;
        this.uri = uri;
        this.filePath = filePath;
    }
}
