#!/bin/sh
# viewConClustersName.sh
# The name of the continental cluster on the first line. Exit 1 when none is configured.
. `dirname $0`/envSetup.sh

command -v cmviewconcl >/dev/null 2>&1 || exit 1
cmviewconcl -s || exit 1
exit 0
