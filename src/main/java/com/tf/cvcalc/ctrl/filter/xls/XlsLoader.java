/*
 * Reads a legacy binary spreadsheet held in memory into a Book. It opens the compound file, finds
 * the workbook stream (or the older "Book" stream, which sets the biff5 flag) and dispatches each
 * record by its type code. setInput2 or setInput3 must fill fileBytes before load(). load then
 * runs readCompoundFile, whose parseStream first reads the workbook-global records up to the first
 * EOF and installs fonts, formats and styles, and then reads one substream per bound sheet.
 * Parsing state lives in fields: the current sheet, the formula parser, the format converter, and
 * per-sheet maps of text, chart and embedded objects, which flushDrawing hands to the drawing
 * importer before replacing them. Some record types add nothing to the model and only put a
 * message id on a deduplicated list that getWarnings returns.
 */
package com.tf.cvcalc.ctrl.filter.xls;

import com.tf.calc.ctrl.filter.FilterLoadException;
import com.tf.common.debug.DebugMode;
import com.tf.common.i18n.CodePageMap;
import com.tf.common.i18n.EncodingUtil;
import com.tf.common.util.StringResources;
import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.base.format.CellStyleList;
import com.tf.cvcalc.base.format.ColumnFormat;
import com.tf.cvcalc.base.format.ColumnFormatList;
import com.tf.cvcalc.base.format.FormatInfo;
import com.tf.cvcalc.base.format.RowFormat;
import com.tf.cvcalc.base.formula.ErrorValue;
import com.tf.cvcalc.base.text.ShortPair;
import com.tf.cvcalc.base.util.FileNameUtil;
import com.tf.cvcalc.base.util.IndexedItem;
import com.tf.cvcalc.base.util.IndexedList;
import com.tf.cvcalc.base.util.MessageFormatter;
import com.tf.cvcalc.base.util.NumberUtil;
import com.tf.cvcalc.ctrl.exception.FilterException;
import com.tf.cvcalc.ctrl.filter.BiffReader;
import com.tf.cvcalc.ctrl.filter.ChartLoaderImpl;
import com.tf.cvcalc.ctrl.filter.ColorIndexTable;
import com.tf.cvcalc.ctrl.filter.Decryptor;
import com.tf.cvcalc.ctrl.filter.DrawingContext;
import com.tf.cvcalc.ctrl.filter.EmbeddedEntry;
import com.tf.cvcalc.ctrl.filter.EncryptedFileException;
import com.tf.cvcalc.ctrl.filter.Loader;
import com.tf.cvcalc.ctrl.filter.OleNameReader;
import com.tf.cvcalc.ctrl.filter.StringResolver;
import com.tf.cvcalc.ctrl.filter.ValueLoader;
import com.tf.cvcalc.ctrl.filter.chart.ChartLoader;
import com.tf.cvcalc.ctrl.filter.xls.record.ChartLinkRecord;
import com.tf.cvcalc.ctrl.filter.xls.record.ChartRecord;
import com.tf.cvcalc.ctrl.filter.xls.record.ColumnFormatRecord;
import com.tf.cvcalc.ctrl.filter.xls.record.DrawingRecord;
import com.tf.cvcalc.ctrl.filter.xls.record.NoteRecord;
import com.tf.cvcalc.ctrl.filter.xls.record.RowFormatRecord;
import com.tf.cvcalc.ctrl.filter.xls.record.SharedFormulaRecord;
import com.tf.cvcalc.ctrl.filter.xls.record.SheetInfoRecord;
import com.tf.cvcalc.ctrl.filter.xls.record.StyleFormatRecord;
import com.tf.cvcalc.ctrl.formula.FormulaParser;
import com.tf.cvcalc.doc.ArrayValue;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.BorderStyle;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CellCondition;
import com.tf.cvcalc.doc.Chart;
import com.tf.cvcalc.doc.ChartAnchor;
import com.tf.cvcalc.doc.ChartBase;
import com.tf.cvcalc.doc.ChartObjectData;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvcalc.doc.ColumnInfo;
import com.tf.cvcalc.doc.DataItem;
import com.tf.cvcalc.doc.DocumentDefaults;
import com.tf.cvcalc.doc.DocumentInfo;
import com.tf.cvcalc.doc.EmbeddedStream;
import com.tf.cvcalc.doc.FormulaInfo;
import com.tf.cvcalc.doc.FormulaRange;
import com.tf.cvcalc.doc.IndexList;
import com.tf.cvcalc.doc.MergeRange;
import com.tf.cvcalc.doc.Messages;
import com.tf.cvcalc.doc.Note;
import com.tf.cvcalc.doc.OleObject;
import com.tf.cvcalc.doc.RowInfo;
import com.tf.cvcalc.doc.RowTable;
import com.tf.cvcalc.doc.SharedFormula;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetFormat;
import com.tf.cvcalc.doc.SheetInfo;
import com.tf.cvcalc.doc.SheetObject;
import com.tf.cvcalc.doc.StringRef;
import com.tf.cvcalc.doc.chart.ChartModel;
import com.tf.cvcalc.doc.filter.Attachment;
import com.tf.cvcalc.doc.filter.DocumentProvider;
import com.tf.cvcalc.doc.filter.FileSource;
import com.tf.cvcalc.doc.filter.FormatConverter;
import com.tf.cvcalc.doc.filter.Importer;
import com.tf.drawing.ImageRef;
import com.tf.drawing.filter.DrawingImporter;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.ole.compatibility.ReservedObject;
import com.tf.ole.compound.CompoundFileReader;
import com.tf.ole.compound.CompoundStorage;
import com.tf.ole.compound.CompoundStream;
import com.tf.ole.property.DocumentSummaryInfo;
import com.tf.ole.property.PropertyStorage;
import com.tf.ole.property.SummaryInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The record cursor used throughout comes from BiffReader: recordType, recordLength, position,
 * buffer, stream, decryptedBytes, nextRecord and the readX helpers are all inherited and not
 * declared here. Record readers assume position starts 4 bytes into the buffer, past the record
 * header, so the current record ends at recordLength + 4.
 */
public class XlsLoader extends BiffReader implements Importer, DocumentInfo, FormatInfo, DocumentProvider, Loader {

    /**
     * Target model, fixed by the constructor; every global record writes into it.
     */
    protected Book book;

    /**
     * Maps raw xf indices from cell records to style indices in the book; resetState rebuilds it
     * because its behaviour depends on the format flag.
     */
    protected FormatConverter formatMap;
    /**
     * Sheet whose substream is being read, set by selectSheet; most per-sheet readers write into
     * it without a null check, so they must only run inside readSheetRecords.
     */
    protected Sheet sheet;
    /**
     * Rebuilt for the whole book in resetState and again for each sheet in readSheetRecords, so
     * formulas always parse against the sheet being read.
     */
    protected FormulaParser formulaParser;
    /**
     * Shape that a following chart substream fills. It is created in readObject (older format) or
     * in createChart, and createChart adds it to the sheet's shapes.
     */
    protected ChartShape chartObject;
    protected ChartLoader chartLoader;
    /**
     * Picture shape waiting for its image bytes; readImageData links the next image to it and then
     * clears it.
     */
    private OleObject embeddedObject;

    /**
     * Number of bound-sheet records read so far, which is also the index the next sheet name is
     * written to; readSheets loops this many times.
     */
    private int sheetCount;
    /**
     * Reset to 0 for each sheet and widened by readColumnInfo to the column span seen in
     * column-info records.
     */
    private int minColumn;
    private int maxColumn;
    /**
     * Id of the most recent object record; text, chart and embedded-object maps are keyed by it,
     * so a text object or chart substream attaches to the object read just before it.
     */
    protected int objectId;
    /**
     * Incremented once per image record and used as the image's index in the book's image store.
     */
    private int imageCount;

    /**
     * Deduplicated Integer message ids; created in readCompoundFile, so addMessageId must not run
     * before load.
     */
    private Vector messageIds;
    /**
     * EmbeddedStream items collected by addStreamEntry and handed to the book in finishLoad.
     */
    protected ArrayList outputRecords;
    /**
     * Collects the current sheet's drawing records; null means the sheet has no drawing data yet,
     * and flushDrawing resets it to null.
     */
    private DrawingBuffer drawingBuffer;
    /**
     * Text-object formatting keyed by Integer objectId; passed to the drawing importer and then
     * replaced for the next sheet.
     */
    private HashMap textObjects;
    /**
     * Chart shapes keyed by Integer objectId, shared with the drawing importer in flushDrawing.
     */
    protected HashMap chartObjects;
    /**
     * EmbeddedEntry items keyed by Integer objectId, filled by readObject.
     */
    private HashMap embeddedObjects;
    /**
     * Number formats keyed by the decimal string of their index; finishRecords parses the keys
     * back to ints.
     */
    private HashMap numberFormats;
    /**
     * Font entries keyed by decimal string index, filled by ColumnFormatRecord and copied into the
     * book's column format list in finishRecords.
     */
    private HashMap columnFormats;
    /**
     * Cell style entries keyed by decimal string index, filled by StyleFormatRecord and copied
     * into the book's cell style list.
     */
    private HashMap styleFormats;

    /**
     * Integer sheet indexes for external-sheet references, restarted by record type 22 and
     * appended by readExternSheet in the older format.
     */
    private ArrayList sheetIndexes;
    private int fontCounter;
    private int styleCounter;
    /**
     * True when the workbook came from a "Book"/"BOOK" stream; it chooses string decoding, field
     * widths and buffer size throughout.
     */
    private boolean biff5;

    /**
     * Charset used by stringAt; the code-page record can replace it, so strings decoded before
     * that record use the platform default.
     */
    private String encoding = EncodingUtil.getDefaultEncoding();
    /**
     * Index of the last fully read sheet; getProgress and getCurrentSheetIndex report it.
     */
    private int currentSheetIndex;
    /**
     * Whole input file; load refuses to run without it, and checkedSize uses its length as the
     * upper bound for any size read from a record.
     */
    private byte[] fileBytes;
    /**
     * Set when a template record appears; getFileType then reports 8 whatever the format flag is.
     */
    private boolean template = false;

    /**
     * Passed to the external sheet and name readers: MODE_DEFAULT from the workbook globals,
     * MODE_ALTERNATE from a sheet substream.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    /**
     * Parsed compound file, kept after parsing so addEmbeddedEntry can look up storages by name.
     */
    private CompoundStorage compoundFile = null;

    private int pendingState;
    /**
     * Type of the previously handled sheet record; readContinue uses it to decide whether a
     * continue record carries drawing data.
     */
    private int lastRecordType;
    /**
     * Note from the latest hyperlink record; a following tooltip record writes its text into it.
     */
    private Note lastHyperlink;
    /**
     * NAME records parsed into DrawingRecord objects and applied in finishLoad, after the book
     * defaults and sheet names exist.
     */
    private ArrayList definedNames = new ArrayList();
    /**
     * Latest SheetInfo from a supporting-book or external-sheet record; readXct and readExternName
     * attach to it.
     */
    private SheetInfo currentSheetInfo;
    /**
     * Drawing-group data from the workbook globals; flushDrawing imports it into the book for each
     * sheet that has its own drawing data.
     */
    private DataBuffer dataBuffer;

    /**
     * cellRow, cellColumn and xfIndex hold the last formula cell read, so a string record that
     * follows it can store the cached text in the same cell.
     */
    protected int cellRow;
    protected int cellColumn;
    protected int xfIndex;
    protected long cellNumber;

    /**
     * Source of the path used in error messages and of the user password for encrypted files;
     * setInput3 leaves it unset.
     */
    private FileSource input;
    /**
     * SheetInfo objects from external-sheet records in the older format, kept index-aligned with
     * sheetIndexes so finishRecords can remap entry i.
     */
    private ArrayList tableObjects = new ArrayList();

    /**
     * Only stores the book; an input must still be set and load called before anything is read.
     */
    public XlsLoader(Book book) {
        this.book = book;
    }

