#!/bin/sh
# adminRunNodes.sh [-w none] <node> ...
# Starts cluster service on the given nodes.
. `dirname $0`/envSetup.sh

cmrunnode -v "$@" || exit 1
exit 0
