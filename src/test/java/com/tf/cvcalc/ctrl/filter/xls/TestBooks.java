/*
 * Writes HSSF workbooks to temporary files, loads them through XlsLoader, and builds raw BIFF
 * records to splice into a workbook's stream or to pack into a bare compound file. Tests chain
 * them: data builds a record body, record adds its header, and insert places the result after a
 * chosen record and returns the file that load reads.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.filter.FileSource;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Workbook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes test workbooks to files and loads them the way a caller does.
 */
public class TestBooks {

    public static File write(Workbook workbook) throws IOException {
        // Temp files are removed only when the JVM exits, so each call leaves one file behind for
        // the rest of the run.
        File file = File.createTempFile("book", ".xls");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        }
        return file;
    }

    public static XlsLoader loader(String path, String password) throws IOException {
        // A fresh Book receives the loaded content; the loader itself is returned so that tests
        // can reach more than the book.
        XlsLoader loader = new XlsLoader(new Book());
        loader.setInput2(new FileSource(path, null, password));
        loader.load();
        return loader;
    }

    public static Book load(String path, String password) throws IOException {
        return loader(path, password).getBook();
    }

    public static Book load(Workbook workbook) throws IOException {
        return load(write(workbook).getPath(), null);
    }

    public static String resource(String name) {
        // Relative, so it resolves against the working directory the tests run in.
        return new File("src/test/resources", name).getPath();
    }

    /** A BIFF record: its type, length and data. */
    public static byte[] record(int type, byte[] data) {
        byte[] record = new byte[data.length + 4];
        // The header is four bytes, type then length, each a little-endian 16-bit value; a body
        // over 65535 bytes would have its length cut to the low 16 bits.
        record[0] = (byte) type;
        record[1] = (byte) (type >> 8);
        record[2] = (byte) data.length;
        record[3] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, record, 4, data.length);
        return record;
    }

    /** Little-endian bytes: each int as a short, each Double as 8 bytes, each String as its bytes. */
    public static byte[] data(Object... items) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object item : items) {
            if (item instanceof Double) {
                long bits = Double.doubleToLongBits((Double) item);
                // Writes the IEEE bits low byte first, e.g. 2.0 becomes seven 00 bytes followed by
                // 40.
                for (int i = 0; i < 8; i++) {
                    out.write((int) (bits >> (8 * i)));
                }
            } else if (item instanceof String) {
                // ISO-8859-1 gives one byte per char, so "\0" and "\1" become the single bytes 0
                // and 1.
                out.writeBytes(((String) item).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            } else {
                // ByteArrayOutputStream.write keeps only the low 8 bits, so 4 | (6 << 8) yields 04
                // 06; any item of another type fails the Integer cast.
                out.write((Integer) item);
                out.write((Integer) item >> 8);
            }
        }
        return out.toByteArray();
    }

    /** A compound file holding the records as the stream of that name. */
    public static File compoundFile(String streamName, byte[]... records) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (byte[] record : records) {
            stream.writeBytes(record);
        }
        File file = File.createTempFile("records", ".xls");
        file.deleteOnExit();
        try (POIFSFileSystem fs = new POIFSFileSystem(); FileOutputStream out = new FileOutputStream(file)) {
            fs.createDocument(new ByteArrayInputStream(stream.toByteArray()), streamName);
            fs.writeFilesystem(out);
        }
        return file;
    }

    /**
     * Writes the workbook with the records put into its stream after the n-th record of a type.
     */
    public static File insert(Workbook workbook, int afterType, int n, byte[]... records) throws IOException {
        // Round-trips the workbook through a file, so the stream holds exactly what the library
        // writes.
        POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(read(write(workbook))));
        byte[] stream = fs.createDocumentInputStream("Workbook").readAllBytes();
        int offset = 0;
        // Walks the record headers, counting records of afterType; the loop ends with offset just
        // past the n-th match, or at 0 when n is 0 or less. If the stream has fewer matches,
        // indexing runs past its end and throws.
        while (n > 0) {
            int type = (stream[offset] & 0xff) | ((stream[offset + 1] & 0xff) << 8);
            n -= (type == afterType) ? 1 : 0;
            offset += 4 + ((stream[offset + 2] & 0xff) | ((stream[offset + 3] & 0xff) << 8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(stream, 0, offset);
        for (byte[] record : records) {
            out.writeBytes(record);
        }
        out.write(stream, offset, stream.length - offset);
        // The old stream is removed before a new one of the same name is created.
        fs.getRoot().getEntry("Workbook").delete();
        fs.createDocument(new ByteArrayInputStream(out.toByteArray()), "Workbook");
        File file = File.createTempFile("inserted", ".xls");
        file.deleteOnExit();
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            fs.writeFilesystem(fileOut);
        }
        return file;
    }

    public static byte[] read(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