    /**
     * Opens the compound file, copies the property sets into the book, picks the workbook stream
     * and parses it. Failures are turned into FilterLoadException codes unless they are encryption
     * or filter exceptions.
     */
    private void readCompoundFile() throws IOException {

        // The warning list and the format flag are reset here, so each load starts clean even if
        // the loader is reused.
        this.messageIds = new Vector();
        this.biff5 = false;

        try {
            this.compoundFile = CompoundFileReader.read(this.fileBytes);

            // read summary information
            PropertyStorage summaryInfo = (PropertyStorage) this.compoundFile.getPropertySet(CompoundStorage.SUMMARY_INFORMATION);
            if (summaryInfo != null) {
                SummaryInfo summary;
                DocumentSummaryInfo document;

                // If either property set fails to decode, both are replaced with empty objects so
                // the book always receives a matching pair.
                try {
                    summary = summaryInfo.getSummaryInfo();
                    document = summaryInfo.getDocumentSummaryInfo();
                } catch (Exception e) {
                    summary = new SummaryInfo();
                    document = new DocumentSummaryInfo();
                }
                this.book.setSummaryInfo(summary);
                this.book.setDocumentSummaryInfo(document);
            }

            ////////////////////////////////////////////////////
            // read streams
            ////////////////////////////////////////////////////
            CompoundStream wbStream = null;

            // The stream name is matched first as "Workbook" and then in upper case; a missing
            // entry yields null and falls through to the older names below.
            if (this.compoundFile.hasEntry("Workbook"))
                wbStream = compoundFile.getStream("Workbook");
            else
                wbStream = compoundFile.getStream("WORKBOOK");

            CompoundStream userNames = compoundFile.getStream("User Names");

            // The mere presence of a "User Names" stream adds message 30, whatever the format.
            if (userNames != null) {
                addMessageId(30);
            }

            // No newer workbook stream means the older "Book" stream is tried, and biff5 is set
            // before parsing so resetState sizes the buffer and parsers for that format.
            if (wbStream == null) {
                if (this.compoundFile.hasEntry("Book"))
                    wbStream = compoundFile.getStream("Book");
                else
                    wbStream = compoundFile.getStream("BOOK");

                this.biff5 = true;
            }

            // wbStream is not valid xls
            if (wbStream == null) {
                // Neither stream name was found, so the file is rejected with error code 12 and
                // its file name.
                throw new FilterLoadException(12, MessageFormatter.format(Messages
                        .getString("ID_FILTER_MSG_UNSUPPORT_FILTER"), FileNameUtil.getFileName(input.getPath())));
            }

            // read workbook stream
            stream = wbStream;

            // parseStream reads from the inherited stream field assigned just above.
            parseStream();

            wbStream.close();
            return;
        } catch (EncryptedFileException ee) {
            // Passed through unchanged so the caller can ask for a password and try again.
            throw ee;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Memory exhaustion during parsing is reported as code 5 instead of propagating as an
            // Error.
            throw new FilterLoadException(5, Messages.getString("ID_MSG_MEMORY"));
        } catch (FilterLoadException e) {
            // Rebuilt with the same code and message, which drops the original stack trace.
            throw new FilterLoadException(e.getErrorCode(), e.getMessage());
        }
        catch (FilterException e){
            throw e;
        }
        catch (Throwable e) {
            // Any other failure, including runtime exceptions from malformed records, becomes code
            // 0 with the unsupported-data message.
            e.printStackTrace();
            // By default, UnsupportedData
            throw new FilterLoadException(0, Messages
                    .getString("ID_MSG_UNSUPPORTED_DATA"));
        }
    }

    /**
     * Returns 0 before any bound sheet is known, else 9 plus a share of 90 for sheets done. With 4
     * sheets and currentSheetIndex 1 that is 9 + 2*90/4 = 54; after the last sheet it is 9 + 90 =
     * 99.
     */
    public final int getProgress() {
        int progress = sheetCount <= 0 ? 0 : 9;
        if (progress > 0) {
            progress += (currentSheetIndex + 1) * 90 / sheetCount;
        }
        return progress;
    }

    /**
     * Ids are compared by Integer equality, so adding the same id twice keeps one entry and
     * first-seen order.
     */
    public final void addMessageId(int messageId) {
        Integer id = new Integer(messageId);
        if (messageIds.indexOf(id) == -1) {
            messageIds.addElement(id);
        }
    }

    /**
     * Called at the start of readRecords, after the format flag is known: clears the book's name
     * references and settings, rebuilds the parsers, zeroes the counters and allocates the record
     * buffer with a size that depends on the format.
     */
    private void resetState() {
        book.clearNameReferences();
        book.getSettings().reset();

        formulaParser = new FormulaParser(book, isBiff5());
        formatMap = new FormatConverter(isBiff5());
        styleCounter = fontCounter = sheetCount = imageCount = 0;
        this.buffer = new byte[isBiff5() ? 2088 : 8228];
        outputRecords = new ArrayList();
        textObjects = new HashMap();
        chartObjects = new HashMap();
        embeddedObjects = new HashMap();
        columnFormats = new HashMap();
        numberFormats = new HashMap();
        styleFormats = new HashMap();
    }
    /**
     * Globals must come first: they set sheetCount, sheet names, fonts, formats and styles that
     * the sheet pass relies on.
     */
    private void parseStream() throws Throwable {
        readRecords();
        readSheets();
    }
    protected void onStart() {}
    /**
     * Reads workbook-global records from the first record up to the first EOF (type 10) and then
     * finishes the format tables. Unknown types fall to the default case and are skipped by
     * nextRecord.
     */
    private void readRecords() throws Throwable {
        resetState();

        // Reads the first record and, if it is a BOF, consumes its two leading words so the loop
        // starts on it cleanly.
        readFirstRecord();
        // reads the workbook globals until the EOF record
        while (recordType != 10) {
            switch (recordType) {
            case 14:
                readPrecision();
                break;
            case 18:
                readProtect();
                break;
            case 19:
                readPassword();
                break;
            case 22:
                startSheetIndexes(MODE_DEFAULT);
                break;
            case 23:
                readExternSheet(MODE_DEFAULT);
                break;
            case 24:
                readName();
                break;
            case 25:
                readWindowProtect();
                break;
            case 34:
                readDateMode();
                break;
            case 35:
                readExternName(MODE_DEFAULT);
                break;
            case 47:
                readEncryption();
                break;
            case 49:
                readFont();
                break;
            case 61:
                readWindow();
                break;
            case 64:
                readBackup();
                break;
            case 66:
                readCodePage();
                break;
            case 89:
                readXct();
                // readXct reads its own following records and leaves the cursor on a record not
                // yet handled, so nextRecord is skipped and the loop dispatches that record.
                continue;
            case 91:
                readFileSharing();
                break;
            case 92:
                readWriteAccess();
                break;
            case 96:
                readTemplate();
                break;
            case 133:
                readBoundSheet();
                break;
            case 140:
                readCountry();
                break;
            case 141:
                readHideObject();
                break;
            case 146:
                readPalette();
                break;
            case 211:
                // Records 211 and 213 are not parsed; they only add their message ids.
                addMessageId(32);
                break;
            case 213:
                addMessageId(46);
                break;
            case 223:
                readSheetCodeName();
                break;
            case 224:
                readXf();
                break;
            case 235:
                readDrawingGroup();
                break;
            case 252:
                readSharedStrings();
                break;
            case 352:
                readUseSelfsFlag();
                break;
            case 430:
                readSupBook();
                break;
            case 431:
                readRevisionProtect();
                break;
            case 444:
                readRevisionPassword();
                break;
            case 1054:
                readFormat();
                break;
            default:
                break;
            }
            nextRecord();
        }

        finishRecords();
    }

    /**
     * Keys are decimal strings; returns the largest key plus one, but never less than 61. Keys "5"
     * and "164" give 165; an empty map gives 61. A non-numeric key throws NumberFormatException.
     */
    private int maxKeyPlusOne(Map map) {
        int maxKey = 61;

        for (Iterator keys = map.keySet().iterator(); keys.hasNext();) {
            int key = Integer.parseInt((String) keys.next()) + 1;
            if (maxKey < key) {
                maxKey = key;
            }
        }
        return maxKey;
    }

    /**
     * Runs once after the globals: creates the book defaults, sizes the book lists, copies the
     * collected maps into them and, in the older format, remaps external sheet references to book
     * sheet indexes.
     */
    private void finishRecords() {
        int rows = maxKeyPlusOne(numberFormats);
        book.initDefaults();
        // The number format list is sized to the largest key plus one (at least 61), so any index
        // in the map fits when applyNumberFormats sets it.
        book.getNumberFormats().setSize(rows);

        // Font and style lists are sized by entry count, not by largest key, so their indexes are
        // expected to run from 0 with no gaps.
        int columns = columnFormats.size();
        int styles = styleFormats.size();

        ColumnFormatList columnFormatList = book.getColumnFormatList();
        CellStyleList cellStyles = book.getCellStyleList();
        columnFormatList.setSize(columns);
        cellStyles.setSize(styles);

        applyNumberFormats();

        applyMapEntries(columnFormats, columnFormatList);
        applyMapEntries(styleFormats, cellStyles);

        // For each external-sheet entry that refers to this workbook, the sheet is found by
        // case-insensitive name; if none matches, index 0 is used. The result is converted with
        // getSheetRefIndex and replaces the raw index at the same position.
        if (isBiff5()) {
            for (int i = 0; i < tableObjects.size(); i++) {
                SheetInfo item = (SheetInfo) tableObjects.get(i);
                if (item.isInternal()) {
                    String[] sheetNames = book.getSheetNames();
                    int sheetIndex = 0;

                    for (int j = 0; j < sheetNames.length; j++) {
                        if (sheetNames[j].equalsIgnoreCase(item.getSheetName(0))) {
                            sheetIndex = j;
                            break;
                        }
                    }

                    sheetIndex = book.getSheetRefIndex(sheetIndex, sheetIndex);
                    sheetIndexes.set(i, new Integer(sheetIndex));
                }
            }

            // The parser gets the remapped list only after all bound sheets are named, which is
            // why this runs here and not while reading the external-sheet records.
            formulaParser.setSheetIndexes(sheetIndexes);
        }

        finishLoad();
    }

	/**
	 * Applies the deferred NAME records and gives the collected embedded streams to the book;
	 * protected so subclasses can add steps at the end of the global pass.
	 */
	protected void finishLoad() {
		for (int i = 0; i < this.definedNames.size(); ++i) {
			((DrawingRecord)this.definedNames.get(i)).apply();
		}
	      getBook().setEmbeddedStreams(outputRecords);
	}


    /**
     * Copies each collected number format into the book list at its parsed index; finishRecords
     * sizes that list beforehand.
     */
    private void applyNumberFormats() {
        for (Iterator keys = numberFormats.keySet().iterator(); keys.hasNext();) {
            String stringIndex = (String) keys.next();
            int index = Integer.parseInt(stringIndex);
            RowFormat rowFormat = (RowFormat) numberFormats.get(stringIndex);

            book.getNumberFormats().set(index, rowFormat);
        }
    }

    /**
     * The cast is chosen from the list type, so a map holding the other kind of item would throw
     * ClassCastException here.
     */
    private void applyMapEntries(Map map, IndexedList list) {
        for (Iterator keys = map.keySet().iterator(); keys.hasNext();) {
            String stringIndex = (String) keys.next();
            int index = Integer.parseInt(stringIndex);
            IndexedItem item = null;

            if (list instanceof ColumnFormatList) {
                item = (ColumnFormat) map.get(stringIndex);
            } else {
                item = (CellStyle) map.get(stringIndex);
            }

            list.set(index, item);
        }
    }

    /**
     * Only a stored value of 1 sets the flag; any other value leaves the book setting as it was.
     */
    private void readWindowProtect() throws IOException {
        int flag = readUnsignedShort();
        if (flag == 1)
            book.setWindowProtected(true);
    }

    private void readProtect() throws IOException {
        int flag = readUnsignedShort();

        if (flag == 1) {
            book.setProtected(true);
        }
    }

    /**
     * Stores the raw 16-bit password field on the book as read.
     */
    private void readPassword() throws IOException {
        int flags = readUnsignedShort();
        book.setPassword(flags);
    }

    private void readRevisionProtect() throws IOException {
        int flag = readUnsignedShort();

        if (flag == 1) {
            book.setRevisionProtected(true);
        }
    }

    private void readRevisionPassword() throws IOException {
        int flags = readUnsignedShort();
        book.setRevisionPassword(flags);
    }

    private void readBackup() throws IOException {
        int flag = readUnsignedShort();

        if (flag == 1) {
            book.setBackup(true);
        }
    }

    /**
     * The option word is shifted left 4 bits and truncated to a short before storing; a stored 2
     * becomes 32.
     */
    private void readHideObject() throws IOException {
        short flags = (short) (readUnsignedShort() << 4);
        book.getSettings().setObjectDisplay(flags);
    }

    /**
     * Protected hook; it must set sheet because the sheet readers use that field directly.
     */
    protected void selectSheet(int index) {
        sheet = book.getSheet(index);
    }

