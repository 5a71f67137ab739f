#!/bin/sh
# viewClusterFilteredNode.sh <scratch file> [node ...]
# The cluster view in line format without the lines of the given nodes (nodes leaving the
# cluster, which the same operation printed as unused before).
. `dirname $0`/envSetup.sh

SCRATCH=$1
shift

cmviewcl -v -f line > "$SCRATCH"
if [ $? -ne 0 ]; then
    rm -f "$SCRATCH"
    exit 1
fi
# a line belongs to a node when it starts with "node:<node>|" or names "|node:<node>|" or
# "|node:<node>=" further on
awk -v nodes="$*" '
    BEGIN { n = split(nodes, skip, " ") }
    {
        for (i = 1; i <= n; i++) {
            if (index($0, "node:" skip[i] "|") == 1 ||
                index($0, "|node:" skip[i] "|") > 0 ||
                index($0, "|node:" skip[i] "=") > 0)
                next
        }
        print
    }' "$SCRATCH"
rm -f "$SCRATCH"
exit 0
