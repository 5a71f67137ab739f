#!/bin/sh
# generateClusterConfig.sh <cluster>
# generateClusterConfig.sh <cluster> -n <node> [-n <node> ...] -C <ascii file>
# The configuration of the cluster (parameters, lock, roles, and per node the configured
# interfaces and heartbeat addresses) in line format, marked as configured data. With nodes, the
# configuration proposed for that node list, also written as a cluster ASCII file.
. `dirname $0`/envSetup.sh

[ $# -gt 0 ] || fail "usage: $0 <cluster> [-n <node> ...] [-C <file>]"
cluster=$1
shift

if [ $# -eq 0 ]; then
    cmgetconf -v -f line -c "$cluster" || exit 1
else
    cmquerycl -v -f line -c "$cluster" "$@" || exit 1
fi
exit 0
