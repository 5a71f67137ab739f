package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.commandengine.utils.StringUtils;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.datamodel.FileBuffer;

import java.io.BufferedReader;

/**
 * State moves from EMPTY to LOADED through load, to MODIFIED through setContents or setModified,
 * and back to EMPTY through clear.
 */
public class FileBufferImpl implements FileBuffer {

    private CommandEngineIF ce;

    private FileBuffer.STATE state = FileBuffer.STATE.EMPTY;

    private String fileName = null;
    private String sourceNode = null;
    private StringBuffer fileContents;



    // Constructor.
    public FileBufferImpl(CommandEngineIF ce) {
        this.ce = ce;
    }


    // Constructor that loads a file.
    public FileBufferImpl(CommandEngineIF ce, String fileName,
                          String sourceNode) {
        this.ce = ce;
        load(fileName, sourceNode);
    }
    


    // Return the state of the buffer.
    public FileBuffer.STATE getState() {
        return state;
    }


    // Load the given file from the node.
    public synchronized boolean load(String fn, String nodeName) {
        // Assertions run only when enabled. Otherwise a null or empty name is passed on to
        // getFile.
        assert fn != null && !fn.equals("");
        // When getFile returns null, the earlier contents, state, name and node stay as they
        // were.
        StringBuffer loaded = ce.getFile(fn, nodeName);
        if (loaded == null) {
            return false;
        }
        fileContents = loaded;

        // Set metadata.
        fileName = fn;
        sourceNode = nodeName;
        state = FileBuffer.STATE.LOADED;
        return true;
    }


    // Load the buffered reader.
    public synchronized void load(BufferedReader br) {
        assert br != null;

        String br2str = StringUtils.transformBufferedReaderToString(br);
        // On failure nothing changes. On success, fileName and sourceNode keep their earlier
        // values, which are null if no node load ever happened.
        if (br2str == null) {
            return;
        }

        // Set file contents and metadata.
        fileContents = new StringBuffer(br2str);
        state = FileBuffer.STATE.LOADED;
    }


    // Return file name or null if not loaded.
    public String getSourceFileName() {
        if (state == FileBuffer.STATE.EMPTY) {
            return null;
        }
        else {
            return fileName;
        }
    }


    // Return file's source node name or null if not loaded.
    public String getSourceNodeName() {
        if (state == FileBuffer.STATE.EMPTY) {
            return null;
        }
        else {
            return sourceNode;
        }
    }


    // Return the file contents or null if not loaded.
    public synchronized StringBuffer getContents() {
        if (state == FileBuffer.STATE.EMPTY) {
            return null;
        }
        else {
            // This returns the internal StringBuffer. Caller edits do not change the state, so
            // call setModified after editing.
            return fileContents;
        }
    }


    // Set file contents and set state to MODIFIED.
    public synchronized void setContents(String contents) {
        assert contents != null;
        // Setting contents on an EMPTY buffer makes it MODIFIED with no file name or source node.
        fileContents = new StringBuffer(contents);
        state = FileBuffer.STATE.MODIFIED;
    }


    // Make the file buffer empty and set the state to EMPTY.
    public synchronized void clear() {
        // fileName and sourceNode are kept, but the getters hide them while the state is EMPTY.
        fileContents = null;
        state = FileBuffer.STATE.EMPTY;
    }


    // Set state to FileBuffer.STATE.MODIFIED unless the buffer is empty.
    public void setModified() {
        if (state != FileBuffer.STATE.EMPTY) {
            state = FileBuffer.STATE.MODIFIED;
        }
    }


}
