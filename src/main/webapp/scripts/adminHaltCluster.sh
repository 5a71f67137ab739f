#!/bin/sh
# adminHaltCluster.sh [-v] [-f]
# Halts the cluster (with -f its running packages first).
. `dirname $0`/envSetup.sh

cmhaltcl "$@" || exit 1
exit 0
