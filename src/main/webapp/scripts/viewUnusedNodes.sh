#!/bin/sh
# viewUnusedNodes.sh
# The nodes that belong to no cluster, in line format (name, id=0, interfaces).
. `dirname $0`/envSetup.sh

cmquerycl -v -f line || exit 1
exit 0
