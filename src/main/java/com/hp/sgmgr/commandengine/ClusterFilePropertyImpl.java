package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.commandengine.utils.StringUtils;
import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * @see ClusterFileProperty
 */
class ClusterFilePropertyImpl implements ClusterFileProperty {

    /** A {@link HashMap} instance indexing {@link ClusterFilePropertyOnNode } instances
     * by node names. */
    private HashMap data_;

    /** The absolute path of this {@link ClusterFilePropertyImpl} instances. */
    private String absPath_;

    /** The nodes contributing to this {@link ClusterFilePropertyImpl} instance. */
    private String[] nodes_;

    /** @see ClusterFilePropertyImpl#isFileConsistent() */
    private boolean isConsistent_ = true;
    private CommandEngineImpl ce;
    private LiveDataSource dataSource;

    /**
     * General constructor.
     * @param absPath
     * @param nodes
     * @param ce
     */
    ClusterFilePropertyImpl(String absPath, String[] nodes, CommandEngineImpl ce) {

        // At least one node is required, and the data source must be live because of the cast
        // below.
        assert nodes != null && nodes.length > 0 : "Invalid argument!";
        assert ce.getDataSource() instanceof LiveDataSource;

        data_ = new HashMap();
        absPath_ = absPath;
        nodes_ = nodes;
        this.ce = ce;
        this.dataSource = (LiveDataSource) ce.getDataSource();

        try {

            // One remote command per node runs during construction; a failure surfaces as an
            // unchecked RuntimeException.
            populate();

        }
        catch(CommandEngineException cee) {

            throw new RuntimeException(cee);
        }

    }

    /**
     * Populates this {@link ClusterFilePropertyImpl} instance
     *
     */
    private void populate() throws CommandEngineException {

        // Every checksum is compared with the first node's. Once inconsistent, the flag stays
        // false, but later nodes are still collected.
        boolean isFirstNode = true;
        String firstCheckSum = "";

        for (int i = 0; i < nodes_.length; i++) {

            String node = nodes_[i];

            // Nodes are queried one after another as root.
            SystemCommand operation =
                    SystemCommand.runCommandAsRoot(
                        dataSource.getCommandFactory().
                            getSubCommandFactory().getViewFilePropertiesSubCommand(node, absPath_).getCommandLine(),
                        ce.getCommandUtility());

            // StringTokenizer drops empty lines. The output must hold exactly three non-blank
            // lines in order: checksum, listing, directory check. With assertions off, fewer lines
            // make nextToken throw NoSuchElementException and extra lines are ignored.
            String data = StringUtils.transformBufferedReaderToString(operation.getStdout());
            StringTokenizer st = new StringTokenizer(data, "\n");
            assert st.countTokens() == 3;
            ClusterFilePropertyOnNode cfpon = new ClusterFilePropertyOnNode(st.nextToken(), st.nextToken(), st.nextToken());

            data_.put(node, cfpon);

            if (isConsistent_) {

                if (isFirstNode) {

                    isFirstNode = false;
                    firstCheckSum = cfpon.csum;

                }
                else {

                    // Two missing checksums count as consistent, while one missing and one present
                    // do not.
                    if (firstCheckSum == null) {

                        // Is consistent if the new value is also null
                        isConsistent_ = (cfpon.csum == null)?true:false;

                    }
                    else {

                        isConsistent_ = (cfpon.csum == null || (firstCheckSum.compareTo(cfpon.csum) != 0))?false:true;
                    }

                }

            }

        }

    }

    /**
     * @see ClusterFileProperty#getCheckSum(String)
     */
    public String getCheckSum(String node) {

        // An unknown node yields null here and in the other getters; isDirectory yields false.
        ClusterFilePropertyOnNode cfpon = (ClusterFilePropertyOnNode) data_.get(node);

        if (cfpon != null) {

            return cfpon.csum;
        }

        return null;
    }

    /**
     * @see ClusterFileProperty#getMode(String)
     */
    public String getMode(String node) {

        ClusterFilePropertyOnNode cfpon = (ClusterFilePropertyOnNode) data_.get(node);

        if (cfpon != null) {

            return cfpon.mode;
        }

        return null;
    }

    /**
     * @see ClusterFileProperty#getNumberOfLinks(String)
     */
    public String getNumberOfLinks(String node) {

        ClusterFilePropertyOnNode cfpon = (ClusterFilePropertyOnNode) data_.get(node);

        if (cfpon != null) {

            return cfpon.links;
        }

        return null;
    }

    /**
     * @see ClusterFileProperty#getSizeInBytes(String)
     */
    public String getSizeInBytes(String node) {

        ClusterFilePropertyOnNode cfpon = (ClusterFilePropertyOnNode) data_.get(node);

        if (cfpon != null) {

            return cfpon.size;
        }

        return null;
    }

    /**
     * @see ClusterFileProperty#getLastModificationTime(String)
     */
    public String getLastModificationTime(String node) {

        ClusterFilePropertyOnNode cfpon = (ClusterFilePropertyOnNode) data_.get(node);

        if (cfpon != null) {

            return cfpon.time;
        }

        return null;
    }

