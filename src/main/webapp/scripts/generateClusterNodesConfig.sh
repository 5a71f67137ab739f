#!/bin/sh
# generateClusterNodesConfig.sh -n <node> [-n <node> ...]
# Probes the given nodes: each with its name, a non-zero id and its network interfaces, in line
# format.
. `dirname $0`/envSetup.sh

cmquerycl -v -f line "$@" || exit 1
exit 0
