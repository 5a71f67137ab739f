#!/bin/sh
# viewConClusters.sh
# The continental cluster, in line format. Exit 1 when none is configured.
. `dirname $0`/envSetup.sh

command -v cmviewconcl >/dev/null 2>&1 || exit 1
cmviewconcl -v -f line || exit 1
exit 0
