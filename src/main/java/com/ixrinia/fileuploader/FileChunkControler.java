package com.ixrinia.fileuploader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a file into numbered chunk files in the folder rootDir/fileName. Chunk names
 * (00000, 00001, ...) sort in upload order.
 */
public class FileChunkControler {

    public static final int CHUNK_SIZE = 1024 * 1024;

    private String mRootDir;

    public FileChunkControler(String rootDir) {
        mRootDir = rootDir;
    }

    /**
     * Number of chunks the file splits into (an empty file still makes one).
     */
    public int getFileMakeChunkNum(File file) {
        return (int) Math.max(1, (file.length() + CHUNK_SIZE - 1) / CHUNK_SIZE);
    }

    public File getChunkFileDir(String fileName) {
        return new File(mRootDir, fileName);
    }

    /**
     * True when chunk files of this file are still on disk.
     */
    public boolean isChunkFilesExist(String fileName) {
        return getUnUploadChunkFileCount(fileName) > 0;
    }

    /**
     * Chunk files left on disk; uploaded chunks are deleted.
     */
    public int getUnUploadChunkFileCount(String fileName) {
        File[] chunkFiles = getChunkFileDir(fileName).listFiles();
        return chunkFiles == null ? 0 : chunkFiles.length;
    }

    /**
     * Writes the chunk files of file and returns them in upload order.
     */
    public List<File> makeChunks(File file) throws IOException {
        File dir = getChunkFileDir(file.getName());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        List<File> chunks = new ArrayList<>();
        byte[] buffer = new byte[8192];
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            int chunkNum = getFileMakeChunkNum(file);
            for (int i = 0; i < chunkNum; i++) {
                File chunk = new File(dir, String.format(Locale.US, "%05d", i));
                OutputStream out = new FileOutputStream(chunk);
                try {
                    int left = CHUNK_SIZE;
                    int read;
                    while (left > 0 && (read = in.read(buffer, 0, Math.min(buffer.length, left))) != -1) {
                        out.write(buffer, 0, read);
                        left -= read;
                    }
                } finally {
                    out.close();
                }
                chunks.add(chunk);
            }
        } finally {
            in.close();
        }
        return chunks;
    }
}
