package com.tf.cvcalc.ctrl.filter;

/**
 * Finds the storage id of an embedded OLE object in the subrecords of its OBJ record: the
 * picture-formula subrecord (ftPictFmla) of an object that is no control holds it after its
 * formula.
 */
public class OleNameReader {

    private final byte[] data;

    public OleNameReader(byte[] objSubrecords) {
        this.data = objSubrecords;
    }

    private int shortAt(int i) {
        return (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8);
    }

    /**
     * The storage id as 8 hex digits, or null when the object has none.
     */
    public String getName() {
        int pictFlags = 0;
        int pos = 0;
        while (pos + 4 <= data.length) {
            int ft = shortAt(pos);
            int cb = shortAt(pos + 2);
            if (ft == 0x00) {
                break;
            }
            if (ft == 0x08 && pos + 6 <= data.length) {
                pictFlags = shortAt(pos + 4);
            }
            if (ft == 0x09 && (pictFlags & 0x30) == 0) {
                int idPos = pos + 6 + shortAt(pos + 4);
                if (idPos + 4 <= pos + 4 + cb && idPos + 4 <= data.length) {
                    int id = shortAt(idPos) | (shortAt(idPos + 2) << 16);
                    return String.format("%08X", new Object[] { new Integer(id) });
                }
            }
            pos += 4 + cb;
        }
        return null;
    }
}