    /**
     * @see ClusterFileProperty#getFilename(String)
     */
    public String getFilename(String node) {

        // The same path is returned for every node; the argument is not used.
        return absPath_;
    }

    /**
     * @see ClusterFileProperty#isFileConsistent()
     */
    public boolean isFileConsistent() {

        return isConsistent_;
    }

    /**
     * @see ClusterFileProperty#isDirectory(String)
     */
    public boolean isDirectory(String node) {

        ClusterFilePropertyOnNode cfpon = (ClusterFilePropertyOnNode) data_.get(node);

        if (cfpon != null) {

            return cfpon.isDirectory;
        }

        return false;
    }

    /**
     * @see ClusterFileProperty#getNodes()
     */
    public String[] getNodes() {

        // Returns the array given to the constructor, so changes by the caller show here.
        return nodes_;
    }

    /**
     * Helper class encapsulating all the data specific to file properties owned
     * by the class widely known as {@link ClusterFilePropertyImpl}. This is just a
     * plain struct.
     */
    private class ClusterFilePropertyOnNode {

        /** @see ClusterFileProperty#getCheckSum(String)*/
        String csum = null;

        /** @see ClusterFileProperty#getSizeInBytes(String) */
        String size = null;

        /** @see ClusterFileProperty#getMode(String) */
        String mode = null;

        /** @see ClusterFileProperty#getNumberOfLinks(String) */
        String links = null;

        /** Owner of the file on the node. */
        String owner = null;

        /** Group of the file on the node. */
        String group = null;

        /** @see ClusterFileProperty#getLastModificationTime(String) */
        String time = null;

        /**
         * Stores the information if the given absolute path points to a directory
         * on the given node.
         */
        boolean isDirectory = false;

        /**
         * Trivial constructor.
         * @param chkSum
         * @param ls
         * @param chkDir
         */
        ClusterFilePropertyOnNode(String chkSum, String ls, String chkDir) {

            // expected order of parameters in populating is chkSum, ls, chkDir

            if (chkSum == null) {

                // A line reading exactly "NULL" means no data, the same as a missing line.
                populateChkSum(null);

            }
            else {

                populateChkSum(chkSum.equals("NULL")?null:chkSum);

            }

            if (ls == null) {

                populateLs(null);

            }
            else {

                populateLs(ls.equals("NULL")?null:ls);

            }

            if (chkDir == null) {

                populateChkDir(null);

            }
            else {

                populateChkDir(chkDir.equals("NULL")?null:chkDir);
            }


        }

        /**
         * Sets field {@link #isDirectory}.
         * @param num
         */
        private void populateChkDir(String num) {

            if (num == null) {

                isDirectory = false;
            }
            else {

                if (num.trim().length() == 0) {

                    isDirectory = false;

                }
                else {

                    // A number above one means directory, e.g. "2" gives true and "1" gives false.
                    // Blank means false, and non-numeric text throws NumberFormatException.
                    isDirectory = (Integer.parseInt(num.trim()) > 1)?true:false;

                }

            }

        }

        /**
         * Populates the checksum data of this file or directory.
         * The {@link ClusterFilePropertyOnNode#csum} field is set out of the first token.
         *
         * @param data
         */
        private void populateChkSum(String data) {

            if (data != null) {

                // Only the first whitespace-separated token is kept, e.g. "123 456 /p" gives
                // "123".
                StringTokenizer st = new StringTokenizer(data);

                if (st.hasMoreTokens() == true) {

                    csum = st.nextToken();
                    if (csum != null)
                        csum.trim();

                }

            }

        }

        /**
         * Populates the listing data of this file or directory.
         * The token positions are: mode, links, owner, group, size, then the
         * modification time followed by the path.
         */
        private void populateLs(String data) {


            if (data != null) {

                StringTokenizer st = new StringTokenizer(data);
                String token;

                // Tokens beyond the first five are handled together in the default case.
                int tokenNo = st.countTokens();

                if (tokenNo > 0) {

                    int no = 0;

                    while (st.hasMoreTokens() == true) {

                        token = st.nextToken();

                        switch (no) {

                            case 0: mode = token;
                                    break;

                            case 1: links = token;
                                    break;

                            case 2: owner = token;
                                    break;

                            case 3: group = token;
                                    break;

                            case 4: size = token;
                                    break;

                            // Joins the remaining tokens with single spaces, which also drains the
                            // tokenizer and ends the outer loop. The time is the text before the
                            // last occurrence of the path minus one separator, e.g. "t1 t2 t3 /p"
                            // with path "/p" gives "t1 t2 t3". The path must occur in the line.
                            default:while (st.hasMoreTokens() == true) {

                                        token = new StringBuffer(token).append(" ").append(st.nextToken()).toString();

                                    }

                                    time = token.substring(0, token.lastIndexOf(absPath_) - 1);

                        }// switch

                        no++;

                    }//while

                }

            }// if

        }

    }// private class ClusterFilePropertyOnNode


}// ClusterFilePropertyImpl
