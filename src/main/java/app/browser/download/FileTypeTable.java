/*
 * Sorts a file name into a category by testing how it ends against fixed extension lists, in the
 * order audio, video, image, archive, then text documents. The first list that has a match decides
 * the answer, and within that list the first extension that matches. Order therefore matters
 * whenever a name could fit more than one list.
 */
package app.browser.download;

public class FileTypeTable {
    public final String[] audioExtensions = new String[]{"mp3", "m4a", "mid", "midi", "mpa", "ogg", "wav", "wma", "wpl"};
    public final String[] videoExtensions = new String[]{"3gp2", "3gp", "avi", "flv", "m4v", "mkv", "h264", "mov", "mp4", "mpg", "rm", "swf", "vob", "wmv", "mp4", "webm", "viv"};
    public final String[] documentExtensions = new String[]{"doc", "odt", "rtf", "txt", "tex", "wpd", "srt", "java", "html", "pdf"};
    public final String[] archiveExtensions = new String[]{"7z", "arj", "deb", "pkg", "rar", "rpm", "tar.gz", "z", "zip"};
    public final String[] imageExtensions = new String[]{"ai", "bmp", "gif", "ico", "jpeg", "jpg", "png", "ps", "psd", "svg", "tif", "tiff"};


    // Returns the matching extension and its category name, or null when nothing matches.
    public String[] classifyFile(String filename) {
        // Slot 0 gets the matched extension and slot 1 the category label; a new array is made on
        // each call.
        String[] result = new String[2];
        String[] extensions = this.audioExtensions;
        int count = extensions.length;

        int index;
        String extension;
        for (index = 0; index < count; ++index) {
            extension = extensions[index];
            // endsWith is case-sensitive and needs no dot. "PHOTO.JPG" matches nothing and gets
            // null, while "thai" matches the image extension "ai".
            if (filename.endsWith(extension)) {
                result[0] = extension;
                result[1] = "Audio";
                return result;
            }
        }

        extensions = this.videoExtensions;
        count = extensions.length;

        for (index = 0; index < count; ++index) {
            extension = extensions[index];
            if (filename.endsWith(extension)) {
                result[0] = extension;
                result[1] = "Video";
                return result;
            }
        }

        extensions = this.imageExtensions;
        count = extensions.length;

        for (index = 0; index < count; ++index) {
            extension = extensions[index];
            if (filename.endsWith(extension)) {
                result[0] = extension;
                result[1] = "Image";
                return result;
            }
        }

        // For "logs.gz" only "z" matches, giving {"z", "Archive"}. "a.tar.gz" gives "tar.gz"
        // because that entry is listed before "z".
        extensions = this.archiveExtensions;
        count = extensions.length;

        for (index = 0; index < count; ++index) {
            extension = extensions[index];
            if (filename.endsWith(extension)) {
                result[0] = extension;
                result[1] = "Archive";
                return result;
            }
        }

        extensions = this.documentExtensions;
        count = extensions.length;

        for (index = 0; index < count; ++index) {
            extension = extensions[index];
            if (filename.endsWith(extension)) {
                result[0] = extension;
                result[1] = "Text";
                return result;
            }
        }

        // This is also the result for an empty name, since no extension in the lists is empty.
        return null;
    }
}
