// Stands in for the vendor SDK's PathInfo: the place the file manager is browsing in the capture folders
// (<root>/<image|video>/<device>/<channel>/<file>), listed for real from StorageInitializer's roots.
package com.gooclinet.adapter;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import unnamed.RecordUtils;
import unnamed.StorageInitializer;

public class PathInfo {

    public enum PathInfoStyle { image, video }

    private String device;
    private String channel;

    public PathInfo(String device, int channel) {
        this.device = device;
        this.channel = channel == -1 ? null : String.valueOf(channel);
    }

    public static File getRoot(PathInfoStyle style) {
        return style == PathInfoStyle.video ? StorageInitializer.videoDir : StorageInitializer.imageDir;
    }

    // devices at the top, then channels, then the files of the style (newest first when sorted)
    public File[] listFiles(PathInfoStyle style, boolean sort) {
        File dir = getRoot(style);
        if (dir != null && device != null) {
            dir = new File(dir, device);
            if (channel != null) {
                dir = new File(dir, channel);
            }
        }
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) {
            return new File[0];
        }
        int n = 0;
        for (File f : list) {
            boolean wanted = channel == null ? f.isDirectory()
                    : (style == PathInfoStyle.video ? RecordUtils.isVideo(f) : RecordUtils.isImage(f));
            if (wanted) {
                list[n++] = f;
            }
        }
        list = Arrays.copyOf(list, n);
        if (sort) {
            Arrays.sort(list, new Comparator<File>() {
                public int compare(File a, File b) {
                    if (channel != null) {
                        int c = Long.compare(b.lastModified(), a.lastModified());
                        return c != 0 ? c : b.getName().compareTo(a.getName());
                    }
                    if (device != null && a.getName().matches("\\d+") && b.getName().matches("\\d+")) {
                        int c = a.getName().length() - b.getName().length();
                        return c != 0 ? c : a.getName().compareTo(b.getName());
                    }
                    return a.getName().compareTo(b.getName());
                }
            });
        }
        return list;
    }

    // one level down: a device folder, then a channel folder
    public void enter(String name) {
        if (device == null) {
            device = name;
        } else {
            channel = name;
        }
    }

    public boolean isEmpty() {
        return device == null;
    }

    // at the file level
    public boolean matchesMode() {
        return channel != null;
    }

    // one level up
    public void reset() {
        if (channel != null) {
            channel = null;
        } else {
            device = null;
        }
    }
}
