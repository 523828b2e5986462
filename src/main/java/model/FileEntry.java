package model;

/** One file of a campaign's group of downloads: its folder, name, size and URL. */
public class FileEntry {
    public String folder;
    public String fileName;
    public long fileSize;
    public String url;
}
