#!/bin/sh
# adminHaltNodes.sh <node> ...
# Halts cluster service on the given nodes; their packages move to other nodes where they may,
# and halt otherwise.
. `dirname $0`/envSetup.sh

cmhaltnode -f -v "$@" || exit 1
exit 0
