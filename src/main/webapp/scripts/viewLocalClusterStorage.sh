#!/bin/sh
# viewLocalClusterStorage.sh
# The volume groups seen by the nodes, in line format; those of the cluster carry its id.
. `dirname $0`/envSetup.sh

cmquerycl -v -f line -s || exit 1
exit 0