    /**
     * Sheet substreams are read in bound-sheet order, so the i-th substream is taken to belong to
     * the i-th sheet name. currentSheetIndex moves only after the sheet and its sheet object are
     * finished, so progress counts completed sheets.
     */
    private void readSheets() throws Throwable {
        for (int i = 0; i < sheetCount; i++) {
            readSheetRecords(i);
            sheet.finishLoading();

            SheetObject theSheetObject = sheet.getSheetObject();
            if (theSheetObject != null) {
                theSheetObject.update();
                theSheetObject.complete();
            }

            currentSheetIndex = i;
            if (DebugMode.enabled) {
                System.out.println(i + " : " + book.getSheet(i).getName());
            }
        }
    }

    /**
     * Reads one sheet substream from its BOF to its EOF, dispatching each record to the reader for
     * its type.
     */
    private void readSheetRecords(int sheetIndex) throws Throwable {
        // Column bounds and the formula parser are reset per sheet so nothing from the previous
        // sheet leaks into this one.
        minColumn = maxColumn = 0;
        selectSheet(sheetIndex);
        formulaParser = new FormulaParser(sheet, isBiff5());
        // Moves onto this sheet's BOF record.
        nextRecord();

        // a chart sheet is read completely by the chart loader
        if (recordType == 2057 && readChartSubstream()) {
            return;
        }
        // Pretending the previous record was a BOF lets a continue record right after the BOF
        // count as drawing data in readContinue.
        lastRecordType = 2057;

        while (recordType != 10)
        {
            // Sheets marked with type 48 by readBoundSheet are skipped record by record until
            // their EOF.
            if (sheet.getSheetType() == 48) {
                nextRecord();
                continue;
            }

            switch (recordType) {
                case 6:
                    readFormulaCell();
                    // readFormulaCell has already advanced to the record after the formula, so the
                    // loop must dispatch it without another nextRecord; lastRecordType is not
                    // updated on these continue paths.
                    continue;
                case 12:
                    readCalcCount();
                    break;
                case 13:
                    readCalcMode();
                    break;
                case 15:
                    readRefMode();
                    break;
                case 16:
                    readDelta();
                    break;
                case 17:
                    readIteration();
                    break;
                case 18:
                    readSheetProtect();
                    break;
                case 19:
                    readSheetPassword();
                    break;
                case 20:
                    readHeader();
                    break;
                case 21:
                    readFooter();
                    break;
                case 22:
                    startSheetIndexes(MODE_ALTERNATE);
                    break;
                case 23:
                    readExternSheet(MODE_ALTERNATE);
                    break;
                case 26:
                    readColumnBreaks();
                    break;
                case 27:
                    readRowBreaks();
                    break;
                case 28:
                    readCellNote();
                    break;
                case 29:
                    readSelection();
                    break;
                case 35:
                    readExternName(MODE_ALTERNATE);
                    break;
                case 38:
                    readLeftMargin();
                    break;
                case 39:
                    readRightMargin();
                    break;
                case 40:
                    readTopMargin();
                    break;
                case 41:
                    readBottomMargin();
                    break;
                case 42:
                    readPrintHeaders();
                    break;
                case 43:
                    readPrintGridlines();
                    break;
                case 60:
                    readContinue();
                    break;
                case 65:
                    readPane();
                    break;
                case 80:
                case 82:
                case 437:
                    // Types 80, 82 and 437 are not parsed; they only add message 45.
                    addMessageId(45);
                    break;
                case 85:
                    readDefaultColumnWidth();
                    break;
                case 93:
                    readObject();
                    break;
                case 95:
                    readSaveRecalc();
                    break;
                case 99:
                    skipObjectProtect();
                    break;
                case 125:
                    readColumnInfo();
                    break;
                case 127:
                    readImageData();
                    break;
                case 128:
                    readOutlineGutters();
                    break;
                case 129:
                    readWsBool();
                    break;
                case 131:
                    readHorizontalCenter();
                    break;
                case 132:
                    readVerticalCenter();
                    break;
                case 144:
                    skipSort();
                    break;
                case 153:
                    readStandardWidth();
                    break;
                case 155:
                    skipFilterMode();
                    break;
                case 157:
                    readAutoFilterInfo();
                    break;
                case 158:
                    readAutoFilter();
                    break;
                case 160:
                    readScale();
                    break;
                case 161:
                    readPageSetup();
                    break;
                case 174:
                case 175:
                    addMessageId(31);
                    break;
                case 176:
                    addMessageId(46);
                    break;
                case 189:
                    readMulRk();
                    break;
                case 190:
                    readMulBlank();
                    break;
                case 205:
                    skipPivotString();
                    break;
                case 214:
                    readRString();
                    break;
                case 221:
                    skipScenarioProtect();
                    break;
                case 229:
                    readMergedCells();
                    break;
                case 233:
                    readBackgroundImage();
                    break;
                case 236:
                    readDrawing();
                    break;
                case 239:
                    readPhoneticInfo();
                    break;
                case 253:
                    readLabelSst();
                    break;
                case 425:
                case 426:
                    addMessageId(10);
                    // Everything from a 425 or 426 record up to the next 427 record is skipped;
                    // the 427 itself is then passed over by the nextRecord below.
                    do {
                        nextRecord();
                    } while (recordType != 427);
                    break;
                case 432:
                    readConditionalFormat();
                    // The conditional-format reader reads its rule records itself and leaves the
                    // cursor on a record that still needs dispatching.
                    continue;
                case 434:
                case 446:
                    addMessageId(43);
                    break;
                case 438:
                    // Set before reading because readTextObject moves past the text object, and
                    // the later continue check needs to know it followed one.
                    lastRecordType = 438;
                    readTextObject();
                    continue;
                case 440:
                    readHyperlink();
                    break;
                case 450:
                    onSheetEnd();
                    break;
                case 512:
                    readDimensions();
                    break;
                case 513:
                    readBlank();
                    break;
                case 515:
                    readNumber();
                    break;
                case 516:
                    readLabel();
                    break;
                case 517:
                    readBoolErr();
                    break;
                case 519:
                    readFormulaString();
                    break;
                case 520:
                    readRow();
                    break;
                case 545:
                    skipArray();
                    continue;
                case 549:
                    readDefaultRowHeight();
                    break;
                case 566:
                    addMessageId(44);
                    break;
                case 574:
                    readWindow2();
                    break;
                case 638:
                    readRkCell();
                    break;
                case 1212:
                    skipSharedFormula();
                    continue;
                case 2048:
                    readHyperlinkTooltip();
                    break;
                case 2057:
                    readSubstreamBof();
                    break;
                case 2146:
                    readTabColor();
                    break;
                case 2151:
                    readProtectionOptions();
                    break;
                default:
                    break;
            }

            // Remembered after the handler runs, so readContinue sees the type of the record
            // before the continue.
            this.lastRecordType = recordType;
            nextRecord();
        }
        // Drawing data is imported once per sheet, after the EOF, when all object, text and chart
        // records of that sheet are known.
        flushDrawing();
    }

    protected void onSheetEnd() {}

    /**
     * Only sheets that had drawing records are imported: the global drawing group goes into the
     * book and the sheet's drawing data into the sheet, with the object maps as context so shapes
     * find their text, charts and embedded data by id.
     */
    private void flushDrawing() throws IOException {
        if (this.drawingBuffer != null) {
            DrawingImporter filter = new DrawingImporter(
                    new DrawingContext(sheet, textObjects, chartObjects, embeddedObjects));

            filter.importGroup(this.dataBuffer.getData(), this.book);
            filter.importSheet(this.drawingBuffer.getData(), this.sheet);

            // Clearing the buffer marks the next sheet as having no drawing until it has its own
            // drawing records.
            drawingBuffer = null;

            // fresh maps for the next sheet
            chartObjects = new HashMap();
            textObjects = new HashMap();
            embeddedObjects = new HashMap();
        }
    }

    private void readTemplate() {
        this.template = true;
    }

    /**
     * 페스워드 기반의 파일 복호화를 한다.
     */
    private void readEncryption() throws Exception {
        // Reads the encryption record; only the standard RC4 variant (version word 1) can be
        // decrypted here, and every other variant ends in FilterException.
        boolean isRC4 = readUnsignedShort() == 1;
        skipBytes(2);

        boolean rc4Standard = false;
        boolean rc4CryptoApi = false;
        int p = readUnsignedShort();

        if (p == 1) {
            rc4Standard = true;
        } else if (p == 2) {
            rc4CryptoApi = true;
        }

        if (rc4Standard) {
            byte[] pwHash = new byte[52];
            // The 52-byte verifier block starts right after the first field, so the skipped word
            // and the version word just read are part of it.
            System.arraycopy(buffer, position - 4, pwHash, 0, 52);

            Decryptor decryptor = new Decryptor();
            // the default password is tried first
            boolean result = decryptor.verifyPassword("VelvetSweatshop", pwHash);
            if (result == false) {
                // the file has a user password: ask for it
                String userInputPassword = this.input == null ? null : this.input.getPassword();
                if (userInputPassword != null) {
                    if(decryptor.verifyPassword(userInputPassword, pwHash)){
                        result = true;
                    }
                }else{
                    throw new EncryptedFileException();
                }
            }
            if(result){
                // decrypt the workbook stream
                try {

                    // The file is parsed again so the whole "Workbook" stream can be read raw and
                    // decrypted into decryptedBytes, which the chart loader later receives.
                    CompoundStorage storage = CompoundFileReader.read(fileBytes);

                    CompoundStream wbStream = storage.getStream("Workbook");
                    decryptedBytes = new byte[wbStream.getSize()];

                    wbStream.read(decryptedBytes);
                    decryptedBytes = decryptor.decrypt(decryptedBytes);
                    wbStream.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    throw new FilterException(StringResources.getInstance().getString("IDS_ENCRYPTED_CONTENTS_READ_ERROR"));
                }
                addMessageId(50);
            }else{
                String msg = Messages.getString("ID_MSG_WRONG_PROTECTED_PASSWORD");
                throw new FilterException(msg);
            }

        } else {
            String msg = StringResources.getInstance().getString("IDS_ENCRYPTED_CONTENTS_READ_ERROR");
            throw new FilterException(msg);
        }
    }

    /**
     * The i-th color goes to palette slot ColorIndexTable.INDEXES[i], so the count must not exceed
     * that table; the palette is applied once after all colors are set.
     */
    private void readPalette() {
        int numColors = readUnsignedShort();

        for (int i = 0; i < numColors; i++) {
            int color = readColor();

            book.getPalette().setColor((byte) ColorIndexTable.INDEXES[i], color);
        }

        book.getPalette().apply();
    }

    private void readWriteAccess() {
        // The older format stores a byte-length string decoded with the current encoding; the
        // newer one a 16-bit length read by readString.
        String userName = isBiff5() ? readNextString() : readString(readUnsignedShort());

        book.getSettings().setUserName(userName);
    }

    private void readFileSharing() {
        boolean readOnlyRecommended = readUnsignedShort() == 1;

        if (readOnlyRecommended) {
            book.getSettings().setReadOnlyRecommended(true);
        }
    }

    /**
     * An unknown code page maps to null and falls back to the default encoding, so stringAt always
     * has a charset.
     */
    private final void readCodePage() {
        encoding = CodePageMap.toEncoding(readUnsignedShort());

        if (encoding == null) {
            encoding = EncodingUtil.getDefaultEncoding();
        }
    }

    private void readDateMode() {
        boolean date1904 = readUnsignedShort() == 1;

        book.getSettings().setDate1904(date1904);
    }

    private void readPrecision() {
        // The stored flag is inverted: 0 means precision as displayed.
        boolean precisionAsDisplayed = readUnsignedShort() == 0;

        book.getSettings().setPrecisionAsDisplayed(precisionAsDisplayed);
    }

    private final void readPrintGridlines() {
        boolean visible = readUnsignedShort() == 1;

        sheet.getSheetFormat().setPrintGridlines(visible);
    }

    private void readPrintHeaders() {
        boolean visible = readUnsignedShort() == 1;

        sheet.getSheetFormat().setPrintHeaders(visible);
    }

    /**
     * An empty record means no header; otherwise a length byte is followed, in the newer format,
     * by one option byte that is skipped.
     */
    private void readHeader() {
        if (recordLength == 0) {
            return;
        }

        String format = null;
        int length = readUnsignedByte();
        if (isBiff5()) {
            format = stringAt(length);
        } else {
            skipBytes(1);
            format = readString(length);
        }

        // Section 0 selects the header in ValueLoader; parse errors are swallowed and printed only
        // in debug mode, so a bad header never stops loading.
        ValueLoader loader = new ValueLoader(sheet, 0, messageIds);
        try {
            loader.parse(format);
        } catch (Exception e) {
            if (DebugMode.enabled) {
                e.printStackTrace();
            }
        }
    }

