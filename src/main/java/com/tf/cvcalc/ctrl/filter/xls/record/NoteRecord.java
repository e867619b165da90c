package com.tf.cvcalc.ctrl.filter.xls.record;

import com.tf.cvcalc.ctrl.filter.xls.XlsLoader;
import com.tf.cvcalc.doc.MergeRange;
import com.tf.cvcalc.doc.Note;

/**
 * Reads an HLINK record into a hyperlink of the sheet: its cell range and its target (a URL or
 * file moniker, and a location in the document after '#').
 */
public class NoteRecord {

    private static final int HAS_MONIKER = 0x01;
    private static final int HAS_LOCATION = 0x08;
    private static final int HAS_DISPLAY_NAME = 0x10;
    private static final int HAS_FRAME_NAME = 0x80;
    private static final int MONIKER_SAVED_AS_STRING = 0x100;

    private final XlsLoader loader;
    private Note note;

    public NoteRecord(XlsLoader loader) {
        this.loader = loader;
    }

    public Note getNote() {
        return note;
    }

    public void read() {
        int firstRow = loader.readUnsignedShort();
        int lastRow = loader.readUnsignedShort();
        int firstColumn = loader.readUnsignedShort();
        int lastColumn = loader.readUnsignedShort();
        // the hyperlink class id and the stream version
        loader.skipBytes(20);
        int flags = loader.readInt();

        if ((flags & HAS_DISPLAY_NAME) != 0) {
            readHyperlinkString();
        }
        if ((flags & HAS_FRAME_NAME) != 0) {
            readHyperlinkString();
        }
        String target = null;
        if ((flags & HAS_MONIKER) != 0) {
            target = ((flags & MONIKER_SAVED_AS_STRING) != 0) ? readHyperlinkString() : readMoniker();
        }
        if ((flags & HAS_LOCATION) != 0) {
            String location = readHyperlinkString();
            target = (target == null) ? location : target + "#" + location;
        }

        note = new Note(new MergeRange(firstRow, firstColumn, lastRow, lastColumn));
        note.setTarget(target);
        loader.getSheet().getNotes().add(note);
    }

    /** A character count, then that many UTF-16 characters ending in a null. */
    private String readHyperlinkString() {
        return readChars(loader.readInt());
    }

    /** count UTF-16 characters, of which the text ends at the first null. */
    private String readChars(int count) {
        StringBuilder text = new StringBuilder();
        boolean ended = false;
        for (int i = 0; i < count; i++) {
            char c = (char) loader.readUnsignedShort();
            ended |= c == 0;
            if (!ended) {
                text.append(c);
            }
        }
        return text.toString();
    }

    /**
     * A URL moniker ({79EAC9E0-...}) or a file moniker ({00000303-...}); null for another kind.
     */
    private String readMoniker() {
        int classId = loader.readInt();
        loader.skipBytes(12);

        if (classId == 0x79eac9e0) {
            int length = loader.readInt();
            int end = loader.position + length;
            String url = readChars(length / 2);
            loader.position = end;
            return url;
        }
        if (classId == 0x00000303) {
            int upLevels = loader.readUnsignedShort();
            int ansiLength = loader.readInt();
            String path = loader.decodeString(ansiLength, "ISO-8859-1").trim();
            // end server, version, reserved
            loader.skipBytes(24);
            if (loader.readInt() > 0) {
                int bytes = loader.readInt();
                loader.skipBytes(2);
                path = readChars(bytes / 2);
            }
            StringBuilder up = new StringBuilder();
            for (int i = 0; i < upLevels; i++) {
                up.append("..\\");
            }
            return up + path;
        }
        return null;
    }
}
