/*
 * Orders files by modification time, oldest first; equal timestamps compare as 0.
 */
package com.mirizo.winbei.util;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {

    final FileCacheManager cache;

    LastModifiedComparator(FileCacheManager cache)
    {
        this.cache = cache;
    }

    public int compareLastModified(File file1, File file2)
    {
        // Yields -1 when file1 is older, 0 when both times are equal, and 1 when file1 is newer.
        return file1.lastModified() <= file2.lastModified() ? file1.lastModified() != file2.lastModified() ? -1 : 0 : 1;
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareLastModified((File)first, (File)second);
    }
}