    private void readFooter() {
        if (recordLength == 0) {
            return;
        }

        String format = null;
        int length = readUnsignedByte();
        if (isBiff5()) {
            format = stringAt(length);
        } else {
            skipBytes(1);
            format = readString(length);
        }

        // Same layout as the header; section 1 selects the footer.
        ValueLoader loader = new ValueLoader(sheet, 1, messageIds);
        try {
            loader.parse(format);
        } catch (Exception e) {
            if (DebugMode.enabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the book-level flags, this sets the value both ways, so 0 explicitly clears
     * centering.
     */
    private void readHorizontalCenter() {
        SheetFormat sformat = sheet.getSheetFormat();
        if (readUnsignedShort() == 1) {
            sformat.setHorizontalCenter(true);

        }else{
            sformat.setHorizontalCenter(false);
        }
    }

    private void readVerticalCenter() {
        SheetFormat sformat = sheet.getSheetFormat();
        if (readUnsignedShort() == 1){
            sformat.setVerticalCenter(true);
        }else{
            sformat.setVerticalCenter(false);
        }
    }

    private void readLeftMargin() {
        // The stored double is converted by NumberUtil.convertMargin before it reaches the sheet
        // format.
        double left = NumberUtil.convertMargin(readDouble());

        sheet.getSheetFormat().setLeftMargin(left);
    }

    private void readRightMargin() {
        double right = NumberUtil.convertMargin(readDouble());

        sheet.getSheetFormat().setRightMargin(right);
    }

    private void readTopMargin() {
        double top = NumberUtil.convertMargin(readDouble());

        sheet.getSheetFormat().setTopMargin(top);
    }

    private void readBottomMargin() {
        double bottom = NumberUtil.convertMargin(readDouble());

        sheet.getSheetFormat().setBottomMargin(bottom);
    }

    /**
     * Each option is one bit of the 16-bit word except mode, which masks bits 9 and 10 and is true
     * only for value 1: 0x200 gives true, 0x600 gives 3 and so false.
     */
    private void readWsBool() {
        int flags = readUnsignedShort();
        boolean showFormula = (flags & 0x01) == 1;
        boolean showGridline = ((flags & 0x10) >> 4) == 1;
        boolean showRowColHeader = ((flags & 0x20) >> 5) == 1;
        boolean frozenPanes = ((flags & 0x40) >> 6) == 1;
        boolean showSheetTabs = ((flags & 0x80) >> 7) == 1;
        boolean showSheetProperties = ((flags & 0x100) >> 8) == 1;
        boolean mode = ((flags & 0x600) >> 9) == 1;
        boolean lineWidePrint = ((flags & 0x4000) >> 14) == 1;
        boolean ignoreHorizontalPrint = ((flags & 0x8000) >> 15) == 1;

        sheet.getSheetOptions().setShowFormula(showFormula);
        sheet.getSheetOptions().setShowGridline(showGridline);
        sheet.getSheetOptions().setShowRowColHeader(showRowColHeader);
        sheet.getSheetOptions().setFrozenPanes(frozenPanes);
        sheet.getSheetOptions().setShowSheetTabs(showSheetTabs);
        sheet.getSheetFormat().setShowSheetProperties(showSheetProperties);
        sheet.getSheetOptions().setMode(mode);
        sheet.getSheetOptions().setLineWidePrint(lineWidePrint);
        sheet.getSheetOptions().setIgnoreHorizontalPrint(ignoreHorizontalPrint);
    }

    private void readTabColor() {
        // Skips the 16 leading bytes; the tab color field comes after them.
        skipBytes(16);
        short xf = (short) readUnsignedShort();

        // 0xFFFF becomes -1 when cast to short and means no tab color is set.
        if (xf != -1) {
            byte convertedXf = FormatConverter.toTabColor(xf);
            sheet.setTabColor(convertedXf);
        }
    }


    private void readHyperlink() {
        // The note is kept in lastHyperlink because a tooltip record may follow and fill its text.
        NoteRecord rh  = new NoteRecord(this);
        rh.read();
        lastHyperlink = rh.getNote();
    }

    private void readHyperlinkTooltip() {
        // The tooltip record repeats its own type 0x800 as its first word; any other value means
        // the layout is not one this reader handles.
        if (readUnsignedShort() != 0x800) {
            return;
        }

        readUnsignedShort();
        readUnsignedShort();
        readUnsignedShort();
        readUnsignedShort();

        // The four words just read are skipped; since the record ends at recordLength + 4 in the
        // buffer, this length covers every remaining byte as the tooltip text.
        final String text = stringAt(recordLength - position + 4);
        lastHyperlink.setText(text.trim());
    }

    private void skipPivotString() {}

    /**
     * Reads a text object: alignment, rotation and lock from its own record, then the text from
     * the next continue record and formatting runs from the one after. Unless both continue
     * records are found, the cursor stays on the record that broke the sequence so the sheet loop
     * dispatches it.
     */
    private final void readTextObject() throws Exception {
        int options = readUnsignedShort();
        int rotation = readUnsignedShort();

        skipBytes(6);

        int textLength = readUnsignedShort();

        // Each formatting run takes 8 bytes, so the byte count divided by 8 gives the run count;
        // 24 bytes give 3 runs.
        int runCount = readUnsignedShort() / 8;

        skipBytes(4);

        // Horizontal alignment is in bits 1-3, vertical in bits 4-6 and the lock flag in bit 9;
        // options 0x0212 gives horizontal 1, vertical 1, locked.
        int horizontalAlignment = (options & 0x000e) >> 1;
        int verticalAlignment = (options & 0x0070) >> 4;
        boolean lockText = ((options & 0x0200) >> 9) == 1;

        FormulaInfo fInfo = new FormulaInfo();
        fInfo.setRotation((short) rotation);
        fInfo.setHorizontalAlignment(this.formatMap.toHorizontalAlignment(horizontalAlignment));
        fInfo.setVerticalAlignment(this.formatMap.toVerticalAlignment(verticalAlignment));
        fInfo.setLockText(lockText);

        ShortPair runs[] = new ShortPair[runCount];

        boolean successfully = true;

        for (int i = 0; i < 2; i++) {
            nextRecord();

            // A missing continue record or an empty text ends reading; the object is still stored
            // below with whatever was read.
            if (recordType != 0x3c || textLength == 0) {
                successfully = false;
                break;
            }

            if (i == 0) { // the first continue record holds the text
                String text = readString(textLength);
                fInfo.setText(text);
            } else { // the second one holds the runs
                for (int j = 0; j < runCount; j++) {
                    int sub1 = readUnsignedShort();
                    int sub2 = readUnsignedShort();
                    // Values above 4 are stepped down by one, so 5 is stored as 4 and 4 stays 4.
                    if (sub2 > 4) {
                        sub2--;
                    }

                    skipBytes(4);
                    runs[j] = new ShortPair((short) sub1, (short) sub2);
                }
                fInfo.setRuns(runs);
            }
        }

        textObjects.put(new Integer(objectId), fInfo);

        // After a complete read the cursor is on the last continue record; stepping past it is
        // needed because the sheet loop continues without calling nextRecord.
        if (successfully) {
            nextRecord();
        }
    }

    private void readPhoneticInfo() {
        int row = readUnsignedShort();
        int col = readUnsignedShort();
        int objectID = readUnsignedShort();

        // Only a nonzero third field raises message 22; row and column are read only to reach it.
        if (objectID > 0) {
            addMessageId(22);
        }
    }

    private void readBackgroundImage() throws IOException {
        addMessageId(23);

        // Consumes the record after this one and then every continuation record following it.
        do {
            nextRecord();
        } while (recordType == 0x3c);
    }

    /**
     * Newer format: builds a comment with the shape id from the low 10 bits and shows it when flag
     * bit 1 is set. Older format: the note text is read and discarded.
     */
    private final void readCellNote() {
        int row = readUnsignedShort();
        int col = readUnsignedShort();

        if (!isBiff5()) {
            int flags = readUnsignedShort();
            short shapeId = (short) (readUnsignedShort() & 0x3ff);
            String author = readString(readUnsignedShort());
            CellComment comment = new CellComment(shapeId, row, col, author);
            if ((flags & 2) == 2) {
                comment.setShown(true);
            }
            sheet.getComments().add(comment);
        } else {
            stringAt(readUnsignedShort());
        }
    }

    /**
     * Reads a conditional-format header (rule count, flags, bounding range, then each target
     * range), then up to ruleCount rule records. It stops at the first record of another type,
     * leaving the cursor on it for the sheet loop.
     */
    private void readConditionalFormat() throws IOException {
        int ruleCount = readUnsignedShort();
        int flags = readUnsignedShort();
        int firstRow = readUnsignedShort();
        int lastRow = readUnsignedShort();
        int firstCol = readUnsignedShort();
        int lastCol = readUnsignedShort();
        int rangeCount = readUnsignedShort();

        MergeRange[] ranges = new MergeRange[rangeCount];
        for (int i = 0; i < rangeCount; i++) {
            int rangeFirstRow = readUnsignedShort();
            int rangeLastRow = readUnsignedShort();
            int rangeFirstCol = readUnsignedShort();
            int rangeLastCol = readUnsignedShort();
            ranges[i] = new MergeRange(rangeFirstRow, rangeFirstCol, rangeLastRow, rangeLastCol);
        }

        // Bit 0 of the flags word is passed as a boolean to the range.
        FormulaRange range = new FormulaRange(firstRow, lastRow, firstCol, lastCol, (flags & 1) == 1, ranges);
        SharedFormula sharedFormula = new SharedFormula();
        sharedFormula.setRange(range);

        for (int i = 0; i < ruleCount; i++) {
            nextRecord();
            if (recordType != 433) {
                break;
            }
            readConditionRule(sharedFormula);
        }

        // The shared formula is added even when no rule record followed, so it can have an empty
        // rule list.
        sheet.getSharedFormulas().add(sharedFormula);
    }

    private void readConditionRule(SharedFormula sharedFormula) {
        new SharedFormulaRecord(this, sharedFormula).read();
    }

    private final void readOutlineGutters() {
        int left = readUnsignedShort();
        int top = readUnsignedShort();
        int right = readUnsignedShort();
        int bottom = readUnsignedShort();

        sheet.getGutters().setLeft((short) left);
        sheet.getGutters().setTop((short) top);
        sheet.getGutters().setRight((short) right);
        sheet.getGutters().setBottom((short) bottom);
    }

    private void readFont() {
        // The counter hands each font record its zero-based position, used as the key into
        // columnFormats.
        new ColumnFormatRecord(this, columnFormats, fontCounter++).read();
    }

    private void readFormat() {

        new RowFormatRecord(this, numberFormats).read();
    }

    private void readXf() {
        // The counter hands each xf record its zero-based position; finishRecords sizes the style
        // list by entry count.
        new StyleFormatRecord(this, this.styleFormats,styleCounter++).read();
    }


    private void readUseSelfsFlag() {
        boolean useSelfs = readUnsignedShort() == 1;

        if (useSelfs) {
            book.setUseSelfs(true);
        }
    }

    private void readWindow() {

        // The first 8 bytes are skipped; width and height follow the flags word, so the read order
        // here is fixed.
        skipBytes(8);
        int flags = readUnsignedShort();
        boolean wLeft = (flags & 0x0001) == 1;
        boolean wTop = ((flags & 0x0002) >> 1) == 1;
        boolean wHiden = ((flags & 0x0008) >> 3) == 1;
        boolean wMin = ((flags & 0x0010) >> 4) == 1;
        boolean wMax = ((flags & 0x0020) >> 5) == 1;
        int wWidth = readUnsignedShort();
        int wHeight = readUnsignedShort();

        this.book.setWindowHeight(wHeight);
        this.book.setWindowWidth(wWidth);
        this.book.getSettings().setHidden(wHiden);
        this.book.getSettings().setMinimized(wMin);
        this.book.getSettings().setMaximized(wMax);
    }

    /**
     * Skips a 4-byte field, then reads the visibility state (low 2 bits) and sheet type (low 4
     * bits). Visibility 1 gives sheet type 32, 2 or 3 give 48, and sheet type 6 also gives 48;
     * readSheetRecords skips type-48 sheets.
     */
    private void readBoundSheet() {
        skipBytes(4);

        int hiddenState = 0x3 & readUnsignedByte();
        int sheetType = (0xf & readUnsignedByte());
        String name = isBiff5() ? readNextString() : readShortString();

        book.setSheetName(sheetCount, name);
        book.getSheet(sheetCount).setName(name);

        if (hiddenState != 0) {
            if (hiddenState == 1) {
                book.getSheet(sheetCount).setSheetType((byte) 32);
            } else {
                book.getSheet(sheetCount).setSheetType((byte) 48);
            }
        }

        if (sheetType == 6) {
            book.getSheet(sheetCount).setSheetType((byte) 48);
        }

        // The counter is both the number of sheets and the index the next bound-sheet record
        // names.
        sheetCount++;
    }

    private void readSheetCodeName() {
        String macro = readString(readUnsignedShort());

        // A code name applies to the most recently bound sheet.
        book.getSheet(sheetCount - 1).setCodeName(macro);
    }

    private void readName() {
        DrawingRecord rh = new DrawingRecord(this);
        rh.read();
        definedNames.add(rh);
    }

    /**
     * Wraps stream data as an EmbeddedStream owned by the book. When byte 3 is 0x1c, byte 4 is
     * taken as the item type, so non-null data must be at least 5 bytes.
     */
    public void addStreamEntry(String key, byte[] data, int headerType, int embeddedCls,
            boolean zipped) {
        EmbeddedStream item = new EmbeddedStream(getBook(), key, data, headerType,
                (short) embeddedCls, zipped);

        if ((data != null) && (data[3] == 0x1c)) {
            item.setType(data[4]);
        }

        outputRecords.add(item);
    }

    private void readSupBook() throws Throwable {
        // The parsed supporting-book info becomes currentSheetInfo, which following XCT and
        // external-name records attach to.
        SheetInfoRecord rh = new SheetInfoRecord(this);
        rh.read();
        currentSheetInfo = rh.getSheetInfo();
    }

    /**
     * Reads a cached external-sheet block followed by crnCount value records. The local sheet
     * shadows the field, so cached values go into a scratch book and sheet, never into the sheet
     * being loaded.
     */
    private void readXct() throws IOException {
        int crnCount = readUnsignedShort();
        int sheetIndex = 0;

        if (!isBiff5()) {
            sheetIndex = readUnsignedShort();
        }

        Book tmpBook = new Book();
        tmpBook.initDefaults();
        Sheet sheet = new Sheet(tmpBook, sheetIndex);
        DataItem[] items = new DataItem[crnCount];

        for (int i = 0; i < crnCount; i++) {
            nextRecord();
            // On the first record of another type, reading stops and returns without storing
            // anything, leaving the cursor on that record for the global loop.
            if (recordType != 0x5a) {
                return;
            }

            items[i] = readDataItem(sheet);
        }

        // A zero count stores nothing, so currentSheetInfo is not touched.
        if (crnCount != 0) {
            // use currentSheetInfo that was read before
            currentSheetInfo.setDataItems(items, sheetIndex);
            currentSheetInfo.setSheet(sheetIndex, sheet);
        }
    }


    /**
     * Reads one cached row: a column span and row, then typed values until the record ends. Each
     * value becomes ArrayValue i at column firstColumn + i and is also written into the scratch
     * sheet.
     */
    private DataItem readDataItem(Sheet sheet) {

        int lastColumn = readUnsignedByte();
        int firstColumn = readUnsignedByte();

        int row = readUnsignedShort();


        ArrayList dataItemList = new ArrayList();
        Object type = null;
        int index = 0;

        // The record ends at recordLength + 4 in the buffer because position counts the 4-byte
        // header.
        while (position < recordLength + 4) {
            int valueType = readUnsignedByte();
            ArrayValue dataValue;
            int currentCol = firstColumn + index;

            switch (valueType) {
            case 1:
                // Type 1 is an 8-byte IEEE double taken from its raw bits.
                long number = readLong();
                type = new Double(Double.longBitsToDouble(number));
                sheet.setCellNumber(row, currentCol, ((Double) type).doubleValue(), (short) 0);
                break;
            case 2:
                int stringLength = readUnsignedShort();
                type = readString(stringLength);
                // Type 2 strings are added to the scratch book's shared strings and the cell
                // stores the returned index.
                sheet.setCellIndex(row, currentCol, sheet.getBook().getSharedStrings().add(new StringRef((String) type)), (short) 0);
                break;
            case 4:
                int boolNum = readUnsignedShort();
                type = boolNum == 1 ? new Boolean(true) : new Boolean(false);
                sheet.setCellBoolean(row, currentCol, ((Boolean) type).booleanValue(), (short) 0);
                // Boolean and error values use 2 bytes and are padded to the same 8-byte slot as
                // numbers, hence the 6 skipped bytes.
                skipBytes(6);
                break;
            case 16:
                int errNum = readUnsignedShort();
                type = new Integer(errNum);
                sheet.setCellError(row, currentCol, ((Integer) type).byteValue(), (short) 0);
                skipBytes(6);
                break;
            case 0:
                // Type 0 is an empty 8-byte slot.
                skipBytes(8);
                break;
            default:
                break;
            }

            dataValue = new ArrayValue(valueType, type);
            dataItemList.add(index++, dataValue);
        }

        return new DataItem(lastColumn, firstColumn, row, dataItemList);
    }

    private void startSheetIndexes(int mode) {
        sheetIndexes = new ArrayList();
    }

    /**
     * The record is parsed by ChartRecord. In the older format its SheetInfo and raw sheet index
     * are appended together, keeping tableObjects and sheetIndexes aligned for finishRecords, and
     * the parser gets the list at once.
     */
    private void readExternSheet(int mode) {
        ChartRecord rh = new ChartRecord(this, mode);

        rh.read();


        if (isBiff5()) {
            currentSheetInfo = rh.getSheetInfo();

            tableObjects.add(currentSheetInfo);
            int id = rh.getSheetIndex();
            sheetIndexes.add(new Integer(id));
            formulaParser.setSheetIndexes(sheetIndexes);
        }
    }


    private void readExternName(int mode) {
        ChartLinkRecord rh = new ChartLinkRecord(this, currentSheetInfo);
        rh.read();

        String linkName = rh.getLinkName();

        // A named link reserves the compound storage called "LNK" plus that name, if such a
        // storage exists.
        if (linkName != null) {
            addEmbeddedEntry("LNK" + linkName);
        }

    }

    private void readCountry() {
        short iTabRw = (short) readUnsignedShort();
        int cTabRw = readUnsignedShort();
    }

    private void readSharedStrings() throws IOException {
        // The first 4 bytes are skipped; the second count decides how many strings are read, and
        // checkedSize rejects a count that is negative or larger than the file.
        skipBytes(4);
        int count = checkedSize(readInt());

        book.getSharedStrings().setSize(count);

        for (int i = 0; i < count; i++) {
            // A string may start in a following continue record, so the cursor moves there before
            // reading the string's length and option byte.
            if (isContinued()) { // next record is Continued
                nextRecord();
            }

            int length = readUnsignedShort();
            int options = readUnsignedByte();
            StringRef ref = readRichString(length, options);
            book.getSharedStrings().set(i, ref);
        }
    }

    private void readIteration() {
        boolean iteration = readUnsignedShort() == 1;

        book.getSettings().setIteration(iteration);
    }

    private void readCalcMode() {
        // A stored 0xFFFF becomes byte -1 and is mapped to 2; other values are stored as their low
        // byte.
        byte calcMode = (byte) readUnsignedShort();

        if (calcMode == -1) {
            calcMode = 2;
        }

        book.getSettings().setCalcMode(calcMode);
    }

    private void readCalcCount() {
        short calcCount = (short) readUnsignedShort();

        book.getSettings().setCalcCount(calcCount);
    }

    private void readDelta() {
        double delta = readDouble();

        book.getSettings().setDelta(delta);
    }

    private void readRefMode() {
        // The flag is inverted: 0 selects R1C1 references.
        boolean r1c1RefMode = readUnsignedShort() == 0;

        book.getSettings().setR1C1RefMode(r1c1RefMode);
    }

    private void readSaveRecalc() {
        boolean saveRecalc = readUnsignedShort() == 1;

        book.getSettings().setSaveRecalc(saveRecalc);
    }

    /**
     * Each break takes 2 bytes in the older format and 6 in the newer one (index plus 4 skipped
     * bytes). With no list nothing is read and the rest of the record is ignored.
     */
    private void readRowBreaks() {
        int count = readUnsignedShort();
        IndexList rowList = sheet.getRowBreaks();
        int value;

        if (rowList != null) {
            for (int i = 0; i < count; i++) {
                value = readUnsignedShort();
                rowList.add(value);
                skipBytes(isBiff5() ? 0 : 4);
            }
        }
    }

    private void readColumnBreaks() {
        int count = readUnsignedShort();
        IndexList colList = sheet.getColumnBreaks();
        int value;

        if (colList != null) {
            for (int i = 0; i < count; i++) {
                value = readUnsignedShort();
                colList.add(value);
                skipBytes(isBiff5() ? 0 : 4);
            }
        }
    }


    /**
     * Reads the fixed page-setup fields in record order, then maps the option bits. Example:
     * options 0x0402 means printer settings valid, portrait, left-to-right off and error mode
     * 0x400.
     */
    private void readPageSetup() {
        int paperSize = readUnsignedShort();
        int scale = readUnsignedShort();
        int pageStart = readUnsignedShort();
        int fitWidth = readUnsignedShort();
        int fitHeight = readUnsignedShort();
        int options = readUnsignedShort();
        int resolution = readUnsignedShort();
        int verticalResolution = readUnsignedShort();
        double headerMargin = readDouble();
        double footerMargin = readDouble();
        int copies = readUnsignedShort();

        SheetFormat sformat = sheet.getSheetFormat();
        sformat.setFitWidth((short) fitWidth);
        sformat.setFitHeight((short) fitHeight);

        if ((options & 1) == 1) {
            sformat.setLeftToRight(true);
        } else
            sformat.setLeftToRight(false);
        // Bit 2 marks printer settings as not valid; only when it is clear are paper size,
        // orientation, scale, resolution and copies applied.
        if ((options & 4) != 4) {
            sformat.setPrinterSettingsValid(true);
            BorderStyle[] paperSizes = SheetFormat.PAPER_SIZES;
            for (int i = 0; i < paperSizes.length; i++) {
                // A paper size is accepted only when its low byte matches a code in
                // SheetFormat.PAPER_SIZES; otherwise the sheet keeps its current size.
                if (paperSizes[i].getCode() == (byte) paperSize) {
                    sformat.setPaperSize((short) paperSize);
                    break;
                }
            }
            // Bit 1 set means portrait, so landscape is its negation.
            if ((options & 2) == 2) {
                sformat.setLandscape(false);
            } else {
                sformat.setLandscape(true);
            }
            sformat.setScale((short) scale);
            sformat.setResolution((short) resolution);
            sformat.setVerticalResolution((short) verticalResolution);
            sformat.setCopies((short) copies);
        } else {
            sformat.setPrinterSettingsValid(false);
        }
        if ((options & 8) == 8) {
            sformat.setNoColor(true);
        } else {
            sformat.setNoColor(false);
        }
        if ((options & 0x10) == 16) {
            sformat.setDraft(true);
        } else {
            sformat.setDraft(false);
        }
        // The first page number applies only when bit 7 is set.
        if ((options & 0x80) == 128) {
            sformat.setPageStart((short) pageStart);
        }

        // Bit 5 enables printing notes, and bit 9 picks between the two stored modes 8192 and
        // 4096.
        if ((options & 0x20) == 32) {
            if ((options & 0x200) == 512) {
                sformat.setNotesMode((short) 8192);
            } else {
                sformat.setNotesMode((short) 4096);
            }
        }
        // Bits 10-11 are stored masked but unshifted, so a value of 1 in those bits is saved as
        // 0x400.
        int bColor = options & 0xc00;

        if (bColor != 0) {
            sformat.setErrorMode((short) bColor);
        }

        sformat.setHeaderMargin(NumberUtil.convertMargin(headerMargin));
        sformat.setFooterMargin(NumberUtil.convertMargin(footerMargin));
    }

    private void readSheetProtect() {
        boolean boolValue = readUnsignedShort() == 1;

        sheet.getProtection().setProtected(boolValue);
    }

    private void skipScenarioProtect() {}
    private void skipObjectProtect() {}

    private void readProtectionOptions() {
        // Skips the 19 bytes before the options word.
        skipBytes(19);
        int options = readUnsignedShort();
        sheet.getProtection().setOptions(options);
    }

    private void readSheetPassword() {
        int password = readUnsignedShort();
        // The 16-bit password value is stored as its decimal string.
        sheet.getProtection().setPassword(Integer.toString(password), true);
    }

    private void readDefaultColumnWidth() {
        // This writes a static field, so the value from the last sheet read stays in effect for
        // every document using DocumentDefaults.
        DocumentDefaults.defaultColumnWidth = (short) readUnsignedShort();
    }

    private void skipSort() {}

    private void skipFilterMode() {}

    private void readAutoFilterInfo() {
        int objectType = readUnsignedShort();
        // The factory is protected so a subclass can supply its own SheetObject; readAutoFilter
        // needs this object to exist.
        sheet.setSheetObject(createSheetObject(objectType));
    }

    protected SheetObject createSheetObject(int objectType) {
        return new SheetObject(sheet, objectType);
    }

    /**
     * Reads an autofilter record: a top-N filter when flag bit 4 is set, otherwise two 10-byte
     * operand descriptors (type, operator, 8 data bytes). Strings come after both descriptors,
     * which is why their lengths are saved and read at the end.
     */
    private void readAutoFilter() throws IOException {
        int rulesCount = readUnsignedShort();
        int reboundFlag = readUnsignedShort();

        CellCondition cCondition = sheet.getSheetObject().getCondition(rulesCount);
        // Only the value 1 in the low two flag bits joins the two conditions.
        boolean rebound = (reboundFlag & 0x03) == 0x01;
        cCondition.setRebound(rebound);

        boolean conditionFormat = ((reboundFlag & 0x10) == 0x10);

        if (conditionFormat) {
            // Bits 5 and 6 are passed as booleans and the count bits are passed masked with 0xff80
            // but unshifted.
            cCondition.setTopFilter((reboundFlag & 0x20) == 0x20, (reboundFlag & 0x40) == 0x40, reboundFlag & 0xff80);
        } else {
            Object value1 = null;
            Object value2 = null;
            int operator1 = 0, operator2 = 0;
            int typeData1 = 0;
            int typeData2 = 0;

            // formula size
            int size1 = 0;
            int size2 = 0;

            for (int i = 0; i < 2; i++) {
                int dvtype = 0;
                if (i == 0) {
                    typeData1 = dvtype = readUnsignedByte();
                    operator1 = readUnsignedByte();
                } else {
                    typeData2 = dvtype = readUnsignedByte();
                    operator2 = readUnsignedByte();
                }

                Object oo = null;
                switch (dvtype) {
                case 0:
                    skipBytes(8);
                    break;
                case 2:
                    // An RK value takes 4 bytes, so 4 padding bytes complete the 8-byte slot.
                    double dData = readRkValue();
                    oo = new Double(dData);
                    skipBytes(4);
                    break;
                case 4:
                    dData = readDouble();
                    oo = new Double(dData);
                    break;
                case 6:
                    skipBytes(4);
                    // Type 6 only records the string length here; the text follows the second
                    // descriptor.
                    int size = readUnsignedByte();
                    if (i == 0)
                        size1 = size;
                    else
                        size2 = size;
                    skipBytes(3);
                    break;
                case 8:
                    // A first byte of 0 means a boolean (second byte 1 is true); any other first
                    // byte makes the second byte an error code.
                    boolean bool = readUnsignedByte() == 0;
                    int result = readUnsignedByte();

                    if (bool) {
                        oo = new Boolean(result == 1);
                    } else {
                        oo = new ErrorValue((byte) result);
                    }
                    skipBytes(6);
                    break;
                default:
                    break;
                }

                if (i == 0) {
                    value1 = oo;
                } else {
                    value2 = oo;
                }
            }

            if (size1 != 0) {
                value1 = readRichString(size1, readUnsignedByte()).getText();
            }
            if (size2 != 0) {
                value2 = readRichString(size2, readUnsignedByte()).getText();
            }

            // Two conditions are set only when both descriptors have a type; a second descriptor
            // alone, or none, sets nothing.
            if (typeData1 != 0 && typeData2 != 0) {
                cCondition.setConditions(value1, (byte) operator1, rebound, value2, (byte) operator2);
            } else if (typeData1 != 0) {
                cCondition.setCondition(value1, (byte) operator1);
            }
        }
    }

    private void readDimensions() {
        // Row bounds are 16-bit in the older format and 32-bit in the newer; the two column words
        // are read and dropped.
        int firstRow = isBiff5() ? readUnsignedShort() : readInt();
        int lastRow = isBiff5() ? readUnsignedShort() : readInt();

        readUnsignedShort();
        readUnsignedShort();

        // The stored last row is one past the end, so it is decremented unless it is 65535: 0..10
        // becomes rows 0..9.
        if (lastRow != 65535) {
            lastRow--;
        }

        // A range of one row or less, or a sheet that already has a row limit, leaves the row
        // range unchanged.
        if ((lastRow > firstRow) && (sheet.getRowLimit() == 0)) {
            sheet.setRowRange(firstRow, lastRow);
        }
    }

    private void readDefaultRowHeight() {
        int flagsBits = readUnsignedShort();
        boolean unsynced = (flagsBits & 0x01) == 0x01;
        boolean zeroHeight = (flagsBits & 0x02) >> 1 == 0x01;
        int defaultHeight = readUnsignedShort();

        sheet.setDefaultRowHeight((short) defaultHeight);
        sheet.setDefaultRowUnsynced(unsynced);
        sheet.setDefaultRowZeroHeight(zeroHeight);
    }

    /**
     * Reads a column range, clamping the last column to 255. Width is in 1/256 character units and
     * is scaled by the sheet zoom and rounded: width 2560 at zoom 7 gives 2560*7/256 + 0.5 = 70.5,
     * stored as 70.
     */
    private void readColumnInfo() {
        int firstColumn = readColumnIndex();
        int lastColumn = readColumnIndex();
        lastColumn = (lastColumn > 0xff) ? 0xff : lastColumn;
        int width = readUnsignedShort();
        short extXf = this.formatMap.toStyleIndex((short) readUnsignedShort());

        boolean isHidden = ((readUnsignedByte() & 0x01) == 0x01);
        int bits = readUnsignedByte();
        int level = bits & 0x07;
        boolean collapsed = ((bits & 0x10) >> 4) == 0x01;

        // a hidden column without width keeps the default width
        if((isHidden==true) && (width==0)) {
        	// A hidden column saved with width 0 gets the sheet default width converted to 1/256
        	// units, so it regains a real width when shown.
        	width= (int)(sheet.getColumnInfos().getDefaultWidth()*256.0);
        }

        ColumnInfo colInfo = createColumnInfo(firstColumn, lastColumn,
                (short) (width * sheet.getColumnInfos().getZoom() / 256.0 + 0.5), extXf);

        // The column's style is marked used in the book style list.
        this.book.getCellStyleList().markUsed(extXf);

        colInfo.setHidden(isHidden);

        colInfo.setOutlineLevel((byte) level);

        colInfo.setCollapsed(collapsed);

        sheet.getColumnInfos().add(colInfo);

        // Every column in the range gets the outline level, with false selecting columns rather
        // than rows.
        for (int r = firstColumn; r <= lastColumn; r++) {
            sheet.setOutlineLevel(false, r, level);
        }

        if (firstColumn < minColumn) {
            minColumn = firstColumn;
        }

        if (lastColumn > maxColumn) {
            maxColumn = lastColumn;
        }
    }

    /**
     * Protected factory so a subclass can supply its own ColumnInfo.
     */
    protected ColumnInfo createColumnInfo(int firstColumn, int lastColumn, short columnWidth, short extXf) {
        return new ColumnInfo(firstColumn, lastColumn, columnWidth, extXf);
    }

    /**
     * Reads a row record: index, height, then option bits (outline level in bits 0-2, collapsed 4,
     * zero height 5, unsynced 6, own style 7) and a second word with the xf in its low 12 bits and
     * thick top/bottom in bits 12-13.
     */
    private void readRow() {

        int rowIndex = readRowIndex();
        readColumnIndex();
        readColumnIndex();
        int rowHeight = readUnsignedShort();
        skipBytes(4);

        int bits1 = readUnsignedByte();
        int level = bits1 &0x07;
        boolean collapsed 	= (bits1&0x10)>>4==0x01;
        boolean dyZero 		= (bits1&0x20)>>5==0x01;
        boolean unsynced 	= (bits1&0x40)>>6==0x01;
        boolean ghostDirty 	= (bits1&0x80)>>7==0x01;

        skipBytes(1);

        short bits2= (short) readUnsignedShort();
        short xf = (short) (bits2 &0x0fff);
        boolean thickTop = (bits2&0x1000)>>12==0x01;
        boolean thickBottom = (bits2&0x2000)>>13==0x01;

        RowInfo rInfo = sheet.getRowInfo(rowIndex);
        rInfo.getFormat().setHeight((short)rowHeight);
        rInfo.getFormat().setZeroHeight(dyZero);
        rInfo.getFormat().setOutlineLevel((byte)level);
        rInfo.getFormat().setCollapsed(collapsed);
        rInfo.getFormat().setUnsynced(unsynced);
        rInfo.getFormat().setGhostDirty(ghostDirty);
        rInfo.getFormat().setThickTop(thickTop);
        rInfo.getFormat().setThickBottom(thickBottom);

        // The row xf applies only when bit 7 says the row has its own style.
        if(ghostDirty) {
        	rInfo.getFormat().setStyleIndex(this.formatMap.toStyleIndex(xf));
        }

        sheet.setRowInfo(rowIndex, rInfo);

        sheet.setOutlineLevel(true, rowIndex, level);
    }

    private void readLabel() {
        int row = readRowIndex();
        int column = readColumnIndex();

        short xf = (short) readUnsignedShort();
        int length = readUnsignedShort();
        // The older format decodes bytes with the current encoding; the newer one uses readString.
        // Both end up in the book string table.
        final String text = isBiff5() ? stringAt(length) : readString(length);

        setCellString(row, column, xf, text);
    }

    private void readRString() {
        int row = readRowIndex();
        int column = readColumnIndex();

        short xf = (short) readUnsignedShort();

        int length = readUnsignedShort();
        String str = stringAt(length);

        int runCount = readUnsignedByte();
        ShortPair runs[] = new ShortPair[runCount];
        // The resolver turns each run's byte offset into a character index, since in a multi-byte
        // encoding the two differ.
        StringResolver resolver = new StringResolver(str, encoding);

        for (int i = 0; i < runCount; i++) {
            int sub1 = resolver.toCharIndex(readUnsignedByte());
            int sub2 = readUnsignedByte();

            // Values above 4 are stepped down by one, as for text-object runs.
            if (sub2 > 4) {
                sub2--;
            }

            runs[i] = new ShortPair((short) sub1, (short) sub2);
        }

        setCellInt(row, column, xf, book.addString(str));
    }

    private void readLabelSst() {
        // The value is already a shared-string index, so it is stored without touching the string
        // table.
        setCellInt(readRowIndex(), readColumnIndex(), (short) readUnsignedShort(), readInt());
    }

    private void readNumber() {
        setCellDouble(readRowIndex(), readColumnIndex(), (short) readUnsignedShort(), readDouble());
    }

    private void readRkCell() {
        setCellDouble(readRowIndex(), readColumnIndex(), (short) readUnsignedShort(), readRkValue());
    }

    /**
     * The last column is in the final two bytes of the record (recordLength + 2, as the record
     * ends at recordLength + 4). Each cell takes an xf and an RK value: columns 2 to 4 give 3
     * cells.
     */
    private void readMulRk() {
        int blockEnd = recordLength + 2;
        int endColIndex = readShortAt(blockEnd);
        int rowIndex = readRowIndex();
        int colIndex = readColumnIndex();

        for (int i = 0; i < endColIndex - colIndex + 1; i++) {
            setCellDouble(rowIndex, colIndex + i, (short) readUnsignedShort(), readRkValue());
        }
    }

    /**
     * A blank cell carries only a style.
     */
    private void readBlank() {
        setCellStyle(readRowIndex(), readColumnIndex(), (short) readUnsignedShort());
    }

    /**
     * Same layout as readMulRk, with one xf word per cell from the first column to the last.
     */
    private void readMulBlank() {
        int blockEnd = recordLength + 2;
        int endColIndex = readShortAt(blockEnd);
        int rowIndex = readRowIndex();
        int colIndex = readColumnIndex();

        for (int i = 0; i < endColIndex - colIndex + 1; i++) {
            setCellStyle(rowIndex, colIndex + i, (short) readUnsignedShort());
        }
    }

    /**
     * Reads the header fields, then moves to the next record, which the sheet loop dispatches
     * without another nextRecord; protected so a subclass can read the array.
     */
    protected void skipArray() throws Exception {
        int row = readUnsignedShort();
        int col = readUnsignedShort();
        int irfmt = readUnsignedByte();
        int javl = readUnsignedByte();
        int jvt = readUnsignedByte();
        skipBytes(1);
        int dataSize = readInt();

        nextRecord();
    }

    /**
     * Stores the cell's raw 8-byte cached result with its mapped style and remembers the cell,
     * then advances so a following string record can fill the cached text of this same cell.
     */
    protected void readFormulaCell() throws Exception {
        cellRow = readRowIndex();
        cellColumn = readColumnIndex();

        int xf = readUnsignedShort();
        this.xfIndex = formatMap.toStyleIndex((short) xf);
        long value = readLong();
        sheet.setFormulaValue(cellRow, cellColumn, value, (short)xfIndex);

        nextRecord();
    }

    protected void readFormulaString() {
        String value = isBiff5() ? stringAt(readUnsignedShort()) : readString(readUnsignedShort());

        // Uses the row, column and style from the preceding formula cell.
        sheet.setCellIndex(cellRow, cellColumn, book.addString(value), (short)xfIndex);
    }

    /**
     * Like skipArray: reads the header fields, advances, and leaves the next record for the sheet
     * loop; protected so a subclass can read it.
     */
    protected void skipSharedFormula() throws Exception {
        int row = readUnsignedShort();
        int col = readUnsignedShort();
        int index = readUnsignedByte();
        int level = readUnsignedByte();

        skipBytes(2);

        nextRecord();
    }

    private void readBoolErr() {
        int row = readRowIndex();
        int column = readColumnIndex();
        short style = (short) readUnsignedShort();
        int b = readUnsignedByte();
        int type = readUnsignedByte();

        // Type 0 is a boolean (any nonzero value is true), type 1 an error code; other types are
        // ignored.
        if (type == 0)
            setCellBoolean(row, column, style, b != 0);
        if (type == 1)
            setCellError(row, column, style, (byte) b);
    }

    private void readPane() {
        int left= readUnsignedShort();
        int right= readUnsignedShort();
        int top = readUnsignedShort();
        int bottom = readUnsignedShort();
        int flags = readUnsignedShort();

        // Split positions are shifted by the sheet's column and row offsets, but only when
        // nonzero, so an unsplit pane stays 0.
        if (sheet.isPaneOffset()) {
            left += (left == 0 ? 0: sheet.getColumnOffset());
            right += (right == 0 ? 0: sheet.getRowOffset());
        }

        sheet.setPaneLeft(left);
        sheet.setPaneRight(right);
        sheet.setPaneTop(top);
        // Without a vertical split the bottom value is cleared to 0.
        sheet.setPaneBottom(left == 0 ? 0 : bottom);
        sheet.setPaneFlags((short) flags);
    }

    private void readScale() {
        int numerator = readUnsignedShort();
        int denominator = readUnsignedShort();

        sheet.setScale(numerator, denominator);
    }

    /**
     * Reads the window option word bit by bit, then the first visible row and column.
     */
    private void readWindow2() {
        int flagsBits = readUnsignedShort();
        boolean showAutomaticFmt = (flagsBits & 0x01) == 0x01;
        boolean inBiff8Format = (flagsBits & 0x02) >> 0x01 == 0x01;
        boolean showFormula = (flagsBits & 0x04) >> 0x02 == 0x01;
        boolean gridOrPageBreakVisible = (flagsBits & 0x08) >> 0x03 == 0x01;
        boolean rowColHeadersVisible = (flagsBits & 0x10) >> 0x04 == 0x01;
        boolean hasZeroHeights = (flagsBits & 0x20) >> 0x05 == 0x01;
        boolean hasScrollButtons = (flagsBits & 0x40) >> 0x06 == 0x01;
        boolean showRow1 = (flagsBits & 0x80) >> 0x07 == 0x01;
        boolean showColumnA = (flagsBits & 0x100) >> 0x08 == 0x01;
        boolean inRTLMode = (flagsBits & 0x400) >> 0x0a == 0x01;
        boolean outlineSelect = (flagsBits & 0x800) >> 0x0b == 0x01;
        int row = readRowIndex();
        int col= readColumnIndex();

        // A grid color is read only when bit 5 is clear and bit 1 is set. The older format stores
        // a color mapped to a palette index; the newer one stores an int mapped by toGridColor.
        if (!hasZeroHeights && inBiff8Format) {
            byte styleIndex;
            if (isBiff5()) {
                styleIndex = book.getPalette().getColorIndex(readColor());
            } else {
                styleIndex = this.formatMap.toGridColor(readInt());
            }
            sheet.setStyleIndex(styleIndex);
        }

        sheet.setFirstVisibleRow(row);
        sheet.setFirstVisibleColumn(col);
        sheet.setShowAutomaticFmt(showAutomaticFmt);
        sheet.setInBiff8Format(inBiff8Format);
        sheet.setShowFormula(showFormula);
        sheet.setGridOrPageBreakVisible(gridOrPageBreakVisible);
        sheet.setRowColHeadersVisible(rowColHeadersVisible);
        sheet.setHasZeroHeights(hasZeroHeights);
        sheet.setHasScrollButtons(hasScrollButtons);
        sheet.setShowRow1(showRow1);
        sheet.setShowColumnA(showColumnA);
        sheet.setInRTLMode(inRTLMode);
        sheet.setOutlineSelect(outlineSelect);
    }

    private void readSelection() {
        short pane = (short) readUnsignedByte();
        // Only the selection for the sheet's active pane is read; other panes return before
        // reading further.
        if (sheet.getActivePane() != pane) {
            return;
        }
        int activeRow = readRowIndex();
        int activeColumn = readColumnIndex();
        skipBytes(2);
        int refCount = readUnsignedShort();

        RowTable table = sheet.getSelection();
        table.setActiveCell(activeRow, activeColumn);
        table.setRangeCount(refCount);
        table.setIndex(sheetCount);


        for (int i = 0; i < refCount; i++) {
            int firstRow = readRowIndex();
            int lastRow = readRowIndex();
            int firstColumn = readUnsignedByte();
            int lastColumn = readUnsignedByte();
            // Row values of 0x3FFF or more are widened to 65535.
            if (lastRow >= 0x3FFF) {
                lastRow = 65535;
            }

            table.setRange(i, firstRow, firstColumn, lastRow, lastColumn);
        }

        sheet.setSelection(table);
    }


    private void readStandardWidth() {
        int numerator = readUnsignedShort();

        // The standard width is stored in 1/256 units, so 2048 becomes 8.0.
        sheet.getColumnInfos().setDefaultWidth(numerator / 256.0);
    }

    /**
     * Appends each merged range and gives the affected cells, rows or columns a copy of their
     * style flagged as merged. Every copy is a new entry in the book's style list, so large merges
     * add many styles.
     */
    private void readMergedCells() {

        int refs = readUnsignedShort();
        int base = sheet.getMergedCells().size();

        // The list grows first and each range is set at base + i, so ranges add to any merges
        // already on the sheet.
        sheet.getMergedCells().grow(refs);

        // register each merge and give the merged cells a copied style
        for (int i = 0; i < refs; i++) {
            int firstRow= readRowIndex();
            int lastRow = readRowIndex();
            int firstCol = readColumnIndex();
            int lastCol = readColumnIndex();

            // Rows 0 to 65535 mean whole columns: each column style is copied, and so is the style
            // of each cell in the sheet's used rows that has no border style.
            if(firstRow == 0 && lastRow == 65535){
                // whole columns
                int fsRow = sheet.getFirstRow();
                int emRow = sheet.getLastRow();

                for(int c = lastCol; c >= firstCol; c--){
                    ColumnInfo cInfo = sheet.getColumnInfos().getColumnInfo(c);
                    applyColumnStyle(cInfo);

                    for(int r = fsRow; r <= emRow; r++){
                        if(!sheet.hasBorderStyle(r, c)){
                            applyCellStyle(r,c);
                        }
                    }
                }

            }else if(firstCol == 0 && lastCol == 255){
                // whole rows
                for(int r = lastRow; r >= firstRow; r--){
                    RowInfo rInfo = sheet.getRowInfo(r);
                    applyRowStyle(rInfo);

                    int fsCol = rInfo.getColumnRange().getFirst();
                    int emCol = rInfo.getColumnRange().getLast();

                    for(int c = fsCol; c <= emCol; c++){
                        if(!sheet.hasBorderStyle(r, c)){
                            applyCellStyle(r,c);
                        }
                    }
                }
            }else {
                // A plain range gives every cell in it a merged copy of its style, border or not.
                for(int r = lastRow; r >= firstRow; r--){
                    for(int c = lastCol; c >= firstCol; c--){
                        applyCellStyle(r,c);
                    }
                }
            }
            MergeRange range = new MergeRange(firstRow, firstCol, lastRow, lastCol);
            sheet.getMergedCells().set(base + i, range);
        }
    }

    /**
     * The copy is appended and the row is pointed at the new index, so other users of the old
     * style are unaffected.
     */
    private void applyRowStyle(RowInfo rInfo){
        CellStyle cStyle = ((CellStyle) this.book.getCellStyleList().get(rInfo.getFormat().getStyleIndex())).copy();
        cStyle.setMerged(true);
        rInfo.getFormat().setStyleIndex((short) this.book.getCellStyleList().add(cStyle));
    }

    /**
     * Same as applyRowStyle, for a column's style.
     */
    private void applyColumnStyle(ColumnInfo cInfo){
        CellStyle cStyle = ((CellStyle) this.book.getCellStyleList().get(cInfo.getStyleIndex())).copy();
        cStyle.setMerged(true);
        cInfo.setStyleIndex((short) this.book.getCellStyleList().add(cStyle));
    }

    /**
     * Copies the cell's current style rather than changing the shared one, so other cells using it
     * keep their look.
     */
    private void applyCellStyle(int r, int c){
        CellStyle cStyle = this.sheet.getCellStyle(r, c).copy();
        cStyle.setMerged(true);
        short xf = (short) this.book.getCellStyleList().add(cStyle);

        sheet.setCellStyle(r,c,xf);
    }

    private void readFirstRecord() throws Exception {
        nextRecord();
        if (recordType == 2057) {
            readUnsignedShort();
            readUnsignedShort();
        }
    }

    /**
     * A BOF inside a sheet substream starts an embedded substream; when its second word is 32, the
     * chart loader reads it as an embedded chart.
     */
    private void readSubstreamBof() throws Exception {
        readUnsignedShort();
        if (readUnsignedShort() == 32) {
            createChart(false);
        }
        pendingState = 0;
    }

    /**
     * Reads the sheet's opening BOF: options 0x0020 or 0x8000 mark a chart sheet, which the chart
     * loader reads to its end. Any other value returns false, and the normal record loop reads the
     * sheet.
     */
    private boolean readChartSubstream() throws Exception {
        skipBytes(2);
        int options = readUnsignedShort();

        if(options != 0x0020 && options != 0x8000){
            return false;
        }
        sheet.setContentType((byte) 2);
        createChart(true);
        return true;
    }

    /**
     * Newer format, embedded chart: the loader returns a Chart placed on a new shape registered
     * under the current objectId. Otherwise the loader returns a ChartModel that either becomes
     * the chart sheet's model or fills the shape that readObject created earlier.
     */
    protected void createChart(boolean embedded) throws Exception {
        initChartLoader();
        if (!isBiff5() && !embedded) {
            // decryptedBytes is passed so the loader can read the stream of an encrypted file.
            Chart chart = (Chart) this.chartLoader.load(stream, decryptedBytes);

            chartObject = (ChartShape) sheet.createShape(201, false, false);
            chartObject.setChart(chart);
            sheet.setChart(chart);
            chartObjects.put(new Integer(objectId), chartObject);
        } else {
            ChartModel chartModel = this.chartLoader.load(stream, decryptedBytes);

            if (embedded) {
                sheet.setChartModel(chartModel);
            } else {
                chartObject.setChartData((ChartBase) chartModel);
                sheet.getShapes().add(chartObject);
            }
        }
    }

    /**
     * Protected hook; it is called on each chart so the loader is bound to the current sheet and
     * format.
     */
    protected void initChartLoader() {
        this.chartLoader = new ChartLoaderImpl(this.sheet, this.isBiff5());
    }

    /**
     * Reads an object record. The older format has a fixed layout with anchor corners and offsets;
     * the newer one is a list of sub-records whose common data gives the type and an id in its low
     * 10 bits.
     */
    private void readObject() throws IOException {

        if (isBiff5()) {
            readInt();
            int type = readUnsignedShort();
            readUnsignedShort();
            int options = readUnsignedShort();
            int left = readUnsignedShort();
            int top = readUnsignedShort();
            int right = readUnsignedShort();
            int bottom = readUnsignedShort();
            int xs = readUnsignedShort();
            int xe = readUnsignedShort();
            int ys = readUnsignedShort();
            int ye = readUnsignedShort();
            skipBytes(8);

            boolean locked = (options & 0x0001) == 0x0001;
            boolean defaultSize = (options & 0x0002) >> 1 == 0x01;
            boolean printable = (options & 0x0004) >> 2 == 0x01;
            boolean concealed = (options & 0x0010) >> 4 == 0x01;
            boolean autoFill = (options & 0x0080) >> 7 ==0x01;
            readUnsignedByte();
            readUnsignedByte();
            readUnsignedByte();
            readUnsignedByte();
            readUnsignedByte();
            readUnsignedByte();
            readUnsignedByte();
            readUnsignedByte();

            // Type 5 creates a chart shape with its anchor but does not add it to the sheet yet;
            // createChart adds it when the chart substream is read.
            if (type == 5) { // chart

                chartObject = (ChartShape) sheet.createShape(201, false, false);

                ChartAnchor loc = new ChartAnchor(right, bottom, left, top, ys, ye, xs, xe);
                ChartObjectData data = new ChartObjectData(sheet, loc);
                chartObject.setAnchor(data);

            } else if (type == 8) { // picture

                // Type 8 creates a picture shape, adds it at once and leaves it in embeddedObject
                // until an image record supplies its bytes.
                this.embeddedObject = (OleObject) sheet.createShape(75, false, false);

                ChartAnchor loc = new ChartAnchor(right, bottom, left, top, ys, ye, xs, xe);
                ChartObjectData data = new ChartObjectData(sheet, loc);
                embeddedObject.setAnchor(data);

                this.sheet.getShapes().add(this.embeddedObject);
                embeddedObject.setLocked(locked);
            }

        } else {
            readShortAt(position - 2);
            int groupLen = readUnsignedShort();
            int currentObjectId = readUnsignedShort();

            int type = readUnsignedShort();
            objectId = readUnsignedShort() & 0x3ff;
            int options = readUnsignedShort();

            skipBytes(12);

            // Type 20 registers a chart shape under the object id for the drawing importer and,
            // when a sheet object exists, adds it there too.
            if (type == 20) {
                ChartShape chartShape = (ChartShape) sheet.createShape(201, false, false);
                chartObjects.put(new Integer(objectId), chartShape);
                SheetObject sheetObject = sheet.getSheetObject();

                if(sheetObject !=null ){
                    sheetObject.addChart(chartShape);
                }
            }

            // Copies every byte left in the record so OleNameReader can look for a storage name.
            int oleSize = recordLength-position+4;
            byte[] oleBytes = new byte[oleSize];
            System.arraycopy(this.buffer, position, oleBytes, 0, oleSize);

            OleNameReader oleReader = new OleNameReader(oleBytes);

            // objects without a stored storage are treated as pictures
            String oleName = oleReader.getName();
            // A name of eight zeros, or a name whose "MBD" storage is missing, turns the entry
            // into a picture (type 8) with no data.
            if( oleName!= null &&
                   (oleName.equals("00000000") || !addEmbeddedEntry("MBD" + oleName))){
                type = 8;
                oleBytes = null;
            }

            EmbeddedEntry item = new EmbeddedEntry((short) type, (short) options, oleBytes);
            embeddedObjects.put(new Integer(objectId), item);
        }
    }

	/**
	 * Looks up a storage of that name in the compound file and, if present, records it in the
	 * book's reserved objects under the same key; the return value tells the caller whether it was
	 * found.
	 */
	private boolean addEmbeddedEntry(String key) {
		CompoundStorage embeddedObject = this.compoundFile.getStorage(key);

		if (embeddedObject != null) {
		    ReservedObject reservedObject = new ReservedObject(embeddedObject);

			System.out.println("CVXlsLoader :: key = " + key + ", embeddedObject = " + embeddedObject + ", reservedObject = " + reservedObject);

		    book.getReservedObjects().put(key,reservedObject);
		    return true;
		}
		return false;
	}

    /**
     * The block length is the drawing-group container's length field plus its 8-byte header; a
     * field of 1000 gives 1008 bytes. Following records are appended until that many bytes are
     * collected.
     */
    private void readDrawingGroup() throws IOException {

        int blockLength = checkedSize((long) readIntAt(position + 4) + 8);
        this.dataBuffer = new DataBuffer(blockLength);
        this.dataBuffer.append(buffer, position, recordLength);

        while (blockLength > this.dataBuffer.getLength()) {
            nextRecord();
            this.dataBuffer.append(buffer, position, recordLength);
        }
    }

    private void readDrawing() throws IOException {
        // The first drawing record of a sheet sizes the buffer from its container header; later
        // drawing and continue records are appended to it.
        if (drawingBuffer == null) {
            int blockLength = checkedSize((long) readIntAt(position + 4) + 8);
            drawingBuffer = new DrawingBuffer(blockLength);
        }

        drawingBuffer.append(buffer, position, recordLength);
    }

    private void readContinue() throws IOException {
        // a continue record after an object, note or sheet start carries drawing data
        if(!isBiff5()){
            // Types 0x5D, 0x1B6 and 0x809 are the object, text-object and BOF records, so a
            // continue after one of them belongs to the drawing; other continue records and all of
            // them in the older format are ignored.
            if (lastRecordType == 0x5D || lastRecordType == 0x1B6 || lastRecordType == 0x809) {
                readDrawing();
            }
        }
    }

    /**
     * Reads an image record and its continuations. Format 2 becomes 5 and removes the pending
     * picture shape from the sheet; format 9 becomes 6. imageCount rises even when no shape is
     * pending.
     */
    private void readImageData() throws Throwable {
        imageCount++;

        int imFormat = readUnsignedShort();
        int imEnv = readUnsignedShort();

        byte[] imageData = readBytes(checkedSize(readInt()));

        if(imFormat == 2){
            imFormat = 5;

            if(DebugMode.enabled){
                System.out.println("[CALC::CVXlsoLoader] imData : WMF_CLIPBOARD");
            }

            sheet.getShapes().remove(this.embeddedObject);

        }else if(imFormat == 9){
            imFormat = 6;

            if(DebugMode.enabled){
                System.out.println("[CALC::CVXlsoLoader] imData : BMP_CORE");
            }

        }

        // The image is stored and linked only if a picture object is pending; clearing it makes
        // sure the next image does not replace this one.
        if( embeddedObject != null ) {
            // set image into the book.
            this.book.getImageStore().addImage(imageCount, imFormat, imageData);

            // link the image to the embedded object.
            ImageRef imageRef = new ImageRef();
            imageRef.setImageIndex(imageCount);
            embeddedObject.setImage(imageRef);

            this.embeddedObject = null;
        }
    }

    /**
     * Sizes read from records are bounded by the file length: a negative size or one larger than
     * the whole file throws IOException instead of allocating a huge array.
     */
    private int checkedSize(long size) throws IOException {
        if (size < 0 || size > this.fileBytes.length) {
            throw new IOException("Invalid record size: " + size);
        }
        return (int) size;
    }

    private byte[] readBytes(final int size) throws IOException {
        BinaryBuffer bbuffer = new BinaryBuffer(size);
        // The 8 bytes of format, environment and size were already read, so only recordLength - 8
        // bytes of this record are image data; the rest comes from following records.
        bbuffer.append(buffer, position, recordLength - 8);

        while (size > bbuffer.getLength()) {
            nextRecord();
            bbuffer.append(buffer, position, recordLength);
        }

        return bbuffer.getData();
    }

    /**
     * Each setCell helper maps the record's xf to the book's style index before writing; raw xf
     * values are never stored in cells.
     */
    private void setCellStyle(int row, int column, short style) {
        short xf = this.formatMap.toStyleIndex(style);
        sheet.setCellStyle(row, column, xf);
    }

    private void setCellInt(int row, int column, short xf, int value) {
        short style = this.formatMap.toStyleIndex(xf);
        sheet.setCellIndex(row, column, value, style);
    }

    private void setCellString(int row, int column, short xf, String text) {
        short style = this.formatMap.toStyleIndex(xf);
        // The text is added to the book string table and the cell stores the index returned.
        final int index = book.addString(text);

        sheet.setCellIndex(row, column, index, style);
    }

    private void setCellDouble(int row, int column, short xf, double value) {
        short style = this.formatMap.toStyleIndex(xf);
        sheet.setCellNumber(row, column, value, style);
    }

    private void setCellBoolean(int row, int column, short xf, boolean value) {
        short style = this.formatMap.toStyleIndex(xf);
        sheet.setCellBoolean(row, column, value, style);
    }

    private void setCellError(int row, int column, short xf, byte value) {
        short style = this.formatMap.toStyleIndex(xf);
        sheet.setCellError(row, column, value, style);
    }

    /**
     * Returns whether the workbook was read from a "Book" stream.
     */
    public boolean isBiff5() {
        return this.biff5;
    }

    /**
     * Older-format string: one length byte followed by bytes decoded with the current encoding.
     */
    public final String readNextString() {
        int length = readUnsignedByte();

        return stringAt(length);
    }

    public final String stringAt(int length) {
        return decodeString(length, encoding);
    }

    public final Book getBook() {
        return book;
    }

    public final Sheet getSheet() {
        return sheet;
    }

    public final FormatConverter getFormatMap() {
        return formatMap;
    }

    public FormulaParser getFormulaParser() {
        return formulaParser;
    }

    /**
     * Needs fileBytes set by setInput2 or setInput3; returns true on success, and every failure is
     * thrown from readCompoundFile.
     */
    public boolean load() throws IOException {

        if (this.fileBytes == null) {
            throw new IllegalStateException("no file bytes!! call setInput() first");
        }

        readCompoundFile();

        return true;
    }

    public String getFormatName() {
        return "XLS";
    }

    public int getLastSheetIndex() {
        // Never negative: with no sheets both the first and last index are 0.
        return Math.max(this.sheetCount - 1, 0);
    }

    public int getFirstSheetIndex() {
        return 0;
    }

    public int getCurrentSheetIndex() {
        return this.currentSheetIndex;
    }

    public Book getWorkbook() {
        return this.book;
    }

    public Attachment[] getAttachments() {
        return null;
    }

    public Attachment[] getEmbeddedAttachments() {
        return null;
    }

    /**
     * The template flag takes precedence: 8 for templates, otherwise 5 for the older format and 0
     * for the newer.
     */
    public int getFileType() {

        if(this.template)
            return 8;
        return this.isBiff5() ? 5 : 0;
    }

    /**
     * For a path ending in ".zip", the entry named after the source entry plus ".xlt" is read from
     * the archive; otherwise the whole file is read. The archive is closed in finally, even when
     * the entry is missing.
     */
    public void setInput2(FileSource inputFile) throws IOException {
        this.input = inputFile;
        String externalZipFileName = inputFile.getPath();
        String subFileName = inputFile.getEntryName();
        if (externalZipFileName.endsWith(".zip")) {
            ZipFile workbookZip = new ZipFile(externalZipFileName);
            try {
                ZipEntry intZipEntry = workbookZip.getEntry(subFileName + ".xlt");
                if (intZipEntry == null) {
                    throw new IOException(subFileName + " not found in the zip file.");
                }
                InputStream intZipInputStream = workbookZip.getInputStream(intZipEntry);
                this.fileBytes = XFUtil.readBytes(intZipInputStream, intZipEntry.getSize());
                intZipInputStream.close();
            } finally {
                workbookZip.close();
            }
        } else {
            XFile xFile = inputFile.getFile();
            InputStream fis = XFUtil.openInputStream(xFile);
            this.fileBytes = XFUtil.readBytes(fis, xFile.length());
            fis.close();
        }
    }

    public void setInput3(InputStream is) throws IOException {
        // Reads as many bytes as available() reports, so the stream must make its full length
        // available at once; input stays unset, so no password is supplied for encrypted files.
        this.fileBytes = XFUtil.readBytes(is, is.available());
        is.close();
    }

    public Vector getWarnings() {
        // Returns the live list built during load, null if load has not run.
        return messageIds;
    }
}
