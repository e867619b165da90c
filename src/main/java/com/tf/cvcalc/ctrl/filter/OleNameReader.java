package com.tf.cvcalc.ctrl.filter;

import org.apache.poi.util.LittleEndian;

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

    /**
     * The storage id as 8 hex digits, or null when the object has none.
     */
    public String getName() {
        int pictFlags = 0;
        int pos = 0;
        while (pos + 4 <= data.length) {
            int ft = LittleEndian.getUShort(data, pos);
            int cb = LittleEndian.getUShort(data, pos + 2);
            if (ft == 0x00) {
                break;
            }
            if (ft == 0x08 && pos + 6 <= data.length) {
                pictFlags = LittleEndian.getUShort(data, pos + 4);
            }
            if (ft == 0x09 && (pictFlags & 0x30) == 0) {
                int idPos = pos + 6 + LittleEndian.getUShort(data, pos + 4);
                if (idPos + 4 <= pos + 4 + cb && idPos + 4 <= data.length) {
                    int id = LittleEndian.getInt(data, idPos);
                    return String.format("%08X", new Object[] { new Integer(id) });
                }
            }
            pos += 4 + cb;
        }
        return null;
    }
}
