#!/bin/sh
# adminRunCluster.sh [-n <node> ...] [-w none]
# Starts the cluster, on all nodes or on the given ones.
. `dirname $0`/envSetup.sh

cmruncl -v "$@" || exit 1
exit 0
